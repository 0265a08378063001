/*
 * An EditText that blocks typing and instead opens a date picker dialog on click, writing the
 * chosen date back as year-month-day text with a two-digit month and day. If the field already
 * holds such text, the dialog starts on that date; otherwise it starts on today, and days before
 * today cannot be picked. After a date is written, a DatePickerCallBack is told if one is set. The
 * one-argument constructor takes the callback from its context, while the other constructors leave
 * it to setCallBackContext. Clicks go through Utility.isFastDoubleClick first.
 */
package com.zalvoza.com.patient.CutomerControl;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvoza.com.patient.Util.Utility;

import java.util.Calendar;

public class DatePickerTextView extends EditText implements android.view.View.OnClickListener {

    public interface DatePickerCallBack {
        void callBackMethod();
    }

    protected Context m_Context;
    private DatePickerCallBack datePickerCallBack;

    public DatePickerTextView(final Context context) {
        super(context);
        this.m_Context = context;
        // The context must implement DatePickerCallBack, or this cast throws ClassCastException.
        this.datePickerCallBack = (DatePickerCallBack) context;
        this
                .setInputType(InputType.TYPE_NULL);
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMethod(v);
            }
        });
    }

    public DatePickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.m_Context = context;

        this.setInputType(InputType.TYPE_NULL);
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMethod(v);
            }
        });
    }

    public DatePickerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setInputType(InputType.TYPE_NULL);
        this.m_Context = context;
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMethod(v);
            }
        });
    }

    /**
     * Not used for clicks: each constructor registers its own listener that calls onClickMethod.
     */
    @Override
    public void onClick(View v) {

    }

    public void onClickMethod(View v) {
        if (!Utility.isFastDoubleClick()) {
            Calendar mCurrentDate = Calendar.getInstance();
            int mYear = mCurrentDate.get(Calendar.YEAR);
            int mMonth = mCurrentDate.get(Calendar.MONTH);
            int mDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);
            final TextView textView = (TextView) v;
            // Expects the format written in onDateSet. A stored month of 05 becomes index 4
            // because Calendar months start at 0.
            if (textView.getText() != null && !textView.getText().toString().equals("")) {
                String[] timeSegments = textView.getText().toString().split("-");
                mYear = Integer.parseInt(timeSegments[0]);
                mMonth = (Integer.parseInt(timeSegments[1])) - 1;
                mDay = Integer.parseInt(timeSegments[2]);
            }

            DatePickerDialog mDatePicker = new DatePickerDialog(m_Context, AlertDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                    // Applies the date only while the picker is still on screen.
                    if (datepicker.isShown()) {
                        // Turns the 0-based month back into a 1-based one and zero-pads month and
                        // day, e.g. index 4 and day 9 give 05 and 09, which is the form parsed
                        // above.
                        textView.setText(selectedyear + "-" + String.format("%02d", selectedmonth + 1) + "-" + String.format("%02d", selectedday));

                        if (datePickerCallBack != null) {
                            datePickerCallBack.callBackMethod();
                        }
                    }
                }
            }, mYear, mMonth, mDay);
            mDatePicker.setTitle("日期选择");
            // Stops the picker's inner fields from taking focus, so the date can only be changed
            // by scrolling and not by typing.
            mDatePicker.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

            Calendar calendar = Calendar.getInstance();//获取系统的日期
            calendar.set(Calendar.HOUR, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            long current = calendar.getTimeInMillis();

            // The minimum is taken from the current day, so earlier days are disabled in the
            // picker.
            mDatePicker.getDatePicker().setMinDate(current);
            mDatePicker.show();
        }
    }

    /**
     * Gives a callback to views built by the two- or three-argument constructors, which set none.
     * Passing null stops notifications.
     */
    public void setCallBackContext(DatePickerCallBack context) {
        this.datePickerCallBack = context;
    }
}
