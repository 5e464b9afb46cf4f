/*
 * Carries a member's profile and buyer and seller order counters, each read lazily from the data
 * object supplied by BaseResponse. Every getter follows one pattern: while its field is null it
 * looks up a JSON key, stores the result and returns it. Once the field is non-null, it is
 * returned without touching the JSON, so later changes to the data are not seen. The matching
 * setter-style method writes the field directly, which skips the lookup, and passing it null makes
 * the next get read the JSON again. Failed lookups print the exception and give null. All values,
 * counts included, are Strings.
 */
package com.dratevan.map.network.beans;

import java.io.Serializable;

import org.json.JSONException;

/**
 * Every field declared here is a String, so the values cached before serialization travel with the
 * object.
 */
public class UserInfo extends BaseResponse implements Serializable {
    private String level;
    private String username;
    private String avatar;
    private String userid;
    private String key;
    private String points;
    private String fav_goods;
    private String fav_store;
    private String order_nopay;
    private String order_nodeliver;
    private String order_noreceipt;
    private String order_noeval;
    private String order_return;
    /**
     * Declared among the buyer counters, but filled from "cart_count" by getCartCount() at the end
     * of the class.
     */
    private String cart_count;

    private String sell_order_nopay;
    private String sell_order_nodeliver;
    private String sell_order_noreceipt;
    private String sell_order_noeval;

    /**
     * The profile fields stay null until their getter runs or a setter assigns them.
     */
    private String mobile;
    private String member_sex;
    private String member_company;
    private String member_birthday;
    private String member_truename;
    private String member_email;


    /**
     * A failed lookup leaves username null, so the next call repeats the lookup and prints the
     * exception again.
     */
    public String getUserName() {
        if(username == null) {
            try {
                username = getDatas().getString("username");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return username;
    }

    /**
     * A non-null name assigned here is what getUserName() returns from then on, instead of the
     * JSON value.
     */
    public void setUserName(String username) {
        this.username = username;
    }

    public String getUserID() {
        if(userid == null) {
            try {
                userid = getDatas().getString("userid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return userid;
    }

    public void setUserID(String userid) {
        this.userid = userid;
    }

    public String getKey() {
        if(key == null) {
            try {
                key = getDatas().getString("key");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * This overrides the base-class accessor, so the avatar comes from the data object's "avatar"
     * key and is cached like the other fields.
     */
    @Override
    public String getAvatar() {
        if(avatar == null) {
            try {
                avatar = getDatas().getString("avatar");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return avatar;
    }

    /**
     * This overrides the base-class setter, and once a non-null value is stored here, getAvatar()
     * no longer reads the JSON.
     */
    @Override
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPoints() {
        if(points == null) {
            try {
                points = getDatas().getString("points");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    /**
     * Level and points are held as Strings, so any numeric comparison needs parsing by the caller.
     */
    public String getLevel() {
        if(level == null) {
            try {
                level = getDatas().getString("level");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    //  买家信息
    public String getFavGoods() {
        // The field name differs from the JSON key: fav_goods is filled from "favorites_goods",
        // and fav_store below is filled from "favorites_store".
        if(fav_goods == null) {
            try {
                fav_goods = getDatas().getString("favorites_goods");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return fav_goods;
    }

    public void setFavGoods(String fav_goods) {
        this.fav_goods = fav_goods;
    }

    public String getFavStore() {
        if(fav_store == null) {
            try {
                fav_store = getDatas().getString("favorites_store");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return fav_store;
    }

    /**
     * Stores the value in fav_store, the same field getFavStore() reads, so it takes the place of
     * the "favorites_store" lookup.
     */
    public void setFavStore(String fav_sotre) {
        this.fav_store = fav_sotre;
    }

    /**
     * Order counters use keys with a "_count" suffix: order_nopay comes from "order_nopay_count",
     * and the same holds for nodeliver, noreceipt, noeval and return.
     */
    public String getOrderNopay() {
        if(order_nopay == null) {
            try {
                order_nopay = getDatas().getString("order_nopay_count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return order_nopay;
    }

    /**
     * Acts as the setter for order_nopay, and callers must use this exact name because no
     * setOrderNopay exists.
     */
    public void OrderNopay(String nopay) {
        this.order_nopay = nopay;
    }

    public String getOrderNodeliver() {
        if(order_nodeliver == null) {
            try {
                order_nodeliver = getDatas().getString("order_nodeliver_count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return order_nodeliver;
    }

    public void OrderNodeliver(String nodeliver) {
        this.order_nodeliver = nodeliver;
    }

    public String getOrderNoreceipt() {
        if(order_noreceipt == null) {
            try {
                order_noreceipt = getDatas().getString("order_noreceipt_count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return order_noreceipt;
    }

    public void OrderNoreceipt(String noreceipt) {
        this.order_noreceipt = noreceipt;
    }

    public String getOrderNoeval() {
        if(order_noeval == null) {
            try {
                order_noeval = getDatas().getString("order_noeval_count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return order_noeval;
    }

    public void OrderNoeval(String noeval) {
        this.order_noeval = noeval;
    }

    //  卖家信息
    public String getSellOrderNopay() {
        // The seller counters read separate keys prefixed with "sell_", so each buyer counter and
        // its seller counterpart are cached independently.
        if(sell_order_nopay == null) {
            try {
                sell_order_nopay = getDatas().getString("sell_order_nopay_count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sell_order_nopay;
    }

    /**
     * Writes sell_order_nopay only, and the buyer field order_nopay is left unchanged.
     */
    public void SellOrderNopay(String nopay) {
        this.sell_order_nopay = nopay;
    }

    public String getSellOrderNodeliver() {
        if(sell_order_nodeliver == null) {
            try {
                sell_order_nodeliver = getDatas().getString("sell_order_nodeliver_count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sell_order_nodeliver;
    }

    public void SellOrderNodeliver(String nodeliver) {
        this.sell_order_nodeliver = nodeliver;
    }

    public String getSellOrderNoreceipt() {
        if(sell_order_noreceipt == null) {
            try {
                sell_order_noreceipt = getDatas().getString("sell_order_noreceipt_count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sell_order_noreceipt;
    }

    public void SellOrderNoreceipt(String noreceipt) {
        this.sell_order_noreceipt = noreceipt;
    }

    public String getSellOrderNoeval() {
        if(sell_order_noeval == null) {
            try {
                sell_order_noeval = getDatas().getString("sell_order_noeval_count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sell_order_noeval;
    }

    public void SellOrderNoeval(String noeval) {
        this.sell_order_noeval = noeval;
    }

    /**
     * Declared after the seller block, but it reads the buyer-style key "order_return_count" into
     * order_return.
     */
    public String getOrderReturn() {
        if(order_return == null) {
            try {
                order_return = getDatas().getString("order_return_count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return order_return;
    }

    public void OrderReturn(String orderReturn) {
        this.order_return = orderReturn;
    }

    /**
     * From here on each profile field uses the same JSON key as its field name, member_ prefix
     * included.
     */
    public String getMobile() {
        if(mobile == null) {
            try {
                mobile = getDatas().getString("mobile");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * member_sex is returned as whatever string the JSON holds, with no mapping to labels.
     */
    public String getMemberSex() {
        if(member_sex == null) {
            try {
                member_sex = getDatas().getString("member_sex");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return member_sex;
    }

    public void setMemberSex(String member_sex) {
        this.member_sex = member_sex;
    }

    public String getMemberCompany() {
        if(member_company == null) {
            try {
                member_company = getDatas().getString("member_company");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return member_company;
    }

    public void setMemberCompany(String member_company) {
        this.member_company = member_company;
    }

    /**
     * The birthday is kept as the raw string from the JSON, and no date parsing happens here.
     */
    public String getMemberBirthday() {
        if(member_birthday == null) {
            try {
                member_birthday = getDatas().getString("member_birthday");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return member_birthday;
    }

    public void setMemberBirthday(String member_birthday) {
        this.member_birthday = member_birthday;
    }

    /**
     * Reads "member_truename", and setMenberTruename below is its matching setter.
     */
    public String getMenberTruename() {
        if(member_truename == null) {
            try {
                member_truename = getDatas().getString("member_truename");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return member_truename;
    }

    public void setMenberTruename(String member_truename) {
        this.member_truename = member_truename;
    }

    public String getMemberEmail() {
        if(member_email == null) {
            try {
                member_email = getDatas().getString("member_email");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return member_email;
    }

    public void setMemberEmail(String member_email) {
        this.member_email = member_email;
    }

    /**
     * The member's "cart_count", kept here as a string.
     */
    public String getCartCount() {
        // Because cart_count is cached once read, a cart change made after the first call shows
        // only if CartCount() is called or a new object is used.
        if(cart_count == null) {
            try {
                cart_count = getDatas().getString("cart_count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cart_count;
    }

    /**
     * Writes cart_count directly, and passing null makes the next getCartCount() read "cart_count"
     * from the data again.
     */
    public void CartCount(String count) {
        this.cart_count = count;
    }

}
