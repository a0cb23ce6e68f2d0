package com.obsanix.web.read;

import java.io.File;
import java.io.IOException;

import server.AppServer;

/** Starts the app-server stub of stubs/ once and points the JVM's proxy settings at it. */
public final class Stub {
    private static AppServer server;

    public static synchronized AppServer start() throws IOException {
        if (server == null) {
            server = AppServer.start(0, new File(System.getProperty("stubKeystore")),
                    new File(System.getProperty("stubFeedback")));
            AppServer.useAsProxy(server.getPort());
        }
        return server;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
