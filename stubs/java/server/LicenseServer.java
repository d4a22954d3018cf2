/*
 * Stand-in for the licence server that DeviceClient asks (GET <DeviceClient.BASE_URL>/<device id>;
 * the answer "true" means licensed, "false" refused). It refuses every device and keeps the device
 * ids it was asked about. The game server stand-in mounts it at its path, since the server setting
 * points every host at that one server.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LicenseServer implements GameServer.PathRoute {

    /** The path of DeviceClient.BASE_URL; the device id follows it. */
    public static final String PATH = "/licensing/device/v1/";

    private final List<String> askedDevices = new ArrayList<String>();

    @Override
    public GameServer.Answer answer(String path, String method, String body) {
        synchronized (askedDevices) {
            askedDevices.add(path.substring(PATH.length()));
        }
        return new GameServer.Answer(200, "text/plain; charset=utf-8", "false".getBytes(StandardCharsets.UTF_8));
    }

    /** The device ids asked about so far, in order. */
    public List<String> getAskedDevices() {
        synchronized (askedDevices) {
            return new ArrayList<String>(askedDevices);
        }
    }
}
