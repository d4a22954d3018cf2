/*
 * Base payment page that lists the product being bought and the pay buttons a subclass enables.
 * onCreateView reads the product and order ids from PaymentManager, builds the list from
 * ServiceLocator.storage, hides every pay button and then calls setupPaymentButtons. Each onResume
 * reloads purchased products and reports success to the PaymentManager callback once the product
 * is recorded as bought. Storage and user-service callbacks are re-posted to the UI thread before
 * they touch views, and UI steps are guarded by isFragmentActive.
 */
package com.obmebex.lib.payment.view.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.plugin.PaymentService;
import app.plugin.ServiceLocator;
import app.plugin.base.BaseIapProductPlugin;
import app.task.CompletionListener;

import com.badlogic.gdx.Gdx;
import com.obmebex.babyutil.activity.BaseActivity;
import com.obmebex.gdx.plugin.payment.ProductInfo;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.R;
import com.obmebex.lib.payment.handler.user.PaymentUserManager;
import com.obmebex.lib.payment.d.PaymentResult;
import com.obmebex.lib.payment.handler.UiThread;
import com.obmebex.lib.payment.f.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class PaymentPayFragment extends Fragment {
    static final String TAG = "PaymentPayFragment";

    /**
     * Toast text shown by showLoginRequiredToast when a pay button is pressed without a login.
     */
    public static final String LOGIN_REQUIRED_MESSAGE = "您还未登录，请登录后付费";

    protected ListView listView;

    protected ImageView backButton;

    protected TextView loginOutButton;

    protected LinearLayout alipayLayout;

    protected LinearLayout wechatLayout;

    protected LinearLayout huaweiLayout;

    protected LinearLayout wechatQrLayout;

    protected LinearLayout oppoLayout;

    protected LinearLayout vivoLayout;

    protected LinearLayout mitvLayout;

    protected LinearLayout huantvLayout;

    protected LinearLayout dangbeitvLayout;

    protected LinearLayout miLayout;

    protected LinearLayout hisensetvLayout;

    PaymentPayListViewAdapter adapter;

    /**
     * Either empty or a single product; filled in onCreateView and handed to the adapter.
     */
    List<ProductInfo> products;

    /**
     * True when storage records the current product id and order id pair as purchased.
     */
    private boolean isProductPurchased() {
        return ServiceLocator.storage.isPurchased(PaymentManager.getInstance().getProductId(),
                PaymentManager.getInstance().getOrderId());
    }

    View rootView;

    TextView userNameView;

    Fragment self = this;

    /**
     * Asks for confirmation first; only the dialog's success path calls the user service's logout.
     */
    private void logout() {

        String title = null;
        String content = getResources().getString(R.string.check_login_out);
        String cancelString = getResources().getString(R.string.cancel);
        String okString = getResources().getString(R.string.confirm);

        DialogUtils.showDialog(getActivity(), title, content, cancelString, okString, new DialogUtils.DialogCallback() {
            @Override
            public void onSuccess() {
                ServiceLocator.users.logout(new PaymentService.ResultCallback() {
                    @Override
                    public void onSuccess() {
                        // 用户服务的回调在网络线程上到达, 界面(Toast、返回)只在界面线程上操作
                        if (!UiThread.isCurrent()) {
                            UiThread.run(new Runnable() {
                                @Override
                                public void run() {
                                    onSuccess();
                                }
                            });
                            return;
                        }
                        // On success a toast is shown and the page is closed through the back
                        // action, but only while the fragment is still attached to a live
                        // activity.
                        if (isFragmentActive()) {
                            Toast.makeText(getActivity(), R.string.login_out_success, Toast.LENGTH_SHORT).show();
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (!UiThread.isCurrent()) {
                            UiThread.run(new Runnable() {
                                @Override
                                public void run() {
                                    onError(t);
                                }
                            });
                            return;
                        }
                        // On failure only a toast is shown and the page stays open.
                        if (isFragmentActive()) {
                            Toast.makeText(getActivity(), R.string.login_out_failure, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payment_pay, container, false);
        // Without a running libGDX application, the host activity is finished and the bare view is
        // returned. No views are wired and setupPaymentButtons is not called.
        if (Gdx.app == null) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
            return rootView;
        }

        userNameView = (TextView) rootView.findViewById(R.id.user);
        userNameView.setText(PaymentUserManager.getInstance().getUserId());

        listView = (ListView) rootView.findViewById(R.id.listview_pay);
        backButton = (ImageView) rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        loginOutButton = (TextView) rootView.findViewById(R.id.login_out);
        loginOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        huaweiLayout = (LinearLayout) rootView.findViewById(R.id.huawei);
        alipayLayout = (LinearLayout) rootView.findViewById(R.id.alipay);
        wechatLayout = (LinearLayout) rootView.findViewById(R.id.wechat);
        wechatQrLayout = (LinearLayout) rootView.findViewById(R.id.wechat_qr);
        oppoLayout = (LinearLayout) rootView.findViewById(R.id.oppo);
        vivoLayout = (LinearLayout) rootView.findViewById(R.id.vivo);
        mitvLayout = (LinearLayout) rootView.findViewById(R.id.mitv);
        huantvLayout = (LinearLayout) rootView.findViewById(R.id.huantv);
        dangbeitvLayout = (LinearLayout) rootView.findViewById(R.id.dangbeitv);
        miLayout = (LinearLayout) rootView.findViewById(R.id.mi);
        hisensetvLayout = (LinearLayout) rootView.findViewById(R.id.hisensetv);

        // All pay buttons start hidden, so each subclass shows only the ones it sets up.
        huaweiLayout.setVisibility(View.GONE);
        alipayLayout.setVisibility(View.GONE);
        wechatLayout.setVisibility(View.GONE);
        wechatQrLayout.setVisibility(View.GONE);
        oppoLayout.setVisibility(View.GONE);
        vivoLayout.setVisibility(View.GONE);
        mitvLayout.setVisibility(View.GONE);
        huantvLayout.setVisibility(View.GONE);
        dangbeitvLayout.setVisibility(View.GONE);
        miLayout.setVisibility(View.GONE);
        hisensetvLayout.setVisibility(View.GONE);

        String productId = PaymentManager.getInstance().getProductId();
        String orderId = PaymentManager.getInstance().getOrderId();

        // The list stays empty when nobody is logged in or when either id is null or empty; for
        // example, productId "a" with orderId "" gives no rows. Otherwise storage supplies the one
        // product for that pair.
        if (!ServiceLocator.users.isLoggedIn()) {
            products = new ArrayList<>();
        } else if (productId == null || productId.equals("")
                || orderId == null || orderId.equals("")) {

            products = new ArrayList<>();

        } else {
            products = Collections.singletonList(ServiceLocator.storage.getProduct(productId, orderId));
        }

        adapter = new PaymentPayListViewAdapter(getActivity(), products);
        listView.setAdapter(adapter);

        // Runs after every layout field is bound and hidden, so a subclass may rebind and show its
        // button here.
        setupPaymentButtons();

        return rootView;
    }

    protected abstract void setupPaymentButtons();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a payment screen checks the purchase again.
        loadPurchasedProducts();
    }

    /**
     * Shows a loading message, then lets storage load; the two callbacks decide whether to report
     * success or close the page.
     */
    protected void loadPurchasedProducts() {
        showLoading(getResources().getString(R.string.retrieving_purchased_products));
        ServiceLocator.storage.load(new CompletionListener() {
            @Override
            public void onSuccess() {
                // 商品接口的回调在网络线程上到达, 结果在界面线程上报告
                if (!UiThread.isCurrent()) {
                    UiThread.run(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess();
                        }
                    });
                    return;
                }
                hideLoading();
                // Success is reported, together with the activity, only if the fragment is active
                // and the product is now recorded as purchased. Otherwise nothing is reported and
                // the page stays.
                if (isFragmentActive() && isProductPurchased()) {
                    if (PaymentManager.getInstance().getCallback() != null) {
                        PaymentManager.getInstance().getCallback().onResult(
                                getActivity(),
                                new PaymentResult(0));
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                if (!UiThread.isCurrent()) {
                    UiThread.run(new Runnable() {
                        @Override
                        public void run() {
                            onError(t);
                        }
                    });
                    return;
                }
                // hideLoading runs before the activity check because it applies that check itself.
                hideLoading();
                if (isFragmentActive()) {
                    // The cast requires storage to be a BaseIapProductPlugin. A load error closes
                    // the page with PaymentResult(1, 4) only when no product exists for the
                    // current product id; otherwise the page stays open.
                    if (((BaseIapProductPlugin) ServiceLocator.storage).getProductsByModules(PaymentManager.getInstance().getProductId()).length == 0) {
                        if (PaymentManager.getInstance().getCallback() != null) {
                            PaymentManager.getInstance().getCallback().onResult(
                                    new PaymentResult(1, 4));
                        }
                        getActivity().finish();
                    }
                }
            }
        });
    }

    /**
     * Does nothing unless the fragment is active and the host is a BaseActivity.
     */
    protected void hideLoading() {
        if (isFragmentActive()) {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).hideLoading();
            }
        }
    }

    /**
     * Guard used before each UI step that needs a live, attached host activity.
     */
    protected boolean isFragmentActive() {
        return getActivity() != null && !getActivity().isFinishing() && isAdded();
    }

    protected void showLoginRequiredToast() {
        Toast.makeText(getActivity(), LOGIN_REQUIRED_MESSAGE, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same guards as hideLoading.
     */
    protected void showLoading(String message) {
        if (isFragmentActive()) {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).showLoading(message);
            }
        }
    }
}
