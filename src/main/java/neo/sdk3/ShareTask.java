package neo.sdk3;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ixdator.IxdaTor;
import neo.sdk.ImageShareHelper;

/**
 * 分享任务，根据 type 分派到不同处理：
 * <ul>
 *   <li>类型 1 → 系统文本分享（{@code ACTION_SEND}）</li>
 *   <li>类型 2 → {@link ImageShareHelper}</li>
 * </ul>
 */
public final class ShareTask implements Runnable {
    public final NeoManager sdk;

    /** 分享类型：1=文本，2=图片 */
    public final int type;

    /** 分享标题（仅文本分享使用） */
    public final String title;

    /** 分享内容 */
    public final String text;

    /**
     * @param sdk   所属 NeoManager 实例
     * @param type  分享类型（1=文本，2=图片）
     * @param title 分享标题（仅文本分享使用）
     * @param text  分享内容
     */
    public ShareTask(NeoManager sdk, int type, String title, String text) {
        this.sdk = sdk;
        this.type = type;
        this.title = title;
        this.text = text;
    }

    @Override
    public final void run() {
        // Types other than 1 and 2 do nothing.
        if (type == 1) {
            Context activity = NeoManager.getActivity(sdk);
            String shareTitle = title;
            String shareContent = text;
            // Empty text skips sharing. The title is concatenated as is, so a null title becomes
            // "null" in the shared text.
            if (!TextUtils.isEmpty(shareContent)) {
                String shareText = shareTitle + "\n" + shareContent;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                Intent chooser = Intent.createChooser(intent, "Share");
                if (activity == null) {
                    // Without an activity the chooser starts from the application, in a new task.
                    activity = IxdaTor.appContext;
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                activity.startActivity(chooser);
            }
        } else if (type == 2) {
            // The text is passed straight to the helper; title is unused for images.
            ImageShareHelper.shareImage(NeoManager.getActivity(sdk), text);
        }
    }
}
