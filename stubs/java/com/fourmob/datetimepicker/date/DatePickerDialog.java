// Stand-in for the fourmob date picker (the modified copy with setMinCalendar/setMaxCalendar): a
// support DialogFragment whose view is a vertical LinearLayout holding an android.widget.DatePicker
// (child 0, limited to the year range and the min and max calendars) and a done Button (child 1)
// that hands the picker's date to onDateSet and closes the dialog. It neither vibrates nor closes
// on a single tap.
package com.fourmob.datetimepicker.date;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {
    private OnDateSetListener listener;
    private int year;
    private int month;
    private int day;
    private int minYear;
    private int maxYear;
    private Calendar minCalendar;
    private Calendar maxCalendar;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day,
                                               boolean vibrate) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = month;
        dialog.day = day;
        return dialog;
    }

    public void setVibrate(boolean vibrate) {
    }

    public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
    }

    public void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    public void setMinCalendar(Calendar minCalendar) {
        this.minCalendar = minCalendar;
    }

    public void setMaxCalendar(Calendar maxCalendar) {
        this.maxCalendar = maxCalendar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final DatePicker picker = new DatePicker(getActivity());
        picker.init(year, month, day, null);
        Calendar bound = Calendar.getInstance();
        bound.clear();
        bound.set(minYear, Calendar.JANUARY, 1);
        long min = bound.getTimeInMillis();
        bound.set(maxYear, Calendar.DECEMBER, 31);
        long max = bound.getTimeInMillis();
        picker.setMinDate(minCalendar == null ? min : Math.max(min, minCalendar.getTimeInMillis()));
        picker.setMaxDate(maxCalendar == null ? max : Math.min(max, maxCalendar.getTimeInMillis()));
        Button done = new Button(getActivity());
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDateSet(DatePickerDialog.this, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                dismiss();
            }
        });
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(picker);
        layout.addView(done);
        return layout;
    }

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day);
    }
}
