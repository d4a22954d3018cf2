/*
 * Result carrying a list of CdkeyInfo, built either from the fetched list or from a Throwable
 * cause.
 */
package com.obmebex.gdx.event.object;

import app.event.Result;
import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;

import java.util.List;

/**
 * 表示cdkey列表获取后的事件
 */
public class CdkeyListEvent extends Result<List<CdkeyInfo>> {

    public CdkeyListEvent(List<CdkeyInfo> data) {
        super(data);
    }

    public CdkeyListEvent(Throwable cause) {
        super(cause);
    }
}
