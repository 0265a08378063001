/*
 * Shows one image full screen and closes when it is tapped. The image path comes from the
 * launching intent. A path without "http" or "HTTP" is prefixed with HttpUrls.BASE_DOMAIN, and the
 * result is handed to ImageLoaderHelper. After layout, a global layout listener measures the
 * status bar once. It then gives the DragImageView the display size minus that bar, so the view
 * knows the area it can drag and zoom in.
 */
package com.zalvoza.com.patient.Activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalvoza.com.patient.CutomerControl.DragImageView;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.ImageLoaderHelper;

public class Activity_ImageZoom extends BaseActivity {

    private ViewTreeObserver viewTreeObserver;
    /**
     * Status bar height in pixels; 0 means it has not been measured yet, which is what the layout
     * listener checks.
     */
    private int state_height;
    private int window_width, window_height;// 屏幕宽高
    private DragImageView dragImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, 0, R.layout.activity_image_zoom);

        ImageView mImgFullScreen=(ImageView)findViewById(R.id.imageFullScreen);
        String strImgPath=getIntent().getStringExtra("PAGE_TRANSFER_PIC_PATH");
        // The check is case-sensitive on just these two spellings, so "/img/a.jpg" becomes
        // BASE_DOMAIN + "/img/a.jpg" while a mixed-case "Http" path would also be prefixed.
        if(!strImgPath.contains("http")&&!strImgPath.contains("HTTP")){
            strImgPath=HttpUrls.BASE_DOMAIN+strImgPath;
        }
        mImgFullScreen.setTag(strImgPath);
        ImageLoaderHelper.displayImage(this, strImgPath, mImgFullScreen);

        Toast.makeText(this, "轻触返回", Toast.LENGTH_LONG).show();

        WindowManager manager = getWindowManager();
        window_width = manager.getDefaultDisplay().getWidth();
        window_height = manager.getDefaultDisplay().getHeight();

        // This is the same view as mImgFullScreen, looked up again under its custom type to reach
        // the sizing and activity setters.
        dragImageView = (DragImageView) findViewById(R.id.imageFullScreen);
        dragImageView.setmActivity(this);
        viewTreeObserver = dragImageView.getViewTreeObserver();
        viewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener stays registered, so this guard keeps the measuring to one
                        // pass; if frame.top comes back 0 the block runs again on the next layout.
                        if (state_height == 0) {
                            // 获取状况栏高度
                            Rect frame = new Rect();
                            getWindow().getDecorView()
                                    .getWindowVisibleDisplayFrame(frame);
                            state_height = frame.top;
                            // The usable height excludes the status bar, e.g. a 1920-pixel display
                            // with a 75-pixel bar gives 1845.
                            dragImageView.setScreen_H(window_height
                                    - state_height);
                            dragImageView.setScreen_W(window_width);
                        }

                    }
                });

        dragImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }



}
