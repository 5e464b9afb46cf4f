/*
 * Holds the response code string that marks a successful API reply.
 */
package com.dratevan.map.net;

public class ApiResponseStatus {

    public static final String SUCCESS = "1000";

}
