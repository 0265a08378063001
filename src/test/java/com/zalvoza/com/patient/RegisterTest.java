/*
 * Tests patient registration on the PA02 screen, its terms page PA06 and the done page PA03. They
 * drive the screens through ClinicTestCase helpers against the test server. They read and write
 * the screen's private fields (count, verifyCode) by reflection, so the tests depend on those
 * field names. The smsCode and assertTheCodeButtonComesBack helpers are static so that
 * ResetPasswordTest can reuse them on PA04.
 */
package com.zalvoza.com.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import clinic.ClinicServer;
import com.zalvoza.com.patient.Activity.Activity_P01;
import com.zalvoza.com.patient.Activity.Activity_PA01;
import com.zalvoza.com.patient.Activity.Activity_PA02;
import com.zalvoza.com.patient.Activity.Activity_PA03;
import com.zalvoza.com.patient.Activity.Activity_PA06;
import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Registration (PA02, its terms PA06, the done page PA03). */
public class RegisterTest extends ClinicTestCase {
    /**
     * This mobile number is not registered on the server, unlike MOBILE, so it can both receive a
     * code and register.
     */
    private static final String NEW_MOBILE = "13900000009";
    private Activity_PA02 screen;

    /**
     * A code request starts a countdown on the screen, so after every test that opened PA02 its
     * timerCancel is called to stop it from running past the test.
     */
    @After
    public void cancelTimer() {
        if (screen != null) {
            ReflectionHelpers.callInstanceMethod(screen, "timerCancel");
        }
    }

    @Test
    public void aNewPatientRegistersAndCanLogIn() throws InterruptedException {
        tap(start(Activity_PA01.class), R.string.btn_register);
        screen = next(Activity_PA02.class);
        type(screen, R.id.txtUserName, "王五");
        type(screen, R.id.txtLoginPhone, NEW_MOBILE);
        Button getCode = (Button) screen.findViewById(R.id.btnGetVerifyCode);
        click(getCode);
        assertFalse(getCode.isEnabled());
        // The test waits until the countdown has ticked at least once below 59, so that the button
        // shows a resend label rather than its first text.
        await(() -> (int) ReflectionHelpers.getField(screen, "count") < 59);
        int count = ReflectionHelpers.getField(screen, "count");
        // The label is formatted with one more than the current field value. For example, count 58
        // gives the tv_resent_msg text made with 59.
        assertEquals(screen.getString(R.string.tv_resent_msg, count + 1), getCode.getText().toString());
        type(screen, R.id.txtVerifyCode, smsCode(screen));
        type(screen, R.id.txtPassWord, "pass1234");
        click(screen.findViewById(R.id.btn_NextStep));

        // The done page's personal-info button must open P01 with the myInfo tab passed in
        // CURRENT_DISPLAY_TAB_ID.
        tap(next(Activity_PA03.class), R.string.btn_perfect_personal);
        assertEquals(Activity_P01.TabHostPosition.myInfo,
                started(Activity_P01.class).getSerializableExtra("CURRENT_DISPLAY_TAB_ID"));
        assertTrue(stored("SHARED_PATIENT_INFO").contains("王五"));
        LoginTest.assertNoPasswordStored("pass1234");

        // Logging in with the new credentials proves the server created the account.
        login(NEW_MOBILE, "pass1234");
        started(Activity_P01.class);
    }

    @Test
    public void startUseOpensTheDefaultTab() {
        login();
        tap(start(Activity_PA03.class), R.string.btn_start_use);
        // Start-use opens P01 without a tab extra, so P01 shows its default tab.
        assertNull(started(Activity_P01.class).getSerializableExtra("CURRENT_DISPLAY_TAB_ID"));
    }

    @Test
    public void aRegisteredMobileGetsNoCodeAndTheTermsGateTheNextButton() {
        screen = start(Activity_PA02.class);
        type(screen, R.id.txtLoginPhone, MOBILE);
        Button getCode = (Button) screen.findViewById(R.id.btnGetVerifyCode);
        click(getCode);
        // A mobile that is already registered gets a toast instead of a code, and the button stays
        // enabled because no countdown begins.
        assertEquals(string(R.string.msg_exists_same_phone_doctor), toast());
        assertTrue(getCode.isEnabled());

        View next = screen.findViewById(R.id.btn_NextStep);
        // The tick box is the first child of the layout that holds the terms title.
        View tick = ((ViewGroup) find(screen, R.string.title_pa06).getParent()).getChildAt(0);
        // The first click turns Next off and the second turns it back on, so Next follows the
        // tick.
        click(tick);
        assertFalse(next.isEnabled());
        click(tick);
        assertTrue(next.isEnabled());

        tap(screen, R.string.title_pa06);
        Activity_PA06 terms = next(Activity_PA06.class);
        assertTrue(text(terms, R.id.lblTerms).startsWith("用户使用条款"));
    }

    @Test
    public void registrationChecksItsFieldsInOrder() {
        screen = start(Activity_PA02.class);
        // Each assertRefused below fixes one field and expects the next message, so the order of
        // these steps matches the order in which the screen checks its fields.
        assertRefused(screen, R.string.msg_please_input_phone);
        type(screen, R.id.txtLoginPhone, NEW_MOBILE);
        assertRefused(screen, R.string.msg_pa02_001);
        click(screen.findViewById(R.id.btnGetVerifyCode));
        // Changing the number after a code was requested is refused even though a code exists.
        type(screen, R.id.txtLoginPhone, "13900000010");
        assertRefused(screen, R.string.msg_phone_changed);
        type(screen, R.id.txtLoginPhone, NEW_MOBILE);
        assertRefused(screen, R.string.msg_input_your_name);
        // A six-character name breaks the five-character limit.
        type(screen, R.id.txtUserName, "一二三四五六");
        assertRefused(screen, R.string.msg_max_five_words);
        type(screen, R.id.txtUserName, "王五");
        assertRefused(screen, R.string.msg_pa02_004);
        type(screen, R.id.txtVerifyCode, "x");
        assertRefused(screen, R.string.msg_pa02_002);
        type(screen, R.id.txtVerifyCode, smsCode(screen));
        assertRefused(screen, R.string.msg_pa02_003);
        // The password "abc" is too short and gets the password prompt.
        type(screen, R.id.txtPassWord, "abc");
        assertRefused(screen, R.string.msg_please_input_password);
        type(screen, R.id.txtPassWord, "pass1234");
        // Because the screen now holds the same wrong code that is typed, its own check passes and
        // the server is the one that refuses the registration.
        ReflectionHelpers.setField(screen, "verifyCode", "000000x"); // past the screen's own comparison
        type(screen, R.id.txtVerifyCode, "000000x");
        assertRefused(screen, R.string.msg_register_failed);
    }

    @Test
    public void theCodeButtonComesBackWhenTheRequestFails() {
        screen = start(Activity_PA02.class);
        type(screen, R.id.txtLoginPhone, NEW_MOBILE);
        assertTheCodeButtonComesBack(screen, server);
    }

    /** The code button is usable again, with its text, after a request to a stopped server and one with no network. */
    static void assertTheCodeButtonComesBack(Activity screen, ClinicServer server) {
        Button getCode = (Button) screen.findViewById(R.id.btnGetVerifyCode);
        server.stop();
        click(getCode);
        assertTrue(getCode.isEnabled());
        assertEquals(string(R.string.btn_get_verify_code), getCode.getText().toString());
        noNetwork();
        click(getCode);
        assertTrue(getCode.isEnabled());
    }

    /**
     * Refusal means the given toast is shown and no activity is started.
     */
    private static void assertRefused(Activity_PA02 screen, int message) {
        click(screen.findViewById(R.id.btn_NextStep));
        assertEquals(string(message), toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** The code the server sent to the mobile (the app keeps it to compare). */
    static String smsCode(Object screen) {
        return ReflectionHelpers.getField(screen, "verifyCode");
    }
}
