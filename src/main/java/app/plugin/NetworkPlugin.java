/*
 * Connects to a topic at a URL and reports the connection, request responses and topic
 * notifications to one listener until disconnect.
 */
package app.plugin;

public interface NetworkPlugin {

    public interface NetworkListener {

        void onConnected();

        void onResponse(int requestType, byte[] bytes, Throwable error);

        void onNotify(String topic, String message);
    }

    void connect(String topic, String url, NetworkListener listener);

    boolean isEnabled();

    void disconnect();

    boolean isConnected();
}
