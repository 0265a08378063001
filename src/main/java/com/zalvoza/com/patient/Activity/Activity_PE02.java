/*
 * Runs a patient-side chat screen with one doctor, identified by the doctor id and type passed in
 * the starting intent, and sends text, photo and voice messages to the server. Every send starts a
 * background task, and each task's completion calls getDataFromServer again. That reload returns
 * through webServiceCallBack, which rebuilds the message list and shows or hides the input bar.
 * Voice input is driven by the press-to-talk touch listener, the shared mIsRecording flag, a timer
 * thread that posts ticks to a UI handler, and stopRecord/sendVoiceDialog. The fileName field is
 * shared by the voice, camera and gallery paths, so each path sets it before using it.
 */
package com.zalvoza.com.patient.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvoza.com.patient.Adapter.Adapter_PE02;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.CompressPicture;
import com.zalvoza.com.patient.Util.RecordManager;
import com.zalvoza.com.patient.Util.WebService.BaseAsyncTask;
import com.zalvoza.com.patient.Util.WebService.ImageUploaderWebService;
import com.zalvoza.com.patient.Util.WebService.Interface.WebServiceInterface;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * 消息界面(P-E02)
 */
public class Activity_PE02 extends BaseActivity implements WebServiceInterface {

    private ListView lvConsultChat;
    private EditText txtMessage;
    private Adapter_PE02 consultChatAdapter;
    private String doctorId;
    private String doctorType;
    private TextView lblVoiceTime;
    private String fileName;
    private ImageButton btn_picture;
    private ImageButton btn_void_record, btn_keyBoard;
    private Button btn_send;
    ImageButton imageVoice;
    private TextView btnPressTalk, dialog_tv;
    /**
     * Formats the recording length to one decimal place: 2.4 becomes "2.4", and 0 becomes "0.0".
     */
    DecimalFormat fnum = new DecimalFormat("##0.0");
    private Dialog dialogs;
    private ArrayList<String> audioFilePaths;
    /**
     * Read by the timer thread and written on the UI thread. Clearing it both stops a recording
     * and ends the timer loop.
     */
    private volatile boolean mIsRecording = false;
    boolean isOpened = false;
    /**
     * Static, so it is shared by every instance of this screen. It counts elapsed recording
     * seconds in steps of 0.2.
     */
    private static volatile float recodeTime = 0.0f;
    /**
     * A value of 0 turns off the time limit in recordTimer, so recording only ends when the finger
     * lifts.
     */
    private static int MAX_TIME = 0;
    private String audioFile;
    RecordManager recorders;
    /**
     * The Y coordinate of the touch-down on the press-to-talk view, kept so the release point can
     * be measured against it.
     */
    private int originalY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title is built before super.onCreate because the base class takes the title and
        // layout together; views are looked up only after that call.
        String title = this.getResources().getString(R.string.title_message) + "（" + getIntent().getStringExtra("TRANSFER_DOCTOR_NAME") + "）";
        super.onCreate(savedInstanceState, title, R.layout.activity_pe02);
        if (savedInstanceState != null) {
            // the name of the photo the camera is writing, should the screen be recreated meanwhile
            fileName = savedInstanceState.getString("fileName");
        }
        this.lvConsultChat = (ListView) this.findViewById(R.id.consult_listview);
        this.doctorId = this.getIntent().getStringExtra("TRANSFER_DATA_KEY");
        this.doctorType = this.getIntent().getStringExtra("TRANSFER_DOCTOR_TYPE");
        this.txtMessage = (EditText) this.findViewById(R.id.txt_consult_message);
        this.btn_picture = (ImageButton) findViewById(R.id.btn_picture);
        this.btn_send = (Button) findViewById(R.id.btn_send);
        this.btn_keyBoard = (ImageButton) findViewById(R.id.btn_keyBoard);
        this.btn_void_record = (ImageButton) findViewById(R.id.btn_void_record);
        this.btnPressTalk = (TextView) findViewById(R.id.btnPressTalk);
        txtMessage.addTextChangedListener(textViewMonitor);
        this.lblVoiceTime = (TextView) this.findViewById(R.id.time);
        btnPressTalk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (consultChatAdapter != null){
                            // Stops any clip the list adapter is playing so it does not overlap
                            // the new recording.
                            consultChatAdapter.stopMedia();
                        }
                        originalY = (int) event.getY();
                        if (!mIsRecording) {
                            mIsRecording = true;
                            btnPressTalk.setText("正在录音");
                            // The dialog must exist before the recorder is built, because its
                            // talk_log button is passed to RecordManager.
                            showVoiceDialog();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssS");
                            fileName = sdf.format(new Date());
                            // A Fisher-Yates shuffle of the digits 0 to 9; the first six form a
                            // random number. For example, [3,0,8,1,5,9] gives 308159, so the name
                            // becomes "<timestamp>_308159.amr". If the first digit is 0, the
                            // number has only five digits.
                            int[] array = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
                            Random rand = new Random();
                            for (int i = 10; i > 1; i--) {
                                int index = rand.nextInt(i);
                                int tmp = array[index];
                                array[index] = array[i - 1];
                                array[i - 1] = tmp;
                            }
                            int result = 0;
                            for (int i = 0; i < 6; i++)
                                result = result * 10 + array[i];
                            fileName += "_" + result + ".amr";
                            imageVoice = (ImageButton) dialogs.findViewById(R.id.talk_log);
                            recorders = new RecordManager(fileName, imageVoice);
                            recorders.startRecord();
                            lblVoiceTime.setVisibility(View.VISIBLE);
                            startRecordTimer();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // stopRecord runs on every release, so a recording is always ended,
                        // whether or not it is then sent.
                        stopRecord();
                        // getY 是获得相对于按钮本身的左上角顶点的坐标
                        int height = (int) event.getY() - originalY;
                        // Sliding up more than 100 px cancels the send: a press at y=40 released
                        // at y=-80 gives -120, so the file is recorded but not uploaded.
                        if (height >= -100) {
                            sendVoiceDialog();
                        }
                        break;
                }
                // Returning false lets the view's own touch handling continue.
                return false;
            }
        });
        this.getDataFromServer(true);
    }

    /**
     * Shows the send button while the field has text, and the picture button while it is empty, so
     * only one of the two is visible at a time.
     */
    TextWatcher textViewMonitor = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (temp.length() > 0) {
                btn_picture.setVisibility(View.GONE);
                btn_send.setVisibility(View.VISIBLE);
            } else {
                btn_picture.setVisibility(View.VISIBLE);
                btn_send.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);
        //调用方法判断是否需要隐藏键盘
        if (view instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            float x = event.getRawX() - scrcoords[0];
            float y = event.getRawY() - scrcoords[1];
            if (event.getAction() == MotionEvent.ACTION_UP && (x < 0 || y < 0)) {
                //隐藏键盘的方法
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera file name, which onCreate restores, so onActivityResult can
        // still find the photo after the screen is recreated.
        outState.putString("fileName", fileName);
    }

    private void sendVoiceDialog() {
        // Sends only after stopRecord has cleared the flag. The path is built from the same
        // fileName that the recorder was created with.
        if (!mIsRecording) {
            String fullFilePath = CompressPicture.getSavePath() + "/" + fileName;
            audioFile = fullFilePath;
            audioFilePaths = new ArrayList<String>();
            audioFilePaths.add(fullFilePath);
            //上传消息
            HashMap postData = new HashMap();
            postData.put("doctorId", this.doctorId);
            postData.put("doctorType", this.doctorType);
            // Message type "3" marks a voice message; the recorded length goes with it as a
            // one-decimal string.
            postData.put("messageType", "3");
            postData.put("message", fileName);
            postData.put("voiceTime", fnum.format(recodeTime));
            UploaderImgTask imageTask = new UploaderImgTask(this, HttpUrls.ADD_CONSULT_INFO, audioFilePaths, postData);
            imageTask.execute();
        }
    }

    private void stopRecord() {
        if (mIsRecording) {
            mIsRecording = !mIsRecording;
            recorders.stopRecord();
        }
        btnPressTalk.setText("按住说话");
        if (dialogs != null && dialogs.isShowing()) {
            dialogs.dismiss();
        }
    }

    /**
     * Plays the most recently recorded voice file. If the first attempt throws, the player is
     * released and one fresh player is tried; if that also fails, it is released and nothing
     * plays.
     */
    public void playAudio_onClick(View v) {
        MediaPlayer media = new MediaPlayer();
        try {
            if (!media.isPlaying()) {
                media.setDataSource(audioFile);
                media.prepare();
                media.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            media.release();
            media = null;
            try {
                media = new MediaPlayer();
                media.setDataSource(audioFile);
                media.prepare();
                media.start();
            } catch (Exception e1) {
                e1.printStackTrace();
                media.release();
                return;
            }
        }
        // The player releases itself once playback completes, so no reference needs to be kept.
        media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    public void btnConsultChatWithImage_onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] source = {"拍照", "从相册中选择","取消"};
        // Index 0 launches the camera and index 1 the gallery. The third item, cancel, matches
        // neither branch and just closes the list.
        builder.setItems(source, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (which == 0) {
                    //拍照
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssS");
                    // The camera writes the full-size photo to this name in the save directory;
                    // onActivityResult reads it back under the same fileName.
                    fileName = sdf.format(new Date()) + ".jpg";
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(CompressPicture.getSavePath(), fileName)));
                    startActivityForResult(intent, 10001);
                } else
                if (which == 1) {
                    // 从相册中选择图片
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 10002);
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10001 returns from the camera and 10002 from the gallery. Other results and
        // cancelled picks are ignored.
        if (10001 == requestCode && resultCode == RESULT_OK) {
            //拍照成功
            ArrayList<String> filePaths = new ArrayList<String>();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssS");
            // The compressed copy gets a new timestamp name so it does not collide with the raw
            // photo, which is deleted once the copy is written.
            String fileNames = sdf.format(new Date()) + ".jpg";
            //保存
            CompressPicture.getSmallBitmap(CompressPicture.getSavePath() + "/" + fileName, "/" + fileNames);
            filePaths.add(CompressPicture.getSavePath() + "/" + fileNames);
            //删除原文件
            File file = new File(CompressPicture.getSavePath() + "/" + fileName);
            if (file.exists()) {
                file.delete();
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("doctorId", doctorId);
            map.put("doctorType", doctorType);

            // Entry 1 of consult_type is used for image messages and entry 0 for text, so the
            // order of that array matters.
            String messagetype = getResources().getStringArray(R.array.consult_type)[1];
            map.put("messageType", messagetype);
            map.put("consultFlg", "2");
            UploaderImgTask imageTask = new UploaderImgTask(this, HttpUrls.ADD_CONSULT_INFO, filePaths, map);
            imageTask.execute();
        } else if (10002 == requestCode && resultCode == RESULT_OK) {
            ArrayList<String> filePaths = new ArrayList<String>();
            //从相册选择的图片
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssS");
            // The gallery branch reuses fileName as a base without an extension. The compressed
            // copy is saved under that name with ".jpg" and uploaded.
            fileName = sdf.format(new Date());
            CompressPicture.getSmallBitmap(picturePath, "/" + fileName + ".jpg");
            filePaths.add(CompressPicture.getSavePath() + "/" + fileName + ".jpg");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("doctorId", doctorId);
            map.put("doctorType", doctorType);
            String messagetype = getResources().getStringArray(R.array.consult_type)[1];
            map.put("messageType", messagetype);
            map.put("consultFlg", "2");
            UploaderImgTask imageTask = new UploaderImgTask(this, HttpUrls.ADD_CONSULT_INFO, filePaths, map);
            imageTask.execute();
        }
    }

    private void getDataFromServer(boolean isShowProgress) {
        // Without a doctor id nothing is requested, so the list stays empty.
        if (this.doctorId != null && !this.doctorId.equals("")) {
            HashMap postData = new HashMap();
            //查询信息
            GetConsultChatTask getConsultChatTask = new GetConsultChatTask(this, HttpUrls.GET_CONSULT_DETAIL + "&doctorId=" + this.doctorId + "&doctorType=" + this.doctorType, postData);
            getConsultChatTask.setIsLoadDataFromLocal(true);
            getConsultChatTask.setIsShowProgressBar(isShowProgress);
            getConsultChatTask.execute();
        }
    }

    public void btnReply_onClick(View view) {
        if (this.doctorId != null && !this.doctorId.equals("")) {
            // Whitespace-only input is not sent, but the untrimmed text is what goes to the
            // server.
            if (!this.txtMessage.getText().toString().trim().equals("")) {
                HashMap postData = new HashMap();
                postData.put("doctorId", this.doctorId);
                postData.put("doctorType", this.doctorType);
                postData.put("messageType", this.getResources().getStringArray(R.array.consult_type)[0]);
                postData.put("message", this.txtMessage.getText().toString());
                postData.put("consultFlg", "2");
//                发送消息
                AddConsultTask addConsultTask = new AddConsultTask(this, HttpUrls.ADD_CONSULT_INFO, postData);
                addConsultTask.setIsShowProgressBar(false);
                addConsultTask.execute();
                // The field is cleared right after the task starts; the text was already copied
                // into postData.
                this.txtMessage.setText("");
            }
        }
    }

    @Override
    public void webServiceCallBack(Object result) {
        if (result != null) {
            ResponseCommon r = (ResponseCommon) result;
            this.consultChatAdapter = new Adapter_PE02(this, r.getData(), this.doctorType);
            this.lvConsultChat.setAdapter(consultChatAdapter);
            this.lvConsultChat.setSelection(r.getData().size() - 1);
            if (r.getConsultFlg().equals("0")) {
                this.findViewById(R.id.line_chat_button).setVisibility(View.GONE);
                this.findViewById(R.id.line_chat_disable).setVisibility(View.VISIBLE);
            } else {
                this.findViewById(R.id.line_chat_button).setVisibility(View.VISIBLE);
                this.findViewById(R.id.line_chat_disable).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Feeds the loaded conversation back into webServiceCallBack once the request finishes.
     */
    class GetConsultChatTask extends BaseAsyncTask {

        public GetConsultChatTask(Activity context, String requestUrl, HashMap postData) {
            super(context, requestUrl, postData);
        }


        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            webServiceCallBack(result);
        }
    }

    //定义异步task，不要阻塞主线程
    class AddConsultTask extends BaseAsyncTask {
        public AddConsultTask(Activity context, String requestUrl, HashMap postData) {
            super(context, requestUrl, postData);
        }

        //任务结束时调用
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Any non-null response triggers a silent reload, so the sent message shows up in the
            // list.
            if (result != null) {
                ResponseCommon responseCommon = (ResponseCommon) result;
                if (responseCommon.getResult().equals("OK")) {
                }
                //更新列表
                getDataFromServer(false);
            }
        }
    }

    /**
     * Uploads files from a background thread through ImageUploaderWebService, together with the
     * form fields. It is shared by photo and voice messages.
     */
    class UploaderImgTask extends BaseAsyncTask {
        private Context mContext;
        private ArrayList<String> mPostFiles;
        private HashMap<String, String> mPostData;
        private String mRequestUrl;

        public UploaderImgTask(Activity context, String requestUrl, ArrayList<String> postFiles, HashMap<String, String> postData) {
            super(context, requestUrl);
            this.mContext = context;
            this.mRequestUrl = requestUrl;
            this.mPostFiles = postFiles;
            this.mPostData = postData;
        }

        //在线程中执行
        @Override
        protected Object doInBackground(Object[] objects) {
            ImageUploaderWebService imageUploaderWebService = new ImageUploaderWebService(this.mContext, this.mRequestUrl);
            imageUploaderWebService.AddPostFile(this.mPostFiles);
            imageUploaderWebService.AddPostData(this.mPostData);
            return imageUploaderWebService.doRequest();
        }

        //任务结束时调用
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (result != null) {
                Hashtable<String, Object> returnValue = (Hashtable<String, Object>) result;
                // On "OK" the server returns arrImgs, which maps each local file name to a new
                // name, and the local copies are renamed to match. This lets later list loads find
                // them in the save directory.
                if (returnValue.get("result").equals("OK")) {
                    Hashtable<String, String> picImages = (Hashtable<String, String>) returnValue.get("arrImgs");
                    //文件替换
                    Iterator<Map.Entry<String, String>> it = picImages.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> m = it.next();
                        File file = new File(CompressPicture.getSavePath() + "/" + m.getKey());
                        File newFile = new File(CompressPicture.getSavePath() + "/" + m.getValue());
                        // A rename happens only when both names resolve inside the save directory,
                        // so names containing ".." or absolute paths are skipped.
                        if (isInSaveDirectory(file) && isInSaveDirectory(newFile)) {
                            file.renameTo(newFile);
                        }
                    }
                }
                //更新列表
                getDataFromServer(false);
            }
        }
    }
    /**
     * Compares canonical paths against the save directory plus a trailing separator. With a base
     * of /a/save, the file /a/save2/x is rejected, and a name "../x.jpg" resolving to /a/x.jpg is
     * rejected too. Any I/O error counts as outside.
     */
    private boolean isInSaveDirectory(File file) {
        try {
            String base = new File(CompressPicture.getSavePath()).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private void startRecordTimer() {
        // The timer runs on its own thread and ends by itself once mIsRecording is cleared.
        Thread timeThread = new Thread(recordTimer);
        timeThread.start();
    }

    private Runnable recordTimer = new Runnable() {
        @Override
        public void run() {
            // The count is reset for each recording. Every 200 ms the loop adds 0.2 and posts
            // message 17 to update the dialog.
            recodeTime = 0.0f;
            while (mIsRecording) {
                // Message 16, stop and send, is posted only when a nonzero MAX_TIME is reached;
                // with MAX_TIME at 0 this branch is skipped.
                if (recodeTime >= MAX_TIME && MAX_TIME != 0) {
                    handler.sendEmptyMessage(16);
                } else {
                    try {
                        Thread.sleep(200);
                        recodeTime += 0.2;
                        handler.sendEmptyMessage(17);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Created while the activity is being constructed on the main thread, so handleMessage
        // runs on the UI thread and may touch views.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 16:
                        stopRecord();
                        sendVoiceDialog();
                        break;
                    case 17:
                        // Shows whole seconds rounded up by one: a recodeTime of 1.4 shows "2S".
                        dialog_tv.setText((int) recodeTime + 1 + "S");
                        break;
                }
            }
        };
    };

    /**
     * Switches between keyboard and voice input. The tapped button hides and the other shows. The
     * press-to-talk view copies the keyboard button's visibility, and the text field takes the
     * opposite. Tapping the voice button therefore shows the keyboard button and press-to-talk,
     * and hides the text field.
     */
    public void btnRecordVoice_onClick(View c) {
        c.setVisibility(View.GONE);
        if (c.getId() == R.id.btn_keyBoard) {
            this.btn_void_record.setVisibility(View.VISIBLE);
        } else {
            this.btn_keyBoard.setVisibility(View.VISIBLE);
        }
        this.btnPressTalk.setVisibility(this.btn_keyBoard.getVisibility());
        this.txtMessage.setVisibility(this.btn_keyBoard.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void pageBack_onClick(View v) {
        // Broadcasts an unread-change action before leaving, so other screens can refresh their
        // unread counts.
        Intent mIntent = new Intent("com.zalvoza.patient.UNREAD_CHANGE");
        sendBroadcast(mIntent);
        super.pageBack_onClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is routed through pageBack_onClick so it also sends the broadcast;
        // returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.pageBack_onClick(getWindow().getDecorView().findViewById(android.R.id.content));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showVoiceDialog() {
        // A new full-screen dialog is built for each recording. imageVoice and dialog_tv are
        // rebound to it, so the timer updates the dialog that is currently showing.
        dialogs = new Dialog(this, R.style.DialogStyle);
        dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogs.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogs.setContentView(R.layout.talk_layout);
        imageVoice = (ImageButton) dialogs.findViewById(R.id.talk_log);
        dialog_tv = (TextView) dialogs.findViewById(R.id.talk_tv);

        dialogs.show();
    }
}
