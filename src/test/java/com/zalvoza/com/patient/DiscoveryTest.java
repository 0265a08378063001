/*
 * Robolectric tests that drive the booking screens through a simulated GPS fix and a stubbed
 * reverse geocoder, then check each screen's list rows, stored preferences, labels and the screens
 * it starts along with their TRANSFER_DATA_KEY extra. A fix given before a screen starts reaches
 * it as it opens. A fix given later reaches only the screens still running, once the clock is
 * advanced and the looper idled. The local helpers flatten list rows into "|"-joined text, hand a
 * finished screen's result back to its caller, and walk the area picker. Starting screens,
 * clicking and idling come from ClinicTestCase.
 */
package com.zalvoza.com.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.zalvoza.com.patient.Activity.Activity_PB05;
import com.zalvoza.com.patient.Activity.Activity_PB08;
import com.zalvoza.com.patient.Activity.Activity_PD01;
import com.zalvoza.com.patient.Activity.Activity_PD02;
import com.zalvoza.com.patient.Activity.Activity_PD04;
import com.zalvoza.com.patient.Activity.Activity_PD05;
import com.zalvoza.com.patient.Activity.Activity_PD06;
import com.zalvoza.com.patient.Activity.Activity_PD07;
import com.zalvoza.com.patient.Activity.Activity_PD08;
import com.zalvoza.com.patient.Activity.Activity_PD09;
import com.zalvoza.com.patient.Activity.Activity_PD10;
import com.zalvoza.com.patient.Activity.Activity_PD11;
import com.zalvoza.com.patient.Activity.Activity_PD12;
import com.zalvoza.com.patient.Activity.Activity_PD13;
import com.zalvoza.com.patient.Activity.Activity_PD14;
import com.zalvoza.com.patient.Activity.Activity_PD15;
import com.zalvoza.com.patient.Activity.Activity_PD16;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.Util.SharedPreferenceManage;
import in.srain.cube.views.ptr.PtrFrameLayout;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/** The book tab and what it opens: finding doctors and hospitals, nearby hospitals, self-check, children's area. */
public class DiscoveryTest extends ClinicTestCase {

    /** A fix in Hangzhou beside 杭州滨江齿科诊所 (h2), some 9 km from 杭州西湖口腔医院 (h1). */
    static void locateInHangzhou() {
        // The geocoder result is set after the fix, on the geocoder that
        // LocationClient.getGeocoder returns. Admin area plus locality give the label "浙江省杭州市",
        // and the feature name "179" is what the first test expects as SHARED_CITY_CODE.
        locate(30.21, 120.21);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("浙江省");
        address.setLocality("杭州市");
        address.setFeatureName("179");
        shadowOf(LocationClient.getGeocoder(app())).setFromLocation(Arrays.asList(address));
    }

    private static void locate(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // The fix is stamped with the current clock time and pushed through the shadow
        // LocationManager, which delivers it to registered listeners.
        location.setTime(System.currentTimeMillis());
        shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(location);
    }

    /** The texts of the list's rows, each row's views joined by "|". */
    private static List<String> rows(Activity activity, int listId) {
        AbsListView list = (AbsListView) activity.findViewById(listId);
        List<String> rows = new ArrayList<>();
        // The adapter is checked on every pass, so a list with no adapter gives an empty list
        // instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(texts(row(list, i)));
        }
        return rows;
    }

    private static String texts(View view) {
        // A TextView gives its own text, even when empty. Views that are neither TextView nor
        // ViewGroup, such as an ImageView, give "" and so add nothing.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = texts(((ViewGroup) view).getChildAt(i));
            // Empty child texts are skipped so no stray separators appear. For example, children
            // "王建国", "", "牙体牙髓科" give "王建国|牙体牙髓科".
            if (!child.isEmpty()) text.append(text.length() == 0 ? "" : "|").append(child);
        }
        return text.toString();
    }

    /** The screen the caller started for a result closes; its result goes back to the caller. */
    private static void returnTo(Activity caller, Activity callee) {
        // The callee must have called finish. Otherwise the caller would receive a result the app
        // never sent.
        assertTrue(callee.isFinishing());
        // Robolectric matches the callee's own intent against the requests the caller started for
        // a result, then passes on the callee's result code and data.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        // Idling runs whatever the caller queues in onActivityResult, such as reloading its list,
        // before the test reads it.
        idle();
    }

    /** Picks the province, then the city at that position ("不限" first) on PD13. */
    private static void pickArea(Activity caller, int province, int city) {
        click(caller.findViewById(R.id.lblCity));
        Activity_PD13 pd13 = next(Activity_PD13.class);
        clickRow(pd13.findViewById(R.id.lvProvince), province);
        clickRow(pd13.findViewById(R.id.lvCity), city);
        // For example, pickArea(pd11, 1, 0) takes the second province with "不限" as its city, so
        // only "江苏省" shows. pickArea(pd15, 0, 2) shows "浙江省宁波市".
        returnTo(caller, pd13);
    }

    @Test
    public void theBookTabListsTheFreeDoctorsOfTheLocatedCity() {
        locateInHangzhou();
        Activity_PD01 pd01 = start(Activity_PD01.class);
        assertEquals(Arrays.asList("王建国|牙体牙髓科|从业25年  主任医师  接诊3200例", "陈志强|口腔正畸科|从业8年  主治医师  接诊600例",
                "周敏|牙体牙髓科|从业3年  住院医师  接诊300例"), rows(pd01, R.id.listExpert));
        // The stored city code is the geocoder's feature name, and the latitude is stored as a
        // double.
        assertEquals("179", stored("SHARED_CITY_CODE"));
        assertEquals(30.21, new SharedPreferenceManage(pd01).getDouble("SHARED_LAT", 0), 1e-9);
        // Row 1 is 陈志强, whose doctor id d3 is passed to the doctor screen.
        clickRow(pd01.findViewById(R.id.listExpert), 1);
        assertEquals("d3", started(Activity_PB05.class).getStringExtra("TRANSFER_DATA_KEY"));
        Class<?>[] opened = {Activity_PD11.class, Activity_PD04.class, Activity_PD15.class, Activity_PD08.class};
        String[] entries = {"找医生", "自查", "找医院", "儿童专区"};
        // The entries and the opened classes pair by index, and each tap is checked against the
        // next started intent in that order.
        for (int i = 0; i < entries.length; i++) {
            tap(pd01, entries[i]);
            started(opened[i]);
        }
    }

    @Test
    public void findADoctorInMyCityAnAreaAHospitalOrByName() {
        locateInHangzhou();
        Activity_PD11 pd11 = start(Activity_PD11.class);
        assertEquals("浙江省杭州市", text(pd11, R.id.lblCity));
        // nearest first from the fix (latitude sent as yPoint): the doctor of h2, then those of h1
        List<String> nearestFirst = Arrays.asList("陈志强|杭州滨江齿科诊所", "王建国|杭州西湖口腔医院",
                "李晓梅|杭州西湖口腔医院", "周敏|杭州西湖口腔医院");
        assertEquals(nearestFirst, rows(pd11, R.id.listMyDoctor));
        start(Activity_PD01.class); // stores the fix, which PD11 then reads
        // A fresh PD11 that reads the fix PD01 stored must sort the same way as one located
        // directly.
        assertEquals(nearestFirst, rows(start(Activity_PD11.class), R.id.listMyDoctor));

        pickArea(pd11, 1, 0);
        assertEquals("江苏省", text(pd11, R.id.lblCity));
        // With a province and no city, the doctors of every hospital in that province are listed.
        assertEquals(Arrays.asList("孙伟|南京鼓楼口腔医院", "周敏|南京鼓楼口腔医院"), rows(pd11, R.id.listMyDoctor));

        // City index 1 is the first real city after "不限", and the hospital label then opens PD14.
        pickArea(pd11, 0, 1);
        click(pd11.findViewById(R.id.lblHospital));
        Activity_PD14 pd14 = next(Activity_PD14.class);
        search(pd14, "鼓楼");
        // "鼓楼" matches no hospital in the chosen area, so only the message block shows.
        assertEquals(View.VISIBLE, pd14.findViewById(R.id.divMsg).getVisibility());
        search(pd14, "西湖");
        assertEquals(Arrays.asList("杭州西湖口腔医院|杭州市西湖区文三路100号"), rows(pd14, R.id.listMyDoctor));
        clickRow(pd14.findViewById(R.id.listMyDoctor), 0);
        returnTo(pd11, pd14);
        assertEquals("杭州西湖口腔医院", text(pd11, R.id.lblHospital));
        // Choosing a hospital limits the list to that hospital's doctors, so 陈志强 of h2 drops out.
        assertEquals(Arrays.asList("王建国|杭州西湖口腔医院", "李晓梅|杭州西湖口腔医院", "周敏|杭州西湖口腔医院"),
                rows(pd11, R.id.listMyDoctor));
        clickRow(pd11.findViewById(R.id.listMyDoctor), 1);
        assertEquals("d2", started(Activity_PB05.class).getStringExtra("TRANSFER_DATA_KEY"));

        tap(pd11, R.string.txt_search_by_doctor_name);
        Activity_PD12 pd12 = next(Activity_PD12.class);
        // "正畸" is not in any name but is in 陈志强's department 口腔正畸科, so the search also covers the
        // condition.
        search(pd12, "正畸");
        assertEquals(Arrays.asList("陈志强|杭州滨江齿科诊所"), rows(pd12, R.id.listMyDoctor));
        clickRow(pd12.findViewById(R.id.listMyDoctor), 0);
        assertEquals("d3", started(Activity_PB05.class).getStringExtra("TRANSFER_DATA_KEY"));
    }

    @Test
    public void aHospitalBeforeAnAreaAnEmptyNameAndNoMatchAreTold() {
        Activity_PD11 pd11 = start(Activity_PD11.class);
        click(pd11.findViewById(R.id.lblHospital));
        // Without a province and city, the hospital picker is not opened and only a toast is
        // shown.
        assertEquals("请先选择省市", toast());
        Activity_PD12 pd12 = start(Activity_PD12.class);
        // Text of only spaces counts as empty.
        search(pd12, "  ");
        assertEquals("请输入医生姓名或病症", toast());
        search(pd12, "不存在的医生");
        assertEquals(View.VISIBLE, pd12.findViewById(R.id.divMsg).getVisibility());
        // With no match, the list block is hidden and the message block is shown in its place.
        assertEquals(View.GONE, pd12.findViewById(R.id.divList).getVisibility());
        Activity_PD16 pd16 = start(Activity_PD16.class);
        search(pd16, "");
        assertEquals("请输入医院名称", toast());
    }

    @Test
    public void findAHospitalInMyCityAnAreaOrByName() {
        locateInHangzhou();
        Activity_PD15 pd15 = start(Activity_PD15.class);
        assertEquals(Arrays.asList("杭州滨江齿科诊所|杭州市滨江区江南大道200号", "杭州西湖口腔医院|杭州市西湖区文三路100号"),
                rows(pd15, R.id.listMyDoctor));
        // Hospitals follow the chosen area too, so 宁波 lists only its own clinic.
        pickArea(pd15, 0, 2);
        assertEquals("浙江省宁波市", text(pd15, R.id.lblCity));
        assertEquals(Arrays.asList("宁波海曙口腔门诊部|宁波市海曙区中山西路50号"), rows(pd15, R.id.listMyDoctor));
        clickRow(pd15.findViewById(R.id.listMyDoctor), 0);
        assertEquals("h3", started(Activity_PB08.class).getStringExtra("TRANSFER_DATA_KEY"));

        tap(pd15, "按名称搜索医院");
        Activity_PD16 pd16 = next(Activity_PD16.class);
        search(pd16, "鼓楼");
        assertEquals(Arrays.asList("南京鼓楼口腔医院|南京市鼓楼区中山路300号"), rows(pd16, R.id.listMyDoctor));
        clickRow(pd16.findViewById(R.id.listMyDoctor), 0);
        assertEquals("h4", started(Activity_PB08.class).getStringExtra("TRANSFER_DATA_KEY"));
    }

    @Test
    public void nearbyHospitalsAsAListAndOnTheMap() {
        locateInHangzhou();
        Activity_PD02 pd02 = start(Activity_PD02.class);
        // Rows go nearest first and show distance in km to one decimal.
        assertEquals(Arrays.asList("杭州滨江齿科诊所|杭州市滨江区江南大道200号|0.2公里", "杭州西湖口腔医院|杭州市西湖区文三路100号|10.7公里"),
                rows(pd02, R.id.listMyHospital));
        clickRow(pd02.findViewById(R.id.listMyHospital), 1);
        assertEquals("h1", started(Activity_PB08.class).getStringExtra("TRANSFER_DATA_KEY"));

        // The toggle switches to the map, where the back-to-my-position button appears.
        click(pd02.findViewById(R.id.tbuttonViewchange));
        View back = pd02.findViewById(R.id.btn_goback_my_position);
        assertEquals(View.VISIBLE, back.getVisibility());
        MapView map = find(pd02.getWindow().getDecorView(), MapView.class);
        ArrayList<View> markers = new ArrayList<>();
        // Markers carry "name\naddress" as content description. findViewsWithText appends, so
        // after the second search markers holds h1 at index 0 and h2 at index 1.
        map.findViewsWithText(markers, "杭州西湖口腔医院\n杭州市西湖区文三路100号", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, markers.size());
        map.findViewsWithText(markers, "杭州滨江齿科诊所\n杭州市滨江区江南大道200号", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(2, markers.size());
        click(markers.get(0));
        // Clicking a marker adds its info view as the map's last child, showing the same text.
        assertEquals("杭州西湖口腔医院\n杭州市西湖区文三路100号", ((TextView) map.getChildAt(map.getChildCount() - 1)).getText().toString());

        View marker = markers.get(1);
        int before = layOut(map, marker);
        // The new fix lies west of the first one (120.13 against 120.21).
        locate(30.28, 120.13);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        idle();
        // A later fix alone must not move the map, so h2's marker keeps its position.
        assertEquals(before, layOut(map, marker));
        click(back);
        // Recentring on the western fix shifts the view east, so the marker moves right and its
        // left edge grows.
        assertTrue(layOut(map, marker) > before);
    }

    /** Lays the map out at 400 x 400 and gives the view's left edge. */
    private static int layOut(MapView map, View view) {
        // Exact 400 x 400 specs and a fresh layout make the map place its children for its current
        // centre, so left edges can be compared between calls.
        map.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        map.layout(0, 0, 400, 400);
        return view.getLeft();
    }

    @Test
    public void noHospitalNearbyShowsTheEmptyStateWhosePullEnds() {
        // A fix with no hospital nearby, given before the screen is built.
        locate(39.9, 116.4);
        ActivityController<Activity_PD02> screen = Robolectric.buildActivity(Activity_PD02.class).setup();
        idle();
        Activity_PD02 pd02 = screen.get();
        PtrFrameLayout divMsg = (PtrFrameLayout) pd02.findViewById(R.id.divMsg);
        assertEquals(View.VISIBLE, divMsg.getVisibility());
        // The empty state replaces the list frame.
        assertEquals(View.GONE, pd02.findViewById(R.id.rotate_header_list_view_frame).getVisibility());
        divMsg.autoRefresh(false);
        // Pulling on the empty state reloads. The header must stop refreshing once the reply is
        // handled, and the list stays empty.
        pump();
        assertFalse(divMsg.isRefreshing());
        assertEquals(View.VISIBLE, divMsg.getVisibility());
        // the user leaves while a pull is loading: its request is cancelled and its header ends
        divMsg.autoRefresh(true);
        screen.pause().stop();
        pump();
        assertFalse(divMsg.isRefreshing());
    }

    /** The location service's next scans, one second on. */
    private static void nextScan() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        idle();
    }

    private static Intent symptomWithoutDoctors() {
        // A symptom whose COLUMN1 is "none" has no recommended doctors, as
        // aSymptomWithoutDoctorsSaysSo checks.
        ResponseEntity symptom = new ResponseEntity();
        symptom.setCOLUMN1("none");
        return new Intent(app(), Activity_PD07.class).putExtra("TRANSFER_DATA_KEY", symptom);
    }

    @Test
    public void aFailedFixIsPassedOverUntilAGoodOneArrives() {
        // no last known location: the location service hands on failed fixes, without an address
        Activity_PD01 pd01 = start(Activity_PD01.class);
        Activity_PD02 pd02 = start(Activity_PD02.class);
        start(Activity_PD04.class);
        start(Activity_PD07.class, symptomWithoutDoctors());
        Activity_PD11 pd11 = start(Activity_PD11.class);
        Activity_PD15 pd15 = start(Activity_PD15.class);
        // Until a good fix arrives nothing is stored, so the default 0 comes back.
        assertEquals(0, new SharedPreferenceManage(app()).getDouble("SHARED_LON", 0), 0);
        assertNull(pd02.getBDLocation());

        locateInHangzhou();
        // PD04 and PD07 are also started so that their location clients are running when the good
        // fix arrives.
        nextScan();
        assertEquals(30.21, new SharedPreferenceManage(app()).getDouble("SHARED_LAT", 0), 1e-9);
        // Each screen still open acts on the first good fix: PD01 stores it and lists three
        // doctors, PD02 lists two hospitals, and PD11 and PD15 fill their area labels.
        assertEquals(3, rows(pd01, R.id.listExpert).size());
        assertEquals(2, rows(pd02, R.id.listMyHospital).size());
        assertEquals("浙江省杭州市", text(pd11, R.id.lblCity));
        assertEquals("浙江省杭州市", text(pd15, R.id.lblCity));
    }

    @Test
    public void noLocationClientOutlivesItsScreen() {
        List<ActivityController<? extends Activity>> screens = new ArrayList<>();
        for (Class<? extends Activity> type : Arrays.asList(Activity_PD01.class, Activity_PD02.class, Activity_PD04.class,
                Activity_PD11.class, Activity_PD15.class)) {
            screens.add(Robolectric.buildActivity(type).setup());
        }
        screens.add(Robolectric.buildActivity(Activity_PD07.class, symptomWithoutDoctors()).setup());
        // Stopping and restarting PD02 covers a client that is started again, which must still be
        // stopped when the screen goes.
        screens.get(1).stop().start(); // the user comes back to the nearby hospitals
        // the users leave each screen before a fix arrives
        for (ActivityController<? extends Activity> screen : screens) {
            screen.pause().stop().destroy();
        }
        locateInHangzhou();
        nextScan();
        // Once every screen is destroyed, the fix must change nothing. The indexes follow the list
        // order: 1 is PD02, 3 is PD11 and 4 is PD15.
        assertEquals(0, new SharedPreferenceManage(app()).getDouble("SHARED_LON", 0), 0);
        assertNull(((Activity_PD02) screens.get(1).get()).getBDLocation());
        assertEquals(string(R.string.tv_area_choice), text(screens.get(3).get(), R.id.lblCity));
        assertEquals(string(R.string.tv_area_choice), text(screens.get(4).get(), R.id.lblCity));
    }

    @Test
    public void selfCheckFromARegionToTheRecommendedDoctors() {
        locateInHangzhou();
        Activity_PD04 pd04 = start(Activity_PD04.class);
        // The second child of frmLayout holds the region bands, and the first band is clicked.
        ViewGroup bands = (ViewGroup) ((ViewGroup) pd04.findViewById(R.id.frmLayout)).getChildAt(1);
        click(bands.getChildAt(0));
        Activity_PD05 pd05 = next(Activity_PD05.class);
        assertEquals(Arrays.asList("牙齿疼痛", "牙齿外观"), rows(pd05, R.id.gvSymptom));
        clickRow(pd05.findViewById(R.id.gvSymptom), 0);
        Activity_PD06 pd06 = next(Activity_PD06.class);
        assertEquals(Arrays.asList("冷热刺激痛"), rows(pd06, R.id.listSymptoms));
        clickRow(pd06.findViewById(R.id.listSymptoms), 0);
        Activity_PD07 pd07 = next(Activity_PD07.class);
        assertEquals("冷热刺激痛", text(pd07, R.id.tvSymptomClassify));
        assertEquals("遇冷热食物时牙齿酸痛", text(pd07, R.id.lblSymptomDescribe));
        // The symptom carries one picture.
        assertEquals(1, ((ViewGroup) pd07.findViewById(R.id.imgSymptomLayout)).getChildCount());
        assertEquals("王建国", text(pd07, R.id.tvDoctor1));
        assertEquals("周敏", text(pd07, R.id.tvDoctor2));
        // Only two doctors are recommended, so the third doctor's block stays invisible but still
        // takes its space.
        assertEquals(View.INVISIBLE, ((View) pd07.findViewById(R.id.tvDoctor3).getParent()).getVisibility());
        // The click target is the doctor's block, not the name text, and it opens d6 (周敏).
        click((View) pd07.findViewById(R.id.tvDoctor2).getParent());
        assertEquals("d6", started(Activity_PB05.class).getStringExtra("TRANSFER_DATA_KEY"));

        tap(pd07, "重新自查");
        // Restarting finishes PD07 and PD06 in turn. PD05 must close too once PD06's result
        // reaches it.
        returnTo(pd06, pd07);
        returnTo(pd05, pd06);
        assertTrue(pd05.isFinishing());
    }

    @Test
    public void aSymptomWithoutDoctorsSaysSo() {
        locateInHangzhou();
        ResponseEntity symptom = new ResponseEntity();
        symptom.setCOLUMN1("none");
        symptom.setCOLUMN3("未知症状");
        Activity_PD07 pd07 = start(Activity_PD07.class,
                new Intent(app(), Activity_PD07.class).putExtra("TRANSFER_DATA_KEY", symptom));
        assertEquals(View.VISIBLE, pd07.findViewById(R.id.lblNoRecommendDoctor).getVisibility());
        // With no doctors, the message replaces the doctor row.
        assertEquals(View.GONE, pd07.findViewById(R.id.line_doctors).getVisibility());
    }

    @Test
    public void childrensAreaToAnArticleItsDoctorAndItsShare() {
        // The children's area is used while logged in.
        login();
        Activity_PD08 pd08 = start(Activity_PD08.class);
        assertEquals(Arrays.asList("乳牙护理|从第一颗乳牙开始", "儿童矫正|把握矫正黄金期"), rows(pd08, R.id.listMyChildren));
        clickRow(pd08.findViewById(R.id.listMyChildren), 0);
        Activity_PD09 pd09 = next(Activity_PD09.class);
        assertEquals("乳牙护理", text(pd09, R.id.lblTitleBar));
        assertEquals(Arrays.asList("宝宝长牙期间如何清洁口腔|李晓梅|2026-03-01", "儿童龋齿的早期信号|王建国|2026-05-20"),
                rows(pd09, R.id.listSpecific));
        clickRow(pd09.findViewById(R.id.listSpecific), 0);
        Activity_PD10 pd10 = next(Activity_PD10.class);
        assertEquals("宝宝长牙期间如何清洁口腔", text(pd10, R.id.lblArticle));
        assertEquals("副主任医师", text(pd10, R.id.lblDoctorRole));
        assertEquals("儿童龋齿预防与早期矫治", text(pd10, R.id.lblPosition));
        // The article body begins with an image.
        assertTrue(((ViewGroup) pd10.findViewById(R.id.line_content)).getChildAt(0) instanceof ImageView);
        // The click target is the doctor picture's parent block, and it opens the author d2.
        click((View) pd10.findViewById(R.id.imgDoctor).getParent());
        assertEquals("d2", started(Activity_PB05.class).getStringExtra("TRANSFER_DATA_KEY"));

        installWeChat();
        click(pd10.findViewById(R.id.lblShare));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sharing to moments needs WeChat installed and starts its package.
        click(dialog.findViewById(R.id.line_share_to_moments));
        Intent share = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        // The shared link is the public article detail URL followed by the article id a1.
        assertEquals(HttpUrls.GET_WEIXIN_PUB_DETAIL + "a1", share.getStringExtra("webpageUrl"));
        // The title joins the author and the article title with spaces.
        assertEquals("李晓梅        宝宝长牙期间如何清洁口腔", share.getStringExtra("title"));
    }

    @Test
    public void aRecycledRowWithoutAPictureDropsThePreviousOne() throws InterruptedException {
        login();
        // Only item 1 of each list loses its picture, so row 0 loads one and is then reused for
        // item 1.
        ReflectionHelpers.setField(data("topics").get(1), "image", null);
        ReflectionHelpers.setField(data("articles").get(1), "thumb", null);
        Activity_PD08 pd08 = start(Activity_PD08.class);
        Activity_PD09 pd09 = start(Activity_PD09.class, "t1", "TRANSFER_SPECIFIC_NAME", "乳牙护理");
        for (AbsListView list : Arrays.asList((AbsListView) pd08.findViewById(R.id.listMyChildren),
                (AbsListView) pd09.findViewById(R.id.listSpecific))) {
            View row = row(list, 0);
            ImageView picture = (ImageView) row.findViewById(R.id.imgSpecial);
            // The row shows the icon_hospital placeholder until its picture loads, and -1 means
            // the drawable did not come from a resource.
            await(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.icon_hospital);
            assertEquals(-1, shadowOf(picture.getDrawable()).getCreatedFromResId());
            // Binding item 1 into row 0's view must reset the picture to the placeholder rather
            // than keep item 0's image.
            list.getAdapter().getView(1, row, list);
            assertEquals(R.drawable.icon_hospital, shadowOf(picture.getDrawable()).getCreatedFromResId());
        }
    }
}
