/*
 * Plain JUnit tests of HttpUtil's query building, and of its GET request against an in-process JDK
 * HttpServer. They check what reaches the server and which callback fires.
 */
package net.jalvovia;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import net.jalvovia.callback.HttpCallback;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpUtilTest {

    @Test
    public void queryEncodesValuesOnlyAndIsEmptyWithoutParams() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("gameId", 10001);
        params.put("code", "a b&c=中");
        params.put("device", null);
        // Values are form-encoded: a space becomes +, & and = are escaped, and non-ASCII becomes
        // percent-encoded UTF-8. A null value prints as null, and the LinkedHashMap keeps the
        // order.
        assertEquals("gameId=10001&code=a+b%26c%3D%E4%B8%AD&device=null", HttpUtil.buildQuery(params));
        assertEquals("", HttpUtil.buildQuery(Collections.emptyMap()));
        // An empty map and a null map both give an empty query.
        assertEquals("", HttpUtil.buildQuery(null));
    }

    @Test
    public void headersGoAsHeadersAndAnyStatusButOkIsAFailureWithThatStatus() throws Exception {
        List<String> seen = new ArrayList<>();
        // Port 0 lets the OS pick a free loopback port, which is read back below to build the base
        // address.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().getRawQuery() + " " + exchange.getRequestHeaders().getFirst("sdkVersion"));
            // Only /ok gets 200; a length of -1 sends no response body.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 503, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Map<String, Object> params = Collections.singletonMap("gameId", "7");
            Map<String, String> headers = Collections.singletonMap("sdkVersion", "1.0.2.0730");
            HttpCallback recorder = new HttpCallback() {
                @Override
                public void onSuccess(String data) {
                    seen.add("success [" + data + "]");
                }

                @Override
                public void onFailure(int code, String msg) {
                    seen.add("failure " + code + " " + msg);
                }
            };
            // The callback runs on the calling thread, so each request's result is recorded right
            // after the server's line for it.
            HttpUtil.sendGetRequest(base + "/busy", params, headers, recorder);
            HttpUtil.sendGetRequest(base + "/ok", Collections.emptyMap(), headers, recorder);
        } finally {
            server.stop(0);
        }
        // The 503 fails with its status code and reason phrase. With empty params no query is
        // sent, so getRawQuery is null. An empty 200 body succeeds with empty data.
        assertEquals(List.of("gameId=7 1.0.2.0730", "failure 503 Service Unavailable",
                "null 1.0.2.0730", "success []"), seen);
    }
}
