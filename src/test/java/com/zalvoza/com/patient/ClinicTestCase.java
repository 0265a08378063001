package com.zalvoza.com.patient;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import clinic.ClinicServer;
import com.zalvoza.com.patient.Activity.Activity_PA01;
import com.zalvoza.com.patient.Util.SharedPreferenceManage;
import com.zalvoza.com.patient.Util.Utility;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The app against the server stand-in: a fresh server per test, tasks run inline. */
@RunWith(RobolectricTestRunner.class)
public abstract class ClinicTestCase {
    static final int PORT = freePort();

    static {
        // read once by HttpUrls.BASE_DOMAIN, before any app class loads
        System.setProperty("clinic.server", "http://127.0.0.1:" + PORT + "/");
    }

    /** A seeded patient who follows doctors and has bookings, visits and consults. */
    protected static final String MOBILE = "13800000001";
    protected static final String PASSWORD = "abc123";

    protected ClinicServer server;

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void startServer() throws IOException {
        server = ClinicServer.start(PORT);
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static String string(int res) {
        return app().getString(res);
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Pull-to-refresh animates forever under idle(): run one task per frame for 3 s instead. */
    protected static void pump() {
        ShadowLooper looper = shadowOf(getMainLooper());
        long end = SystemClock.uptimeMillis() + 3000;
        while (SystemClock.uptimeMillis() < end) {
            if (!looper.isIdle()) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
    }

    /** Idles until the condition holds while real time passes (timers, loader threads), at most 15 s. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        idle();
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            idle();
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen of an item (TRANSFER_DATA_KEY), further string extras given as name, value pairs. */
    protected static <T extends Activity> T start(Class<T> type, String id, String... extras) {
        Intent intent = new Intent(app(), type).putExtra("TRANSFER_DATA_KEY", id);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(type, intent);
    }

    /** The activity the app started last, brought up as the system would. */
    protected static <T extends Activity> T next(Class<T> type) {
        return start(type, started(type));
    }

    /** The intent of the screen the app started last, which must be of the given class; not brought up. */
    protected static Intent started(Class<?> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        return intent;
    }

    /** A user's tap, well after the last one (the double-click guard counts real time), then the screen settles. */
    protected static void click(View view) {
        ReflectionHelpers.setStaticField(Utility.class, "lastClickTime", -1000000L);
        view.performClick();
        idle();
    }

    /** A tap on the view showing the text, or on the nearest ancestor that takes clicks. */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    protected static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    protected static void tap(Activity activity, int textRes) {
        tap(activity, activity.getString(textRes));
    }

    /** The view showing exactly the text. */
    protected static View find(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    protected static View find(Activity activity, int textRes) {
        return find(activity.getWindow().getDecorView(), activity.getString(textRes));
    }

    protected static <T extends View> T find(View root, Class<T> type) {
        return type.cast(find(root, type::isInstance));
    }

    private static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Row i as the list's adapter draws it. */
    protected static View row(AbsListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The text of the view with the id in each row. */
    protected static List<String> column(AbsListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    /** A tap on the row: its own listener, or the list's item listener. */
    protected static void clickRow(AbsListView list, int i) {
        View row = row(list, i);
        if (row.hasOnClickListeners()) {
            click(row);
        } else {
            list.performItemClick(row, i, i);
            idle();
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types into the search field and presses Enter. */
    protected static void search(Activity activity, String text) {
        type(activity, R.id.txtNameFilter, text);
        activity.findViewById(R.id.txtNameFilter).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    /** Sets the date on the screen's open date picker and confirms it. */
    protected static void pickDate(FragmentActivity activity, int year, int month, int day) {
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("datepicker");
        // the support fragment wraps the picker's view in a frame
        ViewGroup view = (ViewGroup) ((ViewGroup) picker.getView()).getChildAt(0);
        ((DatePicker) view.getChildAt(0)).updateDate(year, month, day);
        click(view.getChildAt(1));
    }

    protected static void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(wechat);
    }

    protected static void noNetwork() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Logs the seeded patient in through the login screen; the token and patient info are stored. */
    protected static void login() {
        login(MOBILE, PASSWORD);
        shadowOf(app()).clearNextStartedActivities();
    }

    /** Logs in through the login screen; what it then starts is left to started(). */
    protected static void login(String mobile, String password) {
        Activity_PA01 login = start(Activity_PA01.class);
        type(login, R.id.txtLoginName, mobile);
        type(login, R.id.txtLoginPassword, password);
        click(login.findViewById(R.id.but_entry));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String stored(String key) {
        return new SharedPreferenceManage(app()).getSharedContent(key);
    }

    protected static String token() {
        return new SharedPreferenceManage(app()).getTokenId();
    }

    /** One of the server's seeded lists (package-private in ClinicData), e.g. "bookings". */
    @SuppressWarnings("unchecked")
    protected List<Object> data(String list) {
        return (List<Object>) ReflectionHelpers.getField(server.data, list);
    }
}
