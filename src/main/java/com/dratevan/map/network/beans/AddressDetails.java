package com.dratevan.map.network.beans;

/**
 * The delivery address of a checkout (BuyStep1 "address_info"). Field names match the JSON keys,
 * the same keys as Address.
 */
public class AddressDetails {
    /**
     * All values are strings, ids included, as Gson reads them from the JSON. A key missing from
     * address_info leaves its field null.
     */
    private String address_id;
    private String city_id;
    private String area_id;
    private String area_info;
    private String address;
    private String true_name;
    private String mob_phone;

    public String getAddress_id() {
        return address_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getArea_info() {
        return area_info;
    }

    public String getAddress() {
        return address;
    }

    public String getTrue_name() {
        return true_name;
    }

    public String getMob_phone() {
        return mob_phone;
    }
}
