/*
 * A dialog pinned to the bottom of the screen at full display width that offers two share targets,
 * chat and moments. It passes a tap on either target to an Onclick handler and then closes. The
 * constructor asks the handler whether the needed app is installed and supported; if not, both
 * targets are dimmed and get no click listener. A touch on the layout that no target handles
 * dismisses the dialog.
 */
package com.zalvoza.com.patient.CutomerControl;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalvoza.com.patient.R;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private Onclick onclick;

    public ShareDialog(Context context, Onclick onclick) {
        this(context, R.style.share_dialog, onclick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();//为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Sets the width to the display width so the dialog spans the screen.
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    public ShareDialog(Context context, int themeResId, Onclick onclick) {
        super(context, themeResId);

        View view = getLayoutInflater().inflate(R.layout.dialog_share, null);

        this.onclick = onclick;
        // The handler is asked only once, here, so installing the app later does not enable the
        // targets on this instance; onclick must be non-null at this point.
        if (onclick.IsWXAppInstalledAndSupported()) {
            view.findViewById(R.id.line_share_to_chat).setOnClickListener(this);
            view.findViewById(R.id.line_share_to_moments).setOnClickListener(this);
        } else {
            view.findViewById(R.id.line_share_to_chat).setAlpha(0.5f);
            view.findViewById(R.id.line_share_to_moments).setAlpha(0.5f);
        }

        // Must come before setContentView, because Android rejects window feature requests after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                // Returning true consumes the touch, so nothing underneath reacts to it.
                return true;
            }
        });

        super.setContentView(view);
    }

    public void setOnclick(Onclick onclick) {
        this.onclick = onclick;
    }

    @Override
    public void onClick(View v) {
        if (onclick != null) {
            switch (v.getId()) {
                case R.id.line_share_to_chat:
                    onclick.shareToChat();
                    break;
                case R.id.line_share_to_moments:
                    onclick.shareToMoment();
                    break;
            }
            // The dialog closes after a handled tap, but only while a handler is set.
            dismiss();
        }
    }

    public interface Onclick {
        void shareToChat();
        void shareToMoment();
        /**
         * Decides at construction whether the two share targets respond to taps.
         */
        boolean IsWXAppInstalledAndSupported();
    }
}
