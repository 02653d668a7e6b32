/*
 * Builds and shows a non-cancelable payment-method picker on a Dialog, and keeps its state on one
 * shared instance. show or showPayView store the activity, product map and balance, then
 * buildLayout creates the whole view tree in code. The tree has up to three selectable rows: a
 * quack row when webPay is on, a Google Pay row when googlePay is on and a Neo row in Neo mode. It
 * also has a pay button and a discount badge, all placed by fixed dp top margins inside a
 * fixed-size dialog. payType holds the chosen method, and refreshPriceText and
 * refreshDiscountBadge read it with the ThirdLoginManager flags to rewrite the button and badge.
 * dismiss closes the dialog and clears Neo mode and the balance, but the view fields stay set
 * until the next build replaces them.
 */
package app.pay;

import neo.sdk.CenteredImageSpan;
import neo.sdk.DensityConverter;
import neo.sdk.DimensionUtil;
import neo.sdk.LocalizedStringUtils;
import neo.sdk.ParamBuilder;
import neo.sdk.ThirdLoginManager;
import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;
import neo.sdk2.ProgressDialogManager;
import neo.util.Logger;
import neo.sdk.ResourceUtil;
import callback.PayCallback;
import config.SdkConfig;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Map;

public final class NeoPayView {

    /**
     * Shared instance returned by getInstance. All the state below lives on it across shows, so
     * views built for one dialog stay referenced until the next buildLayout replaces them.
     */
    public static NeoPayView instance;
    /**
     * Set by showPayView. buildLayout, addPayIcon and refreshDiscountBadge use it as the context
     * for every view, resource lookup and dp conversion.
     */
    public Activity activity;
    /**
     * Product map for the current dialog. refreshPriceText reads its "productId" entry as a String
     * to look up prices, and the pay button listener receives the map too.
     */
    public Map productParams;
    /**
     * dismiss does not clear this field. showPayView reads it only to refuse a second dialog while
     * this one is still showing, then replaces it.
     */
    public Dialog dialog;
    /**
     * Shown after the remain label in the Neo row. show sets it before the layout is built, and
     * dismiss resets it to "0".
     */
    public String accountBalance;
    /**
     * The three selectable rows. Each is created only when its row is shown, so a field can still
     * point to a row from an earlier dialog.
     */
    public RelativeLayout neoLayout;
    public RelativeLayout googlePayLayout;
    public RelativeLayout quackLayout;
    /**
     * Pay button views: the main price text, the smaller second line under it and the icon to its
     * right. refreshPriceText fills them for the current payType.
     */
    public TextView priceView;
    public TextView usdView;
    public ImageView iconView;
    /**
     * Top margin in dp for the 40 dp high icon at the left of every payment row.
     */
    public final int iconTopMarginDp = 15;
    /**
     * Neo row lines: balanceView holds the remaining balance and discountView the Neo discount
     * text.
     */
    public TextView balanceView;
    public TextView discountView;
    /**
     * 32 dp discount image at the right, just above the pay button. refreshDiscountBadge sets its
     * image and visibility.
     */
    public ImageView badgeView;
    /**
     * 选中的支付方式
     * 1:quack pay
     * 2:google pay
     * 3:neo pay
     */
    public int payType = 0;
    /**
     * True only between show and dismiss. It adds the Neo row and the rules icon in the title, and
     * it moves the quack and Google rows down one slot.
     */
    public boolean isNeoMode = false;
    /**
     * Copied from webPay on each showPayView call. It decides whether the quack row is built.
     */
    public boolean showQuackPay = false;
    /**
     * Whether the Neo row starts selected. show and buildLayout turn it into payType 3.
     */
    public boolean neoSelected = false;

    /**
     * The whole text is drawn white, with a RedStrikethroughSpan across its full length.
     */
    public static void setStrikethroughText(TextView textView, String text) {
        SpannableString spannableString = new SpannableString(text);
        // Both spans cover index 0 to text.length(), so every character is white and struck. A
        // null text throws before either span is set.
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RedStrikethroughSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    public NeoPayView() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static NeoPayView getInstance() {
        if (instance == null) {
            instance = new NeoPayView();
        }
        return instance;
    }

    /**
     * 根据可用支付方式数量获取按钮顶部距离
     */
    public static int getDialogHeight() {
        // Counts how many of three flags are set: webPay, googlePay and isBindAllowed().
        // Exactly two gives 240, and 0, 1 or 3 give 290. The value is the pay button's top margin
        // in dp. The badge sits 10 dp above it, e.g. 290 - 10 = 280.
        int payMethodCount = ThirdLoginManager.getInstance().webPay ? 1 : 0;
        if (ThirdLoginManager.getInstance().googlePay) {
            payMethodCount++;
        }
        if (ThirdLoginManager.getInstance().isBindAllowed()) {
            payMethodCount++;
        }
        if (payMethodCount == 3) {
            return 290;
        }
        if (payMethodCount == 2) {
            return 240;
        }

        return 290;
    }

    /**
     * 销毁窗口
     */
    public final void dismiss() {
        Logger.info("dismiss", "NeoPayView dismiss:", "");
        try {
            // The progress dialog is closed first, so it goes away even when no payment dialog was
            // ever built.
            ProgressDialogManager.getInstance().dismissProgressDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Logger.info("dismiss", "dismiss Exception", e.getLocalizedMessage());
        }
        try {
            // This reset has its own try, so it runs even if closing a dialog threw. After it, a
            // plain showPayView call builds without the Neo row until show is called again.
            isNeoMode = false;
            accountBalance = "0";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出支付窗口
     */
    public final void show(Activity activity, Map productParams, String accountBalance, boolean neoSelected, PayCallback payCallback) {
        // isNeoMode must be true before showPayView, because buildLayout reads it to decide which
        // rows exist and where they sit.
        isNeoMode = true;
        this.neoSelected = neoSelected;
        // neoSelected wins. Otherwise quack (1) is chosen if webPay is on, else Google (2). On the
        // first show priceView is still null, so refreshPriceText returns at once; buildLayout
        // repeats this choice and draws the prices once its views exist.
        if (neoSelected) {
            payType = 3;
            refreshPriceText();
        } else {
            if (ThirdLoginManager.getInstance().webPay) {
                payType = 1;
                refreshPriceText();
            } else {
                payType = 2;
                refreshPriceText();
            }
        }

        // Stored before showPayView so that buildLayout can write it into balanceView.
        this.accountBalance = accountBalance;
        showPayView(activity, productParams, payCallback);
    }

    /**
     * 弹出支付窗口
     */
    public final void showPayView(final Activity activity, final Map productParams, final PayCallback payCallback) {
        this.activity = activity;
        // Read again on every call, so a webPay change shows up on the next dialog.
        showQuackPay = ThirdLoginManager.getInstance().webPay;
        this.productParams = productParams;
        Logger.info("showPayView", "NeoPayView pay:", "");
        try {
            // A second call while the dialog is up does nothing more. activity, productParams and
            // showQuackPay above have already been replaced by then.
            if (dialog != null && dialog.isShowing()) {
                Logger.info("showPayView", "NeoPayView Not closed, no operation！", "");
                return;
            }
            // A new Dialog is made on each show. The earlier one is only dropped, not reused.
            dialog = new Dialog(this.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Not cancelable, so the back key and outside touches do not cancel it. Key events go
            // to BackKeyListener, which receives this instance.
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new BackKeyListener(this));
            // buildLayout creates every view with this.activity, which is set above, so this call
            // must come after that assignment.
            buildLayout(dialog, productParams, payCallback);
            // The progress dialog is closed only after the layout is built. If buildLayout throws,
            // the catch below logs it and closes the progress dialog.
            ProgressDialogManager.getInstance().dismissProgressDialog();
            dialog.show();
            NeoUtils.noopLog("neosdk_pay_open_Page", 0);
        } catch (Exception e) {
            Logger.error("showPayView", "NeoPayView pay Exception:", e);
            ProgressDialogManager.getInstance().dismissProgressDialog();
        }
    }

    /**
     * 设置弹框样式布局
     */
    public final void buildLayout(final Dialog dialog, final Map productParams, final PayCallback payCallback) {
        RelativeLayout dialogLayout = new RelativeLayout(activity);
        // Same choice as show: in Neo mode neoSelected gives 3, else webPay gives 1 and otherwise
        // 2. Outside Neo mode only 1 or 2 are possible. This must run before the rows are built,
        // because each row picks its selected or normal background from payType.
        if (isNeoMode) {
            if (neoSelected) {
                payType = 3;
                refreshPriceText();
            } else {
                if (ThirdLoginManager.getInstance().webPay) {
                    payType = 1;
                    refreshPriceText();
                } else {
                    payType = 2;
                    refreshPriceText();
                }
            }
        } else {
            if (ThirdLoginManager.getInstance().webPay) {
                payType = 1;
                refreshPriceText();
            } else {
                payType = 2;
                refreshPriceText();
            }
        }
        //设置弹框背景色
        dialogLayout.setBackground(NeoUtils.createRoundedDrawable(Color.WHITE, Color.WHITE, 0, 0));
        //指定弹框宽高
        RelativeLayout.LayoutParams dialogLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Height in dp: 300 when exactly two of webPay, googlePay and isBindAllowed() are on,
        // otherwise 350. The pay button from getDialogHeight moves with it, e.g. 240 + 37 = 277 dp
        // inside a 300 dp dialog.
        float dialogHeight = 350;
        int payMethodCount = 0;
        if (ThirdLoginManager.getInstance().webPay) {
            payMethodCount++;
        }
        if (ThirdLoginManager.getInstance().googlePay) {
            payMethodCount++;
        }
        if (ThirdLoginManager.getInstance().isBindAllowed()) {
            payMethodCount++;
        }
        if (payMethodCount == 3) {
            dialogHeight = 350;
        } else if (payMethodCount == 2) {
            dialogHeight = 300;
        } else {
            dialogHeight = 350;
        }
        dialogLayoutParams.height = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, dialogHeight);
        // Fixed 350 dp width. The 300 dp rows and button are centred in it, and the same 350 is
        // passed to addCornerButtons.
        float dialogWidth = 350;
        dialogLayoutParams.width = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, dialogWidth);
        dialogLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        dialogLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        // 关闭弹窗部分
        RelativeLayout.LayoutParams tipLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipLayoutParams.height = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 25);
        tipLayoutParams.width = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 25);
        // The 25 dp close control starts 300 dp in, so it spans 300 to 325 dp of the 350 dp width.
        // It sits 12 dp from the top, level with the title.
        tipLayoutParams.setMarginStart((int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 300));
        tipLayoutParams.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 12);
        TextView tipTv = new TextView(activity);
        Drawable drawable = new BitmapDrawable(activity.getResources(), ResourceUtil.getBitmap(activity, "fenlevo/img/delet"));
        tipTv.setBackground(drawable);
        // Clicks go to CloseClickListener, which receives this instance.
        tipTv.setOnClickListener(new CloseClickListener(this));
        dialogLayout.addView(tipTv, tipLayoutParams);

        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        titleLayoutParams.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 12);
        TextView titleTv = new TextView(activity);
        titleTv.setTextColor(Color.BLACK);
        titleTv.setTextSize(15.f);
        // In Neo mode two spaces follow the title, and a 16 dp image span covers the last one. The
        // icon takes that space while the other space keeps a gap, and the whole title sends
        // clicks to OpenRulesListener.
        if (isNeoMode) {
            SpannableStringBuilder txt = new SpannableStringBuilder();
            txt.append(LocalizedStrings.getInstance().getString("Neo_pay_title") + "  ");
            Drawable drawable1 = ResourceUtil.getDrawable(activity, "fenlevo/img/user_center/neob_rule");
            drawable1.setBounds(0, 0, DensityConverter.dpToPx(activity, 16f), DensityConverter.dpToPx(activity, 16f));
            txt.setSpan(new CenteredImageSpan(drawable1), txt.length() - 1, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            titleTv.setText(txt);
            titleTv.setOnClickListener(new OpenRulesListener(this));
        } else {
            titleTv.setText(LocalizedStrings.getInstance().getString("Neo_pay_title") + "");
        }
        dialogLayout.addView(titleTv, titleLayoutParams);

        //分割
        RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A 1 dp line across the full 350 dp width at 43 dp, under the title. The first row starts
        // below it at 53 dp.
        viewLayoutParams.height = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 1);
        viewLayoutParams.width = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, dialogWidth);
        viewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        viewLayoutParams.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 43);
        TextView viewTxf1 = new TextView(activity);
        viewTxf1.setText("");
        viewTxf1.setBackgroundColor(NeoUtils.getColorByName(activity, "colorMediumSeaGreen"));
        dialogLayout.addView(viewTxf1, viewLayoutParams);

        //设置顺序，neo、quack、google

        if (showQuackPay) {
            quackLayout = new RelativeLayout(activity);
            // Any payType other than 1, including 0, gets the normal background.
            if (payType != 1) {
                quackLayout.setBackgroundResource(ResourceUtil.getInstance(activity).getIdentifier("pay_layout_normal", "drawable"));
            } else {
                quackLayout.setBackgroundResource(ResourceUtil.getInstance(activity).getIdentifier("pay_layout_selected", "drawable"));
            }
            RelativeLayout.LayoutParams quackLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            quackLayoutParams.height = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 70);
            quackLayoutParams.width = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 300);
            quackLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            // In Neo mode the Neo row takes 53 dp, so quack moves to the second slot at 128 dp.
            // Without Neo mode, quack is first at 53 dp.
            if (isNeoMode) {
                int googleButtonY = 128;
                if (ThirdLoginManager.getInstance().googlePay) {
                    googleButtonY = 203;
                }
                quackLayoutParams.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 128);
            } else {
                quackLayoutParams.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 53);
            }
            //iconView
            RelativeLayout.LayoutParams quackIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            quackIconParams.height = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 40);
            quackIconParams.width = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 33);
            //margin-start  left  12
            quackIconParams.setMarginStart((int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 12));
            //15dip
            quackIconParams.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, iconTopMarginDp);
            ImageView quackIconImg = new ImageView(activity);

            String quackUrl;
            try {
                // The icon depends on SdkConfig. If either check throws, the error is logged and
                // the same default icon path as the last branch is used.
                if (SdkConfig.getInstance().isXCompute()) {
                    quackUrl = "fenlevo/img/xcompute_ico";
                } else if (SdkConfig.getInstance().isPix()) {
                    quackUrl = "fenlevo/img/pix_ico";
                } else {
                    quackUrl = "fenlevo/img/neocraf_ico";
                }
            } catch (Exception e) {
                Logger.error("setPayMentView", "get url Exception:", e);
                quackUrl = "fenlevo/img/neocraf_ico";
            }
            quackIconImg.setImageBitmap(ResourceUtil.getBitmap(activity, quackUrl));
            quackLayout.addView(quackIconImg, quackIconParams);

            // Outside Neo mode the quack row carries the 30 dp pay_icon in its top-left corner. In
            // Neo mode that icon goes on the Neo row instead.
            if (!isNeoMode) {
                //增加小图标
                addPayIcon(quackLayout);
            }

            //Quack
            RelativeLayout.LayoutParams quackLayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            //margin-start  left  81
            quackLayoutParams1.setMarginStart((int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 81));
            // The text column starts 81 dp in, past the 12 dp margin and the 33 dp icon. Its three
            // lines sit at 5, 22 and 35 dp inside the 70 dp row.
            quackLayoutParams1.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 5);
            TextView quackTextView = new TextView(activity);
            quackTextView.setTextColor(Color.BLACK);
            quackTextView.setTextSize(14.f);
            quackTextView.setText(LocalizedStrings.getInstance().getString("Neo_pay_quack_text") + "");
            quackLayout.addView(quackTextView, quackLayoutParams1);

            //Quack
            //增加三行文字内容
            RelativeLayout.LayoutParams quackLayoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            //margin-start  left  81
            quackLayoutParams2.setMarginStart((int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 81));
            quackLayoutParams2.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 22);
            TextView quackTextView2 = new TextView(activity);
            quackTextView2.setTextColor(Color.BLACK);
            quackTextView2.setTextSize(10.f);
            String webPayDiscount = TextUtils.isEmpty(ThirdLoginManager.getInstance().webPayDiscount) ? "" : ThirdLoginManager.getInstance().webPayDiscount;
            // The localized text carries the literal 20, which is swapped for webPayDiscount. If the
            // string lacks it, the text is unchanged. No webPayDiscount reads as "" (the line is hidden).
            if (ThirdLoginManager.getInstance().discountPrice == 1) {
                String test1 = LocalizedStringUtils.appendLocalized("Neo_pay_text5", new StringBuilder(""));
                String replace = test1.replace("20", webPayDiscount);
                Logger.info("setPayMentText2", "NeoPlatformDialog str:" + test1 + " , str1 = " + replace, "");
                quackTextView2.setText(replace);
            } else {
                String test1 = LocalizedStringUtils.appendLocalized("Neo_pay_text1", new StringBuilder(""));
                String replace = test1.replace("20", webPayDiscount);
                Logger.info("setPayMentText2", "NeoPlatformDialog str:" + test1 + " , str1 = " + replace, "");
                quackTextView2.setText(replace);
            }
            // The line is hidden when webPayDiscount is empty or parses to 0. A non-empty webPayDiscount
            // that is not an integer makes Integer.valueOf throw. That aborts buildLayout, and
            // showPayView logs it without showing the dialog.
            if (TextUtils.isEmpty(webPayDiscount)) {
                quackTextView2.setVisibility(View.GONE);
            } else {
                if (Integer.valueOf(webPayDiscount) == 0) {
                    quackTextView2.setVisibility(View.GONE);
                }
            }
            quackLayout.addView(quackTextView2, quackLayoutParams2);

            //Quack
            //增加三行文字内容
            RelativeLayout.LayoutParams quackLayoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            //margin-start  left  81
            quackLayoutParams3.setMarginStart((int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 81));
            quackLayoutParams3.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 35);
            TextView quackTextView3 = new TextView(activity);
            quackTextView3.setTextColor(ContextCompat.getColor(activity, ResourceUtil.getInstance(activity).getIdentifier("colorMediumSeaGreen", "color")));
            quackTextView3.setTextSize(9.f);
            quackTextView3.setText(LocalizedStrings.getInstance().getString("Neo_pay_text2") + "");
            quackLayout.addView(quackTextView3, quackLayoutParams3);

            // Clicks anywhere on the row go to PaymentSelectListener, which receives this
            // instance.
            quackLayout.setOnClickListener(new PaymentSelectListener(this));
            dialogLayout.addView(quackLayout, quackLayoutParams);
        }

        //设置顺序，neo、quack、google
        if (ThirdLoginManager.getInstance().googlePay) {
            googlePayLayout = new RelativeLayout(activity);
            // Any payType other than 2 gets the normal background.
            if (payType != 2) {
                googlePayLayout.setBackgroundResource(ResourceUtil.getInstance(activity).getIdentifier("pay_layout_normal", "drawable"));
            } else {
                googlePayLayout.setBackgroundResource(ResourceUtil.getInstance(activity).getIdentifier("pay_layout_selected", "drawable"));
            }
            RelativeLayout.LayoutParams googlePayLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            googlePayLayoutParams.height = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 70);
            googlePayLayoutParams.width = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 300);
            googlePayLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            // Google row placement: third slot at 203 dp when both Neo and quack rows exist, first
            // at 53 dp when neither does, second at 128 dp when exactly one does. E.g. in Neo mode
            // without webPay, Neo sits at 53 and Google at 128.
            if (isNeoMode && showQuackPay) {
                int googleButtonY = 203;
                googlePayLayoutParams.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, googleButtonY);
            } else if (!isNeoMode && !showQuackPay) {
                int googleButtonY = 53;
                googlePayLayoutParams.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, googleButtonY);
            } else {
                googlePayLayoutParams.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 128);
            }
            //iconView
            RelativeLayout.LayoutParams googlePayIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            googlePayIconParams.height = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 40);
            googlePayIconParams.width = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 33);
            //margin-start  left  12
            googlePayIconParams.setMarginStart((int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 12));
            //15dip
            googlePayIconParams.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, iconTopMarginDp);
            ImageView quackIconImg = new ImageView(activity);
            quackIconImg.setImageBitmap(ResourceUtil.getBitmap(activity, "fenlevo/img/googlepay_logo"));
            googlePayLayout.addView(quackIconImg, googlePayIconParams);

            //Google pay
            RelativeLayout.LayoutParams googlePayParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            //margin-start  left  81
            googlePayParams1.setMarginStart((int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 81));
            // Only two text lines, at 15 and 32 dp, so they sit lower in the row than the quack
            // lines.
            googlePayParams1.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 15);
            TextView googlePayTextView = new TextView(activity);
            googlePayTextView.setTextColor(Color.BLACK);
            googlePayTextView.setTextSize(14.f);
            googlePayTextView.setText("Google Pay");
            googlePayLayout.addView(googlePayTextView, googlePayParams1);

            //Google Pay
            //增加三行文字内容
            RelativeLayout.LayoutParams googlePayParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            //margin-start  left  81
            googlePayParams2.setMarginStart((int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 81));
            googlePayParams2.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 32);
            TextView googlePayTextView3 = new TextView(activity);
            googlePayTextView3.setTextColor(Color.BLACK);
            googlePayTextView3.setTextSize(10.f);
            googlePayTextView3.setText(LocalizedStrings.getInstance().getString("Neo_pay_text3") + "");
            googlePayLayout.addView(googlePayTextView3, googlePayParams2);


            // Row clicks go to SelectOption2ClickListener, which receives this instance.
            googlePayLayout.setOnClickListener(new SelectOption2ClickListener(this));
            dialogLayout.addView(googlePayLayout, googlePayLayoutParams);
        }

        if (isNeoMode) {
            neoLayout = new RelativeLayout(activity);
            // The background follows neoSelected, not payType. The two agree here, because the
            // selection step at the top of this method sets payType 3 exactly when neoSelected is
            // true in Neo mode.
            if (neoSelected) {
                neoLayout.setBackgroundResource(ResourceUtil.getInstance(activity).getIdentifier("pay_layout_selected", "drawable"));
            } else {
                neoLayout.setBackgroundResource(ResourceUtil.getInstance(activity).getIdentifier("pay_layout_normal", "drawable"));
            }

            RelativeLayout.LayoutParams neoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            neoLayoutParams.height = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 70);
            neoLayoutParams.width = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 300);
            neoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            // The Neo row always takes the first slot at 53 dp.
            neoLayoutParams.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 53);
            //iconView
            RelativeLayout.LayoutParams neoIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            neoIconParams.height = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 40);
            neoIconParams.width = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 33);
            //margin-start  left  12
            neoIconParams.setMarginStart((int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 12));
            //15dip
            neoIconParams.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, iconTopMarginDp);
            ImageView neoIconImg = new ImageView(activity);
            neoIconImg.setImageBitmap(ResourceUtil.getBitmap(activity, "fenlevo/img/neoIcon"));
            neoLayout.addView(neoIconImg, neoIconParams);
            if (isNeoMode) {
                //增加小图标
                addPayIcon(neoLayout);
            }
            //Neo pay
            RelativeLayout.LayoutParams neoLayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            //margin-start  left  81
            neoLayoutParams1.setMarginStart((int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 81));
            // Text lines at 10, 28 and 43 dp hold the title, the balance and the discount.
            neoLayoutParams1.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 10);
            TextView neoTextView1 = new TextView(activity);
            neoTextView1.setTextColor(Color.BLACK);
            neoTextView1.setTextSize(14.f);
            neoTextView1.setText("NEO Pay");
            neoLayout.addView(neoTextView1, neoLayoutParams1);
            //Neo pay
            //增加三行文字内容
            RelativeLayout.LayoutParams neoLayoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            //margin-start  left  81
            neoLayoutParams2.setMarginStart((int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 81));
            neoLayoutParams2.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 28);
            balanceView = new TextView(activity);
            balanceView.setTextColor(Color.BLACK);
            balanceView.setTextSize(12.f);
            balanceView.setText("");
            neoLayout.addView(balanceView, neoLayoutParams2);

            //Neo pay
            //增加三行文字内容
            RelativeLayout.LayoutParams neoLayoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            //margin-start  left  81
            neoLayoutParams3.setMarginStart((int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 81));
            neoLayoutParams3.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 43);
            discountView = new TextView(activity);
            discountView.setTextColor(ContextCompat.getColor(activity, ResourceUtil.getInstance(activity).getIdentifier("colorMediumSeaGreen", "color")));
            discountView.setTextSize(10.f);
            neoLayout.addView(discountView, neoLayoutParams3);
            // Label, a colon and accountBalance. A null balance shows as "null" through string
            // concatenation.
            balanceView.setText(LocalizedStrings.getInstance().getString("Neo_Pay_Account_Remain") + ":" + accountBalance);

            // Both are whole numbers, and the text below shows them with a percent sign.
            int neoPayDiscount = ThirdLoginManager.getInstance().neoPayDiscount;
            int neoPayDiscountBefore = ThirdLoginManager.getInstance().neoPayDiscountBefore;
            // With neoPayDiscount 0 or below, discountView stays empty.
            if (neoPayDiscount > 0) {
                // When discountPrice is 1, the plain 20 in Neo_pay_text4 becomes the neoPayDiscount count.
                // Otherwise the HTML branches below replace the "20%" token in Neo_pay_text1.
                if (ThirdLoginManager.getInstance().discountPrice == 1) {
                    String test1 = LocalizedStringUtils.appendLocalized("Neo_pay_text4", new StringBuilder(""));
                    String replace = test1.replace("20", neoPayDiscount + "");
                    discountView.setTextColor(ContextCompat.getColor(activity, ResourceUtil.getInstance(activity).getIdentifier("colorMediumSeaGreen", "color")));
                    discountView.setText(replace);
                } else {
                    String test1 = LocalizedStringUtils.appendLocalized("Neo_pay_text1", new StringBuilder(""));
                    // When neoPayDiscount exceeds a positive neoPayDiscountBefore, the old rate is shown struck
                    // through in grey before the new one in red. For example, neoPayDiscountBefore 10 and
                    // neoPayDiscount 15 render a struck "10% " followed by a large "15%".
                    if (neoPayDiscount > neoPayDiscountBefore) {
                        if (neoPayDiscountBefore > 0) {
                            String crossOut = "<span style=\"color:#7d7d7d; font-size:18px; text-decoration: line-through;\">" + neoPayDiscountBefore + "%&nbsp;</span>";
                            String highlighted = "<span style=\"color:#e13925; font-size:34px;\"><big>" + neoPayDiscount + "%</big></span>";
                            String replace = test1.replace("20%", crossOut + highlighted);
                            // The old rate comes first, grey and struck, then the new one. If the
                            // localized text lacks "20%", neither appears and the text is shown as
                            // written.
                            discountView.setText(Html.fromHtml(replace, Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            String test = "<span style=\"color:#e13925; font-size:34px;\"><big>" + neoPayDiscount + "%</big></span>";
                            String replace = test1.replace("20%", test);
                            discountView.setText(Html.fromHtml(replace));
                        }
                    } else {
                        // When neoPayDiscount does not exceed neoPayDiscountBefore, e.g. 10
                        // against 15, only the current 10% is shown, with no struck rate.
                        String test = "<span style=\"color:#e13925; font-size:34px;\"><big>" + neoPayDiscount + "%</big></span>";
                        String replace = test1.replace("20%", test);
                        discountView.setText(Html.fromHtml(replace));
                    }
                }
            }
            // Row clicks go to SelectOption3ClickListener, which receives this instance.
            neoLayout.setOnClickListener(new SelectOption3ClickListener(this));

            dialogLayout.addView(neoLayout, neoLayoutParams);
        }

        //Button
        RelativeLayout.LayoutParams googleBtnLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The pay button is a 300 by 37 dp green box whose top comes from getDialogHeight. With
        // three methods it sits at 290 dp, 17 dp below the third row's bottom at 273 dp.
        RelativeLayout labelLayoutRl = new RelativeLayout(activity);
        googleBtnLayoutParams.height = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 37);
        googleBtnLayoutParams.width = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 300);
        googleBtnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        float googleButtonY = getDialogHeight();
        googleBtnLayoutParams.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, googleButtonY);
        NeoUtils.setTouchFeedback(labelLayoutRl);
        labelLayoutRl.setBackground(NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(activity, "colorMediumSeaGreen"), Color.WHITE, 0, 0));
        labelLayoutRl.setLayoutParams(googleBtnLayoutParams);
        // The listener receives the same productParams and payCallback passed to buildLayout.
        labelLayoutRl.setOnClickListener(new PayButtonClickListener(this, productParams, payCallback));
        //左侧文本内容
        priceView = new TextView(activity);
        priceView.setId(View.generateViewId());
        priceView.setPadding(0, 0, 0, 0);
        priceView.setTextColor(Color.WHITE);
        priceView.setAllCaps(true);

        priceView.setIncludeFontPadding(false);
        //中间横线文本内容
        usdView = new TextView(activity);
        usdView.setPadding(0, 0, 0, 0);
        usdView.setId(View.generateViewId());
        usdView.setTextColor(Color.WHITE);
        usdView.setIncludeFontPadding(false);
        // The second line uses 10 sp text, smaller than the main price.
        usdView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        //右侧iconView
        iconView = new ImageView(activity);
        iconView.setId(View.generateViewId());
        //设置右侧图标
        iconView.setImageResource(android.R.drawable.ic_menu_gallery);
        Drawable neoIcon = ResourceUtil.getDrawable(activity, "fenlevo/img/neoIcon");
        iconView.setImageDrawable(neoIcon);
        //将文本内容添加到labelLayoutRl里面
        RelativeLayout.LayoutParams labelParamsPriceView = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParamsPriceView.addRule(RelativeLayout.CENTER_HORIZONTAL);
        //discountPrice 不为1时文字垂直居中
        if (ThirdLoginManager.getInstance().discountPrice == 1) {
            // When discountPrice is 1, the price sits 6 dp from the top to leave room for the
            // struck-through usdView under it.
            labelParamsPriceView.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 6);
        } else {
            // Outside discount mode only one line of text is used, so it is centred vertically in
            // the 37 dp box.
            labelParamsPriceView.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        RelativeLayout.LayoutParams labelParamsUsdView = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The second line sits below the price and is right-aligned with it, so the struck price
        // ends under the main price's last character.
        labelParamsUsdView.addRule(RelativeLayout.BELOW, priceView.getId());
        labelParamsUsdView.addRule(RelativeLayout.ALIGN_RIGHT, priceView.getId());


        RelativeLayout.LayoutParams labelParamsIconView = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 设置图标在文本右侧
        labelParamsIconView.addRule(RelativeLayout.RIGHT_OF, priceView.getId());
        //宽高
        labelParamsIconView.width = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 25);
        labelParamsIconView.height = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 25);
        // 设置图标间距
        labelParamsIconView.setMarginStart((int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 8));
        // The 25 dp icon sits 8 dp after the price and 6 dp down, matching the price's top margin
        // in discount mode.
        labelParamsIconView.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 6);

        //向 labelLayoutRl 添加左边文本元素
        labelLayoutRl.addView(priceView, labelParamsPriceView);
        //向 labelLayoutRl 添加中间横线元素
        labelLayoutRl.addView(usdView, labelParamsUsdView);
        //向 labelLayoutRl 添加右侧图标元素
        labelLayoutRl.addView(iconView, labelParamsIconView);
        //刷新价格文字
        refreshPriceText();
        //将labelLayoutRl添加进布局
        dialogLayout.addView(labelLayoutRl);

        //ImageView
        RelativeLayout.LayoutParams discountBadgeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //宽高
        discountBadgeParams.height = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 32);
        discountBadgeParams.width = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 32);
        //右对齐
        discountBadgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // The badge top is 10 dp above the button. In a 350 dp dialog the badge spans 303 to 335
        // dp across and the button 25 to 325, so its lower 22 dp overlap the button's top-right
        // corner.
        float badgeViewTopMargin = getDialogHeight() - 10;
        discountBadgeParams.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, badgeViewTopMargin);
        discountBadgeParams.setMarginEnd((int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 15));
        badgeView = new ImageView(activity);
        dialogLayout.addView(badgeView, discountBadgeParams);
        // Called here because the refreshPriceText just above ran while badgeView still held the
        // earlier dialog's badge, or null.
        refreshDiscountBadge();

        // Receives the same 350 dp width as the dialog.
        NeoUtils.addCornerButtons(activity, dialogLayout, 350, true);

        // Content is set last, with the 350 dp width, the 300 or 350 dp height and the centring
        // rules.
        dialog.setContentView(dialogLayout, dialogLayoutParams);
    }

    /**
     * Adds a 30 dp pay_icon at the top-left corner of the given row. buildLayout passes the quack
     * row outside Neo mode and the Neo row in Neo mode.
     */
    public final void addPayIcon(RelativeLayout dialogLayout) {
        //ImageView
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        //宽高
        iconLayoutParams.height = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 30);
        iconLayoutParams.width = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 30);
        iconLayoutParams.setMarginStart((int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 0));
        iconLayoutParams.topMargin = (int) DimensionUtil.dpToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 0);
        ImageView iconView = new ImageView(activity);
        iconView.setImageDrawable(ResourceUtil.loadDrawable(activity, "fenlevo/img/pay_icon"));
        dialogLayout.addView(iconView, iconLayoutParams);
    }

    /**
     * The badge shows only when discountPrice is 1 and payType is 1 or 3. For other payType values,
     * including 0, its visibility is left as it was.
     */
    public final void refreshDiscountBadge() {
        // Nothing happens until buildLayout has created a badge.
        if (badgeView != null) {
            if (ThirdLoginManager.getInstance().discountPrice != 1) {
                badgeView.setVisibility(View.GONE);
                return;
            }
            int neoPayDiscount = ThirdLoginManager.getInstance().neoPayDiscount;
            // webPayDiscount is used as-is in the image name, so a null value gives a name ending
            // in "null".
            String type = ThirdLoginManager.getInstance().webPayDiscount;
            if (payType == 2) {
                badgeView.setVisibility(View.GONE);
            } else if (payType == 1) {
                badgeView.setVisibility(View.VISIBLE);
                // The image name comes from webPayDiscount for quack and from neoPayDiscount for Neo, e.g.
                // neoPayDiscount 15 gives fenlevo/img/neo_discount_15. A missing drawable keeps the
                // previous image while the view is visible.
                Drawable drawable1 = ResourceUtil.getDrawable(activity, "fenlevo/img/neo_discount_" + type);
                if (drawable1 != null) {
                    badgeView.setImageDrawable(drawable1);
                }
            } else if (payType == 3) {
                badgeView.setVisibility(View.VISIBLE);
                Drawable drawable1 = ResourceUtil.getDrawable(activity, "fenlevo/img/neo_discount_" + neoPayDiscount);
                if (drawable1 != null) {
                    badgeView.setImageDrawable(drawable1);
                }
            }
        }
    }

    /**
     * 刷新文字
     */
    public final void refreshPriceText() {
        // Both views must exist, so calls before the first buildLayout do nothing. After a dismiss
        // they still point at the last dialog's views.
        if (priceView != null && usdView != null) {
            // In discount mode the button shows a main price and, for quack and Neo, a struck
            // second price under it.
            if (ThirdLoginManager.getInstance().discountPrice == 1) {
                try {
                    // Every lookup uses productParams.get("productId"). A null map or a non-String
                    // id throws, and the catch then shows the Neo_sure label instead of a price.
                    double price = PayManager.getInstance().getPrice((String) productParams.get("productId"));
                    // When the purchase option id is empty, currencyText falls back to "USD " plus
                    // the formatted price.
                    String currencyText = GooglePayManager.getInstance().getPurchaseOptionId((String) productParams.get("productId"));
                    if (TextUtils.isEmpty(currencyText)) {
                        currencyText = "USD " + ParamBuilder.formatNumber(price);
                    }
                    // res is the product name, or the raw double when the name is empty, e.g.
                    // price 4.99 with no name gives "4.99".
                    String res = PayManager.getInstance().getName((String) productParams.get("productId"));
                    if (TextUtils.isEmpty(res)) {
                        res = price + "";
                    }
                    // A payType other than 1, 2 or 3 matches no case and leaves the texts as they
                    // were. The badge is still refreshed below.
                    switch (payType) {
                        case 1://quack pay
                            // E.g. price 4.99 with no name gives the main text "USD 4.99" over the
                            // struck currencyText.
                            priceView.setText("USD " + res);
                            setStrikethroughText(usdView, currencyText);
                            usdView.setVisibility(View.VISIBLE);
                            iconView.setVisibility(View.GONE);
                            break;
                        case 2://google pay
                            priceView.setText(currencyText);
                            usdView.setVisibility(View.GONE);
                            iconView.setVisibility(View.GONE);
                            break;
                        case 3://neo pay
                            priceView.setText(res + "");
                            // Neo shows the name, strikes the raw price string under it and shows
                            // the Neo icon beside it.
                            setStrikethroughText(usdView, price + "");
                            usdView.setVisibility(View.VISIBLE);
                            iconView.setVisibility(View.VISIBLE);
                            break;
                    }
                } catch (Exception e) {
                    if (null != priceView) {
                        priceView.setText(LocalizedStrings.getInstance().getString("Neo_sure") + "");
                    }
                }
            } else {
                // Outside discountPrice 1 there is never a second price line.
                usdView.setVisibility(View.GONE);
                try {
                    double price = PayManager.getInstance().getPrice((String) productParams.get("productId"));
                    String currencyText = GooglePayManager.getInstance().getPurchaseOptionId((String) productParams.get("productId"));
                    if (TextUtils.isEmpty(currencyText)) {
                        currencyText = "USD " + ParamBuilder.formatNumber(price);
                    }
                    // Outside discount mode res is the description, or "USD " plus the raw double
                    // when the description is empty.
                    String res = PayManager.getInstance().getDescription((String) productParams.get("productId"));
                    if (TextUtils.isEmpty(res)) {
                        res = "USD " + price;
                    }
                    switch (payType) {
                        case 1://quack pay
                            priceView.setText(res);
                            iconView.setVisibility(View.GONE);
                            break;
                        case 2://google pay
                            priceView.setText(currencyText + "");
                            iconView.setVisibility(View.GONE);
                            break;
                        case 3://neo pay
                            // Neo shows only the formatted price, with the Neo icon beside it.
                            priceView.setText(ParamBuilder.formatNumber(price));
                            iconView.setVisibility(View.VISIBLE);
                            break;
                    }
                } catch (Exception e) {
                    if (null != priceView) {
                        priceView.setText(LocalizedStrings.getInstance().getString("Neo_sure") + "");
                    }
                }
            }
            // Runs after every text update, so the badge always follows the current payType.
            refreshDiscountBadge();
        }
    }

}
