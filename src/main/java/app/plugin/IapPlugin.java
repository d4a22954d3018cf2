/*
 * A product catalogue service run as a Task. load fetches the data; after that, products can be
 * looked up by module, checked for purchase or purchasability, and cleared.
 */
package app.plugin;

import app.task.CompletionListener;
import app.task.Task;

import com.obmebex.gdx.plugin.payment.ProductInfo;

public interface IapPlugin extends Task {

    @Override
    void load(CompletionListener listener);

    boolean canPurchase(String moduleId, String product);

    ProductInfo[] getProductsByModule(String moduleId);

    ProductInfo getProduct(String moduleId, String product);

    /**
     * 商品信息已加载且已购买时返回 true (不看关联商品, 也不把无需购买的商品算作已购买)
     */
    boolean isPurchased(String moduleId, String product);

    void clear();
}
