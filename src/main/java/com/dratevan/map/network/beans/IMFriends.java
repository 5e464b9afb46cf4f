package com.dratevan.map.network.beans;

/**
 * One chat contact ("list" entry). Field names match the JSON keys.
 */
public class IMFriends {
    /**
     * u_id stays a string as in the JSON; absent keys leave fields null.
     */
    private String u_id;
    private String avatar;

    public String getU_id() {
        return u_id;
    }

    public String getAvatar() {
        return avatar;
    }
}
