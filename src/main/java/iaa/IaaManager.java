/*
 * Loads one rewarded ad description from the server, shows it on request and reports how the
 * viewing went. loadAd calls fetchIaaList on a background task, which sends encrypted device
 * parameters and passes the decrypted reply to parseProduct on the UI thread, where the first
 * entry becomes the shared product field. showRewardedAd checks isAdReady, then showAd requests an
 * order id through IaaOrderTask, and OrderIdCallback and ShowRewardRunnable go on to
 * launchRewardActivity. onRewardResult notifies the stored listener, posts the outcome through
 * pushAdEvent and loads the next ad, so bindActivity must set activity before the first load.
 */
package iaa;

import neo.sdk.ParamBuilder;
import neo.sdk.UploadResult;
import neo.sdk.IaaOrderTask;
import neo.sdk.LoadingDialog;
import neo.sdk.SdkHelper;
import neo.sdk.HttpUtil;
import neo.sdk.ApiLogReporter;

import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;

import neo.sdk3.NeoManager;

import app.login.LoginManager;
import app.login.UserInfo;

import config.AdConfig;

import neo.util.Logger;
import neo.util.TaskRunner;

import listener.AdEventListener;
import callbacks.ResultCallback;

import config.SdkConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.fenlevo.ixdator.ad.neo.NeoRewardedActivity;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IaaManager {
    private static IaaManager instance;
    /**
     * Set by bindActivity; loadAd posts parsed results through it and onRewardResult passes it to
     * SdkHelper.notifyIaaOrder, so it must be non-null before either runs.
     */
    Activity activity;
    //当前展示的一个ad
    private UploadResult product;

    /**
     * Listener from the latest showRewardedAd call, also read by ShowRewardRunnable; when it is
     * null, ad events are dropped.
     */
    AdEventListener listener;


    public static IaaManager getInstance() {
        if (instance == null) {
            instance = new IaaManager();
        }
        return instance;
    }

    private IaaManager() {
    }


    /**
     * Runs the request on TaskRunner and returns at once; callback.onResult is called on the
     * worker thread, and only when the reply's code is 0 and the data decrypts, so on any failure
     * the callback is never called.
     */
    public static void fetchIaaList(final ResultCallback callback) {
        Logger.info("getNeoIAAList");
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity activityInstance = NeoManager.getInstance().getActivityInstance();
                    UserInfo userInfo = LoginManager.getInstance().getUserInfo(activityInstance);

                    HashMap paramsMap = ParamBuilder.buildDeviceParams(activityInstance);
                    // Adds 1 for portrait or 2 otherwise to the device parameters before they are
                    // serialised and encrypted.
                    paramsMap.put("orientation", getOrientation(activityInstance));
                    String origin = NeoUtils.mapToJsonString(paramsMap);

                    // CR and LF are stripped from both keys and from each encoded value, so every
                    // one stays on a single line before it goes into the request.
                    String parentSecretKey = SdkConfig.getInstance().getParentSecretKey().replaceAll("\r\n|\r|\n", "");
                    String childrenSecretKey = SdkConfig.getInstance().getChildrenSecretKey().replaceAll("\r\n|\r|\n", "");
                    String encryptData = NeoUtils.encryptAesBase64Oneline(origin, parentSecretKey,
                            childrenSecretKey).replaceAll("\r\n|\r|\n", "");
                    // The sign is the RSA encryption of the child key followed by the parent key,
                    // sent alongside the AES-encrypted payload.
                    String sign = NeoUtils.rsaEncrypt(childrenSecretKey + parentSecretKey,
                            SdkConfig.getInstance().getRsaKey()).replaceAll("\r\n|\r|\n", "");
                    HashMap keyParams = ParamBuilder.buildDataParams(encryptData);
                    // The account is added only when a user is logged in.
                    if (userInfo != null) {
                        keyParams.put("account",userInfo.getAccount());
                    }
                    String response = new neo.net.HttpClient().post(ApiUrls.getAdListUrl(),
                            keyParams, encryptData, sign);
                    Logger.logValue("getNeoIaa", "getNeoIaa result:", response);


                    // getInt and getString throw JSONException when code or msg is missing, which
                    // lands in the generic catch and is reported; msg is otherwise unused.
                    JSONObject reply = new JSONObject(response);
                    int code = reply.getInt("code");
                    reply.getString("msg");
                    if (code == 0) {
                        try {
                            // A decryption failure here is caught locally and printed, not
                            // reported, and the callback is skipped.
                            String iaa = NeoUtils.decryptFromBase64(reply.getString("data"),
                                    parentSecretKey, childrenSecretKey).replaceAll("\r\n|\r|\n", "");
                            Logger.info("getNeoIaa" + iaa);
                            callback.onResult(iaa);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (SocketTimeoutException el) {
                    // Timeouts are only logged, while any other failure is also sent to
                    // ApiLogReporter.
                    Logger.logException("getNeoIAAList", "SocketTimeoutException:", el);
                } catch (Exception e) {
                    Logger.logException("getNeoIAAList", "Exception:", e);
                    ApiLogReporter.reportException("IAA", ApiUrls.getMiniVideoIncentiveUrl(), e);
                }
            }
        });
    }

    public static int getOrientation(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // Only ORIENTATION_PORTRAIT maps to 1; landscape and undefined both give 2.
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 2;
    }

    /**
     * Replaces product only on a successful parse: empty input, an empty array or a JSON error
     * leave the previous product in place. Only the first array entry is used.
     */
    public void parseProduct(String iaa) {
        if (TextUtils.isEmpty(iaa)) {
            Logger.warn("neo ad not have");
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(iaa);
            if (jsonArray.length() > 0) {
                JSONObject json = jsonArray.getJSONObject(0);
                Logger.info("neo iaa product ："+iaa);
                // Field mapping: unitId to code, autoClose to limit, adUrl to message and
                // rewardTime to count, which onRewardResult treats as seconds.
                UploadResult res = new UploadResult();
                res.code=json.getInt("unitId");
                // type and recommend are read and discarded, but a missing or non-numeric value
                // still throws and aborts the parse.
                json.getInt("type");
                json.getInt("recommend");
                res.limit=json.getInt("autoClose");
                res.message=json.getString("adUrl");

                res.count=json.getInt("rewardTime");
                // Assigned last, so a half-filled result is never published.
                product=res;
            }

        } catch (JSONException e) {
            Logger.error("neo iaa product ："+e.getLocalizedMessage());
        }




    }



    //发起获取IAA广告
    public void showAd(Activity activity, String scene, String page) {
        if(product==null || product.code==0){
            Logger.info("neo ad not has ");
            return;
        }
        try {
            String unitId = product.code + "";
            OrderIdCallback orderIdCallback=new OrderIdCallback(this,activity,scene,page);

            Logger.logValue("getIAAOrderId" ,"getIAAOrderId customData:" ,scene);
            // The dialog is shown on the calling thread and handed to IaaOrderTask with the unit
            // id as a string; for example, code 1024 becomes "1024".
            LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.showLoading();
            TaskRunner.execute(new IaaOrderTask(activity, scene,unitId,"3",

                    orderIdCallback,loadingDialog));

        }catch (Exception e){
            e.printStackTrace();
            Logger.d("neo showAd Exception:"+e.getLocalizedMessage());
        }

    }


    public UploadResult getProduct() {
        return product;
    }


    /**
     * The activity is stored before loadAd because the fetch result is posted to the UI thread
     * through it.
     */
    public void bindActivity(Activity activity) {
        this.activity = activity;
        loadAd();
    }

    /**
     * In test mode any loaded product counts as ready; otherwise an ad is ready only when adUrl
     * was non-empty.
     */
    public boolean isAdReady() {
        if(product==null){
            Logger.d("neo ad is null:");
            return false;
        }

        Logger.d("neo ad test:"+ AdConfig.testMode);
        if(AdConfig.testMode){
            return true;
        }
        return !TextUtils.isEmpty(product.message);
    }


    /**
     * Listener events go out only if a listener was set, and product must be non-null because its
     * count is read below.
     */
    public void onRewardResult(String orderId, String customData, int reward, boolean pageLoaded, int currentDuration,int eventClick,int isFallback) {
        if (listener != null) {
            //奖励类型: 1 没有完成 2 完成用户可以获得奖励
            if (reward == 2) {
                listener.onAdEvent(2, "onUserEarnedAd");
                SdkHelper.notifyIaaOrder(activity, orderId, customData);
            } else {
                listener.onAdEvent(1, "onAdFailedToLoad");
            }
        }
        // With rewardTime 30 and reward not 2, currentDuration 12000 gives duration 18000 and
        // complete false, while currentDuration 0 leaves complete true with 30000; reward 2 sends
        // 30000 and complete.
        boolean complete = true;
        int duration =0;
        if(reward==2){
            duration =product.count*1000;
        }else{
            if(currentDuration!=0){
                complete = false;
            }
            duration =product.count*1000-currentDuration;
        }

        pushAdEvent(pageLoaded,complete,eventClick,duration,isFallback);
        //广告重新加载
        loadAd();
    }

    /**
     * Posts the outcome encrypted and signed in the same way as fetchIaaList; the reply is parsed
     * only so that a missing code or msg surfaces as an error. Booleans are sent as 1 for true and
     * 2 for false.
     */
    public void pushAdEvent(boolean pageLoaded,boolean complete,int eventClick,int duration,int isFallback) {
        // product is captured before the task runs, so the reload that onRewardResult starts right
        // after cannot change the unit id reported.
        final UploadResult shownProduct = product;
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity activityInstance = NeoManager.getInstance().getActivityInstance();
                    UserInfo userInfo = LoginManager.getInstance().getUserInfo(activityInstance);

                    HashMap paramsMap = ParamBuilder.buildDeviceParams(activityInstance);

        paramsMap.put("unitId", shownProduct.code);
                    paramsMap.put("loadStatus", pageLoaded?1:2);
        paramsMap.put("complete", complete?1:2);
        paramsMap.put("click", eventClick);
                    // Milliseconds become whole seconds by integer division, so 18500 is sent as
                    // 18.
                    paramsMap.put("rewardTime", duration/1000);
                    paramsMap.put("isFallback", isFallback);
                    paramsMap.put("networkType", SdkConfig.getInstance().getNetworkType());
                    String origin = NeoUtils.mapToJsonString(paramsMap);

                    String parentSecretKey = SdkConfig.getInstance().getParentSecretKey().replaceAll("\r\n|\r|\n", "");
                    String childrenSecretKey = SdkConfig.getInstance().getChildrenSecretKey().replaceAll("\r\n|\r|\n", "");
                    String encryptData = NeoUtils.encryptAesBase64Oneline(origin, parentSecretKey,
                            childrenSecretKey).replaceAll("\r\n|\r|\n", "");
                    String sign = NeoUtils.rsaEncrypt(childrenSecretKey + parentSecretKey,
                            SdkConfig.getInstance().getRsaKey()).replaceAll("\r\n|\r|\n", "");
                    HashMap keyParams = ParamBuilder.buildDataParams(encryptData);
                    if (userInfo != null) {
                        keyParams.put("account",userInfo.getAccount());
                    }
                    String response = new neo.net.HttpClient().post(ApiUrls.getPushAdEventUrl(),
                            keyParams, encryptData, sign);
                    Logger.logValue("pushNeoAdEvent", "pushNeoAdEvent result:", response);


                    JSONObject reply = new JSONObject(response);
                    reply.getInt("code");
                    reply.getString("msg");


                } catch (SocketTimeoutException el) {
                    Logger.logException("pushNeoAdEvent", "SocketTimeoutException:", el);
                } catch (Exception e) {
                    Logger.logException("pushNeoAdEvent", "Exception:", e);
                    ApiLogReporter.reportException("IAA", ApiUrls.getMiniVideoIncentiveUrl(), e);
                }
            }
        });
    }

    /**
     * The listener is stored even when no ad is ready; in that case it receives event -1 at once
     * and nothing is shown.
     */
    public void showRewardedAd(Activity activity, String scene, String page, AdEventListener callback) {
        listener = callback;
        if (isAdReady()) {
            showAd(activity,scene,page);
        } else {
            if (callback != null) {
                callback.onAdEvent(-1, "The IAA has not been successfully loaded. Please try again later");
            }
        }
    }

    /**
     * Passes the scene as iaa_customData together with the order id, then logs an entry click with
     * the page as position and the current unit id; product must be non-null.
     */
    public void launchRewardActivity(Activity activity, String scene, String orderId, String page) {
        Intent intent = new Intent(activity, NeoRewardedActivity.class);
        intent.putExtra("iaa_customData", scene);
        intent.putExtra("iaa_order", orderId);

        activity.startActivity(intent);

        HashMap<String, String> params = new HashMap<>();
        params.put("ad_format", "1");
        params.put("ad_position",page);
        params.put("ad_unit_id",product.code+"");
        params.put("network_name", "");
        NeoManager.getInstance().logEvent(NeoManager.getInstance().getActivityInstance(), "ad_entry_click_log", "ad_entry_click_log", 1, params);


    }

    public void loadAd() {
        fetchIaaList(new ResultCallback() {
            @Override
            public void onResult(final String json) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parseProduct(json);
                    }
                });

            }
        });
    }
}
