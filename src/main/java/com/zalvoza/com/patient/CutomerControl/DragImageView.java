package com.zalvoza.com.patient.CutomerControl;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的ImageView；轻触仍然触发点击
 */
public class DragImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    private Activity mActivity;
    private int screen_W, screen_H;
    private float downX, downY, startTx, startTy, startDist, startScale;
    private int mode;
    private boolean moved;

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setScreen_H(int screen_H) {
        this.screen_H = screen_H;
    }

    public void setScreen_W(int screen_W) {
        this.screen_W = screen_W;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTx = getTranslationX();
                startTy = getTranslationY();
                mode = DRAG;
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDist = spacing(event);
                startScale = getScaleX();
                mode = startDist > 0 ? ZOOM : NONE;
                moved = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ZOOM) {
                    float scale = Math.max(1f, Math.min(MAX_SCALE, startScale * spacing(event) / startDist));
                    setScaleX(scale);
                    setScaleY(scale);
                    moveTo(getTranslationX(), getTranslationY());
                } else if (mode == DRAG) {
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (moved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                        moved = true;
                        moveTo(startTx + dx, startTy + dy);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
        }
        return true;
    }

    /**
     * Moves the image, but no further than its zoomed edges reach the screen edges.
     */
    private void moveTo(float tx, float ty) {
        float limitX = Math.max(0, (getWidth() * getScaleX() - (screen_W > 0 ? screen_W : getWidth())) / 2);
        float limitY = Math.max(0, (getHeight() * getScaleY() - (screen_H > 0 ? screen_H : getHeight())) / 2);
        setTranslationX(Math.max(-limitX, Math.min(limitX, tx)));
        setTranslationY(Math.max(-limitY, Math.min(limitY, ty)));
    }

    /**
     * Distance between the first two fingers, in screen pixels.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y) * getScaleX();
    }
}
