/*
 * Drives the app's start under Robolectric the way a user meets it. The launcher activity is
 * resolved from the manifest, the welcome screen's delay is passed by advancing the main looper
 * three seconds, and the guide, login or tab screen that follows is checked. A first run pages
 * through all four guide pages and stores the guide version. A later run goes to login, or to
 * Activity_P01 once a token is saved. show numbers each capture with the shots counter, so the
 * printed texts and the PNG files keep the order they were taken in.
 */
package com.zalvoza.com.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zalvoza.com.patient.Activity.Activity_Guide;
import com.zalvoza.com.patient.Activity.Activity_P01;
import com.zalvoza.com.patient.Activity.Activity_PA01;
import com.zalvoza.com.patient.Util.SharedPreferenceManage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start, as a user sees it: the texts of each screen are printed and, with native graphics
 * (-Drobolectric.graphicsMode=NATIVE, which Robolectric has for x86_64 Linux, macOS and Windows),
 * each screen is saved as a PNG under target/screens.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest extends ClinicTestCase {
    /**
     * JUnit builds a new instance for each test, so the numbering restarts in every test.
     */
    private int shots;

    @Test
    public void firstRunGoesThroughTheGuideToLogin() throws Exception {
        Activity welcome = launch();
        show(welcome, "welcome");
        endWelcome();
        Activity_Guide guide = next(Activity_Guide.class);
        ViewPager pager = find(guide.getWindow().getDecorView(), ViewPager.class);
        assertEquals(4, pager.getAdapter().getCount());
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            // Passing false skips the scroll animation, so the page changes at once, before its
            // capture.
            pager.setCurrentItem(page, false);
            idle();
            show(guide, "guide-" + (page + 1));
        }
        tap(guide, R.string.btn_guide_start);
        // Tapping the start button is what stores the guide version; the second test seeds the
        // same key and value to skip the guide.
        assertEquals("1.0", new SharedPreferenceManage(app(), true).getSharedContent("APP_GUIDE"));
        show(next(Activity_PA01.class), "login");
    }

    @Test
    public void laterRunsGoToLoginOrWithATokenToTheTabs() throws Exception {
        new SharedPreferenceManage(app(), true).updateShared("APP_GUIDE", "1.0");
        launch();
        endWelcome();
        next(Activity_PA01.class);

        // Each launch starts a new launcher activity; with a token saved, the same path ends on
        // the tab activity instead of login.
        new SharedPreferenceManage(app()).modifyTokenId("a-token");
        launch();
        endWelcome();
        started(Activity_P01.class);
    }

    @Test
    @Config(shadows = {RealTabShadows.RealTabHost.class, RealTabShadows.NoSandbox.class, RealTabShadows.RealTabSpec.class,
            RealTabShadows.RealActivityGroup.class, RealTabShadows.RealTabActivity.class})
    public void theTabsOpenOnTheBookTabOrTheOneNamedAndTheBookTabReloadsOnReturn() {
        login();
        DiscoveryTest.locateInHangzhou();
        Activity_P01 p01 = start(Activity_P01.class);
        assertEquals("book", p01.getTabHost().getCurrentTabTag());
        AbsListView experts = (AbsListView) p01.getLocalActivityManager().getActivity("book").findViewById(R.id.listExpert);
        assertEquals(3, experts.getCount());
        // 李晓梅 of 杭州西湖口腔医院 is made free; the book tab shows her once the user comes back to it
        ReflectionHelpers.setField(data("doctors").get(1), "free", "1");
        // Moving to tab 0 and back to tab 1 makes the book tab be entered again, which is when its
        // list picks up the changed doctor.
        click(p01.getTabWidget().getChildTabViewAt(0));
        click(p01.getTabWidget().getChildTabViewAt(1));
        assertTrue(column(experts, R.id.lblDoctorName).contains("李晓梅"));

        // An extra naming the cases tab overrides the default book tab on this second start.
        p01 = start(Activity_P01.class, new Intent(app(), Activity_P01.class)
                .putExtra("CURRENT_DISPLAY_TAB_ID", Activity_P01.TabHostPosition.cases));
        assertEquals("cases", p01.getTabHost().getCurrentTabTag());
    }

    /** The manifest's launcher activity, started as the system starts it. */
    private static Activity launch() throws Exception {
        // setPackage limits the resolution to this app's own launcher entry. The same intent, now
        // with an explicit class, starts the activity, so it still sees the launcher action and
        // category.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return start(type, main.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    private static void endWelcome() {
        // Advances the main looper's clock three seconds so the welcome screen's delayed posts run
        // at once.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        String screen = (++shots) + "-" + name;
        // Drawing into a bitmap yields real pixels only in native graphics mode; otherwise just
        // the texts are printed, under the counter-and-name label.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screens/" + screen + ".png");
            out.getParentFile().mkdirs();
            try (FileOutputStream os = new FileOutputStream(out)) {
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
            }
            // The printed label becomes the PNG path, so the output points at the saved file.
            screen = out.getPath();
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("screen " + screen + ":" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Non-empty text is printed in brackets, and an empty field prints its hint in
            // parentheses inside the brackets, as " [(hint)]".
            if (text.length() > 0) texts.append(" [").append(text).append(']');
            else if (hint != null) texts.append(" [(").append(hint).append(")]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
