package com.dratevan.map.network.beans;

/**
 * One hot search: name is shown as the hint, value is the query. Field names match the JSON keys.
 */
public class Search {
    /**
     * Both stay null if the entry lacks the key, so a hint may be missing.
     */
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
