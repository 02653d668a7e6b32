/*
 * Runs in-app payments through Google Play Billing, with a product-list fallback through
 * PayManager and a coin payment handed to PayTask. startPay checks the Play environment, queries
 * pending purchases, sets the isInPay guard and loads the server product list.
 * onProductListSuccess then either checks the game's productId and creates an order, or shows the
 * products. checkPlatformAndPay routes an order to coin pay, PayManager or googlePay, which
 * queries product details and launches the billing flow. Purchases found by queryPurchases go to
 * processPurchases, which notifies the server (retried by retryNotify) and later consumes them
 * through consumeAndRemove. All state lives in one singleton that the task classes reach through
 * package-private static accessors, and initBillingClient must run before any Billing call can
 * succeed.
 */
package app.pay;

import neo.sdk.LocalizedStringUtils;
import neo.sdk.ClientOrderStore;
import neo.sdk.ThirdLoginManager;
import neo.sdk.ActivityHolder;
import neo.sdk.PreferenceUtil;
import neo.sdk.PayTask;

import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;
import neo.sdk2.ProgressDialogManager;

import neo.sdk3.NeoManager;

import app.login.LoginManager;
import app.login.UserInfo;

import neo.util.Logger;
import neo.util.TaskRunner;
import neo.util.ToastHelper;

import callback.PayCallback;

import tracking.PayTracker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayManager {

	private static GooglePayManager instance;

	/**
	 * Lazily creates the single instance; synchronized so two first calls on different threads
	 * still get the same object and share one set of pay state.
	 */
	public static synchronized GooglePayManager getInstance() {
		if (instance == null) {
			instance = new GooglePayManager();
		}
		return instance;
	}

	private GooglePayManager() {
	}

	/**
	 * These static accessors let the task classes reach private state and private methods.
	 */
	static Activity getActivity(GooglePayManager manager) { return manager.activity; }
	static PayCallback getPayCallback(GooglePayManager manager) { return manager.payCallback; }
	static Map getPayParams(GooglePayManager manager) { return manager.payParams; }
	static BillingClient getBillingClient(GooglePayManager manager) { return manager.billingClient; }
	static String getPayChannel(GooglePayManager manager) { return manager.payChannel; }
	static Map getAccountMap(GooglePayManager manager) { return manager.accountMap; }
	static List getProductList(GooglePayManager manager) { return manager.productDetailsList; }
	static HashMap getPurchaseOptionMap(GooglePayManager manager) { return manager.purchaseOptionMap; }
	static int getNotifyRetryCount(GooglePayManager manager) { return manager.notifyRetryCount; }
	static void setNotifyRetryCount(GooglePayManager manager, int count) { manager.notifyRetryCount = count; }
	static void setConnected(GooglePayManager manager, boolean connected) { manager.isConnected = connected; }
	static void setRetryTime(GooglePayManager manager, int time) { manager.retryTime = time; }
	/**
	 * The value must be seconds on the SystemClock.elapsedRealtime clock, because
	 * getProductListForPay subtracts it from elapsedRealtime()/1000.
	 */
	static void setLastQueryTimeFor(GooglePayManager manager, long sec) { manager.setLastQueryTime(sec); }
	static boolean isNotifying(GooglePayManager manager) { return manager.notifying; }
	static boolean isPaying(GooglePayManager manager) { return manager.isPayFlow; }
	static void invokeCancelError(GooglePayManager manager, String orderId, String errorCode) { manager.onCancelOrderError(orderId, errorCode); }
	static void invokeCancelOrder(GooglePayManager manager, String orderId) { manager.cancelOrder(orderId); }
	static void invokeCreateError(GooglePayManager manager, int code, String msg, String extra, String sign) { manager.onCreateOrderError(code, msg, extra, sign); }
	static void invokeDeleteAccount(GooglePayManager manager, Activity activity, String account) { manager.deleteAccount(activity, account); }
	static void invokeSaveAccount(GooglePayManager manager, Activity activity, String account, String token) { manager.saveAccount(activity, account, token); }
	static void invokeSavePrePay(GooglePayManager manager, String productId) { manager.savePrePayProductId(productId); }
	static void invokeNotify(GooglePayManager manager, String SDKExtra, String errorCode, String errorMessage, String orderId) { manager.notifyServer(SDKExtra, errorCode, errorMessage, orderId); }
	static void invokePayWithDetails(GooglePayManager manager, String orderId, ProductDetails productDetails) { manager.payWithDetails(orderId, productDetails); }
	static void invokeProcessPurchases(GooglePayManager manager, List purchases) { manager.processPurchases(purchases); }
	static void invokeRetryNotify(GooglePayManager manager, String orderId, String SDKExtra, String errorCode, String errorMessage, int code, String msg, String extra, String sign) { manager.retryNotify(orderId, SDKExtra, errorCode, errorMessage, code, msg, extra, sign); }
	static void invokeRetryProduct(GooglePayManager manager, int code, String msg, String extra, String sign) { manager.retryProductList(code, msg, extra, sign); }

	/**
	 * Shared by every isFastClick call; 0 means no call has been recorded yet.
	 */
	private static long lastClickTime = 0;

	private Activity activity;
	private BillingClient billingClient = null;

	private int connectState = 0;
	/**
	 * Cached product details, stored by setProductDetailsList; getProductListForPay reuses the
	 * cache instead of refetching while it is younger than queryIntervalSeconds.
	 */
	private List productDetailsList;
	/**
	 * True after startPay and false after getProductListForPay; it decides whether a loaded
	 * product list leads to checkProductIdAndPay or showProducts, and whether a list failure goes
	 * to onPayFail or onProductListFail.
	 */
	private boolean isPayFlow = false;
	/**
	 * Holds the orderId last passed to checkPlatformAndPay, which is forwarded to
	 * PayManager.startPay.
	 */
	private String payChannel = "";
	/**
	 * Map given to startPay; googlePay and checkProductIdAndPay read its "productId" entry, so
	 * both need startPay to have run first.
	 */
	private Map payParams;

	/**
	 * Changed in the shown code only through setConnected and by destroy; every Billing call
	 * checks it first.
	 */
	private boolean isConnected = false;
	/**
	 * Guard against a second startPay; set there and cleared by resetPaying, which onPayFail
	 * calls.
	 */
	public boolean isInPay = false;
	private HashMap purchaseOptionMap = new HashMap();
	Map purchaseOptionIds = new HashMap<>();

	/**
	 * Account to access token; filled from the "pay_account" preferences by loadAccounts and
	 * whenever a pay or a purchase with a payload is handled.
	 */
	private Map accountMap = new HashMap<>();

	/**
	 * Seconds of elapsedRealtime at the last product query; 0 until set.
	 */
	private long lastQueryTime = 0;

	/**
	 * Cache window of 300 seconds for productDetailsList.
	 */
	public int queryIntervalSeconds = 5 * 60;

	/**
	 * Product ids of purchases that carry no payload; cleared at the start of each queryPurchases
	 * and trimmed by clearProduct.
	 */
	List goodsList = new ArrayList<>();
	/**
	 * First product id of a purchase without a payload, mapped to its Purchase; a later purchase
	 * of the same product replaces the earlier entry.
	 */
	Map purchaseMap = new HashMap();
	String preRegisterProductId = "";

	private boolean notifying = false;

	Map extraMap;

	private PayCallback payCallback; // 第3方游戏回调
	/**
	 * Counts notify attempts for the current purchase; reset before each notifyPurchase and by
	 * resetAndRetry.
	 */
	private int notifyRetryCount = 0;
	/**
	 * Scales the delay in waitAndRetryQuery quadratically; set from outside through setRetryTime.
	 */
	private int retryTime = 1;

	/**
	 * 调起google支付界面
	 */
	public void googlePay(final String orderId) {
		Logger.debug("googlePay", "Google Pay starts：", orderId);
		NeoUtils.recordStep("neosdk_pay_toPay_check", 1);
		try {
			// Builds a one-element query for the product being paid; the type is SUBS or INAPP as
			// decided below.
			ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
			QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
			// The product type is chosen from the ".sub." substring in payParams' productId, not
			// from the orderId argument. payParams must already be set by startPay. A failure
			// here is caught and reported as 1903001.
			if (((String) payParams.get("productId")).contains(".sub.")) {
				productBuilder.setProductId((String) payParams.get("productId")).setProductType(BillingClient.ProductType.SUBS);
			} else {
				productBuilder.setProductId((String) payParams.get("productId")).setProductType(BillingClient.ProductType.INAPP);
			}
			productList.add(productBuilder.build());
			QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
					.setProductList(productList).build();

			// PayDetectionListener receives the result and the orderId; the progress dialog is
			// closed as soon as the async query is sent, not when it answers.
			billingClient.queryProductDetailsAsync(queryProductDetailsParams, new PayDetectionListener(this, orderId));
			ProgressDialogManager.getInstance().dismissProgressDialog();
		} catch (Exception e) {
			Logger.error("googlePay", "Google Pay failed to open! Exception :", e);
			GooglePayManager.this.onPayFail(1903001,
					"Google Pay failed to open! Exception :" + e.getLocalizedMessage(), "", "");
			ProgressDialogManager.getInstance().dismissProgressDialog();
		}

	}

	/**
	 * 拉起google支付界面
	 * 
	 * @param orderId
	 * @param productDetails
	 */
	private void payWithDetails(String orderId, ProductDetails productDetails) {

		Logger.debug("pay", "ProductDetails. to pay !", "");

		// A missing connection is only started here; the method still goes on and launches the
		// flow with the existing client.
		if (!isConnected) {
			connectBillingClient();
		}
		// With no client, it is created and the method returns without launching the flow, so the
		// caller has to start the pay again.
		if (billingClient == null) {
			initBillingClient(activity);
			return;
		}

		ProgressDialogManager.getInstance().dismissProgressDialog();

		// The billing flow must be launched on the UI thread, so LaunchBillingFlowTask is posted
		// there.
		GooglePayManager.this.activity.runOnUiThread(new LaunchBillingFlowTask(this, productDetails, orderId));

		try {

			// The account is saved after the flow is posted, so a failure here (for example no
			// logged-in user) is only logged and does not stop the pay.
			UserInfo userInfo = LoginManager.getInstance().getUserInfo(activity);
			accountMap.put(userInfo.getAccount(), userInfo.getAccessToken());
			saveAccount(activity, userInfo.getAccount(), userInfo.getAccessToken());
		} catch (Exception e) {
			Logger.info("pay to save account Exception:" + e.getLocalizedMessage());
		}

	}

	/**
	 * 谷歌支付发起链接
	 */

	private void connectBillingClient() {
		// Does nothing when the client is missing or already connected.
		if (billingClient != null && !isConnected) {
			billingClient.startConnection(new BillingConnectionListener(this));
		}
	}

	/**
	 * 加载商品列表
	 * 
	 */

	private void productHttp(final boolean payWithCoins, final boolean deliver) {
		Logger.debug("productHttp", "android productHttp########", "");
		// Loads the product list on a background thread, passing both flags through to
		// ProductHttpTask.
		TaskRunner.runAsync(new ProductHttpTask(this,payWithCoins,deliver));
	}



	/**
	 * 处理查询到的购买
	 */
	private void processPurchases(List<Purchase> purchases) {
		Logger.debug("processPurchases", "queryPurchases processPurchases:", String.valueOf(purchases.size()));
		for (Purchase purchase : purchases) {
			// Pending or other non-purchased states are skipped; only completed purchases are
			// handled.
			if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
				continue;
			}
			Logger.debug("processPurchases", "+purchase.getOriginalJson():", purchase.getOriginalJson());
			try {
				JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
				List<String> purchaseProductIds = purchase.getProducts();
				Logger.debug("processPurchases", "###Purchase productIds size:", String.valueOf(purchaseProductIds.size()));
				Logger.debug("processPurchases", "###Purchase productIds:", String.valueOf(purchaseProductIds.toString()));
				String payload = "";
				try {
					// The payload is the profile id field of the purchase JSON; when it is absent,
					// getString throws, the error is printed and payload stays "".
					payload = jsonObject.getString("obfuscatedProfileId");
				} catch (Exception e) {
					e.printStackTrace();
				}

				// A purchase without a payload is not tied to an order here, and only its first
				// product id is used.
				if (TextUtils.isEmpty(payload)) {

					Logger.debug("processPurchases", "###payload is null", purchaseProductIds.get(0));
					// The ".pre." check is made on the lowercased id; such a purchase is consumed
					// at once, and preRegisterProductId is set only when the current account has
					// no entry in "neo_pre_product".
					if (purchaseProductIds.get(0).toLowerCase().contains(".pre.")) {
						savePreRegistration(purchase);
						boolean isHasPreId = hasPreRegistration();
						if (!isHasPreId) {
							Logger.debug("processPurchases", "### set preRegistration!", "");
							preRegisterProductId = purchaseProductIds.get(0);
						} else {
							Logger.debug("processPurchases", "###payload is isHasPreId!not to set preRegistration!", "");
						}

					} else {
						Logger.info("### set goodsList!");
						goodsList.add(purchaseProductIds.get(0));
					}
					purchaseMap.put(purchaseProductIds.get(0),purchase);
				} else {

					try {
						long purchaseTime = purchase.getPurchaseTime();
						long currentTime = System.currentTimeMillis();
						// 2 × 24 × 3600 × 1000 = 172,800,000 ms (two days), which still fits in an
						// int; an older purchase is only reported to PayTracker and is still
						// notified below.
						if (currentTime - purchaseTime > 2 * 24 * 3600 * 1000) {
							PayTracker.getInstance().report(activity, 7, "2", "", "purchaseTime is big purchaseTime:" + purchaseTime +" , currentTime:"+currentTime , "");
						}
						// 存储当前账号信息
						UserInfo userInfo = LoginManager.getInstance().getUserInfo(activity);
						accountMap.put(userInfo.getAccount(), userInfo.getAccessToken());
						// 存储登录历史账号
						saveAccount(activity, userInfo.getAccount(), userInfo.getAccessToken());
					} catch (Exception e) {
						Logger.debug("processPurchases", "###payload purchaseTime Exception:", e.getLocalizedMessage());
					}

					// A return, not a continue: when calls come within 2.5 s, the remaining
					// purchases in this list are left for a later query.
					if (GooglePayManager.this.isFastClick()) {
						Logger.info("processPurchases interceptor toNotify!!");
						return;
					}
					Logger.debug("processPurchases", "###payload is:", payload);
					// Resetting the counter before each notify gives every purchase the full set
					// of retries in retryNotify.
					notifyRetryCount = 0;
					notifyPurchase(purchase);

				}

			} catch (JSONException e) {
				Logger.error("processPurchases", "+purchase JSONException():", e);
			}
		}
	}

	public void notifyPurchase(Purchase purchase) {

		Logger.debug("toNotify", "purchase toNotify!", "");

		// NotifyPurchaseTask runs on the UI thread with the purchase.
		GooglePayManager.this.activity.runOnUiThread(new NotifyPurchaseTask(this,purchase));

	}

	/**
	 * 消耗商品,订阅商品不消耗
	 */
	public void consumePurchase(JSONObject jsonObject, final String skuId) throws JSONException {
		// Subscriptions, found by ".sub." in the id, are never consumed; the success task is
		// posted only when a game callback exists, and the order is saved as "1" under its
		// payload.
		if (skuId.contains(".sub.")) {
			if (payCallback != null) {
				GooglePayManager.this.activity.runOnUiThread(new PaySuccessLogTask(this, skuId));
			}
			// Throws JSONException to the caller when the payload field is missing.
			String payload = jsonObject.getString("obfuscatedProfileId");
			if (!TextUtils.isEmpty(payload)) {
				ClientOrderStore.getInstance().saveOrder(activity, payload, "1");
			}
			return;
		}

		// Without a connection, the consume is skipped after starting one, so the purchase stays
		// unconsumed until it is handled again.
		if (!isConnected) {
			connectBillingClient();
			return;
		}
		if (billingClient == null) {

			initBillingClient(activity);
			return;

		}

		// Consumption uses the purchase token from the JSON; PurchaseConsumeListener receives the
		// id and the JSON for its follow-up.
		String id = jsonObject.getString("purchaseToken");
		ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(id).build();
		billingClient.consumeAsync(consumeParams, new PurchaseConsumeListener(this, skuId, jsonObject));
	}

	/**
	 * 消耗预订单商品
	 * @param purchase
	 */
	private void savePreRegistration(Purchase purchase) {
			try {
				JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
				// The id is read from the JSON "productId" field, not from getProducts(); any
				// failure, including a JSONException from consumePurchase, is only logged.
				String productId = jsonObject.getString("productId");
				consumePurchase(jsonObject, productId);
			} catch (Exception e) {
				Logger.warn("Ex:" + e);
			}
	}

	/**
	 * 获取本地存储的当前账号是否有预订单id
	 */
	private boolean hasPreRegistration() {
		boolean isHasPreId = false;
		try {
			UserInfo userInfo = LoginManager.getInstance().getUserInfo(activity);
			Map allContent;
			// Preference reads and writes in this class lock on PreferenceUtil.class, so they do
			// not interleave with one another.
			synchronized (PreferenceUtil.class) {
				allContent = activity.getSharedPreferences("neo_pre_product", 0).getAll();
			}
			Logger.debug("isHasPreId","allContent.size："+allContent.size(),"");
			// True only when the current account is a key in "neo_pre_product"; any exception,
			// such as missing user info, gives false.
			if (!allContent.isEmpty() && allContent.containsKey(userInfo.getAccount())) {
				isHasPreId = true;
			}
		} catch (Exception e) {
			Logger.debug("isHasPreId", "### isHasPreId  Exception：", e.getMessage());
		}
		return isHasPreId;
	}

	/**
	 * 后台补单
	 */
	public static void makeupOrderList(Activity activity) {
		Logger.info("pay account makeupOrderList");
		// Static, so it uses only the passed activity; MakeupOrderListTask runs on a background
		// thread.
		TaskRunner.runAsync(new MakeupOrderListTask(activity));
	}

	public void resetPaying() {
		isInPay = false;
	}

	/**
	 * 支付过程有错误,通知接入游戏
	 * 
	 */
	public void onPayFail(int code, String msg, String extra, String sign) {
		NeoUtils.recordStep("neosdk_pay_orderID", 1);
		// The game callback runs on the main thread and gets only code and msg; extra and sign go
		// only to the tracker report.
		TaskRunner.runOnMain(new PayErrorCallbackTask(this, code, msg));
		// Clearing isInPay here lets the next startPay through the in-pay guard.
		resetPaying();
		PayTracker.getInstance().report(activity, 7, "2", NeoUtils.buildExtra(extra, sign), "payFail code:" + code + " , msg:" + msg, "");
	}

	private boolean containsProductId(ArrayList<String> checkProductIds, String gameProductId) {
		try {
			// A null list throws, which is caught and gives false.
			if (checkProductIds.contains(gameProductId)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	/**
	 * 发起支付:检查支付环境,获取商品列表后创建订单
	 * 
	 * @param activity
	 * @param params
	 * @param payWithCoins
	 * @param cb
	 *
	 */
	public void startPay(Activity activity, Map params, boolean payWithCoins, PayCallback cb) {

		// Callback and activity are replaced on every call, even one rejected below.
		payCallback = cb;
		this.activity = activity;
		notifying = false;
		isPayFlow = true;
		Logger.debug("getOrderId", "isInpay:" + isInPay, "");
		Logger.debug("getOrderId", "payParams:", params.toString());
		Logger.debug("getOrderId", "isRecharge:", String.valueOf(ThirdLoginManager.getInstance().rechargeEnabled));
		// The Play environment is checked only when recharge and web pay are both off and the
		// "pay" feature is on.
		if (!ThirdLoginManager.getInstance().rechargeEnabled && !ThirdLoginManager.getInstance().webPay && NeoUtils.isFeatureEnabled("pay")) {
			boolean isGooglePlayServices = checkGooglePlayServices(activity);
			// A missing Google Play environment only ends the pay when googlePay is set. Otherwise
			// the flow continues.
			if (!isGooglePlayServices) {
				if (ThirdLoginManager.getInstance().googlePay) {

					Logger.fail("getOrderId", "The phone does not have a Google environment and cannot be initialized！", "");
					GooglePayManager.this.onPayFail(1900005,
							LocalizedStringUtils.appendLocalized("Neo_no_gadid", new StringBuilder("")),
							"", "");
					return;
				}
			}
		}
		// Pending purchases are queried before the in-pay guard, so even a rejected repeat call
		// triggers a purchase query.
		if (ThirdLoginManager.getInstance().googlePay && NeoUtils.isFeatureEnabled("pay")) {
			queryPurchases();
		}
		if (isInPay) {
			Logger.fail("getOrderId", "The payment is in progress, please do not repeat the operation!", "");
			this.onPayFail(1903009,
					"The payment is in progress, please do not repeat the operation!",
					"", "");
			return;
		}

		ProgressDialogManager.getInstance().showProgressDialog(activity);
		// payParams is replaced only after the guard passes, so a rejected call leaves the running
		// pay's parameters in place.
		payParams = params;
		isInPay = true;

		// ResetPayingTask is scheduled 10,000 ms later; until isInPay is cleared, another startPay
		// fails with 1903009.
		TaskRunner.runDelayed(new ResetPayingTask(this),10 * 1000);

			// deliver is always true on the pay path.
			productHttp(payWithCoins, true);

	}

	/**
	 * 获取商品列表,缓存未过期时直接回调
	 * 
	 * @param cb
	 * @param deliver
	 *
	 */
	public void getProductListForPay(PayCallback cb, boolean deliver) {

		Logger.debug("getProductList", "google pay  getProductList!", "");

		// The activity comes from NeoManager and replaces the one set by startPay.
		activity = NeoManager.getInstance().getActivityInstance();
		isPayFlow = false;
		// A null cb keeps the previous callback for later failures.
		if (cb != null) {
			payCallback = cb;
		}

		// Example: lastQueryTime 1000 s and now 1250 s gives 250 ≤ 300, so the cache is used; at
		// 1301 s it gives 301 and the list is fetched again.
		boolean isGet = (SystemClock.elapsedRealtime() / 1000 - lastQueryTime) <= queryIntervalSeconds;
		Logger.debug("getProductList",
				"isGet skuList!=null:" + (productDetailsList != null) + " , isGet:"
						+ (SystemClock.elapsedRealtime() / 1000 - lastQueryTime),
				"");
		if (productDetailsList != null && isGet) {
			Logger.debug("getProductList", "isGet skulist:", productDetailsList.toString());
			// The cached path passes cb itself, which may be null, not payCallback.
			GooglePayManager.this.activity
					.runOnUiThread(new ProductCallbackTask(this,deliver, cb));

		} else {
			productHttp(false, deliver);
		}

	}

	/**
	 * 获取商品
	 *
	 */
	public void queryProductDetails(final List productIdList, final boolean deliver) {

		try {
			// Until Google Billing is connected, products are loaded through PayManager instead,
			// while the connection is started in the background.
			if (!isConnected) {
				Logger.debug("getSkuDetail", "getSkuDetail", "!isConnection");
				Logger.info("go to PayMPay getProductList");
				PayManager.getInstance().loadProducts(activity, payCallback, deliver);
				connectBillingClient();
				return;
			}
			if (billingClient == null) {
				Logger.debug("getSkuDetail", "getSkuDetail", "billingClient == null");
				Logger.info("go to PayMPay getProductList");
				PayManager.getInstance().loadProducts(activity, payCallback, deliver);
				initBillingClient(activity);
				return;
			}

			Logger.debug("getSkuDetail", "productIdList:", productIdList.toString());
			// Starts empty and is handed to ProductDetailsListener together with the deliver flag.
			final ArrayList list = new ArrayList<>();
			ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
			for (String next : (List<String>) productIdList) {
				QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
				// Each id is typed by the same ".sub." rule as in googlePay.
				if (next.contains(".sub.")) {
					productBuilder.setProductId(next).setProductType(BillingClient.ProductType.SUBS);
				} else {
					productBuilder.setProductId(next).setProductType(BillingClient.ProductType.INAPP);
				}
				productList.add(productBuilder.build());
			}
			QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
					.setProductList(productList).build();

			billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsListener(this, deliver, list));
		} catch (Exception e) {
			Logger.error("onProductDetailsResponse", "getSkus Exception:", e);

			// A retry is posted only when a callback exists; otherwise the exception is just
			// logged.
			if (payCallback != null) {
				GooglePayManager.this.activity.runOnUiThread(new RetryQueryTask(this,deliver));
			}
		}
	}

	public String getPurchaseOptionId(String productId) { return getPurchaseOption(productId); }

	public String getPurchaseOption(String productId) {
		// Returns "" when the map is null or has no entry for the id.
		if (purchaseOptionMap != null && purchaseOptionMap.containsKey(productId)) {
			return (String) purchaseOptionMap.get(productId);
		}
		return "";
	}

	public void onProductListSuccess(String products, boolean payWithCoins, boolean deliver) {

		try {
			ArrayList pIds = new ArrayList<>();
			// Each element needs string fields productId and purchaseOptionId; one bad element
			// throws, and then no callback is called at all.
			JSONArray list = new JSONArray(products);
			Logger.debug("productList", "productsSuccess:", list.toString());
			for (int i = 0; i < list.length(); i++) {
				JSONObject jsonObject = list.getJSONObject(i);
				String productId = jsonObject.getString("productId");
				String purchaseOptionId = jsonObject.getString("purchaseOptionId");
				pIds.add(productId);
				purchaseOptionIds.put(productId, purchaseOptionId);
			}

			if (isPayFlow) {
				Logger.debug("productList", "to pay!", "");

				checkProductIdAndPay(pIds, payWithCoins);
			} else {
				Logger.debug("productList", "get productsSuccess!", "");
				// Products are shown when the platform is not ready or the "pay" feature is on.
				if (!NeoManager.getInstance().isReadyFlag() || NeoUtils.isFeatureEnabled("pay")) {
					PayManager.getInstance().showProducts(activity, payCallback, pIds, deliver);
				}

			}

		} catch (JSONException e) {
			Logger.error("productList", "products JSONException:", e);
		}
	}

	public void checkProductIdAndPay(ArrayList checkProductIds, boolean payWithCoins) {
		// An order is created only when the server list contains the game's productId; otherwise
		// the pay fails with 1903007.
		if (containsProductId(checkProductIds, (String) payParams.get("productId"))) {
				createOrderHttp(payWithCoins);
		} else {

			Logger.fail("getOrderIdToPay", "checkProductId is null! game productId:" + (String) payParams.get("productId"), "");
			onPayFail(1903007, "checkProductId is null!", "", "");
			return;
		}


	}

	/**
	 * 创建订单请求
	 */

	private void createOrderHttp(final boolean payWithCoins) {
		Logger.debug("createHttp", "android createHttp########", "");
		TaskRunner.runAsync(new CreateOrderTask(this,payWithCoins));
	}

	public void onProductListFail(int code, String msg, String extra, String sign) {
		Logger.debug("productListFail", "productListFail:", msg);
		NeoUtils.recordStep("neosdk_pay_product_list", 1);
		// With no callback nothing is reported; the int code is passed on as a string.
		if (payCallback != null) {
			if (isPayFlow) {
				Logger.debug("productList", "to onPayFail !", "");

				payCallback.onPayFail(code + "", msg);
			} else {

				payCallback.onProductListFail(code + "", msg);
			}
		}
	}


	public void setProductDetailsList(List list) {

		this.productDetailsList = list;
	}

	public void setLastQueryTime(long sec) {
		this.lastQueryTime = sec;
	}

	/**
	 * 在UI线程执行取消订单任务
	 */
	public void resumeAfterPay() {
		GooglePayManager.this.activity.runOnUiThread(new CancelOrderTask(this));
	}




	/**
	 * Example: the first call stores the time and returns false; a call 1000 ms later returns
	 * true; a call more than 2500 ms after the previous one returns false. Every call moves
	 * lastClickTime, so calls closer together than 2500 ms keep returning true.
	 */
	public static boolean isFastClick() {
		boolean isFastClick;
		synchronized (GooglePayManager.class) {
			long currentTime = System.currentTimeMillis();
			if (lastClickTime == 0) {
				lastClickTime = currentTime;
				isFastClick = false;
				return isFastClick;
			}

			if (lastClickTime != 0 && currentTime - lastClickTime > 2500) {
				lastClickTime = currentTime;
				isFastClick = false;
				return isFastClick;
			}
			lastClickTime = currentTime;
			Logger.verbose(" onCheck: Do not click more than 2 seconds!:");
			isFastClick = true;
		}

		return isFastClick;
	}

	/**
	 * 查询未消耗的购买
	 * 
	 */
	public void queryPurchases() {

		Logger.debug("onResume", "queryPurchases onResume! retryTime:", String.valueOf(retryTime));

		// Without a connection or a client, the connection or client is started and nothing is
		// queued, so the caller must query again later.
		if (!isConnected) {
			connectBillingClient();
			return;
		}
		if (billingClient == null) {
			initBillingClient(activity);
			return;
		}
		// Cleared so goodsList reflects only the next query; purchaseMap is kept.
		goodsList.clear();

		TaskRunner.runAsync(new QueryPurchasesOnResumeTask(this));

	}

	/**
	 * 按重试次数延时后重新查询购买
	 */
	private void waitAndRetryQuery() {

		Logger.debug("retry", "pay notify Will try again soon", "");
		try {
			// Blocks the calling thread: retryTime 3 waits 3 × 3 × 2000 = 18,000 ms. An interrupt
			// skips the re-query.
			Thread.sleep((retryTime * retryTime) * 2000);
			queryPurchases();

			Logger.debug("retry", "NEO_GPA_NOTIFY_RETRY " + retryTime, "");

		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 消耗后清除已投递商品
	 * 
	 * @param jsonObject
	 * @param productId
	 * @throws JSONException
	 */
	public void consumeAndRemove(JSONObject jsonObject, String productId) throws JSONException {
		// clearProduct runs as soon as consumePurchase returns, while the consume may still be
		// running or may not have started.
		consumePurchase(jsonObject, productId);
		clearProduct(productId);
	}

	/**
	 * 投递一次成功后清除list和map的无用数据
	 * 
	 */
	private void clearProduct(String productId) {
		Logger.debug("clearProduct", "############## clearProduct:",productId);
		// 清除已送货商品
		preRegisterProductId="";
		goodsList.remove(productId);
		purchaseMap.remove(productId);
		Logger.debug("clearProduct", "############## clearProduct:" + productId + " , " + goodsList + " , " + purchaseMap.toString(), "");

	}

	private void savePrePayProductId(String productId) {
		//存储预订单id
		Logger.debug("checkPreId", "### savePreferences  productId：", productId);
		// Unlike processPurchases, this ".pre." check is case-sensitive; the id is stored under
		// the current account in "neo_pre_product".
		if (productId.contains(".pre.")) {

			UserInfo userInfo = LoginManager.getInstance().getUserInfo(activity);
			Logger.debug("checkPreId", "### savePreferences  set  userInfo.getAccount()：", userInfo.getAccount());

			PreferenceUtil.savePreference(activity, "neo_pre_product", userInfo.getAccount(),productId);
			}
	}

	/**
	 * 重置投递次数并延时重新查询
	 */
	public void resetAndRetry(int code, String msg, String extra, String sign) {
		// The counter is reset before the delayed re-query, so the purchases found again get fresh
		// retries.
		notifyRetryCount = 0;
		waitAndRetryQuery();
	}

	private void retryProductList(int code, String msg, String extra, String sign) {
		Logger.debug("reproductHttp", "reproductHttp########", "");
		onProductListFail(code, msg, extra, sign);
	}

	/**
	 * 投递重试,超过次数后延时重新查询
	 */

	private void retryNotify(String orderId, String SDKExtra, String errorCode, String errorMessage, int code,
			String msg, String extra, String sign) {
		Logger.trace("reNotifyHttp", "reNotifyHttp########", "");
		// Counts 0 to 3 notify again, so up to four retries; at 4, resetAndRetry zeroes the
		// counter and the increment below leaves it at 1.
		if (notifyRetryCount <= 3) {
			notifyServer(SDKExtra, errorCode, errorMessage, orderId);
		} else {

			resetAndRetry(code, msg, extra, sign);
		}
		notifyRetryCount++;

	}

	private void onCreateOrderError(int code, String msg, String extra, String sign) {
		Logger.debug("reCreateOrderHttp", "reCreateOrderHttp########", "");
		HashMap<String, Object> errorMap = new HashMap<>();
		errorMap.put("code", code);
		errorMap.put("msg", msg);
		errorMap.put("data", extra);
		errorMap.put("sign", sign);
		// Reports through onPayFail, which also clears isInPay.
		onPayFail(code,msg, extra, sign);
	}

	private void onCancelOrderError(String orderId, String errorCode) {
		Logger.debug("reCancelOrderHttp", "re reCancelOrderHttp ########", "");
		Logger.debug("reCancelOrderHttp", "cancelOrder error msg:", errorCode);
	}
	private void notifyServer(final String SDKExtra, final String errorCode, final String errorMessage, final String orderId) {
		Logger.trace("notifyHttp", "android notifyHttp########", "");
		// NotifyOrderTask sends the notification on a background thread.
		TaskRunner.runAsync(new NotifyOrderTask(this,errorCode,SDKExtra,errorMessage,orderId));
	}

	/**
	 * 取消订单请求
	 */

	private void cancelOrder(final String orderId) {
		Logger.debug("cancelOrder", "android cancelOrder########", "");
		TaskRunner.runAsync(new CancelOrderTask2(this,orderId));
	}

	public void submitAsync(String value) {
		// GoodsNotifyTask runs on a background thread with the given value.
		TaskRunner.runAsync(new GoodsNotifyTask(this, value));
	}

	public void requestProductStatus(String productId) { submitAsync(productId); }

	/**
	 * 初始化BillingClient
	 * 
	 * @param activity
	 */
	public void initBillingClient(Activity activity) {
		this.activity = activity;
		try {
			// The client is built only once; PurchasesListener receives purchase updates, and
			// pending purchases are allowed for one-time products.
			if (billingClient == null) {
				billingClient = BillingClient.newBuilder(activity).enableAutoServiceReconnection()
						.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
						.setListener(new PurchasesListener(this)).build();

			}
			// Connecting and loading accounts run on every call, even when the client already
			// exists.
			connectBillingClient();
			loadAccounts(activity);

		} catch (Exception e) {
			Logger.error("payInit", "payInit Exception", e);
		}
	}

	/**
	 * 断开BillingClient连接
	 */

	public void destroy() {
		try {
			// Only a connected client is ended; billingClient stays set, so later calls see it as
			// existing but not connected.
			if (isConnected && billingClient != null) {
				billingClient.endConnection();
				isConnected = false;
			}
		} catch (Exception e) {
			Logger.error("onDestory", "billingClient Exception:", e);
		}
	}

	public void checkPlatformAndPay(String orderId, boolean payWithCoins) {
		payChannel = orderId;
		Logger.info("checkPlatform isOpenPlatform:" + NeoManager.getInstance().isReadyFlag());
		// A Neo coin pay is handed to PayTask through the shared ActivityHolder instead of
		// Google Billing.
		if (payWithCoins) {
			// ActivityHolder is created lazily, and its static activity and callback are
			// overwritten by each coin pay.
			if (ActivityHolder.instance == null) {
				ActivityHolder.instance = new ActivityHolder();
			}
				ActivityHolder.instance.activity = activity;
				ActivityHolder.callbackHolder = payCallback;
				NeoUtils.recordStep("neosdk_pay_toPay_check", 3);
				Logger.debug("pay", "neob   pay "+orderId, "");
			TaskRunner.runAsync(new PayTask(ActivityHolder.instance,activity,orderId,payCallback));
		} else {
			if (NeoManager.getInstance().isReadyFlag()) {
				ProgressDialogManager.getInstance().dismissProgressDialog();
				// When the ready flag is set, type 1 always uses MPay and type 2 always uses
				// Google Pay. Any other type is routed by googlePay.
				if(NeoPayView.getInstance().payType == 1){
					PayManager.getInstance().startPay(activity,payChannel,payCallback);
					return;
				}else if(NeoPayView.getInstance().payType == 2){
					if(NeoUtils.isFeatureEnabled("pay")){
						googlePay(orderId);
					}else{
						NeoUtils.recordStep("neosdk_pay_toPay_check", 5);
					}
					return;
				}
				if(ThirdLoginManager.getInstance().googlePay){
					if(NeoUtils.isFeatureEnabled("pay")){
						googlePay(orderId);
					}else{
						NeoUtils.recordStep("neosdk_pay_toPay_check", 5);
					}
				}else if(!ThirdLoginManager.getInstance().googlePay ){
					PayManager.getInstance().startPay(activity,payChannel,payCallback);
				}
				return;
			}
			// One second is allowed for a connection just started; with an existing connection the
			// pay is posted with no delay.
			int watiTime=0;
			if(!isConnected){
				connectBillingClient();
				watiTime = 1000;
			}
			if (billingClient == null) {
				initBillingClient(activity);
				return;
			}
			// new Handler() binds to the current thread's Looper, so this path must be called from
			// a thread that has one, such as the UI thread.
			new Handler().postDelayed(new DelayedGooglePayTask(this, orderId), watiTime);
		}
	}

	private boolean checkGooglePlayServices(Activity activity) {
		try {
			final int googlePlayServicesCheck = GoogleApiAvailability.getInstance()
					.isGooglePlayServicesAvailable(activity);
			// Any result other than SUCCESS shows Google's error dialog as non-cancelable, with
			// request code 2001, and returns false.
			switch (googlePlayServicesCheck) {
			case ConnectionResult.SUCCESS:
				break;

			default:
				Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, googlePlayServicesCheck, 2001);
				dialog.setCancelable(false);
				dialog.show();
				activity.runOnUiThread(new EnvUnavailableCodeTask(this, googlePlayServicesCheck));
				return false;

			}
		} catch (Throwable e) {
			activity.runOnUiThread(new EnvUnavailableErrorTask(this, e));
			ToastHelper.show(activity, LocalizedStrings.getInstance()
					.getString("Neo_gp_payemnt_error") + " Exception:" + e.getLocalizedMessage());
			return false;
		}
		Logger.debug("checkGoogle", "Google payment environment is not available!", "");
		return true;
	}

	private void saveAccount(Activity activity,String account, String token) {
		try {
			Logger.info("pay account save account:" + account);
			// Stored in the "pay_account" preferences, with the account as key and the token as
			// value.
			PreferenceUtil.savePreference(activity, "pay_account", account,token);
		} catch (Exception e) {
			Logger.warn("pay account save account catch Exception:" + e.getLocalizedMessage());
		}

	}

	private void deleteAccount(Activity activity,String account) {
		try {
			Logger.info("pay account deletAccount:" + account);
			// Removes the account from memory and from preferences; commit writes synchronously.
			accountMap.remove(account);
			synchronized ( PreferenceUtil.class){
				SharedPreferences sp = activity.getSharedPreferences("pay_account",Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.remove(account);
				edit.commit();
			}
		} catch (Exception e) {
			Logger.warn("pay account deletAccount catch Exception:" + e.getLocalizedMessage());
		}
	}

	private void loadAccounts(Activity activity) {
		try {
			Logger.info("pay account getAllAccount");
			Map<String, ?> savePreference;
			synchronized (PreferenceUtil.class){
				SharedPreferences sp = activity.getSharedPreferences("pay_account",Context.MODE_PRIVATE);
				savePreference = sp.getAll();
			}
			for (Map.Entry<String, ?> entry : savePreference.entrySet()) {
				String key = entry.getKey();
				// Values are turned into strings and merged into accountMap, replacing any
				// in-memory entry with the same account.
				String value = entry.getValue().toString();
				accountMap.put(key, value);
				// 不记录账号对应的token
				Logger.info("pay getAllAccount key:" + key);
			}
		} catch (Exception e) {
			Logger.warn("pay account save account catch Exception:" + e.getLocalizedMessage());
		}
	}
}
