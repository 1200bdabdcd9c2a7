/*
 * Bottom text-entry popup. The constructor inflates the layout, makes the window focusable so the
 * keyboard can open, chooses number or text input from type and fills in any starting text. On
 * send, the input is trimmed. Empty input shows the hint as a toast and keeps the popup open;
 * otherwise the popup closes and the text goes to the listener given to setChatListener.
 */
package com.zaltevik.student.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltevik.student.R;

/**
 * 底部输入框（PopupWindow）：输入后点“确定”，内容通过 ChatListener.send 交给调用方并关闭。
 */
public class InputDialog extends PopupWindow {
    /**
     * type 为 TYPE_NUMBER 时只能输入整数（如金额，单位元），否则为普通文字
     */
    public static final int TYPE_NUMBER = 0;

    private Activity activity;
    private EditText editContent;
    private ChatListener chatListener;

    public InputDialog(Activity activity, int type, String content) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_input_popup, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 可获得焦点才能弹出键盘；有背景时点外部关闭
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the input row stays visible
        // above it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        editContent = (EditText) view.findViewById(R.id.edit_dialog_input_popup_content);
        if (type == TYPE_NUMBER) {
            // TYPE_CLASS_NUMBER without the decimal or signed flags accepts digits only, so
            // amounts are whole units.
            editContent.setInputType(InputType.TYPE_CLASS_NUMBER);
            editContent.setHint("请输入金额（元）");
        } else {
            editContent.setInputType(InputType.TYPE_CLASS_TEXT);
            editContent.setHint("请输入内容");
        }
        // Goes through setContent so the cursor also starts after any text that was passed in.
        setContent(content);

        TextView textSend = (TextView) view.findViewById(R.id.text_dialog_input_popup_send);
        textSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty.
                String msg = editContent.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    // The hint doubles as the warning, so its wording matches the input type.
                    Toast.makeText(InputDialog.this.activity, editContent.getHint(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The popup is already gone when the listener runs. With no listener set, the text
                // is dropped.
                dismiss();
                if (chatListener != null) {
                    chatListener.send(msg);
                }
            }
        });
    }

    /**
     * Moves the cursor after the last character so typing continues the text. TextView shows null
     * as an empty field.
     */
    public void setContent(String content) {
        editContent.setText(content);
        editContent.setSelection(editContent.getText().length());
    }

    public void setChatListener(ChatListener chatListener) {
        this.chatListener = chatListener;
    }

    /**
     * Receives the trimmed, non-empty text when send is pressed.
     */
    public interface ChatListener {
        void send(String msg);
    }
}
