/*
 * Checks PermissionHelper.request against Robolectric's permission shadow: with the permission
 * missing it shows the given text as a toast, asks for it, and turns a denied or granted answer
 * into onDenied or onGranted; with it already granted it calls onGranted without asking. Callbacks
 * append to one list, so the order of outcomes across several requests in a test is visible in a
 * single string.
 */
package tai.mengzhu.circle;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import tai.mengzhu.circle.util.PermissionHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    /**
     * Fresh for each test, since JUnit makes a new instance per test method.
     */
    private final List<String> results = new ArrayList<>();

    private void request(FragmentActivity activity) {
        PermissionHelper.request(activity, "需要存储权限", new PermissionHelper.Callback() {
            @Override
            public void onDenied() {
                results.add("refused");
            }

            @Override
            public void onGranted() {
                results.add("granted");
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestViews.idle();
    }

    /** Asks on a new screen and answers the request with result. */
    private void askAndAnswer(int result) {
        // A new activity per ask keeps getLastRequestedPermission tied to this request alone.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        request(activity);
        assertEquals("需要存储权限", ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Answers as the user would, reusing the recorded request code; one result for the one
        // permission asked, e.g. PERMISSION_DENIED leads to "refused" being appended.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result});
        TestViews.idle();
    }

    @Test
    public void askedThenRefusedOrAllowedAndGrantedAtOnce() {
        askAndAnswer(PackageManager.PERMISSION_DENIED);
        assertEquals("[refused]", results.toString());
        askAndAnswer(PackageManager.PERMISSION_GRANTED);
        assertEquals("[refused, granted]", results.toString());

        // Already granted: onGranted() at once, nothing asked
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The shadow now reports the permission as held, so request should skip asking.
        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        request(activity);
        assertEquals("[refused, granted, granted]", results.toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
