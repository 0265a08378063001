package com.zalvoza.com.patient;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvoza.com.patient.Activity.Activity_PA01;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.Util.WebService.BaseAsyncTask;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** What the doctor and hospital screens' tests share. */
abstract class DoctorTestCase extends ClinicTestCase {

    /** The seeded patient who follows nobody. */
    static void loginNewPatient() {
        Activity_PA01 login = start(Activity_PA01.class);
        type(login, R.id.txtLoginName, "13800000002");
        type(login, R.id.txtLoginPassword, PASSWORD);
        click(login.findViewById(R.id.but_entry));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Pull-to-refresh animates forever under idle(): run one task per frame for a while instead. */
    static void pump() {
        ShadowLooper looper = shadowOf(getMainLooper());
        long end = SystemClock.uptimeMillis() + 3000;
        while (SystemClock.uptimeMillis() < end) {
            if (!looper.isIdle()) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
    }

    static List<View> rows(ListView list) {
        shadowOf(list).populateItems();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            names.add(text(row, R.id.lblDoctorName));
        }
        return names;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The view showing this text, e.g. a button the layout wires by android:onClick only. */
    static View byText(View parent, String text) {
        if (parent instanceof TextView && ((TextView) parent).getText().toString().equals(text)) {
            return parent;
        }
        if (parent instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
                View found = byText(((ViewGroup) parent).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View byText(Activity activity, int textRes) {
        return byText(activity.getWindow().getDecorView(), activity.getString(textRes));
    }

    /** The screen the app opened last, checked for its class; not brought up. */
    static Intent opened(Class<?> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A request through the app's own task, outside any screen (no follow broadcast). */
    static ResponseCommon post(Activity activity, String url, String... fields) {
        final ResponseCommon[] reply = new ResponseCommon[1];
        BaseAsyncTask<Class> task = new BaseAsyncTask<Class>(activity, url, ResponseCommon.class) {
            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                reply[0] = (ResponseCommon) result;
            }
        };
        task.setIsShowProgressBar(false);
        for (int i = 0; i < fields.length; i += 2) {
            task.addPostData(fields[i], fields[i + 1]);
        }
        task.execute();
        idle();
        return reply[0];
    }
}
