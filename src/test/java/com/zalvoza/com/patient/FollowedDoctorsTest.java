package com.zalvoza.com.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalvoza.com.patient.Activity.Activity_PB01;
import com.zalvoza.com.patient.Activity.Activity_PB02;
import com.zalvoza.com.patient.Activity.Activity_PB03;
import com.zalvoza.com.patient.Activity.Activity_PB05;
import com.zalvoza.com.patient.Activity.Activity_PB08;
import com.zalvoza.com.patient.Models.HttpUrls;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** The doctors tab (PB01): the followed list, following by QR code (PB02), search by name (PB03). */
public class FollowedDoctorsTest extends DoctorTestCase {

    @Test
    public void theFollowedListOpensDoctorsAndHospitals() {
        login();
        Activity_PB01 pb01 = start(Activity_PB01.class);
        ListView list = pb01.findViewById(R.id.listMyDoctor);
        assertEquals(Arrays.asList("王建国", "赵丽", "杭州西湖口腔医院"), names(list));
        assertEquals("省级口腔专家", text(rows(list).get(0), R.id.expertNames));
        click(rows(list).get(0));
        assertEquals("d1", opened(Activity_PB05.class).getStringExtra("TRANSFER_DATA_KEY"));
        click(rows(list).get(2));
        assertEquals("h1", opened(Activity_PB08.class).getStringExtra("TRANSFER_DATA_KEY"));
    }

    @Test
    public void anEmptyListOffersARefreshAndAPullReloads() {
        loginNewPatient();
        Activity_PB01 pb01 = start(Activity_PB01.class);
        View listFrame = pb01.findViewById(R.id.rotate_header_list_view_frame);
        assertEquals(View.VISIBLE, pb01.findViewById(R.id.rotate_header_list_view_frame1).getVisibility());
        assertEquals(View.GONE, listFrame.getVisibility());

        post(pb01, HttpUrls.UPDATE_ORG_FOCUS_STATUS, "orgId", "h3", "status", "9");
        click(byText(pb01, R.string.btn_click_to_refresh));
        assertEquals(View.VISIBLE, listFrame.getVisibility());
        ListView list = pb01.findViewById(R.id.listMyDoctor);
        assertEquals(Collections.singletonList("宁波海曙口腔门诊部"), names(list));

        post(pb01, HttpUrls.UPDATE_DOCPAT_STATUS, "doctorId", "d4", "status", "9");
        ((in.srain.cube.views.ptr.PtrFrameLayout) listFrame).autoRefresh();
        pump();
        assertEquals(Arrays.asList("宁波海曙口腔门诊部", "赵丽"), names(list));
    }

    @Test
    public void scanningADoctorsCodeFollowsTheDoctor() throws Exception {
        loginNewPatient();
        Activity_PB01 pb01 = start(Activity_PB01.class);
        click(((android.view.ViewGroup) pb01.findViewById(R.id.imageBtnSearch).getParent()).getChildAt(1));
        ShadowActivity.IntentForResult scan = shadowOf(pb01).getNextStartedActivityForResult();
        Activity_PB02 pb02 = Robolectric.buildActivity(Activity_PB02.class, scan.intent).setup().get();
        SurfaceView preview = pb02.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = ReflectionHelpers.getField(pb02, "camera");
        shadowOf(camera).invokePreviewCallback(frame(HttpUrls.GET_WEIXIN_DOCTOR_DETAIL + "d2"));
        assertTrue(pb02.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pb02).getResultCode());

        shadowOf(pb01).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(pb02).getResultIntent());
        pump();
        assertEquals(Collections.singletonList("李晓梅"), names((ListView) pb01.findViewById(R.id.listMyDoctor)));
    }

    @Test
    public void aCodeNamingNoDoctorFailsToFollow() {
        login();
        Activity_PB01 pb01 = start(Activity_PB01.class);
        click(((android.view.ViewGroup) pb01.findViewById(R.id.imageBtnSearch).getParent()).getChildAt(1));
        Intent scan = shadowOf(pb01).getNextStartedActivityForResult().intent;
        shadowOf(pb01).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result", HttpUrls.GET_WEIXIN_DOCTOR_DETAIL + "nobody"));
        idle();
        assertEquals("关注失败", toast());
    }

    @Test
    public void searchByNameListsTheMatches() {
        login();
        Activity_PB01 pb01 = start(Activity_PB01.class);
        click(pb01.findViewById(R.id.imageBtnSearch));
        Activity_PB03 pb03 = next(Activity_PB03.class);
        search(pb03, "王");
        assertEquals(View.VISIBLE, pb03.findViewById(R.id.divList).getVisibility());
        ListView list = pb03.findViewById(R.id.listMyDoctor);
        assertEquals(Collections.singletonList("王建国"), names(list));
        click(rows(list).get(0));
        assertEquals("d1", opened(Activity_PB05.class).getStringExtra("TRANSFER_DATA_KEY"));

        search(pb03, "无此人");
        assertEquals(View.GONE, pb03.findViewById(R.id.divList).getVisibility());
        assertEquals(View.VISIBLE, pb03.findViewById(R.id.divMsg).getVisibility());
    }

    @Test
    public void anEmptyNameIsNotSearched() {
        login();
        Activity_PB03 pb03 = start(Activity_PB03.class);
        search(pb03, "  ");
        assertEquals(pb03.getString(R.string.msg28), toast());
        assertEquals(View.GONE, pb03.findViewById(R.id.divMsg).getVisibility());
    }

    private static void search(Activity_PB03 pb03, String name) {
        type(pb03, R.id.txtNameFilter, name);
        pb03.findViewById(R.id.txtNameFilter).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    /** A 640x480 NV21 preview frame showing the QR code of the text. */
    private static byte[] frame(String text) throws Exception {
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 0x80);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                int qx = x - 120, qy = y - 40;
                boolean dark = qx >= 0 && qy >= 0 && qx < 400 && qy < 400 && qr.get(qx, qy);
                frame[y * 640 + x] = (byte) (dark ? 0 : 0xFF);
            }
        }
        return frame;
    }
}
