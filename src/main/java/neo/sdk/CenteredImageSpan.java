/*
 * An ImageSpan that draws its drawable centred vertically on the text rather than resting on the
 * baseline. getSize also rewrites the line's font metrics so the line box is sized to the image
 * and centred on the font's box.
 */
package neo.sdk;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public final class CenteredImageSpan extends ImageSpan {
   public CenteredImageSpan(Drawable drawable) {
      super(drawable);
   }

   public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
      Drawable drawable = this.getDrawable();
      canvas.save();
      Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
      // With ascent negative, the text's visual centre is (2y + descent + ascent) / 2. Subtracting
      // half the drawable height lines up the image's middle with it. E.g. y=100, ascent=-30,
      // descent=10 gives a centre of 90, so a 40 px image is drawn from 70.
      canvas.translate(x, (float)((y + y + metrics.descent + metrics.ascent) / 2 - drawable.getBounds().height() / 2));
      drawable.draw(canvas);
      canvas.restore();
   }

   public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
      Rect bounds = this.getDrawable().getBounds();
      if (fm != null) {
         Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
         start = metrics.bottom;
         end = metrics.top;
         int height = bounds.bottom - bounds.top;
         // start and end are reused to hold the font's bottom and top, and end becomes the middle
         // of that box minus half the image height. E.g. top=-40, bottom=10, height 30: 25 - 40 -
         // 15 = -30, giving ascent -30 and descent 0.
         end = (start - end) / 2 + end - height / 2;
         fm.ascent = end;
         fm.descent = height + end;
         fm.top = end;
         fm.bottom = fm.descent;
      }

      // The reported advance width is the drawable's right edge, bounds.right.
      return bounds.right;
   }
}
