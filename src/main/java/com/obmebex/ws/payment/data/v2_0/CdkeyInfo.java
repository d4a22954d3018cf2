/*
 * Plain public-field record of one cdkey: the key, product id, consumer and owner ids, and two
 * time strings.
 */
package com.obmebex.ws.payment.data.v2_0;

import com.obmebex.gdx.proguard.Keep;

public class CdkeyInfo implements Keep {

    public int consumerId;
    
    public int ownerId;
    
    public String productId;
    
    public String consumeTime;
    
    public String cdkey;
    
    public String createTime;

}
