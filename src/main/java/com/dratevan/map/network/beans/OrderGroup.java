/*
 * Gson target for one payment group of orders: its add time, paid amount and payment serial, its
 * orders, and for booked orders the staged payments. Each OrderList entry has its own store,
 * state, amounts, cancel flag, a step summary and its goods lines. Callers therefore walk from the
 * group to each order and then to its ExtendOrderGoods. Every value except step_finish is a
 * string, so callers parse amounts and compare flags as text. No setters are declared, so values
 * only come from deserialization.
 */
package com.dratevan.map.network.beans;

import java.util.List;

/**
 * One payment group of orders ("order_group_list" entry). Field names match the JSON keys.
 * book_list holds the deposit and balance stages of a booked order, otherwise it is absent.
 */
public class OrderGroup {
    private String add_time;
    private String pay_amount;
    private String pay_sn;
    private List<OrderList> order_list;
    /**
     * Null rather than empty when the JSON has no book_list key, so check it before iterating.
     */
    private List<BookList> book_list;

    public String getAdd_time() {
        return add_time;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public List<OrderList> getOrder_list() {
        return order_list;
    }

    public List<BookList> getBook_list() {
        return book_list;
    }

    /**
     * One booking stage, with its state text and amount, both kept as strings.
     */
    public static class BookList {
        private String book_state;
        private String book_amount;

        public String getBook_state() {
            return book_state;
        }

        public String getBook_amount() {
            return book_amount;
        }
    }

    /**
     * One order; order_type is "buy" or "sell", if_cancel is "true"/"false".
     */
    public static class OrderList {
        private String order_id;
        private String order_sn;
        private String order_type;
        private String store_name;
        private String state_desc;
        /**
         * Order amount and shipping fee are decimal strings kept unparsed; to total them, parse
         * both first, e.g. "10.00" and "2.50" give 12.50.
         */
        private String order_amount;
        private String shipping_fee;
        /**
         * Holds "true" or "false" as text; Boolean.parseBoolean turns null or any other text into
         * false.
         */
        private String if_cancel;
        private OrderStepInfo order_step_info;
        private List<ExtendOrderGoods> extend_order_goods;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getOrder_type() {
            return order_type;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getState_desc() {
            return state_desc;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getShipping_fee() {
            return shipping_fee;
        }

        public String getIf_cancel() {
            return if_cancel;
        }

        public OrderStepInfo getOrder_step_info() {
            return order_step_info;
        }

        public List<ExtendOrderGoods> getExtend_order_goods() {
            return extend_order_goods;
        }

        public static class OrderStepInfo {
            /**
             * The only boolean in these classes: Gson maps a JSON true or false here, and a
             * missing key leaves the default false.
             */
            private boolean step_finish;
            private String cur_step;
            private String next_step;

            public boolean isStep_finish() {
                return step_finish;
            }

            public String getCur_step() {
                return cur_step;
            }

            public String getNext_step() {
                return next_step;
            }
        }

        /**
         * One goods line of the order; goods_invalid and mapfile_invalid are "true"/"false".
         */
        public static class ExtendOrderGoods {
            private String goods_id;
            private String goods_name;
            private String goods_image_url;
            private String goods_price;
            /**
             * Stored separately from goods_price, so the amount paid for a line can differ from
             * the listed price.
             */
            private String goods_pay_price;
            private String goods_num;
            /**
             * Both flags are "true" or "false" strings and are compared as text.
             */
            private String goods_invalid;
            private String mapfile_invalid;
            private String goods_mapfile_link;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_image_url() {
                return goods_image_url;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getGoods_pay_price() {
                return goods_pay_price;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public String getGoods_invalid() {
                return goods_invalid;
            }

            public String getMapfile_invalid() {
                return mapfile_invalid;
            }

            public String getGoods_mapfile_link() {
                return goods_mapfile_link;
            }
        }
    }
}
