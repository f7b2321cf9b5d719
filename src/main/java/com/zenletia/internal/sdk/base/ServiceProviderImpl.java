/*
 * Builds the target URL and timeout on the calling thread, then does a blocking POST on a new
 * thread for each request. The body of a 200 reply is read as UTF-8 and posted to the main Looper
 * for listener.onResult. Any other status, and any IOException, goes to listener.onError on the
 * main thread too.
 */
package com.zenletia.internal.sdk.base;

import com.zenletia.sdk.base.SdkCore;
import com.zenletia.sdk.base.ServiceProvider;
import com.zenletia.sdk.base.request.Listener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sends requests to the game's account server at the config item server_url: a POST of keys and
 * filter as form fields to server_url/type, on a worker thread. The answer reaches the listener on
 * the main thread.
 */
public class ServiceProviderImpl extends ServiceProvider {

    @Override
    public void request(final String type, final String keys, final String filter, final Listener listener) {
        // With no server_url item the URL for type login is "/login", which new URL rejects with
        // MalformedURLException, reported through fail.
        final String url = SdkCore.getInstance().getConfig().getItem("server_url").getValue() + "/" + type;
        // getTimeout is in milliseconds and bounds both connecting and reading.
        final int timeout = SdkCore.getInstance().getTimeout();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // URLEncoder encodes spaces as "+", so keys "a b" is sent as keys=a+b; a null
                    // filter sends an empty filter= field.
                    String form = "keys=" + encode(keys) + "&filter=" + encode(filter);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                    int code = connection.getResponseCode();
                    // Only exactly 200 counts as success. A 500, for example, fails with the
                    // message "HTTP 500 from " followed by the URL.
                    if (code == HttpURLConnection.HTTP_OK) {
                        final String body = read(connection.getInputStream());
                        MainHandler.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResult(body);
                            }
                        });
                    } else {
                        fail(new IOException("HTTP " + code + " from " + url), listener);
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    fail(e, listener);
                }
            }
        }).start();
    }

    /**
     * Null becomes an empty string so the field is still sent.
     */
    private static String encode(String value) throws IOException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    /**
     * Closes the stream when done and decodes the collected bytes only at the end, so a multi-byte
     * character split across two 4096-byte reads stays whole.
     */
    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * The throwable's message becomes msg, which is null for an exception built without one.
     */
    private static void fail(final Throwable throwable, final Listener listener) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onError(throwable, throwable.getMessage());
            }
        });
    }
}
