package app.pay;

public final class ProductListLoadTask2 implements Runnable {
    public final ProductDetailsListener owner;

    public ProductListLoadTask2(ProductDetailsListener owner_) {
        owner = owner_;
    }

    /**
     * Reloads products with the listener's deliver flag. The activity and callback are looked up
     * when this runs, not when it is posted.
     */
    @Override
    public final void run() {
        PayManager instance = PayManager.getInstance();
        ProductDetailsListener qryParams = owner;
        instance.loadProducts(GooglePayManager.getActivity(qryParams.owner), GooglePayManager.getPayCallback(qryParams.owner), qryParams.deliver);
    }
}
