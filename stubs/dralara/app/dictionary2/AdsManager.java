package dralara.app.dictionary2;

import android.app.Activity;

/**
 * Stand-in for the ad network, whose SDK isn't served: no banner or full-screen ad is shown,
 * and showNext runs its next step at once.
 */
public class AdsManager {

    public static void showBannerAd(Activity activity) {
    }

    public static void showNext(Activity activity, Runnable next) {
        next.run();
    }
}
