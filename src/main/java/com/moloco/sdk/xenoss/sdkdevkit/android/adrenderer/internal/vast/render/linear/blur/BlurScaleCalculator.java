package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.blur;

import kotlin.ranges.RangesKt;

public final class BlurScaleCalculator {

  public static final BlurScaleCalculator INSTANCE = new BlurScaleCalculator();

  private BlurScaleCalculator() {
  }

  /**
   * Returns the fraction of the view area (0.0 to 1.0) that is not covered by the frame
   * once the frame is scaled uniformly to fit inside the view.
   *
   * @param frameW Width of the frame.
   * @param frameH Height of the frame.
   * @param viewW  Width of the target view.
   * @param viewH  Height of the target view.
   * @return Uncovered fraction, or 0.0 if any dimension is not positive.
   */
  public final float calculateBlurRatio(int frameW, int frameH, int viewW, int viewH) {
    if (frameW <= 0 || frameH <= 0 || viewW <= 0 || viewH <= 0) {
      return 0.0f;
    }
    // Converted to float so the ratios below are not integer divisions.
    float viewWidth = viewW;
    float frameWidth = frameW;
    float viewHeight = viewH;
    float frameHeight = frameH;
    // The smaller ratio fits the frame inside the view. Example: frame 1920x1080 in view 1080x1920
    // gives scale 0.5625, so the frame covers 1080x607.5 and about 68% is uncovered.
    float scale = Math.min(viewWidth / frameWidth, viewHeight / frameHeight);
    return RangesKt.coerceIn(1.0f - (((frameWidth * scale) * (frameHeight * scale)) / (viewWidth * viewHeight)), 0.0f, 1.0f);
  }
}
