// Stand-in for the Play In-App Review library's manager factory, under the name its callers use
// (review.ReviewClientFactory).
package review;

import android.content.Context;

public final class ReviewClientFactory {

    private ReviewClientFactory() {
    }

    public static ReviewClient create(Context context) {
        return new ReviewClient(context);
    }
}
