/*
 * Robolectric shadows that make the tests run the framework's own tab and activity-group code.
 * Each shadow except NoSandbox has an empty body, so calls go to the real framework methods. The
 * shadow classes extend one another in the same order as the framework classes they stand for.
 */
package com.zalvoza.com.patient;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/** Shadows that replace Robolectric's fake TabHost/TabActivity/ActivityGroup with the framework code. */
public class RealTabShadows {
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /**
     * The class is matched by name because it is not in the public SDK jar.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSandbox {
        @org.robolectric.annotation.Implementation
        protected static boolean isSdkSandboxActivityIntent(android.content.Context c, android.content.Intent i) {
            return false;
        }
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    /**
     * This shadow extends RealActivityGroup because TabActivity extends ActivityGroup, and
     * Robolectric expects shadow classes to follow the same hierarchy as the classes they shadow.
     */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {
    }
}
