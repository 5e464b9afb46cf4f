package com.dratevan.map.network.beans;

import java.io.Serializable;

/**
 * One name/value pair with an optional id, as in goods_attr and goods_custom. Serializable because
 * Goods, which holds lists of these, travels in Intents.
 */
public class GoodsAttr implements Serializable {
    /**
     * All fields are Strings, which keeps the class Serializable. A field of a non-Serializable
     * type would break passing Goods in Intents.
     */
    private String id;
    private String name;
    private String value;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
