/*
 * Builds and drives the account-login screen inside an existing Dialog. buildLoginLayout lays out
 * a 300 x 340 dp card with a back control, title, e-mail and password fields, remember check,
 * visibility toggle, a hidden image-code row, login button and saved-account dropdown, then fills
 * the fields from AccountInfoStore and sets the card as content. Listeners get this object and use
 * its public fields. showVerifyCode and hideVerifyCode move the remember row as the code row
 * appears or goes; saveAccountInfo stores the account; onDismiss resets the dropdown icon.
 */
package neo.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import java.util.ArrayList;
import java.util.Map;

import neo.sdk2.NeoUtils;
import neo.sdk2.LocalizedStrings;
import neo.util.Logger;
import neo.sdk.ResourceUtil;
import widget.NeoEditText;

public final class NeoLoginDialog implements Callback2, MarkerInterface, PopupWindow.OnDismissListener {
   public static NeoLoginDialog instance;
   public Activity activity;
   public LayoutInflater inflater;
   /**
    * Saved account ids in the order AccountInfoStore returns them; entry 0 fills the e-mail field
    * when the layout is built.
    */
   public ArrayList accountList;
   public NeoEditText emailInput;
   public NeoEditText passwordInput;
   public NeoEditText verifyCodeInput;
   public ImageView verifyCodeImage;
   public Button loginButton;
   public TextView rememberCheck;
   public TextView rememberLabel;
   public TextView dropdownView;
   public PopupWindow popupWindow;
   /**
    * userId and password are only read here, by saveAccountInfo; nothing in this class assigns
    * them.
    */
   public String userId;
   public String password;
   /**
    * Compared with the index passed to hideVerifyCode. It starts at 0 and nothing in this class
    * changes it.
    */
   public int selectedIndex = 0;
   /**
    * buildLoginLayout resets this to false, matching the masked password and the show_view_off
    * icon.
    */
   public boolean passwordVisible = false;
   /**
    * Decides in saveAccountInfo whether the real password or an empty string is stored; it is true
    * by default and set true again on every build.
    */
   public boolean rememberPassword = true;

   /**
    * Does nothing unless both userId and password are non-empty. With remember off, the account id
    * is still stored, but with an empty password; the timestamp is the current time in
    * milliseconds.
    */
   public final void saveAccountInfo() {
      Logger.logInfo("saveAccountInfo", "saveAccountInfo userId:", this.userId);
      if (!TextUtils.isEmpty(this.userId) && !TextUtils.isEmpty(this.password)) {
         if (this.rememberPassword) {
            AccountInfoStore.getInstance().saveAccount(this.activity, this.userId, this.password, System.currentTimeMillis());
         } else {
            AccountInfoStore.getInstance().saveAccount(this.activity, this.userId, "", System.currentTimeMillis());
         }

      }
   }

   /**
    * Must run before the other methods, because it creates the views they use. Each call builds
    * fresh views, reloads the saved accounts and replaces the dialog's content.
    */
   public final void buildLoginLayout(Activity activity, Dialog dialog) {
      this.activity = activity;
      RelativeLayout rootLayout = new RelativeLayout(this.activity);
      rootLayout.setBackground(NeoUtils.createRoundedDrawable(-1, -1, 0, 20));
      LayoutParams rootParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      rootParams.height = DpUtil.dpToPx(340);
      rootParams.width = DpUtil.dpToPx(300);
      rootParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
      rootParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      rootParams.addRule(RelativeLayout.END_OF, RelativeLayout.TRUE);
      int orientation = this.activity.getResources().getConfiguration().orientation;
      DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
      // Used only in the log line; for example, 2400 px at density 3 gives 800 dp.
      float dpHeight = (float)displayMetrics.heightPixels / displayMetrics.density;
      StringBuilder logBuilder = new StringBuilder();
      logBuilder.append("dpHeight:");
      logBuilder.append(dpHeight);
      Logger.logDebug(logBuilder.toString());
      RelativeLayout backLayout = new RelativeLayout(this.activity);
      rootLayout.setBackground(NeoUtils.createRoundedDrawable(-1, -1, 0, 20));
      LayoutParams backLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      backLayoutParams.height = DpUtil.dpToPx(40.0F);
      backLayoutParams.width = DpUtil.dpToPx(40.0F);
      backLayoutParams.setMarginStart((int)DimensionUtil.dpToPixels(this.activity, 1, 0.0F));
      backLayoutParams.topMargin = (int)DimensionUtil.dpToPixels(this.activity, 1, 0.0F);
      LayoutParams backIconParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      backIconParams.height = DpUtil.dpToPx(20.0F);
      backIconParams.width = DpUtil.dpToPx(20.0F);
      backIconParams.topMargin = LayoutUtil.applyStartMargin(10.0F, backIconParams, 14.0F);
      TextView backIcon = new TextView(this.activity);
      backIcon.setBackground(new BitmapDrawable(this.activity.getResources(), ResourceUtil.loadImage(this.activity, "fenlevo/img/back")));
      NeoUtils.setTouchListener(backIcon, true);
      // The click goes to the 40 dp backLayout rather than the 20 dp icon, which gives a larger
      // touch area; LoginBackClickListener receives the card and the dialog.
      backLayout.setOnClickListener(new LoginBackClickListener(this, rootLayout, dialog));
      backLayout.addView(backIcon, backIconParams);
      LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      titleParams.topMargin = LayoutUtil.applyStartMargin(40.0F, titleParams, 12.0F);
      TextView titleView = new TextView(this.activity);
      titleView.setTextColor(-16777216);
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)DpUtil.dpToPx(15.0F));
      titleView.setText(LocalizedStrings.getInstance().getString("Neo_GOTO_LoginView"));
      rootLayout.addView(backLayout, backLayoutParams);
      rootLayout.addView(titleView, titleParams);
      LayoutParams emailParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      emailParams.height = DpUtil.dpToPx(37.0F);
      emailParams.width = DpUtil.dpToPx(260.0F);
      emailParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
      // The e-mail field sits 67 dp from the top and is 37 dp tall, ending at 104 dp, so the
      // password field at 113 dp starts 9 dp below it.
      emailParams.topMargin = DpUtil.dpToPx(67.0F);
      this.emailInput = new NeoEditText(this.activity);
      NeoEditText emailField = this.emailInput;
      float emailPaddingEnd = TypedValue.applyDimension(1, 20.0F, this.activity.getResources().getDisplayMetrics());
      emailField.setPadding(0, 0, (int)emailPaddingEnd, 0);
      this.emailInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)DpUtil.dpToPx(12.0F));
      this.emailInput.setTextColor(-16777216);
      this.emailInput.setPadding(5, 0, 0, 0);
      this.emailInput.setHint(LocalizedStrings.getInstance().getString("Neo_login_email"));
      this.emailInput.setBackground(NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(this.activity, "neo_backgroud_color"), -1, 0, 10));
      this.emailInput.setOnFocusChangeListener(new EmptyFocusListener());
      // IME_FLAG_NO_FULLSCREEN stops the keyboard from switching to its full-screen editor in
      // landscape, so the card stays visible while typing.
      this.emailInput.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
      this.emailInput.setSingleLine();
      rootLayout.addView(this.emailInput, emailParams);
      LayoutParams passwordParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      passwordParams.height = DpUtil.dpToPx(37.0F);
      passwordParams.width = DpUtil.dpToPx(260.0F);
      passwordParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
      passwordParams.topMargin = DpUtil.dpToPx(113.0F);
      this.passwordInput = new NeoEditText(this.activity);
      NeoEditText passwordField = this.passwordInput;
      int passwordPaddingEnd = (int)DimensionUtil.dpToPixels(this.activity, 1, 40.0F);
      passwordField.setPadding(0, 0, passwordPaddingEnd, 0);
      this.passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)DpUtil.dpToPx(12.0F));
      this.passwordInput.setTextColor(-16777216);
      this.passwordInput.setPadding(5, 0, 0, 0);
      this.passwordInput.setHint(LocalizedStrings.getInstance().getString("Neo_login_password"));
      this.passwordInput.setBackground(NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(this.activity, "neo_backgroud_color"), -1, 0, 10));
      this.passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
      this.passwordInput.setSingleLine();
      rootLayout.addView(this.passwordInput, passwordParams);
      LayoutParams loginParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      loginParams.height = DpUtil.dpToPx(37.0F);
      loginParams.width = DpUtil.dpToPx(260.0F);
      loginParams.topMargin = LayoutUtil.applyStartMargin(20.0F, loginParams, 235.0F);
      Button button = new Button(this.activity);
      this.loginButton = button;
      NeoUtils.setTouchFeedback(button);
      this.loginButton.setPadding(0, 0, 0, 0);
      this.loginButton.setTextColor(-1);
      this.loginButton.setAllCaps(false);
      this.loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)DpUtil.dpToPx(14.0F));
      Button loginButtonRef = this.loginButton;
      StringBuilder loginText = new StringBuilder();
      loginText.append(LocalizedStrings.getInstance().getString("Neo_log_in"));
      loginText.append("");
      loginButtonRef.setText(loginText.toString());
      this.loginButton.setBackground(NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(this.activity, "colorMediumSeaGreen"), -1, 0, 10));
      this.loginButton.setOnClickListener(new NeoLoginClickListener(this));
      rootLayout.addView(this.loginButton, loginParams);
      // Starts true to match the neo_check_on icon added below.
      this.rememberPassword = true;
      LayoutParams checkParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      checkParams.height = DpUtil.dpToPx(18.0F);
      checkParams.width = DpUtil.dpToPx(18.0F);
      checkParams.setMarginStart(DpUtil.dpToPx(20.0F));
      // The remember row at 158 dp sits 8 dp under the password field, which ends at 150 dp.
      checkParams.topMargin = DpUtil.dpToPx(158.0F);
      TextView checkView = new TextView(this.activity);
      this.rememberCheck = checkView;
      checkView.setBackground(new BitmapDrawable(this.activity.getResources(), ResourceUtil.loadImage(this.activity, "fenlevo/img/neo_check_on")));
      this.rememberCheck.setOnClickListener(new CheckboxToggleListener2(this));
      NeoUtils.setTouchFeedback(this.rememberCheck);
      rootLayout.addView(this.rememberCheck, checkParams);
      LayoutParams labelParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      labelParams.topMargin = LayoutUtil.applyStartMargin(40.0F, labelParams, 158.0F);
      TextView labelView = new TextView(this.activity);
      this.rememberLabel = labelView;
      labelView.setTextColor(-16777216);
      this.rememberLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)DpUtil.dpToPx(12.0F));
      TextView labelRef = this.rememberLabel;
      StringBuilder labelText = new StringBuilder();
      labelText.append(LocalizedStrings.getInstance().getString("Neo_remeber_password"));
      labelText.append("");
      labelRef.setText(labelText.toString());
      rootLayout.addView(this.rememberLabel, labelParams);
      LayoutParams toggleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      toggleParams.height = DpUtil.dpToPx(15.0F);
      toggleParams.width = DpUtil.dpToPx(20.0F);
      toggleParams.topMargin = LayoutUtil.applyStartMargin(250.0F, toggleParams, 122.0F);
      TextView toggleView = new TextView(this.activity);
      toggleView.setBackground(new BitmapDrawable(this.activity.getResources(), ResourceUtil.loadImage(this.activity, "fenlevo/img/show_view_off")));
      this.passwordVisible = false;
      // The password starts masked through NeoEditText's own transformation setter.
      this.passwordInput.setNeoTransformationMethod(PasswordTransformationMethod.getInstance());
      // The text direction is set explicitly from the context's layout direction, so it is fixed
      // rather than inferred from the typed text.
      if (DensityConverter.isRtl(this.passwordInput.getContext())) {
         this.passwordInput.setTextDirection(View.TEXT_DIRECTION_RTL);
      } else {
         this.passwordInput.setTextDirection(View.TEXT_DIRECTION_LTR);
      }

      toggleView.setBackground(new BitmapDrawable(this.activity.getResources(), ResourceUtil.loadImage(this.activity, "fenlevo/img/show_view_off")));
      toggleView.setOnClickListener(new PasswordToggleClickListener(this, toggleView));
      rootLayout.addView(toggleView, toggleParams);
      LayoutParams codeInputParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      codeInputParams.height = DpUtil.dpToPx(37.0F);
      codeInputParams.width = DpUtil.dpToPx(159.0F);
      codeInputParams.topMargin = LayoutUtil.applyStartMargin(20.0F, codeInputParams, 160.0F);
      NeoEditText codeInput = new NeoEditText(this.activity);
      this.verifyCodeInput = codeInput;
      // The code field takes digits only, and it is added as GONE, so it takes no space until
      // showVerifyCode.
      codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
      this.verifyCodeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)DpUtil.dpToPx(12.0F));
      this.verifyCodeInput.setTextColor(-16777216);
      NeoEditText codeInputRef = this.verifyCodeInput;
      StringBuilder codeHint = new StringBuilder();
      // The two leading spaces in the hint act as an inset, because this field gets no padding.
      codeHint.append("  ");
      codeHint.append(LocalizedStrings.getInstance().getString("Neo_verify_code"));
      codeInputRef.setHint(codeHint.toString());
      this.verifyCodeInput.setBackground(NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(this.activity, "neo_backgroud_color"), -1, 0, 10));
      rootLayout.addView(this.verifyCodeInput, codeInputParams);
      this.verifyCodeInput.setVisibility(View.GONE);
      LayoutParams codeImageParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      codeImageParams.height = DpUtil.dpToPx(37.0F);
      codeImageParams.width = DpUtil.dpToPx(100.0F);
      codeImageParams.topMargin = LayoutUtil.applyStartMargin(180.0F, codeImageParams, 160.0F);
      ImageView codeImage = new ImageView(this.activity);
      this.verifyCodeImage = codeImage;
      NeoUtils.setTouchFeedback(codeImage);
      this.verifyCodeImage.setOnClickListener(new RefreshCodeClickListener(this));
      this.verifyCodeImage.setScaleType(ScaleType.FIT_XY);
      rootLayout.addView(this.verifyCodeImage, codeImageParams);
      this.verifyCodeImage.setVisibility(View.GONE);
      LayoutParams dropdownParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      dropdownParams.height = DpUtil.dpToPx(20.0F);
      dropdownParams.width = DpUtil.dpToPx(20.0F);
      dropdownParams.topMargin = LayoutUtil.applyStartMargin(250.0F, dropdownParams, 71.0F);
      TextView dropdown = new TextView(this.activity);
      this.dropdownView = dropdown;
      dropdown.setBackground(new BitmapDrawable(this.activity.getResources(), ResourceUtil.loadImage(this.activity, "fenlevo/img/dropdown")));
      this.dropdownView.setOnClickListener(new AccountChoiceClickListener(this));
      rootLayout.addView(this.dropdownView, dropdownParams);

      try {
         this.inflater = (LayoutInflater)this.activity.getSystemService("layout_inflater");
         this.accountList = new ArrayList();
         // loadAccounts returns the list to use, and that return value replaces the empty list
         // passed in.
         this.accountList = AccountInfoStore.getInstance().loadAccounts(this.activity, this.accountList);
         // Only with at least one saved account: the first id fills the e-mail field and, if the
         // store's map exists, its saved password fills the password field.
         if (this.accountList.size() != 0) {
            this.emailInput.setText((CharSequence)this.accountList.get(0));
            Map accountMap = AccountInfoStore.getInstance().accountMap;
            Object mapOrNull;
            if (accountMap == null) {
               mapOrNull = null;
            } else {
               mapOrNull = accountMap;
            }

            // mapOrNull is only accountMap under another name, so this is a plain null check on
            // the store's map.
            if (mapOrNull != null) {
               NeoEditText savedPasswordInput = this.passwordInput;
               StringBuilder savedPassword = new StringBuilder();
               savedPassword.append("");
               accountMap = AccountInfoStore.getInstance().accountMap;
               if (accountMap == null) {
                  accountMap = null;
               }

               // An id missing from the map makes get return null, and the concatenation then
               // writes the text "null" into the password field.
               savedPassword.append(accountMap.get(this.accountList.get(0)));
               savedPasswordInput.setText(savedPassword.toString());
            }
         }
      } catch (Exception e) {
         StringBuilder message = new StringBuilder();
         message.append("");
         message.append(e.getLocalizedMessage());
         Logger.logNotice("initData", "login_neo initData account Exception:", message.toString());
      }

      // Setting the content last means the dialog gets the card only after every view and saved
      // value is in place.
      dialog.setContentView(rootLayout, rootParams);
   }

   /**
    * With a bitmap, it shows the code field and image and moves the remember row to 201 dp, 4 dp
    * below the code row, which spans 160 to 197 dp. A null bitmap is only logged and the layout
    * stays as it was.
    */
   public final void showVerifyCode(Bitmap bitmap) {
      Logger.logInfo("setCodeLayout", "########### setCodeLayout  verification code!", "");
      if (bitmap != null) {
         this.verifyCodeImage.setImageBitmap(bitmap);
         this.verifyCodeInput.setVisibility(View.VISIBLE);
         this.verifyCodeImage.setVisibility(View.VISIBLE);
         LayoutParams checkParams = (LayoutParams)this.rememberCheck.getLayoutParams();
         checkParams.setMarginStart(DpUtil.dpToPx(20.0F));
         checkParams.topMargin = DpUtil.dpToPx(201.0F);
         this.rememberCheck.setLayoutParams(checkParams);
         LayoutParams labelParams = (LayoutParams)this.rememberLabel.getLayoutParams();
         labelParams.topMargin = LayoutUtil.applyStartMargin(40.0F, labelParams, 201.0F);
         this.rememberLabel.setLayoutParams(labelParams);
      } else {
         Logger.logNotice("setCodeLayout", "Error getting verification code!", "");
      }

   }

   /**
    * Hides the code row and puts the remember row back at 160 dp only when the flag and index
    * agree: with hideIfDifferent true it acts when selectedIndex differs from index, with false
    * when they match. Example: with selectedIndex 0 and index 2, passing true hides the row and
    * passing false does nothing.
    */
   public final void hideVerifyCode(boolean hideIfDifferent, int index) {
      if (hideIfDifferent && this.selectedIndex != index || !hideIfDifferent && this.selectedIndex == index) {
         this.verifyCodeInput.setVisibility(View.GONE);
         this.verifyCodeImage.setVisibility(View.GONE);
         LayoutParams checkParams = (LayoutParams)this.rememberCheck.getLayoutParams();
         checkParams.setMarginStart(DpUtil.dpToPx(20.0F));
         checkParams.topMargin = DpUtil.dpToPx(160.0F);
         this.rememberCheck.setLayoutParams(checkParams);
         LayoutParams labelParams = (LayoutParams)this.rememberLabel.getLayoutParams();
         labelParams.topMargin = LayoutUtil.applyStartMargin(40.0F, labelParams, 160.0F);
         this.rememberLabel.setLayoutParams(labelParams);
      }

   }

   @Override
   public final void onDismiss() {
      // Called when the account popup closes; it loads the dropdown image again as a new drawable
      // each time instead of reusing one.
      Drawable dropdownBackground = new BitmapDrawable(this.activity.getResources(), ResourceUtil.loadImage(this.activity, "fenlevo/img/dropdown"));
      this.dropdownView.setBackground(dropdownBackground);
   }
}
