/*
 * Drives the doctor detail screen (Activity_PB05) with Robolectric against the fixture data and
 * checks several things: the labels it fills, the screens its rows and buttons start, follow
 * toggling seen from PB01's list, the name prompt, reloading after a stop mid-load, and sharing
 * through WeChat. Each test logs in first. The id passed to start picks the fixture doctor. d1 is
 * fully populated, d2 starts unfollowed, and d3 has no booking, no experts and no right to share.
 */
package com.zalvoza.com.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.zalvoza.com.patient.Activity.Activity_ImageZoom;
import com.zalvoza.com.patient.Activity.Activity_PB01;
import com.zalvoza.com.patient.Activity.Activity_PB05;
import com.zalvoza.com.patient.Activity.Activity_PB07;
import com.zalvoza.com.patient.Activity.Activity_PB10;
import com.zalvoza.com.patient.Activity.Activity_PB11;
import com.zalvoza.com.patient.Activity.Activity_PE02;
import com.zalvoza.com.patient.CutomerControl.ShareDialog;
import com.zalvoza.com.patient.Models.CommonConst;
import com.zalvoza.com.patient.Models.HttpUrls;
import java.util.Map;
import android.app.AlertDialog;
import android.widget.EditText;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** A doctor's page (PB05): details, clinics (PB11), publications (PB10, PB07), follow, consult, share. */
public class DoctorDetailTest extends ClinicTestCase {

    @Test
    public void theDoctorsPageShowsTheDoctorAndOpensItsParts() {
        // The intro label joins three facts with newlines, so the assertion pins both their order
        // and the separator.
        login();
        Activity_PB05 pb05 = start(Activity_PB05.class, "d1");
        assertEquals("王建国", text(pb05, R.id.lblDoctorName));
        assertEquals("主任医师", text(pb05, R.id.lblDoctorRole));
        assertEquals("龋病、牙髓病及根尖周病的诊治", text(pb05, R.id.lblDoctorTitle));
        assertEquals("从业25年\n主任医师\n接诊3200例", text(pb05, R.id.lblIntro));
        assertEquals("省级口腔专家", text(row((ListView) pb05.findViewById(R.id.listExpert), 0), R.id.lblDoctorExpert));
        // d1 keeps line_yet_open hidden; d3 in the next test shows it.
        assertEquals(View.GONE, pb05.findViewById(R.id.line_yet_open).getVisibility());

        // The first child of line_content is the first clinic row. Tapping it opens PB11, whose
        // description repeats the row title and whose diagnosis list is read by position.
        View clinic = ((LinearLayout) pb05.findViewById(R.id.line_content)).getChildAt(0);
        assertEquals("杭州西湖口腔医院 牙体牙髓科", text(clinic, R.id.txtworkPlaceTitle));
        click(clinic);
        Activity_PB11 pb11 = next(Activity_PB11.class);
        assertEquals("杭州西湖口腔医院 牙体牙髓科", text(pb11, R.id.lblDiseaseDesc));
        assertEquals("补牙", ((ListView) pb11.findViewById(R.id.lvDianose)).getItemAtPosition(0));

        // PB05 previews one publication. listitem_pb0502 opens the full list (PB10), and its first
        // row opens PB07, whose body text is the second child of line_content.
        assertEquals("儿童龋齿的早期信号", text(pb05, R.id.lblPublishContent));
        click(pb05.findViewById(R.id.listitem_pb0502));
        Activity_PB10 pb10 = next(Activity_PB10.class);
        clickRow((ListView) pb10.findViewById(R.id.lvPublish), 0);
        LinearLayout article = next(Activity_PB07.class).findViewById(R.id.line_content);
        assertEquals("牙面出现白垩色斑点是龋齿的早期表现，应及时就医。", ((TextView) article.getChildAt(1)).getText().toString());

        // For a doctor the zoom screen receives the stored relative path unchanged.
        click(pb05.findViewById(R.id.imgDoctor));
        assertEquals("upload/doctor/1.png", started(Activity_ImageZoom.class).getStringExtra("PAGE_TRANSFER_PIC_PATH"));
        // Consult hands PE02 the doctor id, name and type "1"; the hospital page passes "2" in the
        // same extra.
        tap(pb05, R.string.btn_goTo_consult);
        Intent consult = started(Activity_PE02.class);
        assertEquals("d1", consult.getStringExtra("TRANSFER_DATA_KEY"));
        assertEquals("王建国", consult.getStringExtra("TRANSFER_DOCTOR_NAME"));
        assertEquals("1", consult.getStringExtra("TRANSFER_DOCTOR_TYPE"));
    }

    @Test
    public void aDoctorWithoutBookingExpertsOrSharing() {
        login();
        Activity_PB05 pb05 = start(Activity_PB05.class, "d3");
        assertEquals(View.VISIBLE, pb05.findViewById(R.id.line_yet_open).getVisibility());
        assertEquals(View.VISIBLE, pb05.findViewById(R.id.tvNoExpert).getVisibility());
        // Both refusals are reported only as toasts, each with its own string.
        click(pb05.findViewById(R.id.lineMakeAppointment));
        assertEquals(pb05.getString(R.string.tv_reservation_function_msg), toast());
        click(pb05.findViewById(R.id.lblShare));
        assertEquals(pb05.getString(R.string.msg_no_qualification_to_share), toast());
        // getLatestDialog may return null or some other dialog; instanceof is false for both, so
        // this covers either outcome.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void followingADoctorShowsInTheFollowedList() {
        login();
        // PB01 is started first and kept, so its followed list can be checked after each tap on
        // PB05 without restarting it.
        Activity_PB01 pb01 = start(Activity_PB01.class);
        ListView followed = pb01.findViewById(R.id.listMyDoctor);
        Activity_PB05 pb05 = start(Activity_PB05.class, "d2");
        ImageView focus = pb05.findViewById(R.id.btnFocus);
        assertTrue(focus.isEnabled());
        assertEquals(pb05.getString(R.string.btn_focus), text(pb05, R.id.lblFocus));

        // The first tap follows, which means a toast, the label switching to unfollow and the icon
        // swapping; the second tap reverses all three.
        click(focus);
        assertEquals(pb05.getString(R.string.msg_focus_doctor), toast());
        assertEquals(pb05.getString(R.string.btn_unfocus), text(pb05, R.id.lblFocus));
        // getCreatedFromResId reports the resource the drawable was loaded from, which is how the
        // icon swap is seen.
        assertEquals(R.drawable.icon_focused, shadowOf(focus.getDrawable()).getCreatedFromResId());
        assertTrue(column(followed, R.id.lblDoctorName).contains("李晓梅"));

        click(focus);
        assertEquals(pb05.getString(R.string.msg023), toast());
        assertEquals(pb05.getString(R.string.btn_focus), text(pb05, R.id.lblFocus));
        assertEquals(R.drawable.icon_add_focus, shadowOf(focus.getDrawable()).getCreatedFromResId());
        assertFalse(column(followed, R.id.lblDoctorName).contains("李晓梅"));
    }

    @Test
    public void aPatientWithoutANameEntersOneToFollow() {
        // Blanking the first patient record's name makes following ask for a name before it
        // proceeds.
        ReflectionHelpers.setField(data("patients").get(0), "name", "");
        login();
        Activity_PB01 pb01 = start(Activity_PB01.class);
        Activity_PB05 pb05 = start(Activity_PB05.class, "d2");
        click(pb05.findViewById(R.id.btnFocus));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(dialog.getWindow().getDecorView(), pb05.getString(R.string.btn_confirm));
        // An empty entry is refused by toast and the dialog stays up for a second try.
        assertEquals("请输入姓名", toast());
        ((EditText) dialog.findViewById(R.id.txtUserName)).setText("王小明");
        tap(dialog.getWindow().getDecorView(), pb05.getString(R.string.btn_confirm));
        assertFalse(dialog.isShowing());
        assertEquals(pb05.getString(R.string.msg_focus_doctor), toast());
        assertEquals(pb05.getString(R.string.btn_unfocus), text(pb05, R.id.lblFocus));
        // The entered name must also reach the value kept under SHARED_PATIENT_INFO, not only the
        // screen.
        assertTrue(stored("SHARED_PATIENT_INFO").contains("王小明"));
        assertTrue(column((ListView) pb01.findViewById(R.id.listMyDoctor), R.id.lblDoctorName).contains("李晓梅"));
    }

    @Test
    public void leavingThePageWhileItLoadsStillShowsTheDoctorOnReturn() {
        login();
        // Background tasks queue on a paused executor, so the screen can be paused and stopped
        // before its load has run.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<Activity_PB05> screen = Robolectric.buildActivity(Activity_PB05.class,
                new Intent(app(), Activity_PB05.class).putExtra("TRANSFER_DATA_KEY", "d1")).setup();
        screen.pause().stop();
        // The queued load completes while the screen is stopped; the later restart must still show
        // its result.
        background.runAll();
        idle();
        Activity_PB05 pb05 = screen.restart().start().resume().get();
        // A second drain runs whatever the restart queued, so the final state includes it and the
        // follow button ends enabled.
        background.runAll();
        idle();
        assertEquals("王建国", text(pb05, R.id.lblDoctorName));
        assertTrue(pb05.findViewById(R.id.btnFocus).isEnabled());
    }

    @Test
    public void sharingADoctorSendsItsLinkToWeChat() {
        login();
        // installWeChat makes the share rows usable; the last test shows them dimmed without it.
        installWeChat();
        Activity_PB05 pb05 = start(Activity_PB05.class, "d1");
        click(pb05.findViewById(R.id.lblShare));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.line_share_to_chat));
        // The share request shows up as the next started activity, addressed to the WeChat package
        // and carrying the fields below as extras.
        Intent message = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", message.getComponent().getPackageName());
        assertEquals(CommonConst.APP_ID, message.getStringExtra("appId"));
        assertEquals(SendMessageToWX.Req.WXSceneSession, message.getIntExtra("scene", -1));
        assertEquals(HttpUrls.GET_WEIXIN_DOCTOR_DETAIL + "d1", message.getStringExtra("webpageUrl"));
        assertEquals("王建国", message.getStringExtra("title"));
        // The description is the clinic title and the doctor's field separated by four spaces.
        assertEquals("杭州西湖口腔医院 牙体牙髓科    龋病、牙髓病及根尖周病的诊治", message.getStringExtra("description"));
        assertNotNull(message.getByteArrayExtra("thumbData"));
        // One share must be counted under the key p1/2; the hospital share uses p1/3.
        Map<String, Integer> shares = ReflectionHelpers.getField(server.data, "shares");
        assertEquals(Integer.valueOf(1), shares.get("p1/2"));
    }

    @Test
    public void withoutWeChatTheShareRowsAreDimmed() {
        login();
        Activity_PB05 pb05 = start(Activity_PB05.class, "d1");
        click(pb05.findViewById(R.id.lblShare));
        View chat = ShadowDialog.getLatestDialog().findViewById(R.id.line_share_to_chat);
        // Alpha 0.5 marks the row unavailable, and tapping it must start nothing.
        assertEquals(0.5f, chat.getAlpha(), 0);
        click(chat);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
