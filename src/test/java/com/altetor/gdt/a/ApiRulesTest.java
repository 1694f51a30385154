/*
 * Robolectric tests of ApiClient and VoucherListHandler against the local VoucherServer and a
 * plain JDK HttpServer. They check how sendRequest turns HTTP outcomes either into JSON or into an
 * ApiException with a given ErrorType and message. They also check how parseApiMessage accepts
 * both an enveloped and a bare JSON object, and which response codes the handler treats as
 * success. The private type field of ApiException is read through reflection so the tests can
 * compare it directly.
 */
package com.altetor.gdt.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.altetor.gdt.activity.Screens;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import voucherserver.VoucherServer;

@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {

    /**
     * An empty user and password pair, used as the credentials of every request in this class.
     */
    private static final String[] NO_CREDENTIALS = {"", ""};

    @Test
    public void sendRequestMapsStatusAndBody() throws Exception {
        VoucherServer server = Screens.serve(VoucherServer.DEFAULT_DATA);
        // A device POST to /user/ must succeed; only the first character of the returned data.id
        // is compared.
        assertEquals("u", ApiClient.sendRequest(server.baseUrl() + "/user/", "{\"device_id\":\"d\"}".getBytes(),
                "POST", "application/json", null, NO_CREDENTIALS).getJSONObject("data").getString("id").substring(0, 1));
        // An unknown path must fail as SERVER_EXCEPTION with the status shown in the message.
        assertFails(server.baseUrl() + "/nowhere", ErrorType.SERVER_EXCEPTION, "Not Found (404/6)");

        // Binding to loopback on port 0 lets the system pick a free port, which is read back
        // below.
        HttpServer plain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        plain.createContext("/empty", exchange -> {
            // A length of -1 sends the headers with no body, which sendRequest must report as
            // CONNECTION_EXCEPTION.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        plain.createContext("/text", exchange -> {
            // Eight is the exact byte length of "not json", so the body arrives whole and fails
            // only at JSON parsing.
            exchange.sendResponseHeaders(200, 8);
            exchange.getResponseBody().write("not json".getBytes());
            exchange.close();
        });
        plain.start();
        try {
            String base = "http://127.0.0.1:" + plain.getAddress().getPort();
            assertFails(base + "/empty", ErrorType.CONNECTION_EXCEPTION, "is empty");
            assertFails(base + "/text", ErrorType.PARSE_EXCEPTION, "Got JSONException");
        } finally {
            // stop(0) closes the server without waiting for open exchanges.
            plain.stop(0);
        }
        server.stop();
        // Once stopped, the same port refuses connections, so the URL that worked at the start now
        // fails as CONNECTION_EXCEPTION.
        assertFails(server.baseUrl() + "/user/", ErrorType.CONNECTION_EXCEPTION, "refused");
    }

    @Test
    public void parseApiMessageTakesEnvelopeOrBareObject() throws Exception {
        // An object with c and data is unwrapped, and getData returns the inner object.
        ApiMessage envelope = ApiClient.parseApiMessage(new JSONObject("{\"c\":0,\"data\":{\"count\":1}}"));
        assertEquals(1, envelope.getData().getInt("count"));

        JSONObject bare = new JSONObject("{\"count\":2}");
        // An object without the envelope keys becomes the data itself, the very same instance.
        assertSame(bare, ApiClient.parseApiMessage(bare).getData());

        ApiMessage error = ApiClient.parseApiMessage(new JSONObject("{\"c\":500,\"m\":\"down\"}"));
        assertEquals(500, error.getCode());
        assertEquals("down", error.getMessage());
        // A non-zero c with m and no data gives a message whose data is null.
        assertNull(error.getData());
    }

    @Test
    public void responseHandlerSucceedsOnlyOnZeroAnd204() throws Exception {
        List<Object> results = new ArrayList<Object>();
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onSuccess(ApiMessage response, Object data) {
                results.add(data);
            }

            @Override
            public void onFailure(Exception ex) {
                results.add(ex);
            }
        };
        // The first constructor argument is null; the handler is driven here only through
        // onResponse.
        VoucherListHandler handler = new VoucherListHandler(null, listener);

        // Code 204 counts as success, and the listener receives an empty list.
        handler.onResponse(new ApiMessage(204, "", new JSONObject("{\"count\":0}")));
        assertEquals(new ArrayList<Object>(), results.get(0));

        // Any other non-zero code fails with an ApiException carrying the server's message.
        handler.onResponse(new ApiMessage(7, "Try later", null));
        ApiException server = (ApiException) results.get(1);
        assertEquals("Try later", server.getMessage());

        // No count: the parse fails and is reported.
        handler.onResponse(new ApiMessage(0, "", new JSONObject("{}")));
        // The failure must wrap the JSONException as its cause, not just report a message.
        assertTrue(results.get(2).toString(), results.get(2) instanceof ApiException
                && ((ApiException) results.get(2)).getCause() instanceof org.json.JSONException);
    }

    /**
     * Posts with no body and expects an ApiException whose message contains the given text and
     * whose type matches.
     */
    private static void assertFails(String url, ErrorType type, String message) {
        try {
            ApiClient.sendRequest(url, null, "POST", "application/json", null, NO_CREDENTIALS);
            fail("no error from " + url);
        } catch (ApiException e) {
            // String.valueOf turns a null message into "null", so contains fails the assertion
            // instead of throwing.
            assertTrue(e.toString(), String.valueOf(e.getMessage()).contains(message));
            assertEquals(type, typeOf(e));
        }
    }

    private static ErrorType typeOf(ApiException e) {
        try {
            // Reads the private field directly; a missing field becomes an IllegalStateException.
            java.lang.reflect.Field field = ApiException.class.getDeclaredField("type");
            field.setAccessible(true);
            return (ErrorType) field.get(e);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
