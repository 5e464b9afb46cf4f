/*
 * Read-only view of one order's details as Gson fills it from JSON: goods summary, state text,
 * store contact, booking and invoice data, the buyer's message, progress steps and the receiver's
 * contact data. Every value is a string, so callers must parse counts and compare flags as text.
 * The nested StepInfo and ReciverInfo classes also implement Serializable, because Java
 * serialization needs every object in the graph to support it.
 */
package com.dratevan.map.network.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Order detail ("order_info" of the response data). Serializable because it is passed in an
 * Intent. Field names match the JSON keys; is_book is "true"/"false".
 */
public class OrderDetails implements Serializable {
    private String goods_image;
    /**
     * The count is held as text, so parse it before doing any arithmetic.
     */
    private String goods_count;
    private String state_desc;
    private String order_sn;
    private String store_name;
    private String store_phone;
    /**
     * A missing key leaves this null, so compare with the "true" literal on the left, or
     * Boolean.parseBoolean, which reads null as false.
     */
    private String is_book;
    private String invoice_info;
    private String order_message;
    /**
     * Null rather than empty when the JSON has no step_info key, so check it before iterating.
     */
    private List<StepInfo> step_info;
    private ReciverInfo reciver_info;

    public String getGoods_image() {
        return goods_image;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public String getState_desc() {
        return state_desc;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_phone() {
        return store_phone;
    }

    public String getIs_book() {
        return is_book;
    }

    public String getInvoice_info() {
        return invoice_info;
    }

    public String getOrder_message() {
        return order_message;
    }

    public List<StepInfo> getStep_info() {
        return step_info;
    }

    public ReciverInfo getReciver_info() {
        return reciver_info;
    }

    /**
     * One step of the order; state is "已完成", "当前" or "未完成".
     */
    public static class StepInfo implements Serializable {
        private String name;
        private String message;
        private String state;
        private String time;

        public String getName() {
            return name;
        }

        public String getMessage() {
            return message;
        }

        public String getState() {
            return state;
        }

        public String getTime() {
            return time;
        }
    }

    /**
     * Gson matches these field names against the JSON keys, so renaming any of them, spelling
     * included, would leave that field null.
     */
    public static class ReciverInfo implements Serializable {
        private String reciver_name;
        private String address;
        private String phone;
        private String email;
        private String idcard;
        private String qq;
        private String weixin;

        public String getReciver_name() {
            return reciver_name;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getQq() {
            return qq;
        }

        public String getWeixin() {
            return weixin;
        }
    }
}
