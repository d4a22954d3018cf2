/*
 * Keeps the product catalogue for the current user in a persistent map keyed by module and product
 * id. load asks UserApi for the user's payment info across every cached module. It rebuilds the
 * map from the reply, tells the listener and the event bus, then saves. The query methods read
 * only that map, so they find nothing until it holds entries. canPurchase also consults the module
 * registry and ServiceLocator.storage, while markPurchased and clear change the map locally
 * without sending a request.
 */
package app.plugin.base;

import app.plugin.IapPlugin;
import app.plugin.ServiceLocator;
import app.storage.FileCache;
import app.task.CompletionListener;

import rest.client.ResponseCallback;
import payment.client.api.core.UserApi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.event.object.ProductInfoMapEvent;
import com.obmebex.gdx.io.persistent.property.PersistentProperty;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.plugin.payment.ProductInfo;
import com.obmebex.ws.payment.data.v2_0.UserPaymentInfo;
import com.obmebex.ws.payment.data.v2_0.UserProductInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BaseIapProductPlugin implements IapPlugin {

    final static String LOG_TAG = "BaseIAPPlugin";
    /**
     * The storage key under which productInfos is persisted.
     */
    public final static String PRODUCT_INFO_KEY = "persistent_product_info";

    /**
     * map: key-(module_id,product_id), value- product_info
     */
    protected PersistentProperty<HashMap<String, ProductInfo>> productInfos;

    public BaseIapProductPlugin() {
        // An empty HashMap is the default value for PRODUCT_INFO_KEY.
        productInfos = new PersistentProperty<HashMap<String, ProductInfo>>(new HashMap<String, ProductInfo>(), PRODUCT_INFO_KEY, "2.5");
    }

    @Override
    public void load(final CompletionListener listener) {
        // The user id sent to the server is the value of users.getLevel().
        int userId = ServiceLocator.users.getLevel();
        List<FileCache> caches = ServiceLocator.modules.getAll();
        int numCaches = caches.size();
        // Holds one entry per cached module, taken from its temp directory, in the order
        // modules.getAll gives; with no modules an empty array is sent.
        String[] modules = new String[numCaches];
        for (int i = 0; i < numCaches; i++) {
            modules[i] = caches.get(i).getTempDirectory();
        }

        if (GameConfig.logRequests) {
            Gdx.app.log(LOG_TAG, "calling iap sync rest service, user id:" + userId + ", channel:" +
                GdxConfig.appId + ", modules:" + modules);
        }
        ServiceLocator.cacheService.get(UserApi.class)
            .getPaymentInfo(String.valueOf(userId), GdxConfig.appId, ServiceLocator.platform.getChannel(), modules, new ResponseCallback<UserPaymentInfo>() {
                @Override
                public void onSuccess(UserPaymentInfo userPaymentInfo) {
                    // Clearing first means products missing from the reply drop out of the map,
                    // and a null product list leaves the map empty.
                    productInfos.get().clear();
                    // A null product list is reported as the device limit being reached, to both
                    // the listener and a ProductInfoMapEvent; save is not called on this path.
                    if (userPaymentInfo.getProducts() == null) {
                        AppRuntimeException error = new AppRuntimeException("device limit is reached");
                        if (listener != null) {
                            listener.onError(error);
                        }
                        ServiceLocator.eventBus.post(new ProductInfoMapEvent(error));
                    } else {
                        for (UserProductInfo userProductInfo : userPaymentInfo.getProducts()) {
                            // Each reply entry is copied field by field into a ProductInfo, and
                            // the purchase flag comes from the server.
                            ProductInfo productInfo = new ProductInfo(userProductInfo.moduleId, userProductInfo.productId, userProductInfo.name, userProductInfo.description, userProductInfo.extras, userProductInfo.localDiscountPrice, userProductInfo.localActualPrice, userProductInfo.localOriginalPrice, userProductInfo.maxCoinLimit, userProductInfo.isPurchased);
                            // Entries with the same module and product id overwrite each other, so
                            // the last one in the reply wins.
                            productInfos.get().put(buildKey(productInfo.getModuleId(), productInfo.getProductId()), productInfo);
                        }
                        if (GameConfig.logProducts) {
                            for (UserProductInfo userProductInfo : userPaymentInfo.getProducts()) {
                                Gdx.app.log(LOG_TAG, "product name:" + userProductInfo.name + ", purchased:" + userProductInfo.isPurchased);
                            }
                        }
                        // The listener hears of success before the event is posted and before save
                        // runs.
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        // On iOS a successful load posts no ProductInfoMapEvent; other platforms
                        // receive the whole map.
                        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
                            ServiceLocator.eventBus.post(new ProductInfoMapEvent(productInfos.get()));
                        }
                        // Persists the rebuilt map only after the listener and the event bus have
                        // been notified.
                        productInfos.save();
                    }
                }

                @Override
                public void onError(Throwable error) {
                    if (listener != null) {
                        // The listener gets the cause wrapped in an AppRuntimeException with a
                        // fixed user-facing message, while the event carries the unwrapped error.
                        listener.onError(new AppRuntimeException("网络连接失败，请检查网络后重试", error));
                    }
                    ServiceLocator.eventBus.post(new ProductInfoMapEvent(error));
                }
            });
    }

    /**
     * 根据id取商品信息对象
     */
    @Override
    public ProductInfo getProduct(String moduleId, String productId) {
        return productInfos.get().get(buildKey(moduleId, productId));
    }

    @Override
    public boolean isPurchased(String moduleId, String productId) {
        ProductInfo productInfo = getProduct(moduleId, productId);
        // A product missing from the map counts as not purchased.
        return productInfo != null && productInfo.isPurchased();
    }

    public void markPurchased(String moduleId, String productId) {

        // Acts only in debug builds with a logged-in user; otherwise it does nothing. The product
        // must already be in the map, because its fields are copied from the stored entry.
        if (GdxConfig.debug && ServiceLocator.users.isLoggedIn()) {
            final ProductInfo oldProduct = getProduct(moduleId, productId);
            // Builds a new ProductInfo with the purchased flag set to true and puts it in place of
            // the stored one, instead of changing the stored object.
            final ProductInfo newProduct = new ProductInfo(oldProduct.getModuleId(), oldProduct.getProductId(), oldProduct.getName(), oldProduct.getDescription(), oldProduct.getNote(), oldProduct.getLocalPrice(), oldProduct.getLocalPriceUsingCoin(), oldProduct.getLocalOriginalPrice(), oldProduct.getCoinDiscount(), true);
            productInfos.get().put(buildKey(moduleId, productId), newProduct);
            // Posted on every platform, unlike the iOS check in load, and the map is not saved
            // here.
            ServiceLocator.eventBus.post(new ProductInfoMapEvent(productInfos.get()));
        }
    }

    @Override
    public void clear() {
        // Unlike load, this posts no event.
        productInfos.reset();
    }

    /**
     * 根据 module id，product id 的组合构建单个商品在 map 中的 key
     */
    public String buildKey(String moduleId, String productId) {
        // For example, module "m1" and product "p2" give "m1-p2". load, getProduct and
        // markPurchased all go through this, so they address the same entry.
        return moduleId + "-" + productId;
    }

    /**
     * 获取当前持有的商品列表
     */
    public ProductInfo[] getPurchasedProducts() {
        List<ProductInfo> productInfoList = new ArrayList<ProductInfo>();
        // Scans products of every module and keeps only the purchased ones; the order follows
        // HashMap iteration and is unspecified.
        Iterator<ProductInfo> iterator = productInfos.get().values().iterator();
        while (iterator.hasNext()) {
            ProductInfo purchaseInfo = iterator.next();
            if (purchaseInfo.isPurchased()) {
                productInfoList.add(purchaseInfo);
            }
        }
        ProductInfo[] productInfos = productInfoList.toArray(new ProductInfo[0]);
        return productInfos;
    }

    /**
     * 商品无需购买、已购买，或其关联商品可用时返回 true
     */
    @Override
    public boolean canPurchase(final String moduleId, final String productId) {
        // If the module does not report the product as cached, the answer is true at once and the
        // map is not consulted. For example, if module "m1" reports "p2" as cached, "p2" is
        // unpurchased, listFilesIn gives "p3", and storage allows "p3", the result is true.
        if (!ServiceLocator.modules.findByName(moduleId).isCached(productId)) {
            return true;
        }
        ProductInfo productInfo = getProduct(moduleId, productId);
        if (productInfo != null) {
            if (productInfo.isPurchased()) {
                return true;
            }
            // Each id listed under this product in the module is checked with
            // ServiceLocator.storage.canPurchase, and the first true ends the search.
            for (String productId2 : ServiceLocator.modules.findByName(moduleId).listFilesIn(productId)) {
                if (ServiceLocator.storage.canPurchase(moduleId, productId2)) {
                    return true;
                }
            }
        }
        // Reached for a product missing from the map, or for a known unpurchased one with no
        // allowed related id.
        return false;
    }


    @Override
    public ProductInfo[] getProductsByModule(String moduleId) {
        List<ProductInfo> productInfoList = new ArrayList<ProductInfo>();
        Iterator<ProductInfo> iterator = productInfos.get().values().iterator();
        while (iterator.hasNext()) {
            ProductInfo purchaseInfo = iterator.next();
            // Keeps every product of the module whether purchased or not, unlike
            // getProductsByModules.
            if (purchaseInfo.getModuleId().equals(moduleId)) {
                productInfoList.add(purchaseInfo);
            }
        }
        ProductInfo[] productInfos = productInfoList.toArray(new ProductInfo[0]);
        return productInfos;
    }

    /**
     * Returns only purchased products whose module is among moduleIds. A module id given twice
     * adds its products twice, and no ids at all give an empty array.
     */
    public ProductInfo[] getProductsByModules(String... moduleIds) {
        List<ProductInfo> productInfoList = new ArrayList<ProductInfo>();
        Iterator<ProductInfo> iterator = productInfos.get().values().iterator();
        while (iterator.hasNext()) {
            ProductInfo purchaseInfo = iterator.next();
            if (purchaseInfo.isPurchased()) {
                for (String moduleId : moduleIds) {
                    if (purchaseInfo.getModuleId().equals(moduleId)) {
                        productInfoList.add(purchaseInfo);
                    }
                }
            }
        }
        ProductInfo[] productInfos = productInfoList.toArray(new ProductInfo[0]);
        return productInfos;
    }
}
