/*
 * Stores client-side pay orders per logged-in account in a private SharedPreferences file named
 * "client_order_" plus the account, and hands newly placed orders to background work. loadOrders
 * and removeOrder both look up the current account and use that same file. saveOrder chooses
 * between an order-info lookup for type "2" and payment polling. The single instance is created on
 * first use and passed to the polling task as its callback.
 */
package neo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import neo.util.Logger;
import neo.util.TaskRunner;
import config.SdkConfig;
import app.login.LoginManager;
import app.login.UserInfo;

public final class ClientOrderStore implements Callback3 {
	public static ClientOrderStore instance;

	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static ClientOrderStore getInstance() {
		if (instance == null) {
			instance = new ClientOrderStore();
		}
		return instance;
	}

	/**
	 * Returns null when no user is logged in or the account is empty. Otherwise it returns a new
	 * map holding only the String-valued entries, so entries of any other type are dropped.
	 */
	public static HashMap loadOrders(Activity context) {
		Map<String, ?> tempMap;
		HashMap<String, String> filteredMap;
		UserInfo userInfo = LoginManager.getInstance().getUserInfo(context);
		if (userInfo != null) {
			String account = userInfo.getAccount();
			if (!TextUtils.isEmpty(account)) {
				SharedPreferences prefs = context.getSharedPreferences("client_order_" + account, Context.MODE_PRIVATE);
				tempMap = prefs.getAll();
				filteredMap = new HashMap<>();
				for (Map.Entry<String, ?> entry : tempMap.entrySet()) {
					if (entry.getValue() instanceof String) {
						filteredMap.put(entry.getKey(), (String) entry.getValue());
					}
				}
				return filteredMap;
			}
		}
		return null;
	}

	public static void removeOrder(Activity context, String orderId) {
		Logger.debug("client pay remove order start：" + orderId);
		UserInfo userInfo = LoginManager.getInstance().getUserInfo(context);
		if (userInfo != null) {
			String account = userInfo.getAccount();
			if (!TextUtils.isEmpty(account)) {
				SharedPreferences prefs = context.getSharedPreferences("client_order_" + account, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// commit writes synchronously and returns whether the write succeeded; the result
				// is only logged, and a failed removal is not retried.
				boolean success = editor.remove(orderId).commit();

				Logger.debug("client pay remove order local：" + success);
			}
		}
	}

	public final void saveOrder(Context context, String orderId, String orderType) {
		Logger.debug("client pay save order start：" + orderId);
		// orderType must not be null. Type "2" starts the info lookup and returns before the
		// pay-mode check, so it runs in both client and server pay modes.
		if (orderType.equals("2")) {
			Logger.debug("client iaa order");
			IaaOrderListener listener = new IaaOrderListener();
			TaskRunner.execute(new OrderInfoTask(orderId, orderType, listener));
			return;
		}
		boolean isClientPay = SdkConfig.getInstance().isClientPay();
		Logger.debug("pay mode client/server:" + isClientPay);
		// In server pay mode no polling is started and the method does nothing more.
		if (isClientPay) {
			Logger.debug("client pay or iap order, to start polling");
			TaskRunner.executeAsync(new PayPollingTask(this, context, orderId, orderType));
		}
	}
}
