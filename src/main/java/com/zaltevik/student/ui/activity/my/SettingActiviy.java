/*
 * Settings screen with three actions: resetting the password, opening the about screen, and
 * logging out after a confirmation dialog. One onClick handles the three text rows and also the
 * dialog's confirm button, because the activity registers itself as the dialog's confirm listener.
 * jumpTo stores the title and the calling MainActivity in static fields. The title is passed on to
 * the screens this one opens, and the MainActivity is finished on logout.
 */
package com.zaltevik.student.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.ui.activity.AboutActiviy;
import com.zaltevik.student.ui.activity.MainActivity;
import com.zaltevik.student.ui.activity.account.ResetPasswordActiviy;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.SharedPreferencesUtils;
import com.zaltevik.student.view.dialog.MyBaseDialog;

public class SettingActiviy extends BaseActivity implements View.OnClickListener {
    private static String titleName;
    /**
     * The MainActivity that opened this screen; null until jumpTo runs.
     */
    private static MainActivity lastActivity;
    private Context context;
    private AppCompatTextView textResetPass, textExitApp, textAbout;
    private MyBaseDialog exitDialog;

    public static void jumpTo(Context context, String title) {
        context.startActivity(new Intent(context, SettingActiviy.class));
        titleName = title;
        // The caller must be a MainActivity: any other Context makes this cast throw
        // ClassCastException, after startActivity has already been called.
        lastActivity = (MainActivity) context;
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter(titleName);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_setting);
        textResetPass = (AppCompatTextView) findViewById(R.id.text_activity_setting_reset_pass);
        textExitApp = (AppCompatTextView) findViewById(R.id.text_activity_setting_exit_app);
        textAbout = (AppCompatTextView) findViewById(R.id.text_activity_setting_about);
        textResetPass.setOnClickListener(this);
        textExitApp.setOnClickListener(this);
        textAbout.setOnClickListener(this);
        // Created once per onCreate and reused for every logout attempt.
        exitDialog = new MyBaseDialog(context, R.style.CustomDialog, 2);
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_activity_setting_reset_pass:
                // Forwards this screen's title to the password screen.
                ResetPasswordActiviy.jumpTo(context, titleName);
                break;
            case R.id.text_activity_setting_exit_app:
                // Shows the dialog, then sets its text and routes its confirm button back to
                // onClick, where the text_dialog_base_sure case performs the logout.
                exitDialog.showDialog();
                exitDialog.setTextContent("您是否要退出此账号?");
                exitDialog.setSureClickLister(this);
                break;
            case R.id.text_activity_setting_about:
                AboutActiviy.jumpTo(context, titleName);
                break;
            // Logout order: close the dialog, delete user data, clear preferences, finish
            // MainActivity, then exit through ActivityUtils. A process the system restored on
            // this screen has no MainActivity from jumpTo.
            case R.id.text_dialog_base_sure:
                exitDialog.dismisDialog();
                UserInfoHelper.deleteAll();
                SharedPreferencesUtils.cleanAllSharedPreference(context);
                if (lastActivity != null) lastActivity.finish();
                ActivityUtils.getInstance().exit(context);
                break;
        }
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }
}
