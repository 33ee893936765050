/*
 * Stand-in for the ad network, which is not rebuilt here: a banner leaves its container as it is,
 * and a full-screen ad closes at once and runs its close callback on the main thread.
 */
package tai.mengzhu.circle.ad;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdStandIn {

    public static void loadBanner(FrameLayout container) {
    }

    public static void showFullScreen(Runnable onClosed) {
        new Handler(Looper.getMainLooper()).post(onClosed);
    }
}
