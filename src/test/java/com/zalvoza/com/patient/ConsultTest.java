/*
 * Covers the consult screens: the conversation list, the unread badge on the main tab host, and
 * the chat sending text, pictures from the camera and the gallery, and recorded voice. The nested
 * MediaStand provider takes over the media store's authority, so that the gallery pick and the
 * media scan resolve to files the test wrote itself. The picture and voice tests check each round
 * trip by comparing the chat's local copy under CompressPicture.getSavePath() with the bytes
 * downloaded from the server at the stored path. The picture test then stops the server and routes
 * connections through a proxy on its port, to check that a failed upload leaves the chat
 * unchanged.
 */
package com.zalvoza.com.patient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvoza.com.patient.Activity.Activity_ImageZoom;
import com.zalvoza.com.patient.Activity.Activity_P01;
import com.zalvoza.com.patient.Activity.Activity_PB05;
import com.zalvoza.com.patient.Activity.Activity_PB08;
import com.zalvoza.com.patient.Activity.Activity_PE01;
import com.zalvoza.com.patient.Activity.Activity_PE02;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.Util.CompressPicture;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URL;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The consult list, the unread count on the consult tab, and the chat by text, picture and voice. */
public class ConsultTest extends ClinicTestCase {

    /** The media store: the scanner hands back the file it is given, the gallery holds one picture. */
    public static class MediaStand extends ContentProvider {
        /**
         * Static so that the test can set it before the provider instance created by Robolectric
         * answers a query.
         */
        static String picture;

        /**
         * Whatever method is called, the answer carries a file Uri for the path argument under
         * EXTRA_STREAM.
         */
        @Override public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Every query, for any Uri, returns one row holding picture in its first column.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{picture});
            return cursor;
        }
        /**
         * The remaining operations store nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The chat with a doctor. */
    private static Activity_PE02 chat(String id, String name) {
        // Doctor chats take the doctor's name and type "1" as extras, next to the id.
        return start(Activity_PE02.class, id, "TRANSFER_DOCTOR_NAME", name, "TRANSFER_DOCTOR_TYPE", "1");
    }

    private static ListView chatList(Activity chat) {
        return (ListView) chat.findViewById(R.id.consult_listview);
    }

    private static String content(ListView list, int i) {
        // COLUMN11 holds a message's content; for pictures and voice it is the server path of the
        // file.
        return ((ResponseEntity) list.getAdapter().getItem(i)).getCOLUMN11();
    }

    private static void writeJpeg(File file) throws IOException {
        // A small solid-red bitmap compressed at quality 90 gives a real JPEG that the upload can
        // decode and compress.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static byte[] download(String path) throws IOException {
        // Fetches straight from the server at BASE_DOMAIN, bypassing the app, so the bytes reflect
        // what the server stored.
        try (InputStream in = new URL(HttpUrls.BASE_DOMAIN + path).openStream()) {
            return in.readAllBytes();
        }
    }

    private static void touch(View view, int action, int y) {
        // A touch at x = 10 and the given height, followed by idle() so its handlers run before
        // the next step.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
        idle();
    }

    @Test
    public void theConsultListShowsEachConversationAndOpensItsChat() {
        login();
        // Seeded message 0 becomes a voice, so the hospital row's preview shows the voice
        // placeholder instead of text.
        ReflectionHelpers.setField(data("messages").get(0), "kind", "3"); // the hospital's last message a voice
        Activity_PE01 consult = start(Activity_PE01.class);
        ListView list = (ListView) consult.findViewById(R.id.lvConsultList);
        assertEquals(3, list.getCount());
        View doctor = row(list, 0);
        assertEquals("王建国", text(doctor, R.id.lblConsultDoctorName));
        assertEquals("王建国:", text(doctor, R.id.lblConsultSpokesman));
        assertEquals("建议尽快来复诊。", text(doctor, R.id.lblContent));
        // The doctor's conversation has two unread messages, so its badge and its followed-doctor
        // flag both show.
        assertEquals("2", text(doctor, R.id.lblUnreadCount));
        assertEquals(View.VISIBLE, doctor.findViewById(R.id.lblUnreadCount).getVisibility());
        assertEquals(View.VISIBLE, doctor.findViewById(R.id.imgFocusFlg).getVisibility());
        assertEquals("[图片]", text(row(list, 1), R.id.lblContent));
        View hospital = row(list, 2);
        assertEquals(View.GONE, hospital.findViewById(R.id.lblUnreadCount).getVisibility());
        assertEquals("[语音]", text(hospital, R.id.lblContent));

        // Tapping a row's avatar opens the hospital or doctor page that matches the conversation,
        // with its id.
        click(hospital.findViewById(R.id.consult_itemImages));
        assertEquals("h1", started(Activity_PB08.class).getStringExtra("TRANSFER_DATA_KEY"));
        click(doctor.findViewById(R.id.consult_itemImages));
        assertEquals("d1", started(Activity_PB05.class).getStringExtra("TRANSFER_DATA_KEY"));

        clickRow(list, 0);
        Intent chat = started(Activity_PE02.class);
        assertEquals("d1", chat.getStringExtra("TRANSFER_DATA_KEY"));
        assertEquals("王建国", chat.getStringExtra("TRANSFER_DOCTOR_NAME"));
        assertEquals("1", chat.getStringExtra("TRANSFER_DOCTOR_TYPE"));
        // Opening a chat clears that row's badge.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.lblUnreadCount).getVisibility());
    }

    @Test
    @Config(shadows = {RealTabShadows.RealTabHost.class, RealTabShadows.NoSandbox.class, RealTabShadows.RealTabSpec.class,
            RealTabShadows.RealActivityGroup.class, RealTabShadows.RealTabActivity.class})
    public void theConsultTabCountsUnreadMessagesAgainWhenAChatIsLeft() {
        login();
        Activity_P01 p01 = start(Activity_P01.class);
        TextView unread = (TextView) p01.getTabWidget().getChildTabViewAt(3).findViewById(R.id.lblUnreadCount);
        // The count on tab 3 covers every conversation.
        assertEquals("3", unread.getText().toString());
        assertEquals(View.VISIBLE, unread.getVisibility());
        Activity_PE02 chat = chat("d1", "王建国");
        chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(chat.isFinishing());
        // Leaving the chat recounts: 3 unread minus the doctor's 2 now read leaves 1.
        assertEquals("1", unread.getText().toString());
    }

    @Test
    public void theChatShowsBothSidesAndTheCachedConversationWithoutNetwork() {
        login();
        Activity_PE02 chat = chat("d1", "王建国");
        assertEquals("消息（王建国）", text(chat, R.id.lblTitleBar));
        ListView list = chatList(chat);
        assertEquals(3, list.getCount());
        // View type 3 is the patient's own text and type 0 is the other side's text; pictures are
        // type 4 and voice is type 5 further down.
        assertEquals(3, list.getAdapter().getItemViewType(0));
        assertEquals("王医生您好，我补的牙有点疼。", text(row(list, 0), R.id.tv_chatcontent1));
        assertEquals(0, list.getAdapter().getItemViewType(2));
        assertEquals("2026-12-14 20:16", text(row(list, 2), R.id.lblSendTime));
        // An open consultation shows the input row and hides the closed notice.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.line_chat_button).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.line_chat_disable).getVisibility());

        noNetwork();
        chat = chat("d1", "王建国");
        assertEquals(3, chatList(chat).getCount());
        // Without network, the chat shows the cached three messages and toasts that it cannot
        // connect.
        assertEquals(chat.getString(R.string.tip_net_cannot_connect), toast());
    }

    @Test
    public void aClosedConsultationReplacesTheInput() {
        login();
        // Doctor "d3" has a closed consultation with no messages, so the closed notice replaces
        // the input row.
        Activity_PE02 chat = chat("d3", "陈志强");
        assertEquals(0, chatList(chat).getCount());
        assertEquals(View.GONE, chat.findViewById(R.id.line_chat_button).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.line_chat_disable).getVisibility());
    }

    @Test
    public void aTextIsSentAndAnEmptyOneIsNot() {
        login();
        Activity_PE02 chat = chat("d1", "王建国");
        // Whitespace alone is not sent, and the count stays at three.
        type(chat, R.id.txt_consult_message, "   ");
        click(chat.findViewById(R.id.btn_send));
        assertEquals(3, chatList(chat).getCount());

        type(chat, R.id.txt_consult_message, "好的，明天上午去。");
        // The picture button is hidden while the field holds text and comes back once sending
        // clears it.
        assertEquals(View.GONE, chat.findViewById(R.id.btn_picture).getVisibility());
        click(chat.findViewById(R.id.btn_send));
        ListView list = chatList(chat);
        assertEquals(4, list.getCount());
        assertEquals(3, list.getAdapter().getItemViewType(3));
        assertEquals("好的，明天上午去。", text(row(list, 3), R.id.tv_chatcontent1));
        assertEquals("", text(chat, R.id.txt_consult_message));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_picture).getVisibility());
    }

    @Test
    public void picturesFromTheCameraAndTheGalleryAreUploadedAndOpenFullScreen() throws IOException, InterruptedException {
        login();
        // Registering under MediaStore.AUTHORITY sends the app's media store calls to MediaStand.
        Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
        // A controller is kept so the screen can be recreated later; the chat started by chat() is
        // only used for its intent.
        ActivityController<Activity_PE02> screen = Robolectric.buildActivity(Activity_PE02.class, chat("d1", "王建国").getIntent()).setup();
        Activity_PE02 chat = screen.get();
        click(chat.findViewById(R.id.btn_picture));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test writes the picture itself at the path the chat asked the camera to use.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        writeJpeg(shot);
        // The result goes to the recreated instance, so the chat must recover the capture path
        // after recreation.
        chat = screen.recreate().get(); // the system reclaims the chat while the camera is open
        idle();
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        // The camera file is deleted after upload, while a copy stays under the save path.
        assertFalse(shot.exists());
        ListView list = chatList(chat);
        assertEquals(4, list.getCount());
        assertEquals(4, list.getAdapter().getItemViewType(3));
        String stored = content(list, 3);
        assertTrue(stored.startsWith("upload/consult/"));
        File kept = new File(CompressPicture.getSavePath(), stored.substring(stored.lastIndexOf('/') + 1));
        // The local copy must match the server's file byte for byte.
        assertArrayEquals(Files.readAllBytes(kept.toPath()), download(stored));

        File picture = new File(app().getCacheDir(), "gallery.jpg");
        writeJpeg(picture);
        Uri item = Uri.parse("content://media/external/images/media/7");
        // The provider's query will hand back this path for the picked item's Uri.
        MediaStand.picture = picture.getPath();
        click(chat.findViewById(R.id.btn_picture));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(item));
        idle();
        list = chatList(chat);
        assertEquals(5, list.getCount());
        assertEquals(4, list.getAdapter().getItemViewType(4));
        // The gallery original is left in place, unlike the camera shot.
        assertTrue(picture.exists());

        click(row(list, 3).findViewById(R.id.chattingimage));
        Activity_ImageZoom zoom = next(Activity_ImageZoom.class);
        // The zoom screen tags its view with the full address: BASE_DOMAIN plus the stored path.
        assertEquals(HttpUrls.BASE_DOMAIN + stored, zoom.findViewById(R.id.imageFullScreen).getTag());
        await(() -> ((ImageView) zoom.findViewById(R.id.imageFullScreen)).getDrawable() != null);

        // no route to the server: the upload's connection fails as it opens, and the upload ends
        // like any failed request (no crash, no dialog left, no new message)
        server.stop();
        ProxySelector direct = ProxySelector.getDefault();
        // Routes connections through a proxy on the stopped server's port, where nothing listens
        // any more.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", PORT)));
        try {
            shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(item));
            idle();
        } finally {
            // Restoring the default proxy in finally keeps later tests on direct connections even
            // if the upload throws.
            ProxySelector.setDefault(direct);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(5, chatList(chat).getCount());
    }

    @Test
    public void holdingTheTalkButtonRecordsAndSendsVoiceWhichATapPlays() throws Exception {
        login();
        Activity_PE02 chat = chat("d1", "王建国");
        // Calling the play handler before any recording exists must not throw.
        chat.playAudio_onClick(null); // nothing recorded yet: the player fails quietly
        // Switches to voice mode: the hold-to-talk button replaces the text field.
        click(chat.findViewById(R.id.btn_void_record));
        TextView talk = (TextView) chat.findViewById(R.id.btnPressTalk);
        assertEquals(View.VISIBLE, talk.getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.txt_consult_message).getVisibility());

        touch(talk, MotionEvent.ACTION_DOWN, 300);
        assertEquals("正在录音", talk.getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView seconds = (TextView) dialog.findViewById(R.id.talk_tv);
        // The seconds counter ticks on a timer, so await() gives it real time before its format is
        // checked.
        await(() -> seconds.getText().length() > 0);
        assertTrue(seconds.getText().toString().matches("\\d+S"));
        // The recorder writes no audio here, so the test fills the output file itself and checks
        // those bytes later.
        MediaRecorder mic = ReflectionHelpers.getField(ReflectionHelpers.getField(chat, "recorders"), "recorder");
        File voice = new File(shadowOf(mic).getOutputPath());
        Files.write(voice.toPath(), "#!AMR\n voice".getBytes("UTF-8"));
        // Releasing 10 px above the press point sends the recording and closes the dialog.
        touch(talk, MotionEvent.ACTION_UP, 290);
        assertFalse(dialog.isShowing());
        assertEquals("按住说话", talk.getText().toString());
        ListView list = chatList(chat);
        assertEquals(4, list.getCount());
        assertEquals(5, list.getAdapter().getItemViewType(3));
        View row = row(list, 3);
        // The length shows seconds with one decimal place followed by a single quote, such as
        // 3.0'.
        assertTrue(text(row, R.id.lblVoiceLength).matches("\\d+\\.\\d'"));

        String stored = content(list, 3);
        File played = new File(CompressPicture.getSavePath(), stored.substring(stored.lastIndexOf('/') + 1));
        // Deleting the local copy forces the tap to download the voice again, which the byte check
        // below confirms.
        assertTrue(played.delete());
        // The shadow player needs media info for the data source: here 3000 ms long, with no delay
        // before it is ready.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(played.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        click(row.findViewById(R.id.relativeVoice));
        assertArrayEquals("#!AMR\n voice".getBytes("UTF-8"), Files.readAllBytes(played.toPath()));
        MediaPlayer player = ReflectionHelpers.getField(list.getAdapter(), "media");
        assertTrue(player.isPlaying());

        // Releasing 150 px above the press point cancels the recording: no message is added, and
        // the press stops the playing voice.
        touch(talk, MotionEvent.ACTION_DOWN, 300);
        touch(talk, MotionEvent.ACTION_UP, 150);
        assertEquals(4, chatList(chat).getCount());
        assertFalse(player.isPlaying());
    }
}
