/*
 * Acts as its own renderer: the constructor registers it, and the GL thread calls onSurfaceCreated
 * once the view is attached and its surface exists. That call is the only one that does work; size
 * changes and frames are ignored.
 */
package neo.sdk;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.view.ViewGroup;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import neo.util.Logger;

/**
 * The 1-dp GL probe GlRendererDetector adds to a screen: when its surface is created it reads
 * GL_RENDERER, keeps it on the detector, stores it in prefs "neo_renderer", then removes itself.
 */
public final class RendererView extends GLSurfaceView implements GLSurfaceView.Renderer {
    public final GlRendererDetector detector;
    public final Activity activity;

    public RendererView(GlRendererDetector detector, Activity activity) {
        super(activity);
        this.detector = detector;
        this.activity = activity;
        setRenderer(this);
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread, where the current context lets glGetString answer.
        String renderer = gl.glGetString(GL10.GL_RENDERER);
        Logger.d("getRenderer", "#####GL_RENDERER:" + renderer, "");
        // A null or empty name leaves the detector's value and the stored preference unchanged.
        if (!TextUtils.isEmpty(renderer)) {
            detector.rendererName = renderer;
            PreferenceUtil.savePreference(activity, "neo_renderer", "neo_renderer", renderer);
        }
        // View removal must happen on the UI thread, so it is posted there. The parent check skips
        // removal if the view is already detached.
        activity.runOnUiThread(() -> {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
        });
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
    }
}
