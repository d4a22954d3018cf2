package com.obmebex.ws.payment.data.v2_0;

import com.obmebex.gdx.proguard.Keep;

/**
 * The parts of a UserInfo that the server keeps up to date (name and coins); the user id and the
 * accounts stay as the login set them.
 */
public class UserDetails implements Keep {

    // 基础信息
    public String displayName;

    // 账户资产
    public int coin;

    /**
     * Left empty so a reader can create the object and then set the public fields.
     */
    public UserDetails() {
    }

    public UserDetails(String displayName, int coin) {
        this.displayName = displayName;
        this.coin = coin;
    }
}
