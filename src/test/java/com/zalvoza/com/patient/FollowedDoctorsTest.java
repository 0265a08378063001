/*
 * Exercises the doctors tab (PB01): its mixed list of followed doctors and hospitals, following by
 * QR code through the scanner (PB02), and search by name (PB03). The default account follows three
 * entries. The second account follows none, so tests move follow records to patient p2 to make
 * entries appear. frame renders a real QR code into a synthetic camera preview, so the scanner
 * decodes an actual image rather than a faked result.
 */
package com.zalvoza.com.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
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
public class FollowedDoctorsTest extends ClinicTestCase {

    @Test
    public void theFollowedListOpensDoctorsAndHospitals() {
        login();
        Activity_PB01 pb01 = start(Activity_PB01.class);
        ListView list = pb01.findViewById(R.id.listMyDoctor);
        // Doctor rows start PB05 and hospital rows start PB08, each with the row's id in
        // TRANSFER_DATA_KEY.
        assertEquals(Arrays.asList("王建国", "赵丽", "杭州西湖口腔医院"), column(list, R.id.lblDoctorName));
        assertEquals("省级口腔专家", text(row(list, 0), R.id.expertNames));
        clickRow(list, 0);
        assertEquals("d1", started(Activity_PB05.class).getStringExtra("TRANSFER_DATA_KEY"));
        clickRow(list, 2);
        assertEquals("h1", started(Activity_PB08.class).getStringExtra("TRANSFER_DATA_KEY"));
    }

    @Test
    public void anEmptyListOffersARefreshAndAPullReloads() {
        // The second account follows nothing, so the empty panel (frame1) shows while the list
        // frame is hidden.
        login("13800000002", PASSWORD);
        Activity_PB01 pb01 = start(Activity_PB01.class);
        View listFrame = pb01.findViewById(R.id.rotate_header_list_view_frame);
        assertEquals(View.VISIBLE, pb01.findViewById(R.id.rotate_header_list_view_frame1).getVisibility());
        assertEquals(View.GONE, listFrame.getVisibility());

        // Moving the third follow record to p2 before the refresh tap gives the list exactly one
        // entry, the hospital.
        ReflectionHelpers.setField(data("follows").get(2), "patient", "p2");
        tap(pb01, R.string.btn_click_to_refresh);
        assertEquals(View.VISIBLE, listFrame.getVisibility());
        ListView list = pb01.findViewById(R.id.listMyDoctor);
        assertEquals(Collections.singletonList("杭州西湖口腔医院"), column(list, R.id.lblDoctorName));

        // Moving the second record too and pulling to refresh must grow the same list to two
        // entries.
        ReflectionHelpers.setField(data("follows").get(1), "patient", "p2");
        ((in.srain.cube.views.ptr.PtrFrameLayout) listFrame).autoRefresh();
        pump();
        assertEquals(Arrays.asList("赵丽", "杭州西湖口腔医院"), column(list, R.id.lblDoctorName));
    }

    @Test
    public void scanningADoctorsCodeFollowsTheDoctor() throws Exception {
        login("13800000002", PASSWORD);
        Activity_PB01 pb01 = start(Activity_PB01.class);
        // The QR button is the second child of the search button's parent; it starts the scanner
        // for a result.
        click(((android.view.ViewGroup) pb01.findViewById(R.id.imageBtnSearch).getParent()).getChildAt(1));
        ShadowActivity.IntentForResult scan = shadowOf(pb01).getNextStartedActivityForResult();
        // The scanner is built from the intent PB01 sent, so the result can be routed back with
        // the same intent.
        Activity_PB02 pb02 = Robolectric.buildActivity(Activity_PB02.class, scan.intent).setup().get();
        SurfaceView preview = pb02.findViewById(R.id.preview_view);
        // Each registered surfaceCreated is fired by hand so the scanner acts as if its preview
        // surface existed; its camera field is then read by reflection.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = ReflectionHelpers.getField(pb02, "camera");
        // One preview frame carrying d2's link is enough for the scanner to finish with RESULT_OK.
        shadowOf(camera).invokePreviewCallback(frame(HttpUrls.GET_WEIXIN_DOCTOR_DETAIL + "d2"));
        assertTrue(pb02.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pb02).getResultCode());

        // Handing the scanner's result back to PB01 follows d2, the only entry for this account.
        shadowOf(pb01).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(pb02).getResultIntent());
        pump();
        assertEquals(Collections.singletonList("李晓梅"), column(pb01.findViewById(R.id.listMyDoctor), R.id.lblDoctorName));
    }

    @Test
    public void backFromTheScannerGivesNoResult() {
        Activity_PB02 pb02 = start(Activity_PB02.class);
        pb02.onBackPressed();
        assertTrue(pb02.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pb02).getResultCode());
    }

    @Test
    public void aCodeNamingNoDoctorFailsToFollow() {
        login();
        Activity_PB01 pb01 = start(Activity_PB01.class);
        click(((android.view.ViewGroup) pb01.findViewById(R.id.imageBtnSearch).getParent()).getChildAt(1));
        Intent scan = shadowOf(pb01).getNextStartedActivityForResult().intent;
        // A link whose id names no doctor makes the follow fail with a toast.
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
        // A single character matches one doctor, and a name matching nobody swaps divList for
        // divMsg.
        search(pb03, "王");
        assertEquals(View.VISIBLE, pb03.findViewById(R.id.divList).getVisibility());
        ListView list = pb03.findViewById(R.id.listMyDoctor);
        assertEquals(Collections.singletonList("王建国"), column(list, R.id.lblDoctorName));
        clickRow(list, 0);
        assertEquals("d1", started(Activity_PB05.class).getStringExtra("TRANSFER_DATA_KEY"));

        search(pb03, "无此人");
        assertEquals(View.GONE, pb03.findViewById(R.id.divList).getVisibility());
        assertEquals(View.VISIBLE, pb03.findViewById(R.id.divMsg).getVisibility());
    }

    @Test
    public void anEmptyNameIsNotSearched() {
        login();
        Activity_PB03 pb03 = start(Activity_PB03.class);
        // Whitespace-only input counts as empty: a toast appears and the no-result panel stays
        // hidden.
        search(pb03, "  ");
        assertEquals(pb03.getString(R.string.msg28), toast());
        assertEquals(View.GONE, pb03.findViewById(R.id.divMsg).getVisibility());
    }

    /** A 640x480 NV21 preview frame showing the QR code of the text. */
    private static byte[] frame(String text) throws Exception {
        // The 400x400 code sits 120 px from each side and 40 px from top and bottom of the 640x480
        // frame.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        // NV21 is a full luminance plane plus a half-size interleaved chroma plane: 307200 +
        // 153600 = 460800 bytes.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // 0x80 is neutral chroma, so the picture is pure grey; the loop then overwrites only the
        // luminance plane.
        Arrays.fill(frame, (byte) 0x80);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                int qx = x - 120, qy = y - 40;
                // Pixels outside the code square are light, forming a quiet zone. For example,
                // x=100, y=100 gives qx=-20, which is light.
                boolean dark = qx >= 0 && qy >= 0 && qx < 400 && qy < 400 && qr.get(qx, qy);
                // Dark modules get luminance 0 and all others 0xFF, for full contrast.
                frame[y * 640 + x] = (byte) (dark ? 0 : 0xFF);
            }
        }
        return frame;
    }
}
