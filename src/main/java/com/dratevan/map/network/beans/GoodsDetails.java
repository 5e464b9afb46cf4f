/*
 * Holds the detail view of one goods item as string fields: price variants, stock, sales,
 * evaluation totals, virtual-goods and presale settings, map location, and two lists of attribute
 * entries. Getters and setters only store and return values, with no parsing or checks, so numbers
 * and flags stay as text for callers to convert. Nested inner classes describe the attribute
 * entries, a store with a map of credit entries, and evaluation counts. Being non-static, each
 * needs an enclosing instance when built in code. Unlike Goods, it is not Serializable, and its
 * map accessors keep underscore names.
 */
package com.dratevan.map.network.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class GoodsDetails {
    /**
     * The map fields share names with those in Goods, but the accessors here keep the underscore
     * form, so getMap_lablepoint_lng here matches getMapCenterX there. Copying between the two
     * classes means pairing them by hand.
     */
    private String map_area;
    private String map_range;
    private String map_lablepoint_lat;
    private String map_lablepoint_lng;
    private String map_createtime;
    /**
     * Counts such as sales, storage and clicks stay strings, so a key absent from the JSON leaves
     * null rather than zero, and callers must check before parsing.
     */
    private String goods_salenum;
    /**
     * 收藏数
     */
    private String goods_collect;
    private String goods_spec;
    private String goods_storage;
    private String goods_click;
    /**
     * goods_price, promotion_price, goods_marketprice and goods_costprice are separate strings;
     * nothing here picks one or compares them, and each getter returns its own field unchanged.
     */
    private String goods_price;
    private String goods_id;
    private String cart;
    private String areaid_1;
    private String contractlist;
    private String goods_serial;
    private String upper_limit;
    private String promotion_price;
    private String goods_vat;
    private String have_gift;
    private String gc_name;
    /**
     * 商品页底部分类显示色
     */
    @SerializedName("gc_bgcolor")
    private String typeColor;
    private String color_id;
    private String is_favorate;
    private String goods_name;
    private String mobile_body;
    private String evaluation_count;
    /**
     * 评价分数
     */
    private String evaluation_good_star;
    private String goods_stcids;
    private String goods_costprice;
    private String goods_jingle;
    private String areaid_2;
    private String goods_freight;
    private String goods_marketprice;
    private String goods_image;
    private String virtual_invalid_refundtiny;
    private String transport_id;
    private String transport_title;
    private String virtual_indate;
    private String virtual_limit;
    private String goods_discount;
    /**
     * Flags such as is_virtual, is_fcode, is_appoint, is_presell and have_gift are strings, not
     * booleans, so a test means comparing text, and an absent key leaves null.
     */
    private String is_virtual;
    private String plateid_top;
    private String plateid_bottom;
    private String is_fcode;
    private String goods_url;
    private String is_appoint;
    private String appoint_satedate;
    private String is_presell;
    private String presell_deliverdate;
    private String promotion_type;
    /**
     * 商品属性
     */
    List<GoodsAttr> goods_attr;

    /**
     * Kept under this name for existing callers; the fields and accessors are those of the
     * top-level GoodsAttr.
     */
    public class GoodsAttr extends com.dratevan.map.network.beans.GoodsAttr {
    }

    /**
     * A non-static inner class, so code outside builds one only through a GoodsDetails instance,
     * as in details.new StoreInfo(). Its fields are declared after the accessors, which Java
     * allows.
     */
    public class StoreInfo {
        /**
         * Nested one level deeper, a StoreCredit needs an enclosing StoreInfo instance when
         * created in code. Each instance holds one credit entry of text values, with text declared
         * below its accessors.
         */
        public class StoreCredit {
            private String credit;
            private String percent;
            private String percent_class;
            private String percent_text;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            private String text;

            public String getCredit() {
                return credit;
            }

            public void setCredit(String credit) {
                this.credit = credit;
            }

            public String getPercent() {
                return percent;
            }

            public void setPercent(String percent) {
                this.percent = percent;
            }

            public String getPercent_class() {
                return percent_class;
            }

            public void setPercent_class(String percent_class) {
                this.percent_class = percent_class;
            }

            public String getPercent_text() {
                return percent_text;
            }

            public void setPercent_text(String percent_text) {
                this.percent_text = percent_text;
            }
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getGoods_count() {
            return goods_count;
        }

        public void setGoods_count(String goods_count) {
            this.goods_count = goods_count;
        }

        /**
         * Returns the map object itself, not a copy, so edits by a caller change this StoreInfo.
         * Each string key maps to one StoreCredit.
         */
        public Map<String, StoreCredit> getStore_credit() {
            return store_credit;
        }

        public void setStore_credit(Map<String, StoreCredit> store_credit) {
            this.store_credit = store_credit;
        }

        public String getStore_address() {
            return store_address;
        }

        public void setStore_address(String store_address) {
            this.store_address = store_address;
        }

        public String getStore_phone() {
            return store_phone;
        }

        public void setStore_phone(String store_phone) {
            this.store_phone = store_phone;
        }

        /**
         * 名称
         */
        private String store_name;
        private String store_id;
        private String avatar;
        private String goods_count;
        private Map<String, StoreCredit> store_credit;
        private String store_address;
        private String store_phone;
    }

    /**
     * Every count and percentage is stored as received and nothing derives one from another.
     * Setting all to "10" and good to "8" leaves good_percent unchanged rather than making it 80.
     */
    public class EvaluateInfo {
        private String all;
        private String bad;
        private String bad_percent;
        private String good;
        private String good_percent;
        private String good_star;
        private String normal;
        private String normal_percent;
        private String star_average;

        public String getAll() {
            return all;
        }

        public void setAll(String all) {
            this.all = all;
        }

        public String getBad() {
            return bad;
        }

        public void setBad(String bad) {
            this.bad = bad;
        }

        public String getGood() {
            return good;
        }

        public void setGood(String good) {
            this.good = good;
        }

        public String getNormal() {
            return normal;
        }

        public void setNormal(String normal) {
            this.normal = normal;
        }

        public String getStar_average() {
            return star_average;
        }

        public void setStar_average(String star_average) {
            this.star_average = star_average;
        }

        public String getGood_star() {
            return good_star;
        }

        public void setGood_star(String good_star) {
            this.good_star = good_star;
        }

        public String getBad_percent() {
            return bad_percent;
        }

        public void setBad_percent(String bad_percent) {
            this.bad_percent = bad_percent;
        }

        public String getGood_percent() {
            return good_percent;
        }

        public void setGood_percent(String good_percent) {
            this.good_percent = good_percent;
        }

        public String getNormal_percent() {
            return normal_percent;
        }

        public void setNormal_percent(String normal_percent) {
            this.normal_percent = normal_percent;
        }
    }

    public String getAppoint_satedate() {
        return appoint_satedate;
    }

    public String getAreaid_1() {
        return areaid_1;
    }

    public String getAreaid_2() {
        return areaid_2;
    }

    public String getCart() {
        return cart;
    }

    public String getColor_id() {
        return color_id;
    }

    public String getContractlist() {
        return contractlist;
    }


    /**
     * 评价数
     */
    public String getEvaluation_count() {
        return evaluation_count;
    }

    public String getEvaluation_good_star() {
        return evaluation_good_star;
    }

    /**
     * Inside this class the name GoodsAttr means the nested subclass, so this list is of
     * GoodsDetails.GoodsAttr. Each element can be used as the top-level GoodsAttr, but the list
     * itself cannot be assigned to a List of the top-level type such as Goods.getGoods_attr()
     * returns, because Java generics are invariant.
     */
    public List<GoodsAttr> getGoods_attr() {
        return goods_attr;
    }

    /**
     * Returns the custom-parameter list declared near the end of the class. Like goods_attr, it
     * holds the nested GoodsAttr subclass and is returned as the same list object, not a copy.
     */
    public List<GoodsAttr> getGoods_custom() {
        return goods_custom;
    }

    public String getGoods_click() {
        return goods_click;
    }

    public String getGoods_collect() {
        return goods_collect;
    }

    public String getGoods_costprice() {
        return goods_costprice;
    }

    public String getGoods_discount() {
        return goods_discount;
    }

    public String getGoods_freight() {
        return goods_freight;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_jingle() {
        return goods_jingle;
    }

    public String getGoods_marketprice() {
        return goods_marketprice;
    }

    /**
     * Getters like this one mirror the field names, while Goods reaches the same value as
     * getGoodsName.
     */
    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_salenum() {
        return goods_salenum;
    }

    public String getGoods_serial() {
        return goods_serial;
    }

    public String getGoods_spec() {
        return goods_spec;
    }

    /**
     * goods_specname, spec_name and spec_value are three separate fields declared near the end of
     * the class; setting one never changes the others.
     */
    public String getGoods_specname() {
        return goods_specname;
    }

    public String getGoods_stcids() {
        return goods_stcids;
    }

    public String getGoods_storage() {
        return goods_storage;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public String getGoods_vat() {
        return goods_vat;
    }

    public String getHave_gift() {
        return have_gift;
    }

    public String getIs_appoint() {
        return is_appoint;
    }

    public String getIs_fcode() {
        return is_fcode;
    }

    public String getIs_presell() {
        return is_presell;
    }

    public String getIs_virtual() {
        return is_virtual;
    }

    public String getMobile_body() {
        return mobile_body;
    }

    public String getPlateid_bottom() {
        return plateid_bottom;
    }

    public String getPlateid_top() {
        return plateid_top;
    }

    public String getPresell_deliverdate() {
        return presell_deliverdate;
    }

    public String getPromotion_price() {
        return promotion_price;
    }

    public String getPromotion_type() {
        return promotion_type;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public String getSpec_value() {
        return spec_value;
    }

    public String getTransport_id() {
        return transport_id;
    }

    public String getTransport_title() {
        return transport_title;
    }

    public String getUpper_limit() {
        return upper_limit;
    }

    public String getVirtual_indate() {
        return virtual_indate;
    }

    public String getVirtual_invalid_refundtiny() {
        return virtual_invalid_refundtiny;
    }

    public String getVirtual_limit() {
        return virtual_limit;
    }

    /**
     * Setters, like the getters, assign the argument unchanged; none of them rejects null or empty
     * input.
     */
    public void setAppoint_satedate(String appoint_satedate) {
        this.appoint_satedate = appoint_satedate;
    }

    public void setAreaid_1(String areaid_1) {
        this.areaid_1 = areaid_1;
    }

    public void setAreaid_2(String areaid_2) {
        this.areaid_2 = areaid_2;
    }

    public void setCart(String cart) {
        this.cart = cart;
    }

    public void setColor_id(String color_id) {
        this.color_id = color_id;
    }

    public void setContractlist(String contractlist) {
        this.contractlist = contractlist;
    }

    /**
     * 评价数
     *
     * @param evaluation
     */
    public void setEvaluation_count(String evaluation) {
        this.evaluation_count = evaluation;
    }


    public void setEvaluation_good_star(String goodstar) {
        this.evaluation_good_star = goodstar;
    }

    /**
     * Takes a list of the nested GoodsAttr; passing a List of the top-level GoodsAttr does not
     * compile here, even though the element types are related.
     */
    public void setGoods_attr(List<GoodsAttr> goods_attr) {
        this.goods_attr = goods_attr;
    }

    public void setGoods_custom(List<GoodsAttr> goods_custom) {
        this.goods_custom = goods_custom;
    }

    public void setGoods_click(String click) {
        this.goods_click = click;
    }

    /**
     * 收藏数
     *
     * @param collect
     */
    public void setGoods_collect(String collect) {
        this.goods_collect = collect;
    }

    public void setGoods_costprice(String costprice) {
        this.goods_costprice = costprice;
    }

    public void setGoods_discount(String discount) {
        this.goods_discount = discount;
    }

    public void setGoods_freight(String freight) {
        this.goods_freight = freight;
    }

    public void setGoods_id(String id) {
        this.goods_id = id;
    }

    public void setGoods_jingle(String jingle) {
        this.goods_jingle = jingle;
    }

    public void setGoods_marketprice(String marketprice) {
        this.goods_marketprice = marketprice;
    }

    public void setGoods_name(String name) {
        this.goods_name = name;
    }

    public void setGoods_price(String price) {
        this.goods_price = price;
    }

    public void setGoods_salenum(String salenum) {
        this.goods_salenum = salenum;
    }

    public void setGoods_serial(String goods_serial) {
        this.goods_serial = goods_serial;
    }

    public void setGoods_spec(String spec) {
        this.goods_spec = spec;
    }

    public void setGoods_specname(String specname) {
        this.goods_specname = specname;
    }

    public void setGoods_stcids(String stcids) {
        this.goods_stcids = stcids;
    }

    public void setGoods_storage(String storage) {
        this.goods_storage = storage;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

    public void setGoods_vat(String vat) {
        this.goods_vat = vat;
    }

    public void setHave_gift(String gift) {
        this.have_gift = gift;
    }

    public void setIs_appoint(String is_appoint) {
        this.is_appoint = is_appoint;
    }

    public void setIs_fcode(String is_fcode) {
        this.is_fcode = is_fcode;
    }

    public void setIs_presell(String is_presell) {
        this.is_presell = is_presell;
    }

    public void setIs_virtual(String is_virtual) {
        this.is_virtual = is_virtual;
    }

    public void setMobile_body(String mobile_body) {
        this.mobile_body = mobile_body;
    }

    public void setPlateid_bottom(String plateid_bottom) {
        this.plateid_bottom = plateid_bottom;
    }

    public void setPlateid_top(String plateid_top) {
        this.plateid_top = plateid_top;
    }

    public void setPresell_deliverdate(String presell_deliverdate) {
        this.presell_deliverdate = presell_deliverdate;
    }

    public void setPromotion_price(String promotion_price) {
        this.promotion_price = promotion_price;
    }

    public void setPromotion_type(String promotion_type) {
        this.promotion_type = promotion_type;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public void setSpec_value(String spec_value) {
        this.spec_value = spec_value;
    }

    public void setTransport_id(String transport_id) {
        this.transport_id = transport_id;
    }

    public void setTransport_title(String transport_title) {
        this.transport_title = transport_title;
    }

    public void setUpper_limit(String upper_limit) {
        this.upper_limit = upper_limit;
    }

    public void setVirtual_indate(String virtual_indate) {
        this.virtual_indate = virtual_indate;
    }

    public void setVirtual_invalid_refundtiny(String virtual_invalid_refundtiny) {
        this.virtual_invalid_refundtiny = virtual_invalid_refundtiny;
    }

    public void setVirtual_limit(String virtual_limit) {
        this.virtual_limit = virtual_limit;
    }

    public String getIs_favorate() {
        return is_favorate;
    }

    public void setIs_favorate(String is_favorate) {
        this.is_favorate = is_favorate;
    }

    /**
     * Returns goods_image, which Goods keeps under goods_image_url instead, so the two classes do
     * not read the same key for the picture.
     */
    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getMap_range() {
        return map_range;
    }

    public void setMap_range(String map_range) {
        this.map_range = map_range;
    }

    /**
     * Returns the longitude string of the label point, the same value Goods exposes as
     * getMapCenterX.
     */
    public String getMap_lablepoint_lng() {
        return map_lablepoint_lng;
    }

    public void setMap_lablepoint_lng(String map_lablepoint_lng) {
        this.map_lablepoint_lng = map_lablepoint_lng;
    }

    public String getMap_lablepoint_lat() {
        return map_lablepoint_lat;
    }

    public void setMap_lablepoint_lat(String map_lablepoint_lat) {
        this.map_lablepoint_lat = map_lablepoint_lat;
    }

    public String getMap_createtime() {
        return map_createtime;
    }

    public void setMap_createtime(String map_createtime) {
        this.map_createtime = map_createtime;
    }

    public String getGc_name() {
        return gc_name;
    }

    public void setGc_name(String gc_name) {
        this.gc_name = gc_name;
    }

    public String getMap_area() {
        return map_area;
    }

    public void setMap_area(String map_area) {
        this.map_area = map_area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private String spec_name;
    private String spec_value;

    private String goods_specname;
    /**
     * 商品参数,定制参数
     */
    List<GoodsAttr> goods_custom;

    /**
     * Declared after the accessors that use it, which Java allows. Field order has no effect on
     * which JSON key fills a field.
     */
    private String address;

    public String getMap_purpose() {
        return map_purpose;
    }

    public void setMap_purpose(String map_purpose) {
        this.map_purpose = map_purpose;
    }

    /**
     * userId is camelCase, unlike the underscore fields, so with Gson's default naming its JSON
     * key is exactly userId; map_purpose keeps the underscore form.
     */
    private String userId;
    private String map_purpose;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the value read from the gc_bgcolor key; only the annotation on the field makes the
     * Java name differ from the key.
     */
    public String getTypeColor() {
        return typeColor;
    }

    public void setTypeColor(String typeColor) {
        this.typeColor = typeColor;
    }
}
