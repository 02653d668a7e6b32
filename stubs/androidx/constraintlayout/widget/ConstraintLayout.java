// Stand-in for AndroidX ConstraintLayout (served only as an AAR), reduced to what its callers use: a
// frame whose children may sit on a circle around another child (layout_constraintCircle, ...Radius,
// ...Angle; angle 0 is straight up, clockwise), the constraint the loading dots use.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Lays children out as a FrameLayout and applies only the circle constraint, so other
 * layout_constraint attributes are ignored here, unlike ConstraintLayout.
 */
public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            View center = lp.circleConstraint != 0 ? findViewById(lp.circleConstraint) : null;
            if (center == null || center == child) {
                continue;
            }
            double angle = Math.toRadians(lp.circleAngle);
            int cx = (center.getLeft() + center.getRight()) / 2 + (int) Math.round(lp.circleRadius * Math.sin(angle));
            int cy = (center.getTop() + center.getBottom()) / 2 - (int) Math.round(lp.circleRadius * Math.cos(angle));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int circleConstraint;
        public int circleRadius;
        public float circleAngle;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                LayoutParams other = (LayoutParams) source;
                circleConstraint = other.circleConstraint;
                circleRadius = other.circleRadius;
                circleAngle = other.circleAngle;
            }
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Attributes are matched by local name only, whatever their namespace.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("layout_constraintCircle".equals(name)) {
                    circleConstraint = attrs.getAttributeResourceValue(i, 0);
                } else if ("layout_constraintCircleRadius".equals(name)) {
                    circleRadius = dimension(context, attrs.getAttributeValue(i));
                } else if ("layout_constraintCircleAngle".equals(name)) {
                    circleAngle = attrs.getAttributeFloatValue(i, 0f);
                }
            }
        }

        /** A dimension attribute as pixels ("12dp", "12px" or a plain number of pixels). */
        private static int dimension(Context context, String value) {
            if (value == null) {
                return 0;
            }
            float density = context.getResources().getDisplayMetrics().density;
            try {
                if (value.endsWith("dp") || value.endsWith("dip")) {
                    return Math.round(Float.parseFloat(value.replaceAll("di?p$", "")) * density);
                }
                return Math.round(Float.parseFloat(value.replace("px", "")));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
