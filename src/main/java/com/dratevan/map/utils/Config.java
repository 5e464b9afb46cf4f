package com.dratevan.map.utils;

/**
 * Server addresses. Both come from one setting, the system property {@code jeesite.url}
 * (the server root), which defaults to this machine.
 */
public class Config {
    /**
     * Read once at class load; setting the property later does not change either URL. A value
     * ending in "/" would make JEESITE_URL end in "//".
     */
    private static final String SERVER = System.getProperty("jeesite.url", "http://127.0.0.1:8888");

    /** Retrofit 1 endpoint: the server root; request paths start with "/mobile/..." or "/index.php?...". */
    public static final String JEESITE_API_URL = SERVER;

    /** Retrofit 2 base URL and the root that relative image paths are appended to; ends with "/". */
    public static final String JEESITE_URL = SERVER + "/";
}
