/*
 * Shows the enrollment terms and lets the user go on to the ID card step only after the agreement
 * box is ticked. A one-element boolean array mirrors the box so the anonymous listeners can both
 * change it and read it. The Next button's colour follows that flag: yellow when ticked, the line
 * colour when not. No presenter is used.
 */
package com.zaltevik.student.ui.activity.enroll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.CompoundButton;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.ResUtils;

/******
 * 报名须知
 ****/
public class EnrollNoticeActiviy extends BaseActivity {
    private Context context;
    private AppCompatTextView textContent;
    private AppCompatCheckBox box;
    private AppCompatTextView textNext;

    public static void jumpTo(Context context) {
        context.startActivity(new Intent(context, EnrollNoticeActiviy.class));
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter("报名须知");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_enroll_notice);
        textContent = (AppCompatTextView) findViewById(R.id.text_activity_enroll_notice_content);
        textContent.setText(ResUtils.getString(R.string.enroll_notice));
        box = (AppCompatCheckBox) findViewById(R.id.box_activity_enroll_notice);
        textNext = (AppCompatTextView) findViewById(R.id.text_activity_appoint_coach_next);
        // An array because locals captured by anonymous classes must be effectively final, while
        // its element can still change.
        final boolean[] flag = {box.isChecked()};
        // The starting colour follows the box's initial state from the layout.
        if (flag[0]) {
            textNext.setBackgroundColor(ResUtils.getColor(R.color.colorYellow));
        } else {
            textNext.setBackgroundColor(ResUtils.getColor(R.color.colorLineWide));
        }
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                flag[0] = isChecked;
                if (flag[0]) {
                    textNext.setBackgroundColor(ResUtils.getColor(R.color.colorYellow));
                } else {
                    textNext.setBackgroundColor(ResUtils.getColor(R.color.colorLineWide));
                }
            }
        });
        textNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after the jump keeps Back from returning to the terms.
                if (flag[0]) {
                    EnrollIdCardActivity.jumpTo(context);
                    finish();
                } else {
                    showToast("您是否同意示例学车的使用条款");
                }
            }
        });
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        // Returns no presenter, since this screen makes no requests.
        return null;
    }
}
