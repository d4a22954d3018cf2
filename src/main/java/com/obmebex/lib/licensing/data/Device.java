/*
 * A plain holder for a list of device id strings, with a getter and a setter. The list is null
 * until setDevices is called.
 */
package com.obmebex.lib.licensing.data;

import com.obmebex.gdx.proguard.Keep;

import java.util.List;

/**
 * 授权文件 (data/license.json) 的内容: 获得授权的设备id列表
 */
public class Device implements Keep {

    private List<String> devices;

    public List<String> getDevices() {
        return devices;
    }

    public void setDevices(List<String> devices) {
        this.devices = devices;
    }
}
