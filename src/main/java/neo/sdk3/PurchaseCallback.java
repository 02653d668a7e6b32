/*
 * Receives the server's NeoCoins balance for a pending purchase and decides how to pay. It
 * converts amount, or the PayManager price when discountPrice is 1, to hundredths and compares the
 * result with NeoCoinBalance. A positive, sufficient balance builds a PayDialog whose text embeds
 * coin icons and whose buttons use DialogConfirmClick, NeoCoinPayClick and UserCloseClick, all of
 * which read this object's sdk and params. Otherwise the webPay, googlePay and bind flags choose
 * NeoPayView or GooglePayManager, and any exception falls back to NeoPayView's pay view.
 */
package neo.sdk3;

import neo.sdk.CenteredImageSpan;
import neo.sdk.DensityConverter;
import neo.sdk.ParamBuilder;
import neo.sdk.PayDialog;
import neo.sdk.ThirdLoginManager;
import neo.sdk.ValueCallback2;
import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;
import neo.sdk.ResourceUtil;

import app.pay.GooglePayManager;
import app.pay.NeoPayView;
import app.pay.PayManager;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 支付流程回调。
 *
 * <p>解析服务端返回的 NeoCoins 余额：余额足够时弹出 NeoCoins 支付提示框，
 * 否则根据 {@link ThirdLoginManager} 的状态走 {@link NeoPayView} 或 {@link GooglePayManager}。</p>
 */
public final class PurchaseCallback implements ValueCallback2 {
    public final NeoManager sdk;
    public final double amount;
    public final Map params;
    /**
     * Appears inside the tip text and is also set as the text of the dialog's cancelButton2.
     */
    public final String description;

    /**
     * @param sdk 外部 NeoManager 引用
     * @param amount 支付金额
     * @param params 原始支付参数 Map
     * @param description 支付描述文本，用于 NeoCoins 支付提示框中显示
     */
    public PurchaseCallback(NeoManager sdk, double amount, Map params, String description) {
        this.sdk = sdk;
        this.amount = amount;
        this.params = params;
        this.description = description;
    }

    @Override
    public final void onResult(Object result) {
        // 服务端返回的 JSON，包含 NeoCoinBalance 余额和 PointValance 积分
        String json = (String) result;
        try {
            // 1. 解析用户余额
            JSONObject jsonObject = new JSONObject(json);
            // Both keys are required: a missing or non-numeric value throws JSONException, which
            // is handled by the fallback. Example: with amount 2.5 and no discount, priceInCents
            // is 250, so a balance of 300 opens the NeoCoins tip, while 200 or 0 takes the
            // flag-based routes.
            double neoCoinBalance = jsonObject.getLong("NeoCoinBalance");
            long pointValance = jsonObject.getLong("PointValance");
            // 金额乘以 100 后与 NeoCoins 余额比较
            long priceInCents = (long) (amount * 100.0);

            // 2. discountPrice 为 1 时改用 PayManager 返回的商品价格
            if (ThirdLoginManager.getInstance().discountPrice == 1) {
                // When discountPrice is 1, the price from PayManager.getName replaces amount. An empty
                // value keeps amount*100. A non-numeric value throws, and the catch handles it.
                String coinPrice = PayManager.getInstance().getName((String) this.params.get("productId"));
                if (!TextUtils.isEmpty(coinPrice)) {
                    // For example, a price string of "2.5" gives 250; the long cast drops any
                    // fraction of a hundredth.
                    priceInCents = (long) (Double.parseDouble(coinPrice) * 100.0);
                }
            }

            // 3. NeoCoins 余额充足时，弹 NeoCoins 支付提示框
            if (neoCoinBalance > 0.0 && neoCoinBalance >= priceInCents) {
                // 获取支付提示文案，去掉其中的 "USD"
                String tipText = LocalizedStrings.getInstance()
                        .getString("Neo_UC_NEOB_PAY_NOTICE")
                        .replace("USD", "");
                // Unlike priceInCents, this parse has no empty check, so an empty getName result
                // throws NumberFormatException and the catch opens NeoPayView's pay view.
                double displayAmount = ThirdLoginManager.getInstance().discountPrice == 1
                        ? Double.parseDouble(PayManager.getInstance().getName((String) params.get("productId")))
                        : amount;

                // 将余额、金额和描述填入提示文案
                String realContent = String.format(tipText,
                        "<font color='#409eff'> " + ParamBuilder.formatMoney(neoCoinBalance) + "   </font> ",
                        "<font color='#409eff'> " + ParamBuilder.formatNumber(displayAmount) + "  </font>   ",
                        "<font color='#409eff'> " + this.description + "</font>  "
                );

                // 5. 将文本中的 [Neo Coins] 标签替换为图标和富文本
                String[] coinStrings;
                // When getLanguage() returns "ar", the marker is matched as [NEO Coins], otherwise
                // as [Neo Coins]. The match is case-sensitive.
                if (NeoManager.getInstance().getLanguage().equals("ar")) {
                    // String.split drops trailing empty pieces, so a marker at the very end of the
                    // text produces no icon after the last segment.
                    coinStrings = realContent.split("\\[NEO Coins\\]");
                } else {
                    coinStrings = realContent.split("\\[Neo Coins\\]");
                }
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                // Each segment is parsed as HTML and followed by a space; except after the last
                // segment, that space carries a 16dp icon span and another space follows. For
                // example, "A [Neo Coins] B" gives A, an icon-bearing space, a space, then B and
                // two spaces.
                for (int i = 0; i < coinStrings.length; i++) {
                    // These flags separate paragraphs, headings, list items, lists, divs and
                    // blockquotes with a single line break instead of a blank line.
                    spannableStringBuilder.append(Html.fromHtml(coinStrings[i], Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV | Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE));
                    spannableStringBuilder.append(" ");
                    if (i != coinStrings.length - 1) {
                        // 在分隔处插入 16dp 的 NeoCoins 图标
                        Drawable icon = ResourceUtil.getDrawable(NeoManager.getActivity(sdk), "fenlevo/img/neoIcon");
                        icon.setBounds(0, 0, DensityConverter.dpToPx(NeoManager.getActivity(sdk), 16.0F), DensityConverter.dpToPx(NeoManager.getActivity(sdk), 16.0F));
                        CenteredImageSpan imageSpan = new CenteredImageSpan(icon);
                        spannableStringBuilder.setSpan(imageSpan, spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    spannableStringBuilder.append(" ");
                }

                // 6. 如果已有弹窗还在显示且距离上次操作不足 10 秒，不重复弹出（防抖）
                Dialog dialog = sdk.portraitTipView;
                // lastActionTime changes only when a new dialog is built, so a dialog left showing
                // blocks repeats for 10 s from its creation. For example, a second result after 4
                // s is dropped, while one after 12 s builds a new dialog.
                if (dialog == null || !dialog.isShowing() || (SystemClock.elapsedRealtime() - sdk.lastActionTime) >= 10000) {
                    sdk.lastActionTime = SystemClock.elapsedRealtime();
                    // The dialog is built from the raw formatted string, then contentView's text
                    // is replaced by the spannable that contains the icons.
                    sdk.portraitTipView = new PayDialog(NeoManager.getActivity(sdk), realContent);
                    sdk.portraitTipView.contentView.setText(spannableStringBuilder);
                    sdk.portraitTipView.cancelButton2.setText(this.description);
                    sdk.portraitTipView.setCanceledOnTouchOutside(true);
                    // 通过 PayManager 获取商品价格用于显示
                    double storePrice = PayManager.getInstance().getPrice((String) params.get("productId"));
                    sdk.portraitTipView.setPriceText(String.valueOf(displayAmount), ParamBuilder.formatNumber(storePrice), ThirdLoginManager.getInstance().discountPrice == 1);
                    sdk.portraitTipView.setCancelable(true);
                    // Confirm calls NeoManager.startPurchaseFor and dismisses the dialog; the
                    // NeoCoins button receives the balance that NeoPayView displays.
                    sdk.portraitTipView.setButtonListeners(new DialogConfirmClick(this), new NeoCoinPayClick(this, neoCoinBalance, pointValance));
                    // Closing reports failure code 1903001 with "user close" to GooglePayManager
                    // before dismissing.
                    sdk.portraitTipView.setCloseListener(new UserCloseClick(this));

                    NeoManager.showDeleteAccountTipFor(sdk, 0);

                    sdk.portraitTipView.show();
                    NeoUtils.noopLog("neosdk_pay_open_NeoCoins", 0);
                }

            // 4. NeoCoins 余额不足
            } else {
                // 统计 webPay / googlePay / isBindAllowed 中成立的项数
                int enabledCount = 0;
                // Example: webPay and googlePay true with binding not allowed gives 2, so
                // showPayView runs; googlePay alone gives 1, so GooglePayManager runs.
                if (ThirdLoginManager.getInstance().webPay) {
                    enabledCount++;
                }
                if (ThirdLoginManager.getInstance().googlePay) {
                    enabledCount++;
                }
                if (ThirdLoginManager.getInstance().isBindAllowed()) {
                    enabledCount++;
                }
                if (enabledCount > 1) {
                    // 4a. 多于一项成立，走 NeoPayView
                    if (ThirdLoginManager.getInstance().isBindAllowed()) {
                        // Passes false here, while NeoCoinPayClick passes true for the same call.
                        NeoPayView.getInstance().show(NeoManager.getActivity(sdk), params, ParamBuilder.formatMoney(neoCoinBalance), false, NeoManager.getPayCallback(sdk));
                    } else {
                        NeoPayView.getInstance().showPayView(NeoManager.getActivity(sdk), params, NeoManager.getPayCallback(sdk));
                    }
                } else {
                    // 4b. 否则走 GooglePayManager 支付
                    GooglePayManager.getInstance().startPay(NeoManager.getActivity(sdk), params, false, NeoManager.getPayCallback(sdk));
                }
            }
        } catch (Exception e) {
            // Any failure in parsing, price lookup or dialog building falls back to NeoPayView's
            // pay view, whatever the pay flags are.
            e.printStackTrace();
            NeoPayView.getInstance().showPayView(NeoManager.getActivity(sdk), params, NeoManager.getPayCallback(sdk));
        }
    }
}
