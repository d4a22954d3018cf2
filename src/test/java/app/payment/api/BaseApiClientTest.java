/*
 * Tests the payment REST clients taken from an ObjectCache against a MockWebServer whose URL is
 * set in BaseApiClient.paymentBaseUrl. Each case queues a canned response and calls an API with an
 * Answer. takeJson then checks the request's method, path and JSON body, and the Answer is awaited
 * for the parsed value or the error. The cases cover plain and null fields, a JSON null answer,
 * lists in the request and in the answer, and failures from an error status, an unreadable body, a
 * stopped server and an unset base URL.
 */
package app.payment.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.plugin.ObjectCache;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.lib.gdx.core.data.web.StringResponse;
import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;
import com.obmebex.ws.payment.data.v2_0.UserInfo;
import com.obmebex.ws.payment.data.v2_0.UserPaymentInfo;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import payment.client.api.core.CdkeyApi;
import payment.client.api.core.UserApi;
import payment.client.api.order.OrderApi;
import rest.client.ResponseCallback;

/** The payment REST client against a server of the test's own: paths, JSON bodies, answers and failures. */
public class BaseApiClientTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server, started in setUp
     * and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    // the program reaches the clients through ServiceLocator.cacheService, an ObjectCache
    private final ObjectCache apis = new ObjectCache();

    /** Keeps what the client hands over on OkHttp's thread. */
    static class Answer<T> extends ResponseCallback<T> {
        /**
         * Counted down once by whichever callback runs, after it stores value or error. Waiting on
         * the latch then makes that field visible to the test thread.
         */
        final CountDownLatch done = new CountDownLatch(1);
        T value;
        Throwable error;

        @Override public void onSuccess(T value) { this.value = value; done.countDown(); }
        @Override public void onError(Throwable error) { this.error = error; done.countDown(); }

        Answer<T> await() throws InterruptedException {
            // Fails the test if neither callback ran within 10 seconds. It returns this so a check
            // can follow on the awaited answer.
            assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() throws IOException {
        // Cuts MockWebServer's own logging down to warnings.
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.start();
        // as GdxAndroidLauncher sets it: apiUrl + "/payment/"
        BaseApiClient.paymentBaseUrl = server.url("/payment/").toString();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private JsonValue takeJson(String path) throws InterruptedException {
        // Requests come back in the order they reached the server. Each case queues one response
        // per call, so requests and answers pair up.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/payment/" + path, request.getPath());
        assertEquals("application/json; charset=utf-8", request.getHeader("Content-Type"));
        // Parsed with libGDX's JsonReader, not the one in support.app.data, so fields can be read
        // by name.
        return new JsonReader().parse(request.getBody().readUtf8());
    }

    @Test
    public void loginSendsItsFieldsAndReadsTheUserOrNull() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"userId\":7,\"displayName\":\"Tom\",\"coin\":30,\"level\":2,"
                + "\"accountMap\":{\"tel\":{\"accountType\":\"tel\",\"accountId\":\"13800000000\"}}}"));
        Answer<UserInfo> user = new Answer<>();
        // The arguments are identifier, account type, nickname, code, channel, device id and
        // platform. The null code must be sent as a JSON null: if it were left out,
        // body.get("code") would give null and isNull would throw.
        apis.get(UserApi.class).login("13800000000", "tel", "Tom", null, "enpirate", "device-1", "android", user);

        // The request can be checked before awaiting the answer, because takeRequest waits for it
        // to arrive.
        JsonValue body = takeJson("user/login");
        assertEquals("13800000000", body.getString("identifier"));
        assertEquals("tel", body.getString("accountType"));
        assertEquals("Tom", body.getString("nickname"));
        assertTrue(body.get("code").isNull());
        assertEquals("enpirate", body.getString("channel"));
        assertEquals("device-1", body.getString("deviceId"));
        assertEquals("android", body.getString("platformName"));
        user.await();
        assertNull(user.error);
        assertEquals("Tom", user.value.getDisplayName());
        assertEquals(30, user.value.getCoin());

        // null: the device limit is reached
        server.enqueue(new MockResponse().setBody("null"));
        Answer<UserInfo> none = new Answer<>();
        apis.get(UserApi.class).login("13800000000", "tel", "Tom", "123456", "enpirate", "device-2", "android", none);
        none.await();
        assertNull(none.error);
        // A literal null body is a success with a null value, not an error.
        assertNull(none.value);
    }

    @Test
    public void listsTravelBothWays() throws Exception {
        // an array in the request, a list field in the answer
        server.enqueue(new MockResponse().setBody("{\"products\":[{\"productId\":\"bundle\",\"moduleId\":\"enpirate\","
                + "\"localActualPrice\":\"18.00\",\"isPurchased\":true}]}"));
        Answer<UserPaymentInfo> products = new Answer<>();
        // The String[] of modules must go out as a JSON array, compared below as compact JSON.
        apis.get(UserApi.class).getPaymentInfo("7", "enpirate", "huawei", new String[] {"enpirate", "core"}, products);
        JsonValue body = takeJson("user/products");
        assertEquals("[\"enpirate\",\"core\"]", body.get("modules").toJson(JsonWriter.OutputType.json));
        products.await();
        assertEquals("bundle", products.value.getProducts().get(0).productId);
        assertEquals("enpirate", products.value.getProducts().get(0).moduleId);
        assertTrue(products.value.getProducts().get(0).isPurchased);

        // a list as the whole answer
        server.enqueue(new MockResponse().setBody("[{\"consumerId\":7,\"productId\":\"bundle\",\"cdkey\":\"ABCD\"}]"));
        Answer<List<CdkeyInfo>> cdkeys = new Answer<>();
        // The user id goes out as the string field userId. An answer that is a whole JSON array
        // reaches the callback as a List of CdkeyInfo, with consumerId read as the number 7.
        apis.get(CdkeyApi.class).getCdkeys("7", cdkeys);
        assertEquals("7", takeJson("cdkey/list").getString("userId"));
        cdkeys.await();
        assertEquals(1, cdkeys.value.size());
        assertEquals("ABCD", cdkeys.value.get(0).cdkey);
        assertEquals(7, cdkeys.value.get(0).consumerId);

        // a list as the whole request
        server.enqueue(new MockResponse().setBody("{\"errorCode\":0,\"string\":\"ok\"}"));
        Answer<StringResponse> sync = new Answer<>();
        // The string passed in becomes the request body as it is, a JSON array, so get(0) reads
        // its first element. It is posted to order/huawei/sync.
        apis.get(OrderApi.class).syncPurchases("[{\"data\":\"d\",\"signature\":\"s\"}]", sync);
        assertEquals("s", takeJson("order/huawei/sync").get(0).getString("signature"));
        sync.await();
        assertEquals(0, sync.value.errorCode);
    }

    @Test
    public void failuresReachOnError() throws Exception {
        // One UserApi serves all four failures, and each later call still gets its answer after
        // the one before has failed.
        UserApi users = apis.get(UserApi.class);

        server.enqueue(new MockResponse().setResponseCode(500).setBody("boom"));
        Answer<UserInfo> status = new Answer<>();
        users.getUserInfo("7", status);
        status.await();
        // A 500 status reaches onError as an AppRuntimeException carrying the status code.
        assertEquals(500, ((AppRuntimeException) status.error).getCode());

        server.enqueue(new MockResponse().setBody("<html>maintenance</html>"));
        Answer<UserInfo> unreadable = new Answer<>();
        users.getUserInfo("7", unreadable);
        // A 200 answer whose body is not JSON still ends in onError, and no value is set.
        assertTrue(unreadable.await().error != null && unreadable.value == null);

        // With the server stopped, the connection fails and the IOException is handed to onError.
        server.shutdown();
        Answer<UserInfo> down = new Answer<>();
        users.getUserInfo("7", down);
        assertTrue(down.await().error instanceof IOException);

        // With no base URL, the IllegalStateException is delivered through onError; the test sees
        // it only through the callback, so it is not thrown to the caller.
        BaseApiClient.paymentBaseUrl = null;
        Answer<UserInfo> unset = new Answer<>();
        users.getUserInfo("7", unset);
        assertTrue(unset.await().error instanceof IllegalStateException);
    }
}
