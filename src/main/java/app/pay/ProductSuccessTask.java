/*
 * Delivers a loaded product list to PayManager's static callback on the thread it runs on. If the
 * callback throws, or is null, the exception is reported as pay error 1903005 through
 * reportPayError.
 */
package app.pay;

import neo.util.Logger;

import java.util.List;

public final class ProductSuccessTask implements Runnable {
    public final List products;
    public final PayManager manager;

    public ProductSuccessTask(PayManager manager_, List products_) {
        manager = manager_;
        products = products_;
    }

    @Override
    public final void run() {
        try {
            PayManager.getCallback().onProductList(products);
        } catch (Exception ex) {
            PayManager.reportPayError(manager, 1903005, "Exception:" + ex);
            Logger.logException("onProductSuccess", "payment to onProductSuccess Exception:", ex);
        }
    }
}
