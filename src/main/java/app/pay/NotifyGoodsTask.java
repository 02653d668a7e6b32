package app.pay;

public final class NotifyGoodsTask implements Runnable {
    public final String productId;
    public final CreateOrderTask owner;

    public NotifyGoodsTask(CreateOrderTask owner_, String productId_) {
        owner = owner_;
        productId = productId_;
    }

    /**
     * Passes on the CreateOrderTask's retry flag unchanged.
     */
    @Override
    public final void run() {
        owner.manager.checkPlatformAndPay(productId, owner.retry);
    }
}
