/*
 * Starts a local GameServer and points the server property at it. It sends one message to a
 * channel and polls until the server has recorded it as channel: text, with the ampersand kept as
 * written.
 */
package com.obmebex.lib.analytics;

import static org.junit.Assert.assertEquals;

import com.obmebex.lib.gdx.core.ServerEnvironment;

import java.util.Arrays;

import org.junit.Test;

import server.GameServer;

/** SlackNotifier posts to Slack's chat.postMessage, which the server setting points at the server stand-in. */
public class SlackNotifierTest {

    @Test
    public void messageIsPostedToTheChannel() throws InterruptedException {
        GameServer server = GameServer.start();
        System.setProperty(ServerEnvironment.SERVER_PROPERTY, server.getUrl());
        try {
            SlackNotifier.sendMessage("v2.8.2 crash: a=1&b=2", "#enpirate");
            // Sending does not finish before the call returns, so the test polls up to 250 times
            // 20 ms, five seconds.
            for (int i = 0; i < 250 && server.getSlackMessages().isEmpty(); i++) {
                Thread.sleep(20);
            }
            assertEquals(Arrays.asList("#enpirate: v2.8.2 crash: a=1&b=2"), server.getSlackMessages());
        } finally {
            // Cleared in finally so a failing assertion leaves no server URL set for later tests.
            System.clearProperty(ServerEnvironment.SERVER_PROPERTY);
            server.stop();
        }
    }
}
