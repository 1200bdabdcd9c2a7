/*
 * Shows the result of a booking: a failure message or the booked name, faild, time and subject.
 * Views are bound and the window is sized in onCreate, which runs on the first show(). Both
 * showDialog variants therefore call show() before touching any view. Only one variant's content
 * is visible at a time. btnCount, fixed at construction, decides whether a cancel button appears
 * next to confirm.
 */
package com.zaltevik.student.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevik.student.R;

/**
 * 预约成功和预约失败后的提示dialog dialog
 */
public class AppointSucessDialog extends Dialog {

    private Context context;
    private TextView textFaild;
    private TextView textTime;
    private TextView textSubject;
    private TextView textCancle;
    private TextView textSure;
    private TextView textTitle;
    private TextView textContent;
    private View textLine;
    /**
     * Read only in init: 2 shows cancel, divider and confirm; 1 or any other value shows confirm
     * alone.
     */
    private int btnCount;
    private TextView textName;
    private LinearLayout layout;

    /**
     * @param context    上下文
     * @param themeResId 显示的样式
     * @param btnCount   按钮的个数
     */
    public AppointSucessDialog(@NonNull Context context, @StyleRes int themeResId, int btnCount) {
        super(context, themeResId);
        // init casts this to Activity to read the display size, so callers must pass an Activity
        // context.
        this.context = context;
        this.btnCount = btnCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view field is assigned here, so each stays null until the dialog is created on its
        // first show().
        init();
    }

    private void init() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_appoint_sucess, null);
        setContentView(rootView);

        textTitle = (TextView) findViewById(R.id.text_dialog_appoint_title);
        textContent = (TextView) findViewById(R.id.text_dialog_appoint_content);

        // layout holds the success rows and textContent the failure text; each showDialog variant
        // makes one visible and hides the other.
        layout = (LinearLayout) findViewById(R.id.layout_dialog_appoint_parent);
        textName = (TextView) findViewById(R.id.text_dialog_appoint_name);
        textFaild = (TextView) findViewById(R.id.text_dialog_appoint_faild);
        textTime = (TextView) findViewById(R.id.text_dialog_appoint_time);
        textSubject = (TextView) findViewById(R.id.text_dialog_appoint_subject);

        textCancle = (TextView) findViewById(R.id.text_dialog_appoint_cancle);
        textLine = findViewById(R.id.text_dialog_appoint_line);
        textSure = (TextView) findViewById(R.id.text_dialog_appoint_sure);

        Window dialogWindow = getWindow();
        WindowManager windowManager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The dialog takes 80% of the display width, for example 864 px on a 1080 px wide screen.
        attributes.width = (int) (windowManager.getDefaultDisplay().getWidth() * 0.8);
        dialogWindow.setAttributes(attributes);

        // The back key and touches outside do not close it; only a button that calls dismisDialog
        // does.
        setCancelable(false);

        // Values other than 1 and 2, such as 0 or 3, fall through to the same single-button layout
        // as 1.
        if (btnCount == 1) {
            textCancle.setVisibility(View.GONE);
            textLine.setVisibility(View.GONE);
            textSure.setVisibility(View.VISIBLE);
        } else if (btnCount == 2) {
            textCancle.setVisibility(View.VISIBLE);
            textLine.setVisibility(View.VISIBLE);
            textSure.setVisibility(View.VISIBLE);
        } else {
            textCancle.setVisibility(View.GONE);
            textLine.setVisibility(View.GONE);
            textSure.setVisibility(View.VISIBLE);
        }

        // Cancel only closes the dialog; nothing is reported to the caller.
        textCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismisDialog();
            }
        });
    }

    /**
     * Failure variant; does nothing while the dialog is already showing.
     */
    public void showDialog(String msg) {
        if (!isShowing()) {
            // show() comes first because it triggers onCreate, and layout and textContent are null
            // before that.
            show();
            layout.setVisibility(View.GONE);
            textContent.setVisibility(View.VISIBLE);
            textTitle.setText("预约失败");
            // An empty or null msg leaves textContent as it was, either the layout's text or an
            // earlier message.
            if (!TextUtils.isEmpty(msg)) {
                textContent.setText(msg);
            }
        }
    }

    /**
     * Success variant; the confirm button text and its dismiss listener are set only here, so the
     * failure variant keeps whatever listener the confirm button already had.
     */
    public void showDialog(String name, String faild, String time, String subject) {
        if (!isShowing()) {
            show();
            layout.setVisibility(View.VISIBLE);
            textContent.setVisibility(View.GONE);
            textTitle.setText("预约成功");
            textSure.setText("确定");
            // Each empty or null value is written as "" so details from an earlier call do not
            // remain.
            if (!TextUtils.isEmpty(name)) {
                textName.setText(name);
            } else {
                textName.setText("");
            }

            if (!TextUtils.isEmpty(faild)) {
                textFaild.setText(faild);
            } else {
                textFaild.setText("");
            }

            if (!TextUtils.isEmpty(time)) {
                textTime.setText(time);
            } else {
                textTime.setText("");
            }

            if (!TextUtils.isEmpty(subject)) {
                textSubject.setText(subject);
            } else {
                textSubject.setText("");
            }

            textSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismisDialog();
                }
            });
        }
    }

    /**
     * The isShowing check makes repeated calls harmless.
     */
    public void dismisDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Returns null until the first show(), since the view is looked up in onCreate.
     */
    public TextView getTextSure() {
        return textSure;
    }
}
