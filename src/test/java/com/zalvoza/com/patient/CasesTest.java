/*
 * Exercises the cases tab against the seeded server data: the bookings list with pull-to-refresh,
 * swipe-to-cancel and its empty state, follow-up reminders and their detail screen, visit records
 * with pictures and an offline cache, and the four-bar rating form. Screens are reached either
 * through the tab's menu with open() or by starting them directly, and are then driven with
 * synthesized touches. Several tests edit the server's seeded lists through data() partway
 * through, so that the next load differs from the first. Timing matters: settle() advances the
 * clock and idles so lists are laid out before rows are touched, and pull() uses pump() because
 * the refresh animation never lets idle() return.
 */
package com.zalvoza.com.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalvoza.com.patient.Activity.Activity_ImageZoom;
import com.zalvoza.com.patient.Activity.Activity_PC01;
import com.zalvoza.com.patient.Activity.Activity_PC02;
import com.zalvoza.com.patient.Activity.Activity_PC03;
import com.zalvoza.com.patient.Activity.Activity_PC04;
import com.zalvoza.com.patient.Activity.Activity_PC06;
import com.zalvoza.com.patient.Activity.Activity_PC07;
import com.zalvoza.com.patient.Activity.Activity_PC08;
import com.zalvoza.com.patient.Activity.Activity_PE02;
import com.zalvoza.com.patient.Models.HttpUrls;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/** The cases tab: bookings and cancelling, follow-up reminders, visit records, pictures, evaluation. */
public class CasesTest extends ClinicTestCase {

    // ---- my bookings (PC02)

    @Test
    public void myBookingsShowApplicationsAndArrangedVisitsAndPullReloads() {
        login();
        Activity_PC02 pc02 = open(R.string.title_My_Book, Activity_PC02.class);
        ListView list = (ListView) pc02.findViewById(R.id.lvBookDetail);
        // The seeded patient has three bookings: two applications, then one arranged visit.
        assertEquals(3, list.getCount());
        assertEquals("尽快安排", text(row(list, 0), R.id.lblBookDate));
        assertEquals("申请", text(row(list, 0), R.id.lblStatusName));
        // An application for a half day shows its date and half-day label; only the arranged row
        // in position 2 adds a time after them.
        assertEquals("2027-01-05  上午    ", text(row(list, 1), R.id.lblBookDate));
        assertEquals("王建国", text(row(list, 1), R.id.lblDoctorName));
        assertEquals("杭州西湖口腔医院", text(row(list, 1), R.id.lblWorkPlace));
        assertEquals("2026-12-10 10:12", text(row(list, 1), R.id.lblApplyTime));
        assertEquals("已约", text(row(list, 2), R.id.lblStatusName));
        assertEquals("2027-01-08  下午    14:30", text(row(list, 2), R.id.lblBookDate));

        // This removes a booking on the server only; the open list still shows three rows until
        // the pull reloads it.
        data("bookings").remove(0);
        pull(pc02, R.id.rotate_header_list_view_frame);
        assertEquals(2, list.getCount());
    }

    @Test
    public void noBookingsShowTheEmptyStateWhoseRefreshReloadsAndCancellingTheLastBringsItBack() {
        // The second seeded account starts with no bookings, so the empty-state frame shows
        // instead of the list.
        login("13800000002", PASSWORD);
        Activity_PC02 pc02 = start(Activity_PC02.class);
        View empty = pc02.findViewById(R.id.rotate_header_list_view_frame1);
        assertTrue(empty.isShown());
        // Moving a seeded booking to patient "p2" gives this account exactly one booking, which
        // the refresh below picks up.
        ReflectionHelpers.setField(data("bookings").get(0), "patient", "p2");
        tap(empty, pc02.getString(R.string.btn_click_to_refresh));
        ListView list = (ListView) pc02.findViewById(R.id.lvBookDetail);
        assertFalse(empty.isShown());
        assertEquals(1, list.getCount());

        // Cancelling the only row must swap the empty-state frame back in, not just leave an empty
        // list.
        cancel(list, 0);
        assertEquals(0, list.getCount());
        assertTrue(empty.isShown());
        assertFalse(list.isShown());
    }

    @Test
    public void cancellingAnApplicationRemovesItForGoodAndArrangedRowsHaveNoMenu() {
        login();
        Activity_PC02 pc02 = start(Activity_PC02.class);
        ListView list = (ListView) pc02.findViewById(R.id.lvBookDetail);
        // Row 2 is arranged: its menu holder (child 0) has no buttons and its content (child 1)
        // does not move, so nothing can be tapped to cancel it.
        ViewGroup arranged = swipe(list, 2);
        assertEquals(0, ((ViewGroup) arranged.getChildAt(0)).getChildCount());
        assertEquals(0f, arranged.getChildAt(1).getTranslationX(), 0f);

        cancel(list, 1);
        assertEquals(2, list.getCount());
        assertEquals("已约", text(row(list, 1), R.id.lblStatusName));
        // A new screen reloads from the server, so the count of two proves the cancel was stored
        // there and not only removed from the adapter.
        list = (ListView) start(Activity_PC02.class).findViewById(R.id.lvBookDetail);
        assertEquals(2, list.getCount());
    }

    @Test
    public void anApplicationTheClinicArrangedMeanwhileAsksToCallTheClinic() {
        login();
        Activity_PC02 pc02 = start(Activity_PC02.class);
        ListView list = (ListView) pc02.findViewById(R.id.lvBookDetail);
        // The server's copy of a booking becomes arranged while the list still shows the old
        // state, so cancelling row 1 is refused with a dialog and the row stays.
        ReflectionHelpers.setField(data("bookings").get(0), "status", "2");
        cancel(list, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该申请已预约完成，如需取消请联系0571-87000001", shadowOf(dialog).getMessage().toString());
        assertEquals(3, list.getCount());

        // The negative button places a call to the number quoted in the message.
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-87000001", call.getDataString());
        // The positive button leads to a reload that runs through the refresh animation, hence
        // pump(), after which the row shows its new arranged status.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pump();
        assertEquals("已约", text(row(list, 1), R.id.lblStatusName));
    }

    // ---- follow-up reminders (PC03, PC04)

    @Test
    public void remindersOpenTheirDetailWhoseContactButtonOpensTheChat() {
        login();
        Activity_PC03 pc03 = open(R.string.title_visit, Activity_PC03.class);
        ListView list = (ListView) pc03.findViewById(R.id.lvBookInfo);
        // Two reminders: the prompt above the list shows and the no-result block stays hidden.
        assertEquals(2, list.getCount());
        assertTrue(pc03.findViewById(R.id.lblPrompt).isShown());
        assertFalse(pc03.findViewById(R.id.line_noResult).isShown());
        assertEquals("根管治疗复查", text(row(list, 0), R.id.lblVisitContent));

        clickRow(list, 0);
        Activity_PC04 pc04 = next(Activity_PC04.class);
        assertEquals("王建国", text(pc04, R.id.lblDoctorName));
        assertEquals("2027-01-20", text(pc04, R.id.lblVisitDate));
        assertEquals("根管治疗复查", text(pc04, R.id.lblVisitItem));
        // The first reminder offers contact through its service line instead of the chat button.
        assertFalse(pc04.findViewById(R.id.btnCharService).isShown());
        tap(pc04.findViewById(R.id.lineService), pc04.getString(R.string.btn_contact_doctor));
        // The contact button opens the chat with the doctor's id, name and type "1", the same
        // extras the chat screen reads elsewhere.
        Intent chat = started(Activity_PE02.class);
        assertEquals("d1", chat.getStringExtra("TRANSFER_DATA_KEY"));
        assertEquals("王建国", chat.getStringExtra("TRANSFER_DOCTOR_NAME"));
        assertEquals("1", chat.getStringExtra("TRANSFER_DOCTOR_TYPE"));

        clickRow(list, 1);
        pc04 = next(Activity_PC04.class);
        // The second reminder has no service line; it shows its detail text and the chat button
        // instead.
        assertFalse(pc04.findViewById(R.id.lineService).isShown());
        assertEquals("赵医生提醒您：牙周维护需要每半年洁牙一次。", text(pc04, R.id.lblAppDetailInfo));
        assertTrue(pc04.findViewById(R.id.btnCharService).isShown());
    }

    @Test
    public void noRemindersShowTheClinicsComment() {
        login("13800000002", PASSWORD);
        Activity_PC03 pc03 = start(Activity_PC03.class);
        // With no reminders, the no-result block, its refresh label and the clinic's comment show
        // and the prompt is hidden.
        assertTrue(pc03.findViewById(R.id.line_noResult).isShown());
        assertTrue(pc03.findViewById(R.id.lblClickToRefreshScroll).isShown());
        assertFalse(pc03.findViewById(R.id.lblPrompt).isShown());
        assertEquals("暂无就诊安排，医生为您安排复诊后会在这里提醒。", text(pc03, R.id.lblAppComment));
        assertTrue(pc03.findViewById(R.id.lblAppComment).isShown());
    }

    // ---- visit records (PC06, PC07, ImageZoom)

    @Test
    public void aVisitRecordOpensTheVisitWhosePictureOpensFullScreen() throws InterruptedException {
        login();
        Activity_PC06 pc06 = open(R.string.title_case_record, Activity_PC06.class);
        ListView list = (ListView) pc06.findViewById(R.id.lvCaseInfo);
        assertEquals(2, list.getCount());
        assertEquals("牙周复查", text(row(list, 0), R.id.lblClinicItem));
        assertEquals("赵丽", text(row(list, 0), R.id.lblClinicDoctorName));

        Activity_PC07 pc07 = openVisit(list, 1);
        assertEquals("2026-10-10", text(pc07, R.id.lblClinicDate));
        assertEquals("就诊", text(pc07, R.id.lblClinicType));
        assertEquals("杭州西湖口腔医院", text(pc07, R.id.lblClinicPlace));
        assertEquals("根管治疗", text(pc07, R.id.lblClinicItem));
        assertEquals("王建国", text(pc07, R.id.lblName));
        GridView grid = (GridView) pc07.findViewById(R.id.gvClinicPic);
        assertEquals(2, grid.getCount());
        // The grid only has child views after layout, and getChildAt(1) needs them.
        settle();
        ImageView picture = (ImageView) grid.getChildAt(1).findViewById(R.id.ivClinicResult);
        // The picture loads off the main thread, so await() polls in real time for up to 15 s; the
        // assertion after it fails if the timeout ran out.
        await(() -> picture.getDrawable() != null);
        assertNotNull(picture.getDrawable());

        click(grid.getChildAt(1));
        Activity_ImageZoom zoom = next(Activity_ImageZoom.class);
        // The zoom screen gets the full address: BASE_DOMAIN plus the picture's stored path.
        assertEquals(HttpUrls.BASE_DOMAIN + "upload/visit/2.png", zoom.getIntent().getStringExtra("PAGE_TRANSFER_PIC_PATH"));
        await(() -> ((ImageView) zoom.findViewById(R.id.imageFullScreen)).getDrawable() != null);
        click(zoom.findViewById(R.id.imageFullScreen));
        assertTrue(zoom.isFinishing());
    }

    @Test
    public void visitRecordsShowTheCachedListWithoutNetwork() {
        login();
        // The first start loads the records while online and caches them; the second start, with
        // no network, must show that cache.
        start(Activity_PC06.class);
        noNetwork();
        Activity_PC06 pc06 = start(Activity_PC06.class);
        assertEquals(2, ((ListView) pc06.findViewById(R.id.lvCaseInfo)).getCount());
        assertTrue(pc06.findViewById(R.id.line_hasResult).isShown());
    }

    @Test
    public void noVisitRecordsShowTheEmptyState() {
        login("13800000002", PASSWORD);
        Activity_PC06 pc06 = start(Activity_PC06.class);
        assertTrue(pc06.findViewById(R.id.rotate_header_list_view_frame1).isShown());
        assertFalse(pc06.findViewById(R.id.line_hasResult).isShown());
    }

    // ---- evaluation (PC08)

    @Test
    public void anEarlierRatingIsShownAndANewOneIsSavedAndShownAgain() {
        login();
        ListView list = (ListView) start(Activity_PC06.class).findViewById(R.id.lvCaseInfo);
        // The visit at position 1 was rated earlier, so the form opens with its saved stars and
        // text.
        Activity_PC08 pc08 = evaluate(openVisit(list, 1));
        assertEquals("就诊", text(pc08, R.id.lblClinicType));
        assertRating(pc08, 5, 4, 5, 5);
        assertEquals("医生很耐心", text(pc08, R.id.txtEvaluationDetail));

        Activity_PC07 pc07 = openVisit(list, 0);
        pc08 = evaluate(pc07);
        assertEquals("随访", text(pc08, R.id.lblClinicType));
        // An unrated visit opens with every bar at zero.
        assertRating(pc08, 0, 0, 0, 0);
        rate(pc08, R.id.ratingBar_all, 4);
        rate(pc08, R.id.ratingBar_en, 3);
        rate(pc08, R.id.ratingBar_att, 5);
        rate(pc08, R.id.ratingBar_tec, 2);
        type(pc08, R.id.txtEvaluationDetail, "复查很及时");
        tap(pc08, R.string.btn_evaluation);
        // Saving closes the form; reopening it from the same visit screen shows the values read
        // back.
        assertTrue(pc08.isFinishing());

        pc08 = evaluate(pc07);
        assertRating(pc08, 4, 3, 5, 2);
        assertEquals("复查很及时", text(pc08, R.id.txtEvaluationDetail));
    }

    @Test
    public void eachRatingLeftAtZeroIsNamed() {
        login();
        ListView list = (ListView) start(Activity_PC06.class).findViewById(R.id.lvCaseInfo);
        Activity_PC08 pc08 = evaluate(openVisit(list, 0));
        int[] bars = {R.id.ratingBar_all, R.id.ratingBar_en, R.id.ratingBar_att, R.id.ratingBar_tec};
        String[] messages = {"请评价总体评分", "请评价就医环境", "请评价医生态度", "请评价医生技术"};
        // Each tap names the first bar still at zero; rating that bar before the next tap walks
        // through the four messages in order.
        for (int i = 0; i < bars.length; i++) {
            tap(pc08, R.string.btn_evaluation);
            assertEquals(messages[i], toast());
            rate(pc08, bars[i], 3);
        }
        // After the loop every bar is rated, but the form was never sent, so it is still open.
        assertFalse(pc08.isFinishing());
    }

    // ---- helpers

    /** Taps the cases tab's entry titled by the string and brings up the screen it starts. */
    private static <T extends Activity> T open(int title, Class<T> type) {
        Activity_PC01 pc01 = start(Activity_PC01.class);
        // The tab's menu entry is found by its text, and the screen it starts is brought up by
        // next().
        tap(pc01, title);
        T activity = next(type);
        settle();
        return activity;
    }

    private static Activity_PC07 openVisit(ListView list, int position) {
        clickRow(list, position);
        return next(Activity_PC07.class);
    }

    private static Activity_PC08 evaluate(Activity_PC07 pc07) {
        tap(pc07, R.string.btn_evaluation);
        Activity_PC08 pc08 = next(Activity_PC08.class);
        settle();
        return pc08;
    }

    private static void assertRating(Activity a, int all, int en, int att, int tec) {
        // Ratings are whole stars, so the comparison uses zero tolerance.
        assertEquals(all, ((RatingBar) a.findViewById(R.id.ratingBar_all)).getRating(), 0f);
        assertEquals(en, ((RatingBar) a.findViewById(R.id.ratingBar_en)).getRating(), 0f);
        assertEquals(att, ((RatingBar) a.findViewById(R.id.ratingBar_att)).getRating(), 0f);
        assertEquals(tec, ((RatingBar) a.findViewById(R.id.ratingBar_tec)).getRating(), 0f);
    }

    /** A touch at the given star of the bar. */
    private static void rate(Activity a, int bar, int stars) {
        View view = a.findViewById(bar);
        // Aims just inside the right end of the chosen star: with a width of 500 and 3 stars, x is
        // 500*3/5 - 1 = 299, which stays within the third star.
        float x = view.getWidth() * stars / 5f - 1;
        // A single down event at y = 5 is all the bar receives.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
    }

    /** Swipes the row left, taps its "取消" and confirms. */
    private static void cancel(ListView list, int position) {
        ViewGroup row = swipe(list, position);
        // Child 0 of a swiped row is its menu holder; its first child must be the cancel button.
        assertEquals("取消", ((TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(0)).getText().toString());
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要取消吗?", shadowOf(confirm).getMessage().toString());
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        // Lets the list redraw after the confirmed cancel before callers count its rows.
        settle();
    }

    private static ViewGroup swipe(ListView list, int position) {
        scrollTo(list, position);
        // getChildAt takes an on-screen index, so the adapter position is shifted by the first
        // visible position.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The swipe starts 10 px inside the right edge at the row's vertical middle and moves 200
        // px left over 100 ms.
        float x = list.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 200, y, 0));
        return (ViewGroup) row;
    }

    /** A pull down on the frame; the refresh it starts runs with the clock. */
    private static void pull(Activity a, int frame) {
        View view = a.findViewById(frame);
        float x = view.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves from y = 30 to y = 390 in 20 px steps (19 moves), with each event time offset by
        // its y, so the pull is far and slow enough to start a refresh.
        for (int y = 30; y <= 400; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 400, 0));
        // The refresh animates, so pump() runs 3 s of frames instead of idling.
        pump();
    }

    /** The user scrolls the row into view. */
    private static void scrollTo(ListView list, int position) {
        settle();
        // Only rows outside the visible range are scrolled to; visible rows keep their current
        // layout.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            settle();
        }
    }

    /** Lets the screen lay out what it has just been given. */
    private static void settle() {
        // Advancing the clock 100 ms lets posted layout and animation work come due before idle()
        // runs it.
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        idle();
    }
}
