package neo.sdk;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import neo.sdk.ResourceUtil;

/**
 * A pay dialog variant of BaseDialog. getLayoutId always inflates neo_ui_view_neobpay, whatever
 * layoutName is passed in.
 */
public final class NeoPayDialog extends BaseDialog {
   public final Context context2;
   public String layoutName;
   public View closeButton;

   public NeoPayDialog(Context context, String layoutName) {
      super(context, layoutName);
      this.context2 = context;
      this.layoutName = layoutName;
   }

   @Override
   public final int getLayoutId() {
      return ResourceUtil.forContext(this.context).getLayoutId("neo_ui_view_neobpay");
   }

   @Override
   public final void initViews(String text) {
      // super.initViews runs first, and the view fields below are read only after it.
      super.initViews(text);
      View view = this.rootView.findViewById(ResourceUtil.forContext(this.context).getViewId("div_1"));
      // 8 is View.GONE, so div_1 and later view_top are hidden.
      view.setVisibility(8);
      Context context = view.getContext();
      // The typeface is loaded from the asset file on every call. Typeface.createFromAsset throws
      // if the asset is missing.
      Typeface typeface = Typeface.createFromAsset(view.getContext().getAssets(), "PTSerifCaption.ttc");
      this.rootView.findViewById(ResourceUtil.forContext(context).getViewId("view_top")).setVisibility(8);
      this.closeButton = ViewUtil.findViewByName(context, "iv_close", this.rootView);
      this.cancelButton.setTextColor(Color.parseColor("#5d5b5e"));
      // -1 is opaque white as an ARGB int.
      this.okButton.setTextColor(-1);
      this.okButton.setTypeface(typeface);
      // Large screens get text sizes 4 sp larger: 22 and 20 instead of 18 and 16.
      if (DensityConverter.isLargeScreen(this.getContext())) {
         this.titleView.setTextSize(22.0F);
         this.okButton.setTextSize(20.0F);
         this.cancelButton.setTextSize(20.0F);
         this.contentView.setTextSize(20.0F);
      } else {
         this.titleView.setTextSize(18.0F);
         this.okButton.setTextSize(16.0F);
         this.cancelButton.setTextSize(16.0F);
         this.contentView.setTextSize(16.0F);
      }

      this.titleView.setTypeface(typeface);
      this.contentView.setTypeface(typeface);
      int radius = DensityConverter.dpToPx(context, 10.0F);
      view = this.cancelButton;
      int borderColor = Color.parseColor("#696969");
      float cornerRadius = (float)radius;
      // The cancel button gets a white fill with a grey border of width 1. The OK button below
      // gets a main_color fill with border colour 0. Both use the same 10 dp radius.
      view.setBackground(ResourceUtil.createBackground(-1, borderColor, 1, cornerRadius));
      this.okButton.setBackground(ResourceUtil.createBackground(ResourceUtil.getColorByName(context, "main_color"), 0, 1, cornerRadius));
      this.setCancelable(true);
      this.setOnShowListener(new LinkifyOnShowListener(this));
   }

   public void setDismissListener(DialogInterface.OnDismissListener listener) {
      this.setOnDismissListener(listener);
   }
}
