/*
 * Restyles the inherited dialog views for a pay prompt. It hides the div_1 and view_top views,
 * looks up the close icon, and applies the PTSerifCaption font to the title, content and OK
 * button. It also picks larger text sizes on large screens and gives both buttons rounded
 * backgrounds.
 */
package neo.sdk;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import neo.sdk.ResourceUtil;

/**
 * A pay dialog variant of BaseDialog. getLayoutId always inflates neo_ui_view_neobpay. The content
 * text is shown, with its e-mail addresses linked, when the dialog shows.
 */
public final class NeoPayDialog extends BaseDialog {
   /**
    * Keeps the same Context that is passed to the superclass constructor.
    */
   public final Context context2;
   public String content;
   public View closeButton;

   public NeoPayDialog(Context context, String content) {
      super(context, content);
      this.context2 = context;
      this.content = content;
   }

   @Override
   public final int getLayoutId() {
      return ResourceUtil.forContext(this.context).getLayoutId("neo_ui_view_neobpay");
   }

   @Override
   public final void initViews(String text) {
      // super.initViews runs first, and the inherited rootView, title, content and button fields
      // are read only after it.
      super.initViews(text);
      View view = this.rootView.findViewById(ResourceUtil.forContext(this.context).getViewId("div_1"));
      view.setVisibility(View.GONE);
      Context context = view.getContext();
      // The font is loaded from the app's assets each time initViews runs.
      // Typeface.createFromAsset throws if PTSerifCaption.ttc is absent.
      Typeface typeface = Typeface.createFromAsset(view.getContext().getAssets(), "PTSerifCaption.ttc");
      this.rootView.findViewById(ResourceUtil.forContext(context).getViewId("view_top")).setVisibility(View.GONE);
      this.closeButton = ViewUtil.findViewByName(context, "iv_close", this.rootView);
      this.cancelButton.setTextColor(Color.parseColor("#5d5b5e"));
      this.okButton.setTextColor(Color.WHITE);
      this.okButton.setTypeface(typeface);
      // Large screens get a 22 sp title and 20 sp body text, and other screens get 18 and 16;
      // setTextSize with one argument uses sp.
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
      // The 10 dp radius, converted to pixels, is shared by both buttons. Cancel gets a white fill
      // with a #696969 border colour, and OK is filled with the main_color resource.
      int radius = DensityConverter.dpToPx(context, 10.0F);
      view = this.cancelButton;
      int borderColor = Color.parseColor("#696969");
      float cornerRadius = (float)radius;
      view.setBackground(ResourceUtil.createBackground(Color.WHITE, borderColor, 1, cornerRadius));
      this.okButton.setBackground(ResourceUtil.createBackground(ResourceUtil.getColorByName(context, "main_color"), 0, 1, cornerRadius));
      this.setCancelable(true);
      this.setOnShowListener(new LinkifyOnShowListener(this));
   }

   public void setDismissListener(DialogInterface.OnDismissListener listener) {
      this.setOnDismissListener(listener);
   }
}
