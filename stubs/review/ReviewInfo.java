// Stand-in for the Play In-App Review library's ReviewInfo: the ticket that launchReview takes.
package review;

public final class ReviewInfo {

    final String packageName;

    ReviewInfo(String packageName) {
        this.packageName = packageName;
    }
}
