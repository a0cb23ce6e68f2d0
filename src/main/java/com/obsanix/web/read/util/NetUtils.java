package com.obsanix.web.read.util;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking HTTP calls on one shared OkHttp client; call them off the main thread.
 */
public class NetUtils {

    /**
     * Every call goes through one client, so connections and threads are pooled across calls.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private static NetUtils instance;

    private NetUtils() {
    }

    /**
     * Synchronized, so threads racing on the first call still get one instance. Only
     * postDataSynToNet needs it, because sendGetRequest is static.
     */
    public static synchronized NetUtils getInstance() {
        if (instance == null) {
            instance = new NetUtils();
        }
        return instance;
    }

    /**
     * Returns the body of a GET; a reply that is not 2xx throws IOException.
     */
    public static String sendGetRequest(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        // Blocks until the headers arrive. A network failure throws IOException to the caller.
        Response response = client.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            // The whole body is read into memory. The finally block closes the response on both
            // the return and the throw.
            return response.body().string();
        } finally {
            response.close();
        }
    }

    /**
     * Posts params as a form and returns the response, which the caller reads and closes; null
     * when the request fails.
     */
    public Response postDataSynToNet(Map<String, String> params, String url) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        try {
            // Any status, including 4xx and 5xx, comes back as a response, so callers check
            // isSuccessful. Only a network failure gives null.
            return client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
