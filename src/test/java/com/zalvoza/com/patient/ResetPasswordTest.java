/*
 * Tests the forgotten-password path: PA04 checks the mobile number and code, then PA05 sends the
 * new password and logs the user in. The code comes from PA04's verifyCode field through
 * RegisterTest.smsCode. PA05 is also started directly with the extras it reads, PAGE_MOBILE and
 * PAGE_CHECK_CODE, so its own checks and the server's refusal can be tested without going through
 * PA04.
 */
package com.zalvoza.com.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.zalvoza.com.patient.Activity.Activity_P01;
import com.zalvoza.com.patient.Activity.Activity_PA01;
import com.zalvoza.com.patient.Activity.Activity_PA04;
import com.zalvoza.com.patient.Activity.Activity_PA05;
import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** A forgotten password reset with a code (PA04) and a new password (PA05). */
public class ResetPasswordTest extends ClinicTestCase {
    private Activity_PA04 screen;

    /**
     * This stops the code countdown that PA04 starts, so it does not outlive the test.
     */
    @After
    public void cancelTimer() {
        if (screen != null) {
            ReflectionHelpers.callInstanceMethod(screen, "timerCancel");
        }
    }

    @Test
    public void aForgottenPasswordIsResetAndTheUserLoggedIn() {
        tap(start(Activity_PA01.class), R.string.btn_forget_password);
        screen = next(Activity_PA04.class);
        type(screen, R.id.txtLoginPhone, MOBILE);
        click(screen.findViewById(R.id.btnGetVerifyCode));
        type(screen, R.id.txtVerifyCode, RegisterTest.smsCode(screen));
        tap(screen, R.string.btn_next_step);
        Activity_PA05 reset = next(Activity_PA05.class);
        type(reset, R.id.txt_LoginPassword, "new456");
        tap(reset, R.string.btn_finish);
        started(Activity_P01.class);
        // A successful reset leaves a session token that is not the "FAILED" marker.
        assertNotEquals("FAILED", token());
        assertTrue(stored("SHARED_PATIENT_INFO").contains("张三"));
        LoginTest.assertNoPasswordStored("new456");

        // The old password must no longer work, and the new one must log the user in.
        login(MOBILE, PASSWORD);
        assertEquals(string(R.string.msg_wrong_userName_password), toast());
        login(MOBILE, "new456");
        started(Activity_P01.class);
    }

    @Test
    public void anUnknownMobileAndAWrongCodeAreRefused() {
        screen = start(Activity_PA04.class);
        // This number is not registered, so no code is sent and the button stays usable.
        type(screen, R.id.txtLoginPhone, "13900000009");
        Button getCode = (Button) screen.findViewById(R.id.btnGetVerifyCode);
        click(getCode);
        assertEquals(string(R.string.msg_not_exist_register_phone), toast());
        assertTrue(getCode.isEnabled());

        type(screen, R.id.txtLoginPhone, MOBILE);
        click(getCode);
        // A code other than the one stored is refused on the screen itself, before anything
        // reaches the server.
        type(screen, R.id.txtVerifyCode, "000000x");
        tap(screen, R.string.btn_next_step);
        assertEquals(string(R.string.msg_verify_code_wrong), toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // PA05 is started with a code the server never issued, so the server refuses the reset and
        // no screen opens.
        Activity_PA05 reset = start(Activity_PA05.class, new Intent(app(), Activity_PA05.class)
                .putExtra("PAGE_MOBILE", MOBILE).putExtra("PAGE_CHECK_CODE", "000000x"));
        type(reset, R.id.txt_LoginPassword, "new456");
        tap(reset, R.string.btn_finish);
        assertEquals(string(R.string.msg_forget_password_failed), toast());
        assertNull(shadowOf(reset).getNextStartedActivity());
    }

    @Test
    public void theCodeButtonComesBackWhenTheRequestFails() {
        screen = start(Activity_PA04.class);
        type(screen, R.id.txtLoginPhone, MOBILE);
        RegisterTest.assertTheCodeButtonComesBack(screen, server);
    }

    @Test
    public void theNewPasswordIsCheckedBeforeItIsSent() {
        // Without PAGE_CHECK_CODE, the request that is sent carries no code.
        Activity_PA05 screen = start(Activity_PA05.class, new Intent(app(), Activity_PA05.class).putExtra("PAGE_MOBILE", MOBILE));
        tap(screen, R.string.btn_finish);
        assertEquals(string(R.string.msg_pa05_001), toast());
        // Passwords are checked for format first and then for length.
        type(screen, R.id.txt_LoginPassword, "ab!d");
        tap(screen, R.string.btn_finish);
        assertEquals(string(R.string.msg_please_password_format_wrong), toast());
        // Lengths of 3 and 19 are refused, while 18 characters passes the screen's checks and is
        // sent.
        type(screen, R.id.txt_LoginPassword, "abc");
        tap(screen, R.string.btn_finish);
        assertEquals(string(R.string.msg_please_input_password), toast());
        type(screen, R.id.txt_LoginPassword, "abcdefghij123456789");
        tap(screen, R.string.btn_finish);
        assertEquals(string(R.string.msg_please_input_password), toast());
        type(screen, R.id.txt_LoginPassword, "abcdefghij12345678");
        tap(screen, R.string.btn_finish);
        assertEquals(string(R.string.msg_forget_password_failed), toast()); // sent, with no code
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
