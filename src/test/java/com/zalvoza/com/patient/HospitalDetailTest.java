/*
 * Runs the hospital detail screen (PB08) for fixture hospitals h1 (open, fully populated), h2 (not
 * yet open, unfollowed) and h404 (unknown to the server). It checks the filled labels and the
 * intents started by the image, phone, consult and address rows. It also covers the marker on the
 * map screen (PB13), follow toggling mirrored in PB01's list, and sharing to WeChat Moments.
 */
package com.zalvoza.com.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.zalvoza.com.patient.Activity.Activity_ImageZoom;
import com.zalvoza.com.patient.Activity.Activity_PB01;
import com.zalvoza.com.patient.Activity.Activity_PB08;
import com.zalvoza.com.patient.Activity.Activity_PB13;
import com.zalvoza.com.patient.Activity.Activity_PE02;
import com.zalvoza.com.patient.Models.HttpUrls;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** A hospital's page (PB08): details, dial, map (PB13), consult, follow, share. */
public class HospitalDetailTest extends ClinicTestCase {

    @Test
    public void theHospitalsPageShowsTheHospitalAndItsWays() {
        login();
        Activity_PB08 pb08 = start(Activity_PB08.class, "h1");
        assertEquals("杭州西湖口腔医院", text(pb08, R.id.lblHospitalName));
        assertEquals("杭州市西湖区文三路100号", text(pb08, R.id.lblAddress));
        assertEquals("0571-87000001", text(pb08, R.id.lblTel));
        assertEquals("周一至周日 08:00-17:30", text(pb08, R.id.lblWorkTime));
        assertEquals("六一儿童节儿童口腔免费检查", text(pb08, R.id.lblActiveNotice));
        // With no stop notice the label falls back to the txt_no_stop_notice string.
        assertEquals(pb08.getString(R.string.txt_no_stop_notice), text(pb08, R.id.lblStopNotice));
        assertEquals("综合性口腔专科医院，设牙体牙髓、儿童口腔等科室。", text(pb08, R.id.txtProfile));
        assertEquals(View.GONE, pb08.findViewById(R.id.line_yet_open).getVisibility());

        click(pb08.findViewById(R.id.imgHospital));
        // Unlike the doctor page, the zoom path here is prefixed with BASE_DOMAIN.
        assertEquals(HttpUrls.BASE_DOMAIN + "upload/org/1.png",
                started(Activity_ImageZoom.class).getStringExtra("PAGE_TRANSFER_PIC_PATH"));
        // The phone and address rows are the labels' parents. The phone row starts ACTION_DIAL
        // with a tel: URI, which opens the dialer without placing a call.
        click((View) pb08.findViewById(R.id.lblTel).getParent());
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-87000001", dial.getDataString());
        tap(pb08, R.string.btn_goTo_consult);
        Intent consult = started(Activity_PE02.class);
        assertEquals("h1", consult.getStringExtra("TRANSFER_DATA_KEY"));
        // Type "2" marks a hospital consult, where the doctor page passes "1".
        assertEquals("2", consult.getStringExtra("TRANSFER_DOCTOR_TYPE"));

        click((View) pb08.findViewById(R.id.lblAddress).getParent());
        Activity_PB13 pb13 = next(Activity_PB13.class);
        // The map is line_map's first child and the marker is its first child. The marker's
        // description joins name and address with a newline, and tapping it shows the same text in
        // the map's second child.
        ViewGroup map = (ViewGroup) ((ViewGroup) pb13.findViewById(R.id.line_map)).getChildAt(0);
        View marker = map.getChildAt(0);
        assertEquals("杭州西湖口腔医院\n杭州市西湖区文三路100号", marker.getContentDescription());
        click(marker);
        assertEquals("杭州西湖口腔医院\n杭州市西湖区文三路100号", ((TextView) map.getChildAt(1)).getText().toString());
    }

    @Test
    public void aHospitalNotYetOpenRefusesBookingAndConsulting() {
        login();
        Activity_PB08 pb08 = start(Activity_PB08.class, "h2");
        assertEquals(View.VISIBLE, pb08.findViewById(R.id.line_yet_open).getVisibility());
        // A not-yet-open hospital refuses consult and booking, each with its own toast.
        tap(pb08, R.string.btn_goTo_consult);
        assertEquals(pb08.getString(R.string.tv_yet_open_consultation_function_msg), toast());
        tap(pb08, R.string.btn_want_book);
        assertEquals(pb08.getString(R.string.tv_reservation_function_msg), toast());
    }

    @Test
    public void aHospitalTheServerDoesNotKnowOpensNothing() {
        login();
        Activity_PB08 pb08 = start(Activity_PB08.class, "h404");
        tap(pb08, R.string.btn_want_book);
        tap(pb08, R.string.btn_goTo_consult);
        // With no record for h404, neither button starts an activity.
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void followingAHospitalShowsInTheFollowedList() {
        login();
        Activity_PB01 pb01 = start(Activity_PB01.class);
        ListView followed = pb01.findViewById(R.id.listMyDoctor);
        Activity_PB08 pb08 = start(Activity_PB08.class, "h2");
        ImageView focus = pb08.findViewById(R.id.btnFocus);
        assertTrue(focus.isEnabled());
        click(focus);
        // Following a hospital toasts msg024 rather than the doctor's msg_focus_doctor, while
        // unfollowing uses msg023 for both.
        assertEquals(pb08.getString(R.string.msg024), toast());
        assertEquals(pb08.getString(R.string.btn_unfocus), text(pb08, R.id.lblFocus));
        assertEquals(R.drawable.icon_focused, shadowOf(focus.getDrawable()).getCreatedFromResId());
        assertTrue(column(followed, R.id.lblDoctorName).contains("杭州滨江齿科诊所"));

        click(focus);
        assertEquals(pb08.getString(R.string.msg023), toast());
        assertEquals(pb08.getString(R.string.btn_focus), text(pb08, R.id.lblFocus));
        assertFalse(column(followed, R.id.lblDoctorName).contains("杭州滨江齿科诊所"));
    }

    @Test
    public void sharingAHospitalToMomentsSendsItsLink() {
        login();
        installWeChat();
        Activity_PB08 pb08 = start(Activity_PB08.class, "h1");
        tap(pb08, R.string.btn_share);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.line_share_to_moments));
        Intent message = shadowOf(app()).getNextStartedActivity();
        // Moments uses WXSceneTimeline where the doctor share used WXSceneSession.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, message.getIntExtra("scene", -1));
        assertEquals(HttpUrls.GET_WEIXIN_ORG_DETAIL + "h1", message.getStringExtra("webpageUrl"));
        // The title joins name and address with a run of spaces; the description is the address
        // alone.
        assertEquals("杭州西湖口腔医院        杭州市西湖区文三路100号", message.getStringExtra("title"));
        assertEquals("杭州市西湖区文三路100号", message.getStringExtra("description"));
        Map<String, Integer> shares = ReflectionHelpers.getField(server.data, "shares");
        // The share is counted under p1/3.
        assertEquals(Integer.valueOf(1), shares.get("p1/3"));
    }
}
