package com.obmebex.ws.payment.data.v2_0;

import com.obmebex.gdx.proguard.a_2;

/**
 * This is a plain holder. The ids are ints and both times are strings.
 */
public class CdkeyInfo implements a_2 {

    public int consumerId;
    
    public int ownerId;
    
    public String productId;
    
    public String consumeTime;
    
    public String cdkey;
    
    public String createTime;

}
