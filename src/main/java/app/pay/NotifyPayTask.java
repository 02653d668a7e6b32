/*
 * When run, hands the listener's product list to the pay callback obtained from the listener's
 * owner.
 */
package app.pay;

public final class NotifyPayTask implements Runnable {
    public final ProductDetailsListener owner;

    public NotifyPayTask(ProductDetailsListener owner_) {
        owner = owner_;
    }

    @Override
    public final void run() {
        GooglePayManager.getPayCallback(owner.owner).onProductList(owner.productList);
    }
}
