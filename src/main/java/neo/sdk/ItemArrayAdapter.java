/*
 * Shows a list of strings as rows inflated from the "neo_simple_array_item" layout, which is
 * looked up by name, with one TextView per row. Rows use the view-holder pattern: a newly inflated
 * row stores its TextView in a TextHolder tag, and a recycled row fetches it back, so findViewById
 * runs once per inflated row rather than on every bind.
 */
package neo.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import neo.sdk.ResourceUtil;
import neo.sdk3.NeoManager;

public final class ItemArrayAdapter extends ArrayAdapter {

    public ItemArrayAdapter(Activity activity, ArrayList data) {
        super(activity, 0, data);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Layout and id names are resolved against NeoManager's current activity, not the
        // adapter's own context, so that activity must be set whenever rows are bound.
        ResourceUtil resources = ResourceUtil.getInstance(NeoManager.getInstance().getActivityInstance());
        TextHolder holder;
        if (convertView == null) {
            holder = new TextHolder();
            LayoutInflater inflater = (LayoutInflater) this.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(resources.getLayoutId("neo_simple_array_item"), (ViewGroup) null);
            holder.text = (TextView) itemView.findViewById(resources.getResourceId("simple_text", "id"));
            itemView.setTag(holder);
            convertView = itemView;
        } else {
            holder = (TextHolder) convertView.getTag();
        }

        ViewGroup.LayoutParams layoutParams = holder.text.getLayoutParams();
        // The full width and the 25 dp height are applied again on every bind.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = DpUtil.dp(25.0F);
        holder.text.setLayoutParams(layoutParams);
        // Each item is cast to CharSequence, so the list must hold strings or other CharSequences;
        // any other item type throws ClassCastException here.
        holder.text.setText((CharSequence) this.getItem(position));
        // In pixels, so the size is a fixed 12 dp and ignores the user's
        // font scale.
        holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DpUtil.dp(12.0F));
        return convertView;
    }
}
