/*
 * Covers the me tab's pages. It edits name, gender and birthday on the profile (PF02) through
 * dialogs, and checks PF02 with no record and with the server stopped. It also covers logging out,
 * changing the password (PF05) and opening the site message page (PF07). Edits are checked on the
 * open page and again on a freshly started PF02, so they must persist beyond the screen.
 * fillPasswords and assertLabels bundle the repeated typing and label checks.
 */
package com.zalvoza.com.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.zalvoza.com.patient.Activity.Activity_P01;
import com.zalvoza.com.patient.Activity.Activity_PA01;
import com.zalvoza.com.patient.Activity.Activity_PF01;
import com.zalvoza.com.patient.Activity.Activity_PF02;
import com.zalvoza.com.patient.Activity.Activity_PF05;
import com.zalvoza.com.patient.Activity.Activity_PF07;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The me tab's pages: profile (PF02), change password (PF05), site message (PF07). */
public class ProfileTest extends ClinicTestCase {

    @Test
    public void theProfileShowsAndChangesNameGenderAndBirthday() {
        login();
        tap(start(Activity_PF01.class), R.string.txt_personalInfo);
        Activity_PF02 screen = next(Activity_PF02.class);
        assertLabels(screen, "张三", "男", "1990-05-01");

        tap(screen, R.string.txt_my_name_with_colon);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) dialog.findViewById(R.id.txtUserName);
        assertEquals("张三", name.getText().toString());
        // Six characters exceed the five-word limit and are refused by toast with the dialog left
        // open; three are accepted and close it.
        name.setText("一二三四五六");
        tap(dialog.getWindow().getDecorView(), string(R.string.btn_confirm));
        assertEquals(string(R.string.msg_name_max_five_words), toast());
        name.setText("张小三");
        tap(dialog.getWindow().getDecorView(), string(R.string.btn_confirm));
        assertFalse(dialog.isShowing());

        tap(screen, R.string.txt_my_gender_with_colon);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.findViewById(R.id.rdoFemale));
        tap(dialog.getWindow().getDecorView(), string(R.string.btn_confirm));

        tap(screen, R.string.txt_my_birth_with_colon);
        // Month 0 is January here, so the label must read 2000-01-02.
        pickDate(screen, 2000, 0, 2); // later than the stored birthday
        assertLabels(screen, "张小三", "女", "2000-01-02");

        // A new PF02 shows the edits, so they were saved, not just drawn.
        assertLabels(start(Activity_PF02.class), "张小三", "女", "2000-01-02");
    }

    @Test
    public void theDialogsWaitForTheRecord() {
        Activity_PF02 screen = start(Activity_PF02.class); // logged out: no record comes
        tap(screen, R.string.txt_my_name_with_colon);
        tap(screen, R.string.txt_my_gender_with_colon);
        // With no record, neither the name nor the gender dialog opens.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        tap(screen, R.string.txt_my_birth_with_colon);
        pickDate(screen, 2000, 0, 2);
        // A picked date leaves the birthday label empty without a record.
        assertEquals("", text(screen, R.id.lblBirthday));
    }

    @Test
    public void theCachedProfileShowsWhileTheServerIsDown() {
        login();
        start(Activity_PF02.class);
        // After one load with the server up, the stopped server leaves the next PF02 showing the
        // cached copy.
        server.stop();
        assertLabels(start(Activity_PF02.class), "张三", "男", "1990-05-01");
    }

    @Test
    public void logOutClearsTheSessionAndReturnsToLogin() {
        login();
        Activity_PF02 screen = start(Activity_PF02.class);
        tap(screen, R.string.btn_loginOut);
        // Confirming resets both the token and the stored patient info to FAILED, starts PA01 and
        // finishes PF02.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("FAILED", token());
        assertEquals("FAILED", stored("SHARED_PATIENT_INFO"));
        started(Activity_PA01.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aChangedPasswordLogsInAfterwards() {
        login();
        tap(start(Activity_PF02.class), R.string.txt_change_password);
        Activity_PF05 screen = next(Activity_PF05.class);
        // After a change the user is sent to login, where the new password works.
        fillPasswords(screen, PASSWORD, "new456", "new456");
        started(Activity_PA01.class);
        login(MOBILE, "new456");
        started(Activity_P01.class);
    }

    @Test
    public void aWrongOldPasswordOrTwoDifferentNewOnesAreRefused() {
        login();
        Activity_PF05 screen = start(Activity_PF05.class);
        // The mismatch is reported although the old password is also wrong, so it is checked
        // first; matching new passwords then reach the server's old-password check.
        fillPasswords(screen, "wrong1", "new456", "new457");
        assertEquals(string(R.string.msg_password_unify), toast());
        fillPasswords(screen, "wrong1", "new456", "new456");
        assertEquals("原密码不正确", toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theSiteMessagePageOpens() {
        // No login precedes this, and the page still opens with its title and the no-message text.
        tap(start(Activity_PF01.class), R.string.txt_site_message);
        Activity_PF07 page = next(Activity_PF07.class);
        assertEquals(string(R.string.title_site_message), text(page, R.id.lblTitleBar));
        assertNotNull(find(page, R.string.msg_not_have_message));
    }

    private static void fillPasswords(Activity_PF05 screen, String old, String password, String again) {
        type(screen, R.id.txtOldPassword, old);
        type(screen, R.id.txtNewPassword, password);
        type(screen, R.id.txtNewPasswordAgain, again);
        tap(screen, R.string.btn_confirm);
    }

    private static void assertLabels(Activity screen, String name, String gender, String birthday) {
        assertEquals(name, text(screen, R.id.lblName));
        assertEquals(gender, text(screen, R.id.lblGender));
        assertEquals(birthday, text(screen, R.id.lblBirthday));
    }
}
