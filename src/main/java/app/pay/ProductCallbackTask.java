package app.pay;

import callback.PayCallback;

public final class ProductCallbackTask implements Runnable {
    public final PayCallback callback;
    public final boolean flag;
    public final GooglePayManager owner;

    public ProductCallbackTask(GooglePayManager owner_, boolean flag_, PayCallback callback_) {
        owner = owner_;
        flag = flag_;
        callback = callback_;
    }

    /**
     * The product list is read when this runs. Nothing is delivered unless flag is true and a
     * callback exists.
     */
    @Override
    public final void run() {
        if (flag && callback != null) {
            callback.onProductList(GooglePayManager.getProductList(owner));
        }
    }
}
