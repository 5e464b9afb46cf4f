/*
 * Builds request URLs: mergeUrlParams appends each map entry to a base URL as key=value pairs
 * joined by &, and only the values go through urlEncoder for UTF-8 form encoding. The base URL
 * picks one of three cases: with no ? one is added, with a trailing ? the pairs follow directly,
 * and with text after the ? an & comes first. Pairs come out in the HashMap's iteration order.
 */
package com.dratevan.map.utils;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * @description: http工具类
 */

public class HttpUtils {
    /**
     * 将字符串进行URL编码
     *
     * @param s 原字符串
     * @return 编码字符串
     */
    public static String urlEncoder(String s) {
        // Any exception from the encoder is rethrown unchecked, so callers need no try block.
        try {
            return java.net.URLEncoder.encode(s, "utf-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 将参数转为可传输的URL
     */
    public static String mergeUrlParams(String url, HashMap<String, String> params) {
        StringBuilder urlSb = new StringBuilder(url);
        // A null or empty map returns the URL unchanged.
        if (params != null && params.size() > 0) {
            // 拼接参数
            if (!url.contains("?")) {
                // 补上?
                urlSb.append("?");
                //参数不为空，进行拼接
                for (String key : params.keySet()) {
                    //第一个参数不直接拼接&符
                    if (urlSb.length() != url.length() + 1) {
                        // The builder is exactly one longer than url only right after the added ?,
                        // so url "a" with x and y gives a?x=1&y=2.
                        urlSb.append("&");
                    }
                    // 将key key1=value1&key2=value2 ...
                    urlSb.append(key).append("=").append(urlEncoder(params.get(key)));
                }
            } else {
                //url中包含`?`不用加`?`了
                if (url.endsWith("?")) {
                    for (String key : params.keySet()) {
                        //第一个参数不直接拼接&符
                        if (urlSb.length() != url.length()) {
                            // Here the builder matches url's length only until the first pair is
                            // written.
                            urlSb.append("&");
                        }
                        // 将key key1=value1&key2=value2 ...
                        urlSb.append(key).append("=").append(urlEncoder(params.get(key)));
                    }
                } else {
                    // 第一个参数开始拼接&
                    urlSb.append("&");
                    //参数不为空，进行拼接
                    for (String key : params.keySet()) {
                        //第一个参数不直接拼接&符
                        if (urlSb.length() != url.length() + 1) {
                            // The & already appended makes url.length()+1 the starting length, so
                            // "a?b=1" with x gives a?b=1&x=... with no doubled &.
                            urlSb.append("&");
                        }
                        // 将key key1=value1&key2=value2 ...
                        urlSb.append(key).append("=").append(urlEncoder(params.get(key)));
                    }
                }
            }
        }
        return urlSb.toString();
    }

}
