/*
 * Sends GET or form-encoded POST requests over HttpURLConnection and gathers the result into a
 * Response. performPostCall encodes the parameters, and both public calls go through perform.
 * perform sets the Cookie header and writes any body, then reads the status, the Set-Cookie
 * headers and the body, in that order. Failures never throw to the caller; they show as code -1 or
 * a null text.
 */
package org.telegram.messenger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain HTTP calls that carry the given cookies and hand back the status, the body and the
 * Set-Cookie values of the answer.
 */
public class HttpClient {

    public static class Response {
        /**
         * The HTTP status, or -1 when no answer came.
         */
        public int code = -1;
        /**
         * The body; null when there was none or it could not be read.
         */
        public String text;
        /**
         * The Set-Cookie values of the answer; null when it had none.
         */
        public List<String> cookies;
    }

    public static Response performPostCall(String url, HashMap<String, String> params, List<HttpCookie> cookies) {
        StringBuilder body = new StringBuilder();
        try {
            // Keys and values are URL-encoded as UTF-8 and the pairs are joined with '&'. {a: "x
            // y", b: null} gives a=x+y&b=, in the map's iteration order, which HashMap does not
            // fix.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            // An encoding failure sends nothing and returns a Response with code -1.
            return new Response();
        }
        // An empty map still gives an empty, non-null body, so the call is a POST rather than a
        // GET.
        return perform(url, body.toString(), cookies);
    }

    public static Response performGetCall(String url, List<HttpCookie> cookies) {
        return perform(url, null, cookies);
    }

    /**
     * GETs the url, or POSTs the form-encoded body when there is one. Any I/O failure gives a
     * Response with code -1 and no text.
     */
    private static Response perform(String url, String body, List<HttpCookie> cookies) {
        Response response = new Response();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are in milliseconds, so a silent server fails the call after 15
            // seconds of connecting or of waiting for data.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (cookies != null && !cookies.isEmpty()) {
                StringBuilder header = new StringBuilder();
                for (HttpCookie cookie : cookies) {
                    if (header.length() > 0) {
                        header.append("; ");
                    }
                    // Only the name and value are sent, joined with "; "; the cookie's path,
                    // domain and expiry are not checked here.
                    header.append(cookie.getName()).append('=').append(cookie.getValue());
                }
                connection.setRequestProperty("Cookie", header.toString());
            }
            if (body != null) {
                // The method and the output flag must be set before getOutputStream, which starts
                // the request.
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            // When no body was written, reading the status is what sends the GET.
            response.code = connection.getResponseCode();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                    // If several header keys match apart from case, the last one seen wins.
                    response.cookies = header.getValue();
                }
            }
            // For a status of 400 or above, the body is on the error stream; getInputStream would
            // throw there.
            InputStream in = response.code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int count;
                    while ((count = stream.read(buffer)) != -1) {
                        bytes.write(buffer, 0, count);
                    }
                    response.text = bytes.toString("UTF-8");
                }
            }
        } catch (Exception e) {
            // A failure after the status was read keeps that code, so a Response can carry a real
            // code and no text.
            response.text = null;
        } finally {
            if (connection != null) {
                // Runs on every path, failures included, and releases the connection.
                connection.disconnect();
            }
        }
        return response;
    }
}
