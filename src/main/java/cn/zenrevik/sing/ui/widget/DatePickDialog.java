package cn.zenrevik.sing.ui.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * Picks a date, starting at year, month (0 for January) and day; the listener hears the chosen
 * date with its month counted from 1. The hour and minute are not picked.
 */
public class DatePickDialog extends DatePickerDialog {

    public interface OnSaveAreaListener {
        void onSave(int year, int month, int day);
    }

    public DatePickDialog(Context context, int year, int month, int day, int hour, int minute) {
        super(context, null, year, month, day);
    }

    public void setOnSaveAreaListener(final OnSaveAreaListener listener) {
        setOnDateSetListener(new OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                if (listener != null) {
                    listener.onSave(year, month + 1, day);
                }
            }
        });
    }
}
