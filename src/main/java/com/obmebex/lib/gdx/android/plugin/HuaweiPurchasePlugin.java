/*
 * Adds a purchase sync step before the base in-app product load. For a logged-in user it asks the
 * Iap client for owned purchases and sends each purchase's data and signature as a JSON array to
 * OrderApi.syncPurchases. Only when the server answers with errorCode 0 does it run the base load.
 * Logged-out users, an empty result and a failed owned-purchase query all go straight to the base
 * load. The listener receives either the base load's outcome or an AppRuntimeException with the
 * server text or a network-failure message.
 */
package com.obmebex.lib.gdx.android.plugin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxHost;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.lib.gdx.core.data.web.StringResponse;

import app.plugin.ServiceLocator;
import app.plugin.base.BaseIapProductPlugin;
import app.task.CompletionListener;
import rest.client.ResponseCallback;
import payment.client.api.order.OrderApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 虚拟产品插件.
 */
public class HuaweiPurchasePlugin extends BaseIapProductPlugin {

    @Override
    public void load(final CompletionListener listener) {

        // The base load runs only when a listener exists. A logged-out call with a null listener
        // does nothing, while a logged-in one still syncs but reports nothing.
        if (!ServiceLocator.users.isLoggedIn()) {
            if (listener != null) {
                super.load(listener);
            }
        } else {
            OwnedPurchasesReq req = new OwnedPurchasesReq();
            req.setPriceType(0);
            Iap.getIapClient(((GdxHost) Gdx.app).getActivity()).obtainOwnedPurchases(req)
                    .addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
                @Override
                public void onSuccess(OwnedPurchasesResult result) {
                    // 检查结果是否有效，如果为空则返回初始状态
                    if (result != null && result.getInAppPurchaseDataList() != null && result.getInAppPurchaseDataList().size() > 0) {
                        List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                        // 订单数据签名列表
                        List<String> inAppSignature = result.getInAppSignature();
                        // 同步服务器权益
                        JSONArray array = new JSONArray();
                        try {
                            // Pairs the lists by index, so signature i belongs to purchase i.
                            // Example: two purchases yield
                            // [{"data":d0,"signature":s0},{"data":d1,"signature":s1}].
                            for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                                String data = inAppPurchaseDataList.get(i);
                                String sign = inAppSignature.get(i);
                                array.put(new JSONObject()
                                        .put("data", data)
                                        .put("signature", sign));
                            }
                        } catch (JSONException ex) {

                        }

                        // The sync result decides the outcome: errorCode 0 continues with the base
                        // load, and any other code reports data.string as the error.
                        ServiceLocator.cacheService.get(OrderApi.class).syncPurchases(array.toString(), new ResponseCallback<StringResponse>() {
                            @Override
                            public void onSuccess(StringResponse data) {
                                if (listener != null) {
                                    if (data.errorCode == 0) {
                                        // The qualified super call reaches
                                        // BaseIapProductPlugin.load from inside the anonymous
                                        // callback class.
                                        HuaweiPurchasePlugin.super.load(listener);
                                    } else {
                                        listener.onError(new AppRuntimeException(data.string));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable exception) {
                                if (listener != null) {
                                    listener.onError(new AppRuntimeException("网络连接失败，请检查网络后重试", exception));
                                }
                            }
                        });

                    } else {
                        if (listener != null) {
                            HuaweiPurchasePlugin.super.load(listener);
                        }
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // A failed owned-purchase query is not reported to the listener; loading goes
                    // on without syncing.
                    if (listener != null) {
                        HuaweiPurchasePlugin.super.load(listener);
                    }
                }
            });
        }


    }

}
