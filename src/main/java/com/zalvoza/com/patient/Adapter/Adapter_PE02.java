/*
 * Renders a chat conversation as a list with six row layouts, one for each pairing of side (left
 * or right) and message kind (text, image or voice). getItemViewType maps each ResponseEntity to a
 * code from 0 to 5. getView then inflates or recycles the matching layout through a ViewHolder and
 * binds the avatar, the send time and the content. Tapping an image row opens a zoom activity, and
 * tapping a left avatar goes through HeaderOnClick. A voice row starts a musicTask that fetches
 * the clip in the background and then plays it through the one shared MediaPlayer, which stopMedia
 * also stops and releases.
 */
package com.zalvoza.com.patient.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvoza.com.patient.Activity.Activity_ImageZoom;
import com.zalvoza.com.patient.Activity.Activity_PB05;
import com.zalvoza.com.patient.Activity.Activity_PB08;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.ImageLoaderHelper;
import com.zalvoza.com.patient.Util.WebService.BaseWebserviceHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * @description   患者在线聊天界面Adapter
 */
public class Adapter_PE02 extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater inflater;
    /**
     * One player is shared by every voice row; musicTask may swap in a fresh instance after a
     * failed start, and stopMedia releases it.
     */
    private MediaPlayer media = new MediaPlayer();
    private ArrayList<ResponseEntity> mDataSource;
    /**
     * HeaderOnClick compares this against "2" to choose which profile screen an avatar tap opens;
     * a null value takes the other branch.
     */
    private String doctorType;


    /**
     * The list is held by reference, so changes the caller makes to it show up after
     * notifyDataSetChanged.
     */
    public Adapter_PE02(Activity context, ArrayList<ResponseEntity> dataSource, String doctorType) {
        mContext = context;
        mDataSource = dataSource;
        this.doctorType = doctorType;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//实例化LayoutInflater
    }


    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This must cover every code getItemViewType can return (0 to 5), so that ListView keeps a
        // separate recycle pool for each layout.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // 左 右文字 图片 语音
        // COLUMN5 1:左 其他:右    COLUMN10 1:文字 2:图片 其他:语音
        int code = 0;
        // COLUMN5 picks the side and COLUMN10 the kind; both are read with equals, so neither may
        // be null. Example: COLUMN5 "1" with COLUMN10 "3" gives 2 (left voice), and COLUMN5 "0"
        // with COLUMN10 "2" gives 4 (right image); any COLUMN10 other than "1" or "2" counts as
        // voice.
        if (mDataSource.get(position).getCOLUMN5().equals("1")) {
            if (mDataSource.get(position).getCOLUMN10().equals("1")) {
                code = 0;
            } else if (mDataSource.get(position).getCOLUMN10().equals("2")) {
                code = 1;
            } else {
                code = 2;
            }
        } else {
            if (mDataSource.get(position).getCOLUMN10().equals("1")) {
                code = 3;
            } else if (mDataSource.get(position).getCOLUMN10().equals("2")) {
                code = 4;
            } else {
                code = 5;
            }
        }
        return code;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final ResponseEntity responseEntity = mDataSource.get(position);
        int returnType = getItemViewType(position);
        // A recycled convertView only comes from the same view type, so its tagged ViewHolder
        // holds the views of this case's layout; only the fields that layout fills are non-null.
        switch (returnType) {
            // 左文字
            case 0:
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.listitem_pe02_left_text, null);
                    holder.imgHeader = (ImageView) convertView.findViewById(R.id.imageViewRight);
                    holder.lblSendTime = (TextView) convertView.findViewById(R.id.lblSendTime);
                    holder.chatContent = (TextView) convertView.findViewById(R.id.tv_chatcontent1);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Left rows take the avatar from COLUMN9 and get an avatar listener; right rows
                // use COLUMN7 and set none.
                ImageLoaderHelper.displayImage(HttpUrls.BASE_DOMAIN + responseEntity.getCOLUMN9(), holder.imgHeader);
                // 事件
                holder.imgHeader.setOnClickListener(new HeaderOnClick(responseEntity));
                // COLUMN12 goes to the send-time label, and COLUMN11 is the payload: text here, an
                // image path in image rows, an audio path in voice rows.
                holder.lblSendTime.setText(responseEntity.getCOLUMN12());
                holder.chatContent.setText(responseEntity.getCOLUMN11());

                break;

            // 左图片
            case 1:
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.listitem_pe02_left_img, null);
                    holder.imgHeader = (ImageView) convertView.findViewById(R.id.imageViewRight);
                    holder.lblSendTime = (TextView) convertView.findViewById(R.id.lblSendTime);
                    holder.chatImage = (ImageView) convertView.findViewById(R.id.chattingimage);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }


                ImageLoaderHelper.displayImage(HttpUrls.BASE_DOMAIN + responseEntity.getCOLUMN9(), holder.imgHeader);
                // 事件
                holder.imgHeader.setOnClickListener(new HeaderOnClick(responseEntity));


                holder.lblSendTime.setText(responseEntity.getCOLUMN12());

                ImageLoaderHelper.displayImage(HttpUrls.BASE_DOMAIN + responseEntity.getCOLUMN11(), holder.chatImage);


                // The listener is replaced on every bind, so a recycled row opens the image of its
                // current entity; the zoom screen receives COLUMN11 without the domain prefix.
                holder.chatImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(
                                mContext, Activity_ImageZoom.class);
                        intent.putExtra("PAGE_TRANSFER_PIC_PATH", responseEntity.getCOLUMN11());
                        mContext.startActivity(intent);
                    }
                });

                break;

            // 左音频
            case 2:

                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.listitem_pe02_left_voice, null);
                    holder.imgHeader = (ImageView) convertView.findViewById(R.id.imageViewRight);
                    holder.lblSendTime = (TextView) convertView.findViewById(R.id.lblSendTime);
                    holder.contentView = convertView.findViewById(R.id.relativeVoice);
                    holder.chatVoiceLength = (TextView) convertView.findViewById(R.id.lblVoiceLength);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                ImageLoaderHelper.displayImage(HttpUrls.BASE_DOMAIN + responseEntity.getCOLUMN9(), holder.imgHeader);
                // 事件
                holder.imgHeader.setOnClickListener(new HeaderOnClick(responseEntity));

                holder.lblSendTime.setText(responseEntity.getCOLUMN12());
                // COLUMN14 is shown with an apostrophe appended, e.g. "5" becomes 5'.
                holder.chatVoiceLength.setText(responseEntity.getCOLUMN14() + "\'");
                holder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap starts a new task; playback only begins if the shared player is
                        // not already playing.
                        new musicTask(responseEntity.getCOLUMN11()).execute();
                    }
                });


                break;
            // 右文字
            case 3:
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.listitem_pe02_right_text, null);
                    holder.imgHeader = (ImageView) convertView.findViewById(R.id.imageViewRight);
                    holder.lblSendTime = (TextView) convertView.findViewById(R.id.lblSendTime);
                    holder.chatContent = (TextView) convertView.findViewById(R.id.tv_chatcontent1);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }


                // No avatar listener is set here, and none can be left over, because right-text
                // rows are only recycled from other right-text rows.
                ImageLoaderHelper.displayImage(HttpUrls.BASE_DOMAIN + responseEntity.getCOLUMN7(), holder.imgHeader);
                holder.lblSendTime.setText(responseEntity.getCOLUMN12());
                holder.chatContent.setText(responseEntity.getCOLUMN11());

                break;

            // 右图片
            case 4:

                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.listitem_pe02_right_img, null);
                    holder.imgHeader = (ImageView) convertView.findViewById(R.id.imageViewRight);
                    holder.lblSendTime = (TextView) convertView.findViewById(R.id.lblSendTime);
                    holder.chatImage = (ImageView) convertView.findViewById(R.id.chattingimage);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }


                ImageLoaderHelper.displayImage(HttpUrls.BASE_DOMAIN + responseEntity.getCOLUMN7(), holder.imgHeader);

                holder.lblSendTime.setText(responseEntity.getCOLUMN12());

                ImageLoaderHelper.displayImage(HttpUrls.BASE_DOMAIN + responseEntity.getCOLUMN11(), holder.chatImage);


                holder.chatImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(
                                mContext, Activity_ImageZoom.class);
                        intent.putExtra("PAGE_TRANSFER_PIC_PATH", responseEntity.getCOLUMN11());
                        mContext.startActivity(intent);
                    }
                });
                break;

            // 右音频
            case 5:

                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.listitem_pe02_right_voice, null);
                    holder.imgHeader = (ImageView) convertView.findViewById(R.id.imageViewRight);
                    holder.lblSendTime = (TextView) convertView.findViewById(R.id.lblSendTime);
                    holder.chatVoiceLength = (TextView) convertView.findViewById(R.id.lblVoiceLength);
                    holder.contentView = convertView.findViewById(R.id.relativeVoice);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                ImageLoaderHelper.displayImage(HttpUrls.BASE_DOMAIN + responseEntity.getCOLUMN7(), holder.imgHeader);

                holder.lblSendTime.setText(responseEntity.getCOLUMN12());
                holder.chatVoiceLength.setText(responseEntity.getCOLUMN14() + "\'");
                holder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new musicTask(responseEntity.getCOLUMN11()).execute();
                    }
                });

                break;
        }
        return convertView;
    }

    /**
     * 停止媒体播放
     */
    public void stopMedia() {
        // This acts only while a clip is playing; a paused or finished player is left untouched.
        // The released instance stays in media, so the next musicTask call on it throws inside its
        // try block and falls into the branch that recreates the player.
        if (media != null)
            if (media.isPlaying()) {
                media.stop();
                media.release();
            }
    }

    /**
     * Fetches a voice clip off the main thread, then plays it from local storage on the main
     * thread in onPostExecute.
     */
    class musicTask extends AsyncTask<Object, Object, Object> {
        private BaseWebserviceHelper baseWebserviceHelper;
        private String voiceUrl;

        public musicTask(String url) {
            // url is a server-relative path; prefixing the domain gives the full address, which is
            // passed to the helper and later used to derive the local file name.
            voiceUrl = HttpUrls.BASE_DOMAIN + url;
            baseWebserviceHelper = new BaseWebserviceHelper(mContext, voiceUrl);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // onPostExecute does not read this result; it plays from a path built out of voiceUrl
            // instead.
            return baseWebserviceHelper.soundFile(voiceUrl);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            // The local name is the text after the last slash, so a URL ending in /voice/a1.amr
            // plays Patient/a1.amr under external storage.
            String fileName = voiceUrl.substring(voiceUrl.lastIndexOf("/") + 1);
            File file = new File(Environment.getExternalStorageDirectory(), "Patient/" + fileName);
            try {
                //音乐未播放时
                if (!media.isPlaying()) {
                    media.setDataSource(file.getAbsolutePath());
                    media.prepare();
                    media.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // setDataSource is only valid on an idle player, so loading a second clip into a
                // used player throws. The player is then released, replaced, and the file is
                // started on the fresh instance. Only IOException is caught here, so other
                // failures of this retry propagate.
                try {
                    // 重新创建播放器后播放
                    media.release();
                    media = null;
                    media = new MediaPlayer();
                    media.setDataSource(file.getAbsolutePath());
                    media.prepare();
                    media.start();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {


                }
            });
        }

    }


    /**
     * Fields are filled per layout: chatContent for text, chatImage for image, contentView and
     * chatVoiceLength for voice, and imgHeader and lblSendTime for all of them.
     */
    class ViewHolder {
        ImageView imgHeader, chatImage;
        TextView lblSendTime, chatContent,
                chatVoiceLength;
        View contentView;
    }

    /**
     * 头像点击事件
     */
    class HeaderOnClick implements View.OnClickListener {
        ResponseEntity responseEntity;

        public HeaderOnClick(ResponseEntity responseEntity) {
            this.responseEntity = responseEntity;
        }

        @Override
        public void onClick(View v) {
            // A doctorType of "2" always opens Activity_PB08 with COLUMN2. Otherwise Activity_PB05
            // opens with COLUMN2, unless COLUMN2 equals "1", in which case the tap does nothing.
            // COLUMN2 must be non-null in that branch because equals is called on it.
            if ("2".equals(doctorType)) {
                Intent hospitalIntent = new Intent(mContext, Activity_PB08.class);
                hospitalIntent.putExtra("TRANSFER_DATA_KEY", responseEntity.getCOLUMN2());
                mContext.startActivity(hospitalIntent);
            } else {
                if (!responseEntity.getCOLUMN2().equals("1")) {
                    Intent doctorIntent = new Intent(mContext, Activity_PB05.class);
                    doctorIntent.putExtra("TRANSFER_DATA_KEY", responseEntity.getCOLUMN2());
                    mContext.startActivity(doctorIntent);
                }
            }
        }
    }
}
