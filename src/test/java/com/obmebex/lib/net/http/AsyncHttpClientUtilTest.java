/*
 * Checks AsyncHttpClientUtil.fetchIfModified against a file served by GameServer. fetch records
 * each callback as an entry in answers and waits until at least one arrives. The test feeds the
 * last-modified date back in to see how the client reports unchanged and changed content.
 */
package com.obmebex.lib.net.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.msebera.android.httpclient.Header;
import server.GameServer;
import server.ServedFile;

/** A conditional fetch: the file and its date, then "not modified" while it stays the same, then the new file. */
@RunWith(RobolectricTestRunner.class)
public class AsyncHttpClientUtilTest {

    private final GameServer server = GameServer.start();
    private final List<String> answers = new ArrayList<String>();

    @After
    public void tearDown() {
        server.stop();
    }

    private String fetch(String modified) throws InterruptedException {
        // Cleared before each fetch so the returned string holds only this call's callbacks.
        answers.clear();
        AsyncHttpClientUtil.fetchIfModified(modified, server.getUrl() + "/data/audio.json", new AsyncHttpClientUtil.ResponseCallback() {
            @Override
            public void onSuccess(String res, String lastModified) {
                answers.add(res + " @ " + lastModified);
            }

            @Override
            public void onNotModified() {
                answers.add("not modified");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                answers.add("failure " + statusCode);
            }
        });
        // Waits up to 200 × 50 ms of real time, about ten seconds, idling the main looper so that
        // callbacks delivered there run.
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answers.toString();
    }

    @Test
    public void theFileComesAgainOnlyWhenItChanged() throws Exception {
        ServedFile file = server.serveFile("/data/audio.json", "{\"v\":1}".getBytes(StandardCharsets.UTF_8));
        String modified = file.getLastModified();
        // An empty date fetches unconditionally and returns the body with its last-modified date.
        assertEquals("[{\"v\":1} @ " + modified + "]", fetch(""));
        // With the current date the server answers 304: onFailure receives status 304, then
        // onNotModified follows.
        assertEquals("[failure 304, not modified]", fetch(modified));
        file.setContent("{\"v\":2}".getBytes(StandardCharsets.UTF_8));
        // After the content changes, the old date no longer matches, so the new body arrives with
        // a new date.
        assertEquals("[{\"v\":2} @ " + file.getLastModified() + "]", fetch(modified));
    }
}
