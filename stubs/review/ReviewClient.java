// Stand-in for the Play In-App Review library's ReviewManager, under the name its callers use
// (review.ReviewClient): requestReview hands back a ReviewInfo; launchReview completes at once, like the
// real flow, which never tells whether a review was left or the card shown.
package review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewClient {

    private final Context context;

    ReviewClient(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReview() {
        return Tasks.forResult(new ReviewInfo(context.getPackageName()));
    }

    public Task<Void> launchReview(Activity activity, ReviewInfo info) {
        Log.i("ReviewClient", "review flow for " + info.packageName + " from " + activity.getLocalClassName());
        // No card is shown; the real call may show Play's review card over the activity.
        return Tasks.forResult(null);
    }
}
