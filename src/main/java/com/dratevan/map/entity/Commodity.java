/*
 * Describes one goods entry in a list: its identity, display strings, view count, a kind label and
 * the store it belongs to. The constructor sets every field except the recommend flag once, and
 * those fields never change afterwards. An entry is therefore built whole and can then only be
 * flagged or unflagged as recommended. The nested Type holds the label text and its colour, and
 * the nested Store holds the shop's id and name.
 */
package com.dratevan.map.entity;

/**
 * A goods entry of the map shop home list, with its kind label and store.
 */
public class Commodity {

    private final String id;
    private final String name;
    private final Type type;
    private final String image;
    private final String area;
    /**
     * Price, creation time and sales volume are kept as text exactly as given; nothing here parses
     * or checks them.
     */
    private final String price;
    private final String address;
    private final String createTime;
    private final String salesVolume;
    private final int viewTimes;
    private final Store store;
    /**
     * Not a constructor argument, so it stays false until setRecommend is called.
     */
    private boolean recommend;

    public Commodity(String id, String name, Type type, String image, String area, String price,
                     String address, String createTime, String salesVolume, int viewTimes, Store store) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.image = image;
        this.area = area;
        this.price = price;
        this.address = address;
        this.createTime = createTime;
        this.salesVolume = salesVolume;
        this.viewTimes = viewTimes;
        this.store = store;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public String getArea() {
        return area;
    }

    public String getPrice() {
        return price;
    }

    public String getAddress() {
        return address;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSalesVolume() {
        return salesVolume;
    }

    public int getViewTimes() {
        return viewTimes;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    /**
     * Kind label: its text and background colour (a Color.parseColor string, or null).
     */
    public static class Type {
        private final String name;
        private final String color;

        public Type(String name, String color) {
            this.name = name;
            this.color = color;
        }

        public String getName() {
            return name;
        }

        public String getColor() {
            return color;
        }
    }

    /**
     * Holds only the store's id and name, both fixed when it is constructed.
     */
    public static class Store {
        private final String id;
        private final String name;

        public Store(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
