/*
 * Exposes the username, userid, key, avatar, points and level of a response by reading them lazily
 * from the data object that BaseResponse supplies. Each getter reads its JSON key only while its
 * field is null, caches the result and returns the cached value on later calls. A setter writes
 * the field directly, so the JSON is no longer consulted for that value. When a lookup throws, the
 * exception is printed and null is returned.
 */
package com.dratevan.map.network.beans;

import org.json.JSONException;

public class Message extends BaseResponse {
    private String level;
    private String username;
    private String avatar;
    private String userid;
    private String key;
    private String points;

    /**
     * A failed lookup leaves username null, so every later call repeats the lookup and prints the
     * exception again. setUserName(null) likewise makes the next call read the JSON.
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
     * key and is cached in this class's own field.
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

}
