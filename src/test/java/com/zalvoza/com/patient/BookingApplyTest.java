/*
 * Drives two booking flows through the app against the per-test server: applying from a hospital's
 * page for a chosen doctor on a picked half day, and applying from a doctor's page with no date.
 * Both flows first check that an over-long or blank patient name is refused with a toast while the
 * screen stays open. They then send a valid name and confirm the new application by finding its
 * row on a freshly started bookings screen. Each test logs in first, because the booking screens
 * are started directly rather than through the tabs.
 */
package com.zalvoza.com.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.zalvoza.com.patient.Activity.Activity_PB05;
import com.zalvoza.com.patient.Activity.Activity_PB08;
import com.zalvoza.com.patient.Activity.Activity_PB09;
import com.zalvoza.com.patient.Activity.Activity_PB12;
import com.zalvoza.com.patient.Activity.Activity_PC02;
import com.zalvoza.com.patient.Util.SharedPreferenceManage;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.Test;

/** Applying for a visit at a hospital (PB08 → PB09) and with a doctor (PB05 → PB12). */
public class BookingApplyTest extends ClinicTestCase {

    @Test
    public void applyingAtAHospitalForADoctorOnAPickedHalfDay() {
        login();
        // Starts the hospital page for item "h1" and taps whatever shows the booking text; next()
        // then brings up the screen that tap started.
        tap(start(Activity_PB08.class, "h1"), R.string.btn_want_book);
        Activity_PB09 pb09 = next(Activity_PB09.class);
        // The name field arrives already filled from the logged-in patient.
        assertEquals("张三", text(pb09, R.id.textPatientName));
        assertFalse(pb09.findViewById(R.id.txtBookDate).isEnabled());
        ((Spinner) pb09.findViewById(R.id.spinner_doctor)).setSelection(1);
        idle();
        assertEquals("牙体牙髓科", text(pb09, R.id.lblDoctorSpecial));

        click(pb09.findViewById(R.id.rdoSpecificTime));
        // The date field only becomes usable once the specific-time option is chosen.
        assertTrue(pb09.findViewById(R.id.txtBookDate).isEnabled());
        click(pb09.findViewById(R.id.txtBookDate));
        // Three days ahead keeps the date in the future on any run day; Calendar's zero-based
        // month is what DatePicker.updateDate expects.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        pickDate(pb09, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((Spinner) pb09.findViewById(R.id.spinner_ampm)).setSelection(2);
        assertNamesRefused(pb09);
        type(pb09, R.id.textPatientName, "王小明");
        type(pb09, R.id.txtDiseaseDesc, "牙疼");
        tap(pb09, R.string.btn_send_apply);
        assertEquals(pb09.getString(R.string.msg1000), toast());
        assertTrue(pb09.isFinishing());

        View booking = booking("王小明");
        assertEquals("杭州西湖口腔医院", text(booking, R.id.lblWorkPlace));
        // The expected text is the picked date, two spaces, the half-day label for spinner
        // position 2, then four spaces where an arranged time would stand.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + "  下午    ", text(booking, R.id.lblBookDate));
        assertEquals("王建国", text(booking, R.id.lblDoctorName));
    }

    @Test
    public void applyingWithADoctorAsSoonAsPossibleAfterTheNameIsRight() {
        login();
        new SharedPreferenceManage(app()).updateShared("SHARED_PATIENT_INFO", "FAILED"); // no stored patient info
        // Opens the doctor page for "d1" and taps its appointment line.
        click(start(Activity_PB05.class, "d1").findViewById(R.id.lineMakeAppointment));
        Activity_PB12 pb12 = next(Activity_PB12.class);
        // The place spinner starts on the doctor's workplace and specialty, joined by a single
        // space.
        assertEquals("杭州西湖口腔医院 牙体牙髓科",
                ((Spinner) pb12.findViewById(R.id.spinner_place)).getSelectedItem().toString());
        assertNamesRefused(pb12);
        type(pb12, R.id.textPatientName, "王小明");
        tap(pb12, R.string.btn_send_apply);
        assertEquals(pb12.getString(R.string.msg1000), toast());
        View booking = booking("王小明");
        // No date was picked, so the row shows the as-soon-as-possible text.
        assertEquals("尽快安排", text(booking, R.id.lblBookDate));
        assertEquals("王建国", text(booking, R.id.lblDoctorName));
    }

    /** A name over five characters and an empty one are refused before anything is sent. */
    private static void assertNamesRefused(Activity screen) {
        // Six characters, one more than allowed.
        type(screen, R.id.textPatientName, "王小明明明明");
        tap(screen, R.string.btn_send_apply);
        assertEquals(screen.getString(R.string.msg_max_five_words), toast());
        // A lone space is refused as empty, so the name is trimmed before it is checked.
        type(screen, R.id.textPatientName, " ");
        tap(screen, R.string.btn_send_apply);
        assertEquals("患者姓名不能为空", toast());
        assertFalse(screen.isFinishing());
    }

    /** The application's row in the cases tab's booking list. */
    private static View booking(String name) {
        // A new bookings screen loads its list from the server, so a match proves the application
        // was stored there.
        ListView list = start(Activity_PC02.class).findViewById(R.id.lvBookDetail);
        for (int i = 0; i < list.getCount(); i++) {
            // row() asks the adapter for each row, so rows off screen are searched too; the first
            // match is returned.
            if (name.equals(text(row(list, i), R.id.lblPatientName))) {
                return row(list, i);
            }
        }
        throw new AssertionError("no application for " + name);
    }
}
