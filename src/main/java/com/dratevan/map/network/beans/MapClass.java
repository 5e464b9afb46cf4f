package com.dratevan.map.network.beans;

/**
 * One member map class ("gc_list" entry). Field names match the JSON keys.
 */
public class MapClass {
    /**
     * id is a string; both fields are null until Gson or a setter fills them.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
