/*
 * Runs a profile tab that shows an avatar, a name, a balance and the learner's subject progress,
 * and sends taps on its rows to other screens. It uses two presenters: the base class's
 * OrderCoachPresenter for study progress and a UserDetailPresenter made in onLoadData2Remote for
 * profile details. Both are queried on every resume and answer through callbacks that update the
 * views. Most rows open a screen whose title is the row's own visible label.
 */
package com.zaltevik.student.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseFragment;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.response.MyCoach;
import com.zaltevik.student.modle.response.MyStudyProgress;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.presenter.OrderCoachPresenter;
import com.zaltevik.student.presenter.UserDetailPresenter;
import com.zaltevik.student.presenter.contract.OrderCoachContract;
import com.zaltevik.student.presenter.contract.UserDetailContract;
import com.zaltevik.student.ui.activity.ShareActiviy;
import com.zaltevik.student.ui.activity.my.MyCoachActiviy;
import com.zaltevik.student.ui.activity.my.MyCurriculumActivity;
import com.zaltevik.student.ui.activity.my.MyInfoActiviy;
import com.zaltevik.student.ui.activity.my.MyMessageActiviy;
import com.zaltevik.student.ui.activity.my.MyOrderActiviy;
import com.zaltevik.student.ui.activity.my.MyRedbagActiviy;
import com.zaltevik.student.ui.activity.my.MySendContentActiviy;
import com.zaltevik.student.ui.activity.my.SettingActiviy;
import com.zaltevik.student.ui.activity.pay.SubjectRepayActiviy;
import com.zaltevik.student.ui.activity.wallet.MyWalletActiviy;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.GlideUtil;

import java.util.List;

public class FourthFragment extends BaseFragment<OrderCoachPresenter> implements View.OnClickListener, UserDetailContract.View, OrderCoachContract.View {
    /**
     * Second presenter beside mPresenter; it is created only in onLoadData2Remote, so onResume
     * relies on that method having run first.
     */
    private UserDetailPresenter userDetailPresenter;
    private AppCompatImageView imageHead;
    private AppCompatTextView textName;
    private AppCompatTextView textBalance;
    private AppCompatTextView textSubject;


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home_fourth;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        imageHead = (AppCompatImageView) rootView.findViewById(R.id.image_fragment_home_fourth_head);
        textName = (AppCompatTextView) rootView.findViewById(R.id.text_fragment_home_fourth_name);
        textBalance = (AppCompatTextView) rootView.findViewById(R.id.text_fragment_home_fourth_balance);
        textSubject = (AppCompatTextView) rootView.findViewById(R.id.text_fragment_home_fourth_subject);
        imageHead.setOnClickListener(this);
        textName.setOnClickListener(this);
    }

    @Override
    protected void onLoadData2Remote() {
        userDetailPresenter = new UserDetailPresenter(this);
        // Balance starts at "0.00" and the subject line starts blank until a progress callback
        // fills it.
        textBalance.setText("0.00");
        textSubject.setText("");
        //订单
        itemTextClick(R.id.text_fragment_home_fourth_order, this);
        //课程
        itemTextClick(R.id.text_fragment_home_fourth_curriculum, this);
        //教练
        itemTextClick(R.id.text_fragment_home_fourth_coach, this);
        //优惠券
        itemTextClick(R.id.text_fragment_home_fourth_discount, this);
        //消息
        itemTextClick(R.id.text_fragment_home_fourth_msg, this);
        //我的学习圈
        itemTextClick(R.id.text_fragment_home_fourth_my_circle, this);
        //邀请有礼
        itemTextClick(R.id.text_fragment_home_fourth_invitation, this);
        // This row follows the others: its click opens the repay screen titled with the row's
        // label.
        itemTextClick(R.id.text_fragment_home_fourth_repay, this);
        //设置
        itemTextClick(R.id.text_fragment_home_fourth_setting, this);
        // The balance text is clickable too and opens the wallet screen with no title.
        textBalance.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Profile details are fetched using the sign held by UserInfoHelper; the reply comes back
        // through getUserDetailSucess.
        userDetailPresenter.getUserDetailBySign(mContext, UserInfoHelper.getSign());
        mPresenter.getMyStudyDriverProgress(mContext);
    }

    @Override
    protected OrderCoachPresenter onInitLogicImpl() {
        return new OrderCoachPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping either the avatar or the name opens the same profile-info screen.
            case R.id.image_fragment_home_fourth_head:
            case R.id.text_fragment_home_fourth_name:
                MyInfoActiviy.jumpTo(mContext);
                break;
            case R.id.text_fragment_home_fourth_order:
                //订单
                MyOrderActiviy.jumpTo(mContext, itemTextGetName(R.id.text_fragment_home_fourth_order));
                break;
            case R.id.text_fragment_home_fourth_curriculum:
                //课程
                MyCurriculumActivity.jumpTo(mContext, itemTextGetName(R.id.text_fragment_home_fourth_curriculum));
                break;
            case R.id.text_fragment_home_fourth_coach:
                //教练
                MyCoachActiviy.jumpTo(mContext, itemTextGetName(R.id.text_fragment_home_fourth_coach));
                break;
            case R.id.text_fragment_home_fourth_discount:
                //优惠券
                MyRedbagActiviy.jumpTo(mContext, itemTextGetName(R.id.text_fragment_home_fourth_discount));
                break;
            case R.id.text_fragment_home_fourth_msg:
                //消息
                MyMessageActiviy.jumpTo(mContext, itemTextGetName(R.id.text_fragment_home_fourth_msg));
                break;
            case R.id.text_fragment_home_fourth_my_circle:
                // Unlike the other rows, this one passes the user id and a fixed title instead of
                // its label.
                MySendContentActiviy.jumpTo(mContext, UserInfoHelper.getUserId(), "我的动态");
                break;
            case R.id.text_fragment_home_fourth_invitation:
                //邀请有礼
                ShareActiviy.jumpTo(mContext, itemTextGetName(R.id.text_fragment_home_fourth_invitation));
                break;
            case R.id.text_fragment_home_fourth_repay:
                  SubjectRepayActiviy.jumpTo(mContext, itemTextGetName(R.id.text_fragment_home_fourth_repay));
                break;
            case R.id.text_fragment_home_fourth_setting:
                //设置
                SettingActiviy.jumpTo(mContext, itemTextGetName(R.id.text_fragment_home_fourth_setting));
                break;
            case R.id.text_fragment_home_fourth_balance:
                //余额
                MyWalletActiviy.jumpTo(mContext);
                break;
        }
    }

    /**
     * Finds the view by id inside rootView and casts it to AppCompatTextView, so the id must name
     * such a view in this fragment's layout.
     */
    private void itemTextClick(int id, View.OnClickListener listener) {
        AppCompatTextView text = (AppCompatTextView) rootView.findViewById(id);
        text.setOnClickListener(listener);
    }

    /**
     * Reads the label at click time and trims it; the result becomes the title of the screen that
     * opens.
     */
    private String itemTextGetName(int id) {
        AppCompatTextView text = (AppCompatTextView) rootView.findViewById(id);
        return text.getText().toString().trim();
    }

    @Override
    public void showErrorMessage(String message) {

    }

    @Override
    public void getMyProgressSuccess(MyStudyProgress progress) {
        List<String> examprogress_list = progress.getExamprogress_list();
        // Only the last entry decides the text; e.g. ["1", "2"] ends in "2" and shows the
        // subject-two-passed message. A value other than "1" to "4" matches no case and leaves the
        // previous text.
        if (examprogress_list != null && examprogress_list.size() > 0){
            switch (examprogress_list.get(examprogress_list.size() - 1)) {

                case "1":
                    textSubject.setText("科目一已通过");
                    break;
                case "2":
                    textSubject.setText("科目二已通过");
                    break;
                case "3":
                    textSubject.setText("科目三已通过");
                    break;
                case "4":
                    textSubject.setText("科目四已通过");
                    break;
            }
        } else {
            // A null or empty progress list shows the subject-one-in-study text.
            textSubject.setText("科目一学习中");
        }
    }

    @Override
    public void getMyProgressFaild() {
        // A failed progress request shows the not-paid-enrolment-fee text instead of a progress
        // stage.
        textSubject.setText("未交报名费");
    }

    @Override
    public void getUserDetailSucess(UserInfo info) {
        GlideUtil.getInstance().displayCircleImageFromUrl(mContext, info.getLogo(), imageHead);
        String name = info.getName();
        // A null or empty name keeps whatever the name view already shows.
        if (!TextUtils.isEmpty(name)) {
            textName.setText(name);
        }
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(mContext);
    }

    @Override
    public void getCoachesSuccess(List<MyCoach> listCoaches) {
    }
}
