package com.dratevan.map.network.beans;

import java.util.List;

/**
 * One store group of the cart ("cart_list" entry). Field names match the JSON keys.
 */
public class CartItem {
    private String store_name;
    private List<CartGoods> goods;

    /**
     * The getter name differs from the field, which must keep the JSON key store_name.
     */
    public String getStoreName() {
        return store_name;
    }

    public List<CartGoods> getGoods() {
        return goods;
    }
}
