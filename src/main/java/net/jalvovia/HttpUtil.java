/*
 * Static HTTP and Android helpers used by the API classes. sendGetRequest encodes a parameter map
 * with buildQuery, opens a connection from openConnection, copies header values onto it and hands
 * it to handleResponse. handleResponse reports through an HttpCallback. Failures, including
 * exceptions, go to the callback rather than being thrown to the caller.
 */
package net.jalvovia;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.RequiresPermission;

import net.jalvovia.callback.HttpCallback;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

public final class HttpUtil {
    /**
     * Process-wide settings read by the request code. gameId goes into config and check-code
     * requests, and device goes into check-code requests; a null in either becomes the text "null"
     * in the query.
     */
    public static Context appContext;
    public static String packageName;
    public static String gameId;
    public static int status;
    public static String device;

    /**
     * Returns a new map on each call. packageName is cached from appContext on first use and stays
     * null if neither is set. Callers send these entries as request headers, not as query
     * parameters.
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> map = new HashMap<>();
        if (packageName == null && appContext != null) {
            packageName = appContext.getPackageName();
        }

        map.put("packageName", packageName);
        map.put("sdkVersion", "1.0.2.0730");
        return map;
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getIdResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * Returns true only for a connected active network; a missing connectivity service counts as
     * offline.
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    public static boolean isNetworkConnected(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }

        // Without a context the network is assumed to be available.
        return true;
    }

    /**
     * Blocks the calling thread until the response is handled, so callers run it on their
     * executor. The connection is disconnected in finally on every path.
     */
    public static void sendGetRequest(String url, Map<String, Object> params, Map<String, String> headMap, HttpCallback httpCallback) {
        HttpURLConnection httpConnection = null;
        try {
            String param = buildQuery(params);
            // For example, {type=1} turns "base/checkCode" into "base/checkCode?type=1"; with no
            // parameters, no "?" is added.
            String fullUrl = param.isEmpty() ? url : url + "?" + param;
            httpConnection = openConnection(fullUrl);
            if (!headMap.isEmpty()) {
                Set<String> keys = headMap.keySet();
                for (String key : keys) {
                    String value = headMap.get(key);
                    httpConnection.setRequestProperty(key, value);
                }
            }

            httpConnection.setRequestMethod("GET");
            httpConnection.connect();
            handleResponse(httpConnection, httpCallback);
        } catch (Exception e) {
            // Most listed types extend IOException. In effect, an IOException or TimeoutException
            // yields -4001, and anything else, such as a runtime exception thrown from the
            // callback's onSuccess, yields -4000; both carry the same fixed message.
            if (!(e instanceof UnknownHostException) && !(e instanceof ConnectException) && !(e instanceof TimeoutException) && !(e instanceof ProtocolException) && !(e instanceof IOException) && !(e instanceof EOFException) && !(e instanceof SSLException) && !(e instanceof SSLHandshakeException)) {
                httpCallback.onFailure(-4000, "服务器开小差了，请重试！");
            } else {
                httpCallback.onFailure(-4001, "服务器开小差了，请重试！");
            }
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }

        }

    }

    /**
     * Only status 200 counts as success. Any other status goes to onFailure with the code and
     * reason phrase, and a null callback is skipped in both branches.
     */
    public static void handleResponse(HttpURLConnection conn, HttpCallback httpCallback) throws IOException {
        final int code = conn.getResponseCode();
        if (code == HttpURLConnection.HTTP_OK) {
            InputStream inputStream = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

            StringBuffer sb = new StringBuffer();
            String line;
            // readLine drops line terminators and they are not re-added, so a multi-line body
            // reaches onSuccess as one line.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();

            String json = sb.toString();
            if (httpCallback != null) {
                httpCallback.onSuccess(json);
            }
        } else if (httpCallback != null) {
            httpCallback.onFailure(code,  conn.getResponseMessage());
        }

    }

    /**
     * Values go through String.valueOf and URL encoding, keys are not encoded, and order follows
     * the map's iteration. For example, {code="a b"} gives "code=a+b". A null or empty map gives
     * "".
     */
    public static String buildQuery(Map<String, Object> params) {
        if (params != null && !params.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            boolean first = true;

            for (String key : params.keySet()) {
                if (first) {
                    first = false;
                } else {
                    sb.append("&");
                }

                sb.append(key);
                sb.append("=");
                String value = String.valueOf(params.get(key));
                sb.append(URLEncoder.encode(value));
            }

            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * Only configures the connection; nothing is sent until connect. Both timeouts are 7000 ms,
     * redirect following copies the global default, and caching is off.
     */
    public static HttpURLConnection openConnection(String url) throws IOException {
        URL mURL = new URL(url);
        HttpURLConnection httpConnection = (HttpURLConnection) mURL.openConnection();

        httpConnection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        httpConnection.setConnectTimeout(7000);
        httpConnection.setReadTimeout(7000);
        httpConnection.setRequestProperty("Connection", "Keep-Alive");
        httpConnection.setUseCaches(false);

        return httpConnection;
    }
}
