/*
 * Looks up the device's own IPv4 address by walking the network interfaces in the order the system
 * lists them. It stops at the first IPv4 address that is not loopback and sits on an interface
 * that is up and not loopback. If there is no such address, or a SocketException occurs, it
 * returns null; the error is only logged, so callers cannot tell a failure from having no network.
 */
package platform.android.net;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import platform.android.core.ErrorLogger;

/**
 * 网络工具
 */
public class NetworkUtil {

    /**
     * 本机的 IPv4 地址: 第一个已启用、非回环网卡上的地址
     *
     * @return 如 "192.168.1.23", 没有可用网络时为 null
     */
    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces returns null when no interface is found, so the loop checks for
            // null before iterating.
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                // Interfaces that are down and loopback interfaces are skipped before their
                // addresses are read.
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // IPv6 addresses are passed over, and the returned address is the first IPv4
                    // match, not necessarily the interface in use.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            ErrorLogger.log(e);
        }
        return null;
    }
}
