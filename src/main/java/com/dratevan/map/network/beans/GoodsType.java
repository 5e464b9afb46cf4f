/*
 * Gson-filled description of one goods kind: its id, name, type code, its attributes, and a list
 * of custom entries. Each Attr groups its AttrValue choices under an attribute name, and each
 * Custom holds only a name.
 */
package com.dratevan.map.network.beans;

import java.util.List;

/**
 * A goods kind with its filter attributes. type_id is "1" (scale), "2" (resolution) or "3"
 * (custom size). Field names match the JSON keys.
 */
public class GoodsType {
    /**
     * id is an int, while type_id is a separate string code; the two are never derived from each
     * other.
     */
    private int id;
    private String name;
    private String type_id;
    private List<Attr> attr_array;
    private List<Custom> custom_list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType_id() {
        return type_id;
    }

    public List<Attr> getAttr_array() {
        return attr_array;
    }

    public List<Custom> getCustom_list() {
        return custom_list;
    }

    public static class Attr {
        private String name;
        private List<AttrValue> value;

        public String getName() {
            return name;
        }

        public List<AttrValue> getValue() {
            return value;
        }
    }

    /**
     * Inner (not static): callers build one as new GoodsType().new AttrValue().
     * attr_value_id is an integer string.
     */
    public class AttrValue {
        /**
         * Both values are strings, so the value id stays text even though it holds an integer and
         * must be parsed before any arithmetic.
         */
        private String attr_value_id;
        private String attr_value_name;

        public String getAttr_value_id() {
            return attr_value_id;
        }

        public void setAttr_value_id(String attr_value_id) {
            this.attr_value_id = attr_value_id;
        }

        public String getAttr_value_name() {
            return attr_value_name;
        }

        public void setAttr_value_name(String attr_value_name) {
            this.attr_value_name = attr_value_name;
        }
    }

    /**
     * Each custom entry keeps only a name, with no id or value.
     */
    public static class Custom {
        private String custom_name;

        public String getCustom_name() {
            return custom_name;
        }
    }
}
