/*
 * Checks HttpUtil.HttpPost against the user-centre server and a one-off plain HTTP server. It
 * covers which form fields are sent, how replies split between onSuccess and onFailure by their
 * code, a network error and a reply that is not JSON. It also checks that successive posts reuse
 * one set of Volley dispatcher threads. post turns each callback into a line in results and waits
 * for it.
 */
package com.tellario.mailiang;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.volley.NetworkDispatcher;
import com.lyn.boan.pub.SDKUtils;
import com.sun.net.httpserver.HttpServer;
import com.wellavia.zwjs.lib.HttpListener;
import com.wellavia.zwjs.lib.HttpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** HttpUtil.HttpPost's form and its split of the replies. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest extends GameHarness {

    /**
     * Each entry is "success data" or "failure message", in callback order.
     */
    private final List<String> results = new ArrayList<>();

    private void post(Activity activity, String base, Map<String, String> params) throws Exception {
        // Counting beforehand lets post wait for this call's own result and not an earlier one.
        int before = results.size();
        HttpUtil.HttpPost(activity, base + "/CreateOrderAction", params,
                new HttpListener() {
                    @Override
                    public void onSuccess(String data) {
                        results.add("success " + data);
                    }

                    @Override
                    public void onFailure(String message) {
                        results.add("failure " + message);
                    }
                });
        waitFor(() -> results.size() > before);
    }

    private static long dispatchers() {
        // Counts the live Volley NetworkDispatcher threads; a new request queue per post would
        // raise the count.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    @Test
    public void postsNonEmptyFieldsAndSplitsOnCodeAndNetworkError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String domain = SDKUtils.getMetaDataString(activity, "DOMAIN");
        Map<String, String> params = new HashMap<>();
        params.put("orderId", "o-7");
        // Empty and null values are both left out of the form.
        params.put("empty", "");
        params.put("none", null);
        post(activity, domain, params);
        long threads = dispatchers();
        // Only orderId reaches the server.
        assertEquals(Collections.singletonMap("orderId", "o-7"), server.lastForm.get("/CreateOrderAction"));
        assertEquals("success", results.get(0).split(" ")[0]);
        params.remove("orderId");
        // Without orderId the server answers code 1, and HttpPost passes that reply to onFailure.
        post(activity, domain, params);
        // Every post goes through the same request queue and its threads.
        assertEquals(threads, dispatchers());
        assertEquals("failure", results.get(1).split(" ")[0]);
        assertEquals(1, new JSONObject(results.get(1).split(" ", 2)[1]).getInt("code"));
        server.stop();
        post(activity, domain, params);
        // A refused connection comes back as a JSON failure whose code is -1.
        assertEquals(-1, new JSONObject(results.get(2).split(" ", 2)[1]).getInt("code"));
        // A reply that is not JSON is a failure, handed on as it came.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> {
            // The content length of 4 matches the four bytes written.
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("page".getBytes());
            exchange.close();
        });
        page.start();
        // Port 0 above let the system pick a free port, which getPort reads back.
        post(activity, "http://127.0.0.1:" + page.getAddress().getPort(), params);
        page.stop(0);
        // The body reaches onFailure exactly as received, with no JSON wrapping.
        assertEquals("failure page", results.get(3));
    }
}
