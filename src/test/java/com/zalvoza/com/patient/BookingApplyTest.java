package com.zalvoza.com.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.zalvoza.com.patient.Activity.Activity_PB09;
import com.zalvoza.com.patient.Activity.Activity_PB12;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseEntity;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.Test;

/** Applying for a visit at a hospital (PB08 → PB09) and with a doctor (PB05 → PB12). */
public class BookingApplyTest extends DoctorTestCase {

    @Test
    public void applyingAtAHospitalForADoctorOnAPickedHalfDay() {
        login();
        click(byText(HospitalDetailTest.hospital("h1"), R.string.btn_want_book));
        Activity_PB09 pb09 = next(Activity_PB09.class);
        assertEquals("张三", text(pb09, R.id.textPatientName));
        assertFalse(pb09.findViewById(R.id.txtBookDate).isEnabled());
        ((Spinner) pb09.findViewById(R.id.spinner_doctor)).setSelection(1);
        idle();
        assertEquals("牙体牙髓科", text(pb09, R.id.lblDoctorSpecial));

        click(pb09.findViewById(R.id.rdoSpecificTime));
        assertTrue(pb09.findViewById(R.id.txtBookDate).isEnabled());
        click(pb09.findViewById(R.id.txtBookDate));
        DialogFragment picker = (DialogFragment) pb09.getSupportFragmentManager().findFragmentByTag("datepicker");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        // support-v4 wraps the picker's view in a frame
        LinearLayout pickerView = (LinearLayout) ((ViewGroup) picker.getView()).getChildAt(0);
        ((DatePicker) pickerView.getChildAt(0)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH));
        click(pickerView.getChildAt(1));
        ((Spinner) pb09.findViewById(R.id.spinner_ampm)).setSelection(2);
        type(pb09, R.id.textPatientName, "王小明");
        type(pb09, R.id.txtDiseaseDesc, "牙疼");
        click(byText(pb09, R.string.btn_send_apply));
        assertEquals(pb09.getString(R.string.msg1000), toast());
        assertTrue(pb09.isFinishing());

        ResponseEntity booking = booking(pb09, "王小明");
        assertEquals("杭州西湖口腔医院", booking.getCOLUMN2());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), booking.getCOLUMN3());
        assertEquals("下午", booking.getCOLUMN6());
        assertEquals("王建国", booking.getCOLUMN5());
    }

    @Test
    public void applyingWithADoctorAsSoonAsPossibleAfterTheNameIsRight() {
        login();
        click(DoctorDetailTest.doctor("d1").findViewById(R.id.lineMakeAppointment));
        Activity_PB12 pb12 = next(Activity_PB12.class);
        assertEquals("杭州西湖口腔医院 牙体牙髓科",
                ((Spinner) pb12.findViewById(R.id.spinner_place)).getSelectedItem().toString());
        type(pb12, R.id.textPatientName, "王小明明明明");
        click(byText(pb12, R.string.btn_send_apply));
        assertEquals(pb12.getString(R.string.msg_max_five_words), toast());
        type(pb12, R.id.textPatientName, " ");
        click(byText(pb12, R.string.btn_send_apply));
        assertEquals("患者姓名不能为空", toast());
        assertFalse(pb12.isFinishing());

        type(pb12, R.id.textPatientName, "王小明");
        click(byText(pb12, R.string.btn_send_apply));
        assertEquals(pb12.getString(R.string.msg1000), toast());
        ResponseEntity booking = booking(pb12, "王小明");
        assertEquals("尽快安排", booking.getCOLUMN3());
        assertEquals("王建国", booking.getCOLUMN5());
    }

    /** The application as the cases tab's booking list shows it. */
    private static ResponseEntity booking(android.app.Activity activity, String name) {
        for (Object row : post(activity, HttpUrls.Get_BOOK_LIST).getData()) {
            if (name.equals(((ResponseEntity) row).getCOLUMN11())) {
                return (ResponseEntity) row;
            }
        }
        throw new AssertionError("no application for " + name);
    }
}
