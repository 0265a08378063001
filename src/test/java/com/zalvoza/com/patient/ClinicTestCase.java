package com.zalvoza.com.patient;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import clinic.ClinicServer;
import com.zalvoza.com.patient.Activity.Activity_PA01;
import com.zalvoza.com.patient.Util.Utility;
import java.io.IOException;
import java.net.ServerSocket;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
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

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The activity the app started last, brought up as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        return start(type, intent);
    }

    /** A user's tap, well after the last one (the double-click guard counts real time), then the screen settles. */
    protected static void click(View view) {
        ReflectionHelpers.setStaticField(Utility.class, "lastClickTime", -1000000L);
        view.performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs the seeded patient in through the login screen; the token and patient info are stored. */
    protected static void login() {
        Activity_PA01 login = start(Activity_PA01.class);
        type(login, R.id.txtLoginName, MOBILE);
        type(login, R.id.txtLoginPassword, PASSWORD);
        click(login.findViewById(R.id.but_entry));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
