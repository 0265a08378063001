package com.zalvoza.com.patient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvoza.com.patient.Activity.Activity_PA01;
import com.zalvoza.com.patient.Util.SharedPreferenceManage;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the account screens' tests: taps on labelled views, started screens, stored session. */
public abstract class AccountTestCase extends ClinicTestCase {

    protected static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** A tap on the view showing the text, or on the row that holds it. */
    protected static void tap(View root, int textRes) {
        View view = find(root, text(textRes));
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    protected static void tap(Activity activity, int textRes) {
        tap(activity.getWindow().getDecorView(), textRes);
    }

    protected static View find(Activity activity, int textRes) {
        return find(activity.getWindow().getDecorView(), text(textRes));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The intent of the screen the app started last, which must be of the given class. */
    protected static Intent started(Class<?> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static void logIn(String mobile, String password) {
        Activity_PA01 login = start(Activity_PA01.class);
        type(login, R.id.txtLoginName, mobile);
        type(login, R.id.txtLoginPassword, password);
        click(login.findViewById(R.id.but_entry));
    }

    protected static String stored(String key) {
        return new SharedPreferenceManage(RuntimeEnvironment.getApplication()).getSharedContent(key);
    }

    protected static String token() {
        return new SharedPreferenceManage(RuntimeEnvironment.getApplication()).getTokenId();
    }
}
