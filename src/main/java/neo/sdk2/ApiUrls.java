/*
 * Builds the endpoint URLs the SDK calls, using static getters over shared static state. Most
 * getters pass a fixed path to UrlBuilder.buildUrl. The rest either append a path to one of the
 * host bases held in static fields or return a fixed absolute URL. Callers store the bases through
 * the static setters. On each call, the environment field decides whether a get...Base method
 * returns the primary host, its Alt counterpart, or the Alt host rewritten for preview. The
 * privacy and terms pages switch to fixed hosted pages when SdkConfig asks for alternate legal
 * URLs.
 */
package neo.sdk2;

import neo.sdk.UrlBuilder;
import config.SdkConfig;

/**
 * Declared abstract and made up only of static members and static state, so it is used through the
 * class name and every caller shares one set of bases.
 */
public abstract class ApiUrls {
   /**
    * Each host base has a primary and an Alt form, and all are null until their setter runs. The
    * get...Base methods read them on every call, so a setter affects URLs built afterwards but not
    * strings already returned.
    */
   private static String apiBase;
   private static String apiBaseAlt;
   /**
    * Read by every get...Base method and by isStagingEnv. 1 picks the primary bases, 2 the Alt
    * bases, 3 the Alt bases rewritten for preview, and any other value falls back to the primary
    * ones. It starts at 1.
    */
   private static int environment = 1;
   private static String extraBase;
   private static String extraBaseAlt;
   private static String gatewayBase;
   private static String gatewayBaseAlt;
   private static String homeBase;
   private static String homeBaseAlt;
   private static String questionnaireBase;
   private static String questionnaireBaseAlt;
   private static String webBase;
   private static String webBaseAlt;

   /**
    * Path-only endpoints like this one hand an empty StringBuilder and the path to
    * UrlBuilder.buildUrl, so the host prefix is decided there rather than by getApiBase in this
    * class.
    */
   public static String getTimestampUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/sdk/get-timestamp");
   }

   public static String getGiftUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/gift");
   }

   public static String getIapProductListUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/iaa-product-list");
   }

   public static String getIxdaTorInitUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/init");
   }

   public static String getSaveIapRecordUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/save-iaa-recharge-record");
   }

   /**
    * Prefixes the environment-selected API base directly: with environment 2 and apiBaseAlt
    * "api-test" the result is "api-test/v3/sdk/index". StringBuilder appends an unset base as the
    * text "null", giving "null/v3/sdk/index" rather than an exception.
    */
   public static String getSdkIndexUrl() {
      StringBuilder builder = new StringBuilder();
      builder.append(getApiBase());
      builder.append("/v3/sdk/index");
      return builder.toString();
   }

   public static String getSignInUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/sign-in");
   }

   public static String getLoginVerifyGoogleUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/login-verify-google-authorize");
   }

   public static String getMakeupOrderListUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/get-makeup-order-list");
   }

   public static String getBindThirdAccountUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/bind-third-account");
   }

   public static String getPaymentGatewayUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/payment/gateway/index");
   }

   public static String getGoogleNotifyUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/order/google-notify");
   }

   /**
    * Hangs off the web base, so it follows the environment switch in the same way as the privacy
    * and terms pages when SdkConfig does not ask for alternate legal URLs.
    */
   public static String getSuccessPageUrl() {
      StringBuilder builder = new StringBuilder();
      builder.append(getWebBase());
      builder.append("/success.html");
      return builder.toString();
   }

   /**
    * SdkConfig is consulted on every call. When it asks for alternate legal URLs, the fixed hosted
    * page is returned whatever the environment. Otherwise "/privacy" goes on the web base: with
    * environment 3 and webBaseAlt "web-test" the result is "web-preview/privacy".
    */
   public static String getPrivacyUrl() {
      if (SdkConfig.getInstance().useAlternateLegalUrls()) {
         return "https://www.legal-pages.example/privacy.html";
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append(getWebBase());
         builder.append("/privacy");
         return builder.toString();
      }
   }

   public static String getPushAdEventUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/push-ad-event");
   }

   public static String getRefreshCodeUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/get-refreshcode-encrypt");
   }

   public static String getRegisterEmailCodeUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/register-send-email-code");
   }

   /**
    * Alias, so reports and saved logs go to the same fixed endpoint.
    */
   public static String getReportUrl() { return getSaveLogUrl(); }

   /**
    * A fixed absolute URL: neither the environment nor any configured base affects it. The same
    * holds for the download-record and upload-obj URLs.
    */
   public static String getSaveLogUrl() {
      return "https://log.sdk-service.example/api/save-log";
   }

   public static String getVerifyLoginMessageUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/send-message-by-verify-login");
   }

   /**
    * Setters only store the value, with no check for null or for a trailing slash. Since every
    * appended path begins with "/", a base ending in "/" yields a double slash.
    */
   public static void setApiBase(String value) {
      apiBase = value;
   }

   public static void setApiBaseAlt(String value) {
      apiBaseAlt = value;
   }

   public static void setWebBase(String value) {
      webBase = value;
   }

   public static void setWebBaseAlt(String value) {
      webBaseAlt = value;
   }

   public static void setQuestionnaireBase(String value) {
      questionnaireBase = value;
   }

   public static void setQuestionnaireBaseAlt(String value) {
      questionnaireBaseAlt = value;
   }

   public static void setExtraBase(String value) {
      extraBase = value;
   }

   public static void setExtraBaseAlt(String value) {
      extraBaseAlt = value;
   }

   public static void setGatewayBase(String value) {
      gatewayBase = value;
   }

   public static void setGatewayBaseAlt(String value) {
      gatewayBaseAlt = value;
   }

   public static void setHomeBase(String value) {
      homeBase = value;
   }

   public static void setHomeBaseAlt(String value) {
      homeBaseAlt = value;
   }

   /**
    * True only for environment 2. Environment 3 also reads the Alt bases but does not count as
    * staging here.
    */
   public static boolean isStagingEnv() {
      boolean staging;
      if (environment == 2) {
         staging = true;
      } else {
         staging = false;
      }

      return staging;
   }

   // Environment 3 derives its host from the environment 2 one by swapping "test" for "preview".
   public static String getApiBase() {
      int env = environment;
      if (env == 1) {
         return apiBase;
      } else if (env == 2) {
         return apiBaseAlt;
      } else {
         // Replaces every occurrence of "test", not only a host label: "latest-test" becomes
         // "lapreview-preview". An unset Alt base makes replace throw NullPointerException in this
         // environment, whereas the other branches simply return null.
         return env == 3
            ? apiBaseAlt.replace("test", "preview")
            : apiBase;
      }
   }

   /**
    * Same environment switch as getApiBase, applied to the web host behind the success, privacy
    * and terms pages.
    */
   public static String getWebBase() {
      int env = environment;
      if (env == 1) {
         return webBase;
      } else if (env == 2) {
         return webBaseAlt;
      } else {
         return env == 3
            ? webBaseAlt.replace("test", "preview")
            : webBase;
      }
   }

   /**
    * Same switch for the questionnaire host that getQuestionnaireUrl reads.
    */
   public static String getQuestionnaireBase() {
      int env = environment;
      if (env == 1) {
         return questionnaireBase;
      } else if (env == 2) {
         return questionnaireBaseAlt;
      } else {
         return env == 3
            ? questionnaireBaseAlt.replace("test", "preview")
            : questionnaireBase;
      }
   }

   /**
    * Same switch for the gateway host.
    */
   public static String getGatewayBase() {
      int env = environment;
      if (env == 1) {
         return gatewayBase;
      } else if (env == 2) {
         return gatewayBaseAlt;
      } else {
         return env == 3
            ? gatewayBaseAlt.replace("test", "preview")
            : gatewayBase;
      }
   }

   /**
    * Same switch for the home host that getHomeUrl reads, so environment 1 with homeBase "home"
    * gives "home/home".
    */
   public static String getHomeBase() {
      int env = environment;
      if (env == 1) {
         return homeBase;
      } else if (env == 2) {
         return homeBaseAlt;
      } else {
         return env == 3
            ? homeBaseAlt.replace("test", "preview")
            : homeBase;
      }
   }

   public static String getCheckUpdateUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/sdk/check-update");
   }

   public static String getDownloadRecordUrl() {
      return "https://app.sdk-service.example/api/download-record-for-mini-sdk";
   }

   public static String getCommonUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/common");
   }

   public static String getSignUpUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/sign-up");
   }

   public static String getCreateOrderUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/create-order");
   }

   public static String getSuperLoginUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/super-login");
   }

   public static String getDeductCoinUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/deduction-neo-coin");
   }

   /**
    * Alias for getDeductCoinUrl, so both names resolve to the same deduction endpoint.
    */
   public static String getDeductNeoCoinUrl() { return getDeductCoinUrl(); }

   public static String getHomeUrl() {
      StringBuilder builder = new StringBuilder();
      builder.append(getHomeBase());
      builder.append("/home");
      return builder.toString();
   }

   /**
    * Mirrors getPrivacyUrl, with "/terms" on the web base when SdkConfig does not ask for
    * alternate legal URLs.
    */
   public static String getTermsUrl() {
      if (SdkConfig.getInstance().useAlternateLegalUrls()) {
         return "https://www.legal-pages.example/terms.html";
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append(getWebBase());
         builder.append("/terms");
         return builder.toString();
      }
   }

   public static String getSendCodeUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/send-code");
   }

   public static String getUpgradeUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/sdk/upgrade");
   }

   public static String getFastLoginUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/fast-login");
   }

   public static String getUpgradeTransferUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/sdk/upgrade-transfer-account");
   }

   public static String getAccountRecordListUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/get-account-record-list");
   }

   /**
    * Like getSdkIndexUrl, builds on getApiBase directly rather than going through UrlBuilder.
    */
   public static String getUploadLogUrl() {
      StringBuilder builder = new StringBuilder();
      builder.append(getApiBase());
      builder.append("/v3/sdk/upload-log");
      return builder.toString();
   }

   public static String getUploadObjUrl() {
      return "https://app.sdk-service.example/api/upload-obj-for-mini-sdk";
   }

   public static String getMiniVideoIncentiveUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/mini-video-incentive");
   }

   public static String getMiniVideoIncentiveNotifyUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/mini-video-incentive-notify");
   }

   public static String getClientIpUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/sdk/get-client-ip");
   }

   public static String getCoinBalanceUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/get-neo-coin-balance");
   }

   /**
    * Alias for getCoinBalanceUrl, so both names return the same balance endpoint.
    */
   public static String getNeoCoinBalanceUrl() { return getCoinBalanceUrl(); }

   public static String getAdListUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/get-ad-list");
   }

   public static String getOrderInfoUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/get-order-info");
   }

   public static String getQuestionnaireUrl() {
      StringBuilder builder = new StringBuilder();
      builder.append(getQuestionnaireBase());
      builder.append("/questionnaire");
      return builder.toString();
   }

   public static String getProductByGoogleUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/get-product-by-google");
   }

   public static String getProductListByGoogleUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/product-list-by-google");
   }

   public static String getCancelOrderUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/order/cancel-order");
   }

   public static String getSwitchThirdAccountUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/switch-third-account");
   }

   public static String getCheckHotUpdateUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/check-hot-update");
   }

   public static String getCheckStatusUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/client/check-status");
   }

   public static String getBindEmailUrl() {
      return UrlBuilder.buildUrl(new StringBuilder(), "/v3/mini-sdk/bind-email");
   }
}
