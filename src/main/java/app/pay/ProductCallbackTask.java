package app.pay;

import callback.PayCallback;

public final class ProductCallbackTask implements Runnable {
    public final PayCallback callback;
    public final boolean deliver;
    public final GooglePayManager owner;

    public ProductCallbackTask(GooglePayManager owner_, boolean deliver_, PayCallback callback_) {
        owner = owner_;
        deliver = deliver_;
        callback = callback_;
    }

    /**
     * The product list is read when this runs. Nothing is delivered unless deliver is true and a
     * callback exists.
     */
    @Override
    public final void run() {
        if (deliver && callback != null) {
            callback.onProductList(GooglePayManager.getProductList(owner));
        }
    }
}
