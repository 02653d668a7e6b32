/*
 * Plain holder grouping a title bar's container, title text and close button.
 */
package neo.sdk;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏视图
 */
public final class ToolbarViews {

    public RelativeLayout container;
    public TextView titleView;
    public ImageButton closeButton;
}
