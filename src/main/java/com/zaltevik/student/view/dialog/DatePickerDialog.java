/*
 * Builds a full-width date picker that slides in from the bottom. It starts on today's date. It is
 * a wrapper holding a Dialog rather than a Dialog itself. The picker is built once in the
 * constructor. Each later date change is formatted as text and as a long value and pushed to the
 * registered listener, together with the type passed to the latest showDialog call. No confirm
 * step is involved.
 */
package com.zaltevik.student.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.zaltevik.student.R;
import com.zaltevik.student.utils.DatePickerUtils;
import com.zaltevik.student.utils.TimeUtils;

/**
 * 日期选择器dialog
 */
public class DatePickerDialog {
    private DatePicker datePicker;
    private View contentView;
    private String currentTime;
    private long timeSencond;
    private Dialog pickerDialog;
    /**
     * Caller-chosen tag from showDialog, returned with each date so one picker can serve several
     * fields.
     */
    private int type;

    private DialogonDateChangedLister changedLister;
    private Context context;

    public DatePickerDialog(Context context) {
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        int currYear = TimeUtils.getCurrentYear();
        int currMonth = TimeUtils.getCurrentMonth();
        int currDay = TimeUtils.getCurrentDate();

        pickerDialog = new Dialog(context, R.style.CustomDialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null);
        pickerDialog.setContentView(contentView);

        datePicker = (DatePicker) contentView.findViewById(R.id.dialog_date_picker);
        DatePickerUtils.setDatePickerDividerColor(datePicker, R.color.colorLineNarrow);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The content view is stretched to the full screen width in pixels; its layout params
        // exist only after setContentView above.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);

        //动画弹出dialog
        pickerDialog.getWindow().setGravity(Gravity.BOTTOM);
        pickerDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        // Touching outside cancels the dialog without sending a date.
        pickerDialog.setCanceledOnTouchOutside(true);
        // DatePicker counts months from zero, so one is subtracted here and added back in the
        // listener.
        datePicker.init(currYear, currMonth - 1, currDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Month and day are not zero-padded, so monthOfYear 0 and dayOfMonth 5 give year +
                // "-1-5".
                currentTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                timeSencond = TimeUtils.getDateByTimeToLong(currentTime, TimeUtils.FormatYYMMDDHHMMSSLine);
                // Fires on every change of the wheels, so the listener may receive several dates
                // per opening.
                changedLister.getDate(currentTime, timeSencond, type);
            }
        });
    }

    /**
     * Stores type before showing so the next date changes carry it.
     */
    public void showDialog(int type) {
        this.type = type;
        if (!pickerDialog.isShowing()) {
            pickerDialog.show();
        }
    }

    public void setChangedLister(DialogonDateChangedLister changedLister) {
        this.changedLister = changedLister;
    }

    public interface DialogonDateChangedLister {
        void getDate(String currentTime, long timeSencond, int type);
    }
}
