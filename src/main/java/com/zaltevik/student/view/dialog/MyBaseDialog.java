/*
 * Confirm dialog with a text line, a confirm button and an optional cancel button, centred at 80%
 * of the display width. Views are looked up in onCreate, which runs on the first show(). Accessors
 * and setters that touch views therefore work only after showDialog has been called once. Cancel
 * closes the dialog. The confirm action is supplied by the caller.
 */
package com.zaltevik.student.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltevik.student.R;

/**
 * 基础自定义dialog
 */
public class MyBaseDialog extends Dialog {

    private Context context;
    private TextView textCancle;
    private TextView textSure;
    private TextView textContent;
    private View textLine;
    /**
     * 2 shows cancel, divider and confirm; every other value shows confirm alone.
     */
    private int btnCount;

    /**
     * @param context    上下文
     * @param themeResId 显示的样式
     * @param btnCount   按钮的个数
     */
    public MyBaseDialog(@NonNull Context context, @StyleRes int themeResId, int btnCount) {
        super(context, themeResId);
        this.context = context;
        this.btnCount = btnCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until this runs on the first show(), textContent, textSure and textCancle are null.
        init();
    }

    private void init() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_base, null);
        setContentView(rootView);

        textContent = (TextView) findViewById(R.id.text_dialog_base_content);
        textCancle = (TextView) findViewById(R.id.text_dialog_base_cancle);
        textLine = findViewById(R.id.text_dialog_base_line);
        textSure = (TextView) findViewById(R.id.text_dialog_base_sure);

        Window dialogWindow = getWindow();
        WindowManager windowManager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The context is cast to Activity to read the display width; 1080 px gives an 864 px
        // dialog.
        attributes.width = (int) (windowManager.getDefaultDisplay().getWidth() * 0.8);
        dialogWindow.setAttributes(attributes);

        // Back key and outside touches are ignored, so the dialog closes only through a button.
        setCancelable(false);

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

        // Cancel always closes the dialog; a listener set later through getTextCancle replaces
        // this one.
        textCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismisDialog();
            }
        });
    }

    /**
     * Does nothing if already showing, so it is safe to call before every use.
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Null until the first show(); the same holds for getTextCancle.
     */
    public TextView getTextSure() {
        return textSure;
    }

    public TextView getTextCancle() {
        return textCancle;
    }

    /**
     * No default confirm listener exists, so confirm does nothing until this is called after the
     * first show().
     */
    public void setSureClickLister(View.OnClickListener listener) {
        textSure.setOnClickListener(listener);
    }

    public void setTextContent(String msg){
        textContent.setText(msg);
    }

    public void dismisDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
