/*
 * Performs one blocking GET with 10-second connect and read timeouts and returns the whole body
 * decoded as UTF-8. It must run off the main thread.
 */
package com.torvivex.client.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class HttpUtil {

    /**
     * GET请求，返回应答正文
     */
    public static String get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            // "\A" matches only at the start of input, so next() returns the whole stream as one
            // token. An empty body throws NoSuchElementException, which is unchecked. A status of
            // 400 or more makes getInputStream throw IOException.
            return new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } finally {
            // Runs even when reading throws.
            conn.disconnect();
        }
    }
}
