/*
 * Wraps a MediaRecorder for one recording. startRecord builds, prepares and starts it, then posts
 * updateVolume on the main looper, which polls the amplitude every 100 ms to pick one of thirteen
 * level images. stopRecord removes that callback, then stops and releases the recorder. Each start
 * makes a new recorder, so start can be called again after a stop.
 */
package com.zalvoza.com.patient.Util;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageButton;

import com.zalvoza.com.patient.R;

import java.io.IOException;

/**
 * Records AMR from the microphone to CompressPicture.getSavePath() + "/" + fileName and shows
 * the input level on volumeView while recording.
 */
public class RecordManager {

    private static final int[] LEVELS = {R.drawable.record_animate_01, R.drawable.record_animate_02,
            R.drawable.record_animate_03, R.drawable.record_animate_04, R.drawable.record_animate_05,
            R.drawable.record_animate_06, R.drawable.record_animate_07, R.drawable.record_animate_08,
            R.drawable.record_animate_09, R.drawable.record_animate_10, R.drawable.record_animate_11,
            R.drawable.record_animate_12, R.drawable.record_animate_13};

    private String fileName;
    private ImageButton volumeView;
    private MediaRecorder recorder;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable updateVolume = new Runnable() {
        @Override
        public void run() {
            // getMaxAmplitude gives the peak since the previous call, scaled into 13 steps; for
            // example, 16384 gives 16384*13/32768 = 6. The min caps the index at 12.
            int level = recorder.getMaxAmplitude() * LEVELS.length / 32768;
            volumeView.setImageResource(LEVELS[Math.min(level, LEVELS.length - 1)]);
            handler.postDelayed(this, 100);
        }
    };

    public RecordManager(String fileName, ImageButton volumeView) {
        this.fileName = fileName;
        this.volumeView = volumeView;
    }

    public void startRecord() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(CompressPicture.getSavePath() + "/" + fileName);
        try {
            recorder.prepare();
            recorder.start();
            handler.post(updateVolume);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * MediaRecorder.stop throws when nothing was recorded (too short, or start failed).
     */
    public void stopRecord() {
        // Removing the callback first keeps the poller from reading a released recorder.
        handler.removeCallbacks(updateVolume);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        recorder.release();
    }
}
