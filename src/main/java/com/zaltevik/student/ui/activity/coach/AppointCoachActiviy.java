/*
 * Books either a driving-training session with a coach or a partner practice session, chosen by a
 * mode number passed in at launch. jumpTo packs title, coach and mode into the intent, and
 * onCreate copies them into static fields and shows the layout for that mode. Taps on the time and
 * subject fields open picker screens under distinct request codes, and onActivityResult stores
 * what they return. The next button checks those choices and sends the booking through one of two
 * presenters, whose callbacks show the result or an error in one reused dialog.
 */
package com.zaltevik.student.ui.activity.coach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.modle.response.CurriPreview;
import com.zaltevik.student.modle.response.MyCoach;
import com.zaltevik.student.modle.response.PartnerModule;
import com.zaltevik.student.modle.response.TrainingTime;
import com.zaltevik.student.presenter.AppointCoachPresenter;
import com.zaltevik.student.presenter.PartnerSubjectPresenter;
import com.zaltevik.student.presenter.contract.AppointCoachContract;
import com.zaltevik.student.presenter.contract.PartnerSubjectContract;
import com.zaltevik.student.ui.activity.SubjectListActiviy;
import com.zaltevik.student.ui.activity.pay.PayFeeActiviy;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.StringUtils;
import com.zaltevik.student.view.dialog.AppointSucessDialog;

import java.util.List;

// 办理预约教练活动

public class AppointCoachActiviy extends BaseActivity<AppointCoachPresenter> implements View.OnClickListener,
    AppointCoachContract.View, CompoundButton.OnCheckedChangeListener, PartnerSubjectContract.View {

  private AppCompatTextView textName, textPlace, textTime, textSub02, textSub03, textNext, textSubType;
  private LinearLayout layoutCoach, layoutPartner;
  private Context context;
  private Switch aSwitch;
  /**
   * Mirrors the switch as "0" or "1" and is sent only with a partner booking, so it starts at "0"
   * to match an unchecked switch.
   */
  private String drivelicense = "0";
  /**
   * These three are static, so every instance of this screen shares them, and each onCreate
   * overwrites them from its own intent.
   */
  private static int clickId;
  private static MyCoach coach;
  private static String titleName;// 标题栏
  private AppointSucessDialog appointDialog;
  /**
   * Holds the single subject picked from either the subject 2 or the subject 3 list. Whichever
   * picker returned last replaces it.
   */
  private CurriPreview curriPreview;
  private TrainingTime.WorkTime workTime;
  private PartnerModule.PartnerBean partnerBean;
  private PartnerSubjectPresenter partnerSubjectPresenter;

  /**
   * Title, coach and mode go in the intent, and onCreate reads them back into the static fields,
   * so a screen the system restores after its process died has them too.
   */
  public static void jumpTo(Context context, String titleName, MyCoach coach, int clickId) {
    Intent intent = new Intent(context, AppointCoachActiviy.class);
    intent.putExtra("title", titleName).putExtra("coach", coach).putExtra("clickId", clickId);
    context.startActivity(intent);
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
    titleName = getIntent().getStringExtra("title");
    // A missing extra gives 0, which matches neither mode. Then neither layout's visibility is
    // changed, and the next button stops after the time check.
    clickId = getIntent().getIntExtra("clickId", 0);
    coach = getIntent().getParcelableExtra("coach");
    setContentView(R.layout.activity_appoint_coach);
    textName = findViewById(R.id.text_appoint_coach_name);
    textPlace = findViewById(R.id.text_appoint_coach_place);
    textTime = findViewById(R.id.text_appoint_coach_time);
    textSub02 = findViewById(R.id.text_appoint_coach_sub02);
    textSub03 = findViewById(R.id.text_appoint_coach_sub03);
    textNext = findViewById(R.id.text_activity_appoint_coach_next);
    textName.setText(coach.getName());

    textPlace.setText(coach.getFieldname());

    textTime.setOnClickListener(this);
    textNext.setOnClickListener(this);
    textSub02.setOnClickListener(this);
    textSub03.setOnClickListener(this);

    layoutCoach = findViewById(R.id.layout_appoint_coach);
    layoutPartner = findViewById(R.id.layout_appoint_partner);
    textSubType = findViewById(R.id.text_appoint_coach_type);
    aSwitch = findViewById(R.id.btn_switch);
    aSwitch.setOnCheckedChangeListener(this);
    textSubType.setOnClickListener(this);

    // Mode 4 shows the coach-training layout and mode 5 the partner layout, and only the visible
    // one's fields feed the booking.
    if (clickId == 4) {
      layoutCoach.setVisibility(View.VISIBLE);
      layoutPartner.setVisibility(View.GONE);
    } else if (clickId == 5) {
      layoutCoach.setVisibility(View.GONE);
      layoutPartner.setVisibility(View.VISIBLE);
    }
    // Unlike mPresenter, which the base class gets from onInitLogicImpl, this second presenter is
    // built here with the activity as its view.
    partnerSubjectPresenter = new PartnerSubjectPresenter(this);
    // Built once and reused. showErrorMessage replaces the listener on its confirm button each
    // time it runs.
    appointDialog = new AppointSucessDialog(context, R.style.CustomDialog, 2);
  }

  @Override
  protected AppointCoachPresenter onInitLogicImpl() {
    return new AppointCoachPresenter(this);
  }


  @Override
  public void onClick(View v) {
    Intent intent;
    switch (v.getId()) {
      case R.id.text_activity_appoint_coach_next:// 预约
        if (coach == null) return;
        // Both modes need a start time, so it is checked before the mode-specific subject check.
        if (workTime == null) {
          showToast("请选择预约的开始时间");
          return;
        }
        if (clickId == 4) {// 预约驾培
          if (curriPreview == null) {
            showToast("请选择预约的科目");
            return;
          }
          // The raw starttime is sent, while the screen and dialogs show starttime_.
          mPresenter.appointCoach(context, coach.getTeacherid(), curriPreview.getCourseid(), workTime.getStarttime());
        } else if (clickId == 5) {// 预约陪练
          if (partnerBean == null) {
            showToast("请选择陪练的科目");
            return;
          }
          partnerSubjectPresenter.sendPartnerSubject(context, coach.getTeacherid(), partnerBean.getCourseid(), workTime.getStarttime(),
              drivelicense);
        }
        break;
      case R.id.text_appoint_coach_time:// 预约时段选择器
        intent = new Intent(context, TrainingTimeActivity.class);
        // Passes the coach's teacher id to the time picker. Request code 1000 routes its result
        // back to the time case below.
        intent.putExtra("coachId", coach.getTeacherid());
        startActivityForResult(intent, 1000);
        break;
      case R.id.text_appoint_coach_sub03:// 选择科目 3
        intent = new Intent(context, SubjectListActiviy.class);
        intent.putExtra("subject", "3");
        // Passes along the subject already picked, if any, so the list screen receives it.
        if (curriPreview != null) {
          intent.putExtra("sub", curriPreview);
        }
        startActivityForResult(intent, 3000);
        break;
      case R.id.text_appoint_coach_sub02:// 选择科目 2
        intent = new Intent(context, SubjectListActiviy.class);
        intent.putExtra("subject", "2");
        if (curriPreview != null) {
          intent.putExtra("sub", curriPreview);
        }
        startActivityForResult(intent, 2000);
        break;
      case R.id.text_appoint_coach_type:// 选择陪驾科目类型
        // The last case needs no break.
        startActivityForResult(new Intent(context, PartnerListActiviy.class), 4000);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A picker that returns no intent makes data null. The read then throws, and the catch only
    // prints it, so the earlier choice and label stay as they were.
    try {
      switch (requestCode) {
        case 1000:// 时间选择器
          workTime = data.getParcelableExtra("time");
          textTime.setText(workTime.getStarttime_());
          break;
        case 2000:// 科目选择器 所有科目单独选择
          curriPreview = data.getParcelableExtra("sub");
          // Picking a subject 2 item clears the subject 3 label, so only one subject shows,
          // matching the single curriPreview.
          textSub02.setText(curriPreview.getName());
          textSub03.setText("");
          break;
        case 3000:// 所有科目单独选择
          curriPreview = data.getParcelableExtra("sub");
          textSub03.setText(curriPreview.getName());
          // The mirror of the subject 2 case: the subject 2 label is cleared.
          textSub02.setText("");
          break;
        case 4000:// 陪练科目类型选择
          partnerBean = data.getParcelableExtra("partsub");
          textSubType.setText(partnerBean.getName());
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void showErrorMessage(String message, String cash) {
    // An empty cash value means a plain failure, which gets a default message and a retry button
    // that only closes the dialog. Any other value means a fee is owed.
    if (TextUtils.isEmpty(cash)) {
      if (TextUtils.isEmpty(message)) message = "预约教练失败";
      appointDialog.showDialog(message);
      TextView textView = appointDialog.getTextSure();
      textView.setText("重新预约");
      textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          appointDialog.dismisDialog();
        }
      });
    } else {
      // The owed amount is shown after conversion by StringUtils.fenToYuan, while the unconverted
      // cash string is what goes to the payment screen.
      appointDialog.showDialog(message + "\n需要交费" + StringUtils.fenToYuan(cash) + "元");
      TextView textView = appointDialog.getTextSure();
      textView.setText("现在交费");
      textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          appointDialog.dismisDialog();
          PayFeeActiviy.jumpTo(context, "交费", cash, "1", null);
        }
      });
    }
  }

  @Override
  public void appointCoachResult(String message) {
    // Success ignores the server message and builds the dialog from the current selections: the
    // course name in mode 4, the partner subject name in mode 5. If any needed selection is null,
    // nothing is shown.
    if (clickId == 4) {
      if (curriPreview == null || coach == null || workTime == null) return;
      appointDialog.showDialog(coach.getName(), coach.getFieldname(), workTime.getStarttime_(), curriPreview.getName());
    } else if (clickId == 5) {
      if (partnerBean == null || coach == null || workTime == null) return;
      appointDialog.showDialog(coach.getName(), coach.getFieldname(), workTime.getStarttime_(), partnerBean.getName());
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Called on every toggle, so drivelicense always reflects the switch's latest state when the
    // partner booking is sent.
    if (isChecked) drivelicense = "1";
    else drivelicense = "0";
  }

  @Override
  public void getPartnerSubjectSucess(List<PartnerModule.PartnerBean> list) {

  }

  @Override
  public void reLogin() {
    // Hands re-login to the shared ActivityUtils instance, with this screen as the context.
    ActivityUtils.getInstance().reLogin(context);
  }
}
