/*
 * Feeds a list widget with one row per entry of the accounts list, each row showing the entry's
 * text and a small delete button. A row is inflated from the neo_login_item layout only when no
 * row is available for reuse, and its child views are cached in a ToolbarViews holder stored as
 * the view's tag. Every bind resizes the title and the button, sets the text, and attaches fresh
 * SpinnerItemClick and AccountDeleteClick listeners built from this adapter and the row position.
 */
package neo.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import neo.sdk3.NeoManager;
import neo.sdk.ResourceUtil;

public final class AccountListAdapter extends BaseAdapter {
   /**
    * Holds the row entries, and getView casts each one to CharSequence, so entries must be text.
    * The constructor replaces this empty list with the caller's list by reference, so later
    * changes to that list show up here.
    */
   public ArrayList accounts = new ArrayList();
   public final LayoutInflater inflater;
   public MarkerInterface selectListener;
   public Callback2 deleteListener;

   public AccountListAdapter(Activity activity, ArrayList accounts) {
      this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.accounts = accounts;
   }

   public void setSelectListener(MarkerInterface listener) {
      this.selectListener = listener;
   }

   public void setDeleteListener(Callback2 listener) {
      this.deleteListener = listener;
   }

   public final int getCount() {
      return this.accounts.size();
   }

   public final Object getItem(int position) {
      return this.accounts.get(position);
   }

   public final long getItemId(int position) {
      return (long)position;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      ResourceUtil resources = ResourceUtil.forContext(NeoManager.getInstance().getActivityInstance());
      ToolbarViews holder;
      // A null convertView means there is no row to reuse. In that case a row is inflated, its
      // three child views are looked up once and kept in the holder, and a reused row just reads
      // that holder back from its tag.
      if (convertView == null) {
         holder = new ToolbarViews();
         convertView = this.inflater.inflate(resources.getLayoutId("neo_login_item"), (ViewGroup)null);
         holder.container = (RelativeLayout)convertView.findViewById(resources.getIdentifier("input_selectitem_item", "id"));
         holder.titleView = (TextView)convertView.findViewById(resources.getIdentifier("input_selectitem_account", "id"));
         holder.closeButton = (ImageButton)convertView.findViewById(resources.getIdentifier("input_selectitem_delete", "id"));
         convertView.setTag(holder);
      } else {
         holder = (ToolbarViews)convertView.getTag();
      }

      // Sizes are set on every bind, whether the row is new or reused. The title fills the width
      // at 35 dp tall, and the delete button is 20 by 20 dp, each passed through DpUtil.toPx.
      ViewGroup.LayoutParams titleParams = holder.titleView.getLayoutParams();
      titleParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      titleParams.height = DpUtil.toPx(35.0F);
      holder.titleView.setLayoutParams(titleParams);
      ViewGroup.LayoutParams deleteParams = holder.closeButton.getLayoutParams();
      deleteParams.width = DpUtil.toPx(20.0F);
      deleteParams.height = DpUtil.toPx(20.0F);
      holder.closeButton.setLayoutParams(deleteParams);
      holder.titleView.setText((CharSequence)this.accounts.get(position));
      // In pixels, so the already converted 16 dp value is not scaled
      // again by the font scale.
      holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)DpUtil.toPx(16.0F));
      // New listeners are made on each bind because a reused row may now show a different
      // position, and old listeners would act on the wrong entry.
      holder.container.setOnClickListener(new SpinnerItemClick(this, position));
      holder.closeButton.setOnClickListener(new AccountDeleteClick(this, position));
      return convertView;
   }
}
