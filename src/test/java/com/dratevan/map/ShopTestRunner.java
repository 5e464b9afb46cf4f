package com.dratevan.map;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/**
 * Robolectric runner that first starts the stub shop server on a free port and points the app at
 * it: {@code jeesite.url} for Config, and the JVM proxy setting for the fixed addresses the code names.
 * It runs outside the sandbox, so the settings are in place before any app class loads.
 */
public class ShopTestRunner extends RobolectricTestRunner {
    static {
        // The server is started once per JVM. If jeesite.url is already set, the app points there
        // and no server starts.
        if (System.getProperty("jeesite.url") == null) {
            int port;
            try {
                // Port 0 lets the system pick a free port.
                port = ShopServer.start(0).port();
            } catch (java.io.IOException e) {
                // A static initializer cannot throw a checked exception, so the failure is
                // wrapped.
                throw new ExceptionInInitializerError(e);
            }
            System.setProperty("jeesite.url", "http://127.0.0.1:" + port);
            // The proxy covers only plain http requests, which are routed to the stub server.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
    }

    public ShopTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
