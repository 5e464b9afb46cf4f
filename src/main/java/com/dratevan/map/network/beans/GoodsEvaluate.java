/*
 * Holds one evaluation entry as strings: an id, a score, the author name and avatar, an image
 * value, and a first content, explanation and time, each with an _again counterpart.
 * GoodsEvaluateList fills a list of these with Gson, so each field name must match its JSON key.
 */
package com.dratevan.map.network.beans;

public class GoodsEvaluate {
    /**
     * The time accessors add a _date suffix (getGeval_addtime_date, getGeval_addtime_again_date)
     * that the fields and JSON keys lack. Renaming a field would change the Gson mapping; renaming
     * one of these accessors would not.
     */
    private String geval_addtime;
    /**
     * Each _again field is independent of its first counterpart. A null here while geval_content
     * is set means this key was absent or null in the JSON.
     */
    private String geval_addtime_again;
    private String geval_content;
    private String geval_content_again;
    private String geval_explain;
    private String geval_explain_again;
    private String geval_frommembername;
    private String geval_id;
    /**
     * A single string, not a list, so Gson can fill it only from a plain value. A JSON array under
     * geval_image would raise JsonSyntaxException during parsing.
     */
    private String geval_image;
    /**
     * 评价分数
     */
    private String geval_scores;
    private String member_avatar;

    public String getGeval_content() {
        return geval_content;
    }

    public void setGeval_content(String geval_content) {
        this.geval_content = geval_content;
    }

    public String getGeval_addtime_date() {
        return geval_addtime;
    }

    public void setGeval_addtime_date(String geval_addtime) {
        this.geval_addtime = geval_addtime;
    }

    public String getGeval_explain() {
        return geval_explain;
    }

    public void setGeval_explain(String geval_explain) {
        this.geval_explain = geval_explain;
    }

    public String getGeval_frommembername() {
        return geval_frommembername;
    }

    public void setGeval_frommembername(String geval_frommembername) {
        this.geval_frommembername = geval_frommembername;
    }

    public String getGeval_content_again() {
        return geval_content_again;
    }

    public void setGeval_content_again(String geval_content_again) {
        this.geval_content_again = geval_content_again;
    }

    public String getGeval_explain_again() {
        return geval_explain_again;
    }

    public void setGeval_explain_again(String geval_explain_again) {
        this.geval_explain_again = geval_explain_again;
    }

    public String getGeval_addtime_again_date() {
        return geval_addtime_again;
    }

    public void setGeval_addtime_again_date(String geval_addtime_again) {
        this.geval_addtime_again = geval_addtime_again;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public String getGeval_image() {
        return geval_image;
    }

    public void setGeval_image(String geval_image) {
        this.geval_image = geval_image;
    }

    public String getGeval_scores() {
        return geval_scores;
    }

    public void setGeval_scores(String geval_scores) {
        this.geval_scores = geval_scores;
    }

    public String getGeval_id() {
        return geval_id;
    }

    public void setGeval_id(String geval_id) {
        this.geval_id = geval_id;
    }
}
