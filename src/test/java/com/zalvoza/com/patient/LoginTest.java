/*
 * Checks the login screen (PA01). A successful login stores a token and the patient info, keeps no
 * password, and opens the main tabs. Refused inputs leave the token at FAILED and start nothing.
 * The history dropdown fills and deletes remembered login names. The dropdown is a PopupWindow
 * behind the arrow in the name row; openArrow taps it and waits, and openHistory also checks it is
 * showing and returns its list.
 */
package com.zalvoza.com.patient;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalvoza.com.patient.Activity.Activity_P01;
import com.zalvoza.com.patient.Activity.Activity_PA01;
import com.zalvoza.com.patient.Util.ObjectToFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import org.junit.Test;

/** The login screen (PA01): login, its checks and the login history dropdown. */
public class LoginTest extends ClinicTestCase {

    @Test
    public void aPatientLogsInToTheMainTabs() {
        login(MOBILE, PASSWORD);
        assertNotEquals("FAILED", token());
        assertTrue(stored("SHARED_PATIENT_INFO").contains("张三"));
        assertNoPasswordStored(PASSWORD);
        // The default account's main screen gets no tab extra, while the second account is sent to
        // the doctor tab.
        assertNull(started(Activity_P01.class).getSerializableExtra("CURRENT_DISPLAY_TAB_ID"));

        login("13800000002", PASSWORD);
        Intent main = started(Activity_P01.class);
        assertEquals(Activity_P01.TabHostPosition.doctor, main.getSerializableExtra("CURRENT_DISPLAY_TAB_ID"));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        // The empty name, empty password and server rejection each give their own toast, and none
        // of the three starts an activity.
        login("", PASSWORD);
        assertEquals(string(R.string.msg_input_login_name), toast());
        login(MOBILE, "");
        assertEquals(string(R.string.msg_input_login_pwd), toast());
        login(MOBILE, "wrong1");
        assertEquals(string(R.string.msg_wrong_userName_password), toast());
        assertEquals("FAILED", token());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void theHistoryDropdownFillsTheNameAndDeletesEntries() {
        login();
        Activity_PA01 screen = start(Activity_PA01.class);
        // The name is cleared and a password typed first, so choosing a row can be seen to set the
        // name and clear the password.
        type(screen, R.id.txtLoginName, "");
        type(screen, R.id.txtLoginPassword, "typed");
        ListView list = openHistory(screen);
        assertEquals(1, list.getCount());
        View row = row(list, 0);
        assertEquals(MOBILE, text(row, R.id.tvHistoryName));
        list.performItemClick(row, 0, 0);
        assertEquals(MOBILE, text(screen, R.id.txtLoginName));
        assertEquals("", text(screen, R.id.txtLoginPassword));

        list = openHistory(screen);
        // Deleting the only entry clears the name field and dismisses the popup.
        click(row(list, 0).findViewById(R.id.tv_delete));
        assertEquals("", text(screen, R.id.txtLoginName));
        assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
        PopupWindow emptied = shadowOf(app()).getLatestPopupWindow();
        openArrow(screen);
        // Opening the arrow again creates no new popup now that the history is empty.
        assertEquals(emptied, shadowOf(app()).getLatestPopupWindow());

        // a file of another class in the history's place is not read as history
        ArrayList<Object> foreign = new ArrayList<>();
        foreign.add(new HashMap<String, String>());
        // The list holds a map instead of a history entry, and readObject must return null for it.
        ObjectToFile.writeObject(foreign, ObjectToFile.LOGIN_HISTORY);
        assertNull(ObjectToFile.readObject(ObjectToFile.LOGIN_HISTORY));
        openArrow(screen);
        assertEquals(emptied, shadowOf(app()).getLatestPopupWindow());
    }

    /** Neither preferences file keeps the password. */
    static void assertNoPasswordStored(String password) {
        // Both preference files are opened with mode 0 (MODE_PRIVATE), and every stored value is
        // compared with the password.
        for (String file : new String[] {"PATIENT_PREFERENCE_FILE", "SHARED_PREFERENCE_FILE_NAME_UNDELETE"}) {
            assertFalse(app().getSharedPreferences(file, 0).getAll().containsValue(password));
        }
    }

    private static ListView openHistory(Activity_PA01 screen) {
        openArrow(screen);
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return (ListView) pop.getContentView();
    }

    private static void openArrow(Activity_PA01 screen) {
        // The arrow is the third child of line_name_layout.
        click(((ViewGroup) screen.findViewById(R.id.line_name_layout)).getChildAt(2));
        // Advancing the main looper 200 ms runs delayed work before the popup is inspected.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
