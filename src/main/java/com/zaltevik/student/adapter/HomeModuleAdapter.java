/*
 * Renders the home screen's module grid and routes each tap by its position. Positions 0, 2, 3, 5,
 * 6 and 7 open a screen directly, while 1 and 4 first ask SearchEnrollPresenter for the user's
 * enrollment record. The adapter is itself the presenter's view: it stores the tapped position in
 * pos, and searchEnrollSuccess reads pos to choose handlerEnrollResult or orderCoach. Both
 * handlers fill in and show one shared dialog whose buttons, text and confirm listener are reset
 * on each use.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltevik.student.R;
import com.zaltevik.student.modle.response.HomeModule;
import com.zaltevik.student.modle.response.SearchEnrollResult;
import com.zaltevik.student.presenter.SearchEnrollPresenter;
import com.zaltevik.student.presenter.contract.SearchEnrollContract;
import com.zaltevik.student.ui.activity.ShareActiviy;
import com.zaltevik.student.ui.activity.WebviewActivity;
import com.zaltevik.student.ui.activity.coach.CoachListActiviy;
import com.zaltevik.student.ui.activity.enroll.EnrollNoticeActiviy;
import com.zaltevik.student.ui.activity.pay.PayFeeActiviy;
import com.zaltevik.student.ui.activity.pay.SubjectRepayActiviy;
import com.zaltevik.student.utils.ToastUtils;
import com.zaltevik.student.view.dialog.MyBaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：首页模块工具
 */
public class HomeModuleAdapter extends RecyclerView.Adapter<HomeModuleAdapter.HomeModuleHolder> implements SearchEnrollContract.View {

    private List<HomeModule> modules = new ArrayList<>();
    private Context context;
    /**
     * Built with this adapter as its view, so lookup results come back through searchEnrollSuccess
     * and errors through showErrorMessage.
     */
    private SearchEnrollPresenter enrollPresenter;
    /**
     * Position of the most recent tap and the only link between a tap and the later lookup result,
     * so a tap on another module before the reply arrives changes how that reply is handled.
     */
    private int pos;
    /**
     * A single dialog instance shared by both handlers, so each branch sets its own button texts,
     * content and confirm listener.
     */
    private MyBaseDialog baseDialog;

    public HomeModuleAdapter(Context context, List<HomeModule> modules) {
        this.context = context;
        this.modules = modules;

        enrollPresenter = new SearchEnrollPresenter(this);
        baseDialog = new MyBaseDialog(context, R.style.CustomDialog, 2);
    }

    @Override
    public HomeModuleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_home_module, parent, false);
        return new HomeModuleHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeModuleHolder holder, final int position) {
        final HomeModule module = modules.get(position);
        if (module != null) {
            // A fresh click listener is set on every bind, so it always refers to the current
            // position and module.
            holder.imageLogo.setImageResource(module.getDrawableId());
            holder.textName.setText(module.getName());
            holder.layoutParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pos = position;
                    // The switch uses the adapter position, not a field of the module, so the
                    // order of the modules list must match these cases; positions past 7 do
                    // nothing.
                    switch (position) {
                        case 0: // 报名须知
                            WebviewActivity.jumpTo(context, module.getName(), "https://mp.weixin.qq.com/s/q7rk8QoqvxhfdmJGah0-_Q");
                            break;
                        case 1: // 我要报名
                            // Only starts the lookup; the outcome arrives later in
                            // searchEnrollSuccess with pos equal to 1.
                            enrollPresenter.searchEnrollById(context);
                            break;
                        case 2: // 科目秘籍
                            WebviewActivity.jumpTo(context, module.getName(), "http://m.jxedt.com/mnks/ckm1/");
                            break;
                        case 3: // 乐分享
                            ShareActiviy.jumpTo(context, "乐分享");
                            break;
                        case 4: // 预约训练
                            // Same lookup as position 1, but with pos equal to 4 the result goes
                            // to orderCoach with type 4.
                            enrollPresenter.searchEnrollById(context);
                            break;
                        case 5: // 教练信息
                            // Opens the coach list directly with pos, which equals 5 here, without
                            // checking enrollment.
                            CoachListActiviy.jumpTo(context, pos);
                            break;
                        case 6: // 模拟考试
                            WebviewActivity.jumpTo(context, module.getName(), "http://wx.driving-school.example/front/dist/index.html#/exam/index");
                            break;
                        case 7: // 在线缴费
                            SubjectRepayActiviy.jumpTo(context, "在线缴费");
                            break;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return modules.size();
    }

    @Override
    public void showErrorMessage(String msg) {
        // Lookup errors are only shown as a toast; the loading and re-login callbacks below do
        // nothing.
        ToastUtils.showToast(msg);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void reLogin() {

    }

    @Override
    public void searchEnrollSuccess(SearchEnrollResult result) {
        // By the handlers' branches, have is 0 for no enrollment and 1 for an existing one; any
        // other value falls through both handlers without action.
        int have = result.getHave();
        // Dispatches on the stored tap position; a result arriving while pos holds any other value
        // is dropped.
        switch (pos) {
            case 1: // 我要报名
                handlerEnrollResult(have, result);
                break;
            case 4: // 预约训练
                orderCoach(have, result, 4);
                break;
            case 5: // 教练信息
                orderCoach(have, result, 5);
                break;
        }
    }

    /**
     * 功能：处理预约教练的逻辑
     */
    private void orderCoach(int have, SearchEnrollResult result, final int type) {
        // Example: have 1, moneystatus "1" and status "1" with type 4 opens the coach list with 4;
        // have 0 shows a toast and then opens the enrollment notice.
        switch (have) {
            case 0:  // 您还没有报名，请先报名，才能预约教练
                ToastUtils.showToast("您还没有报名，请先报名，才能预约教练");
                EnrollNoticeActiviy.jumpTo(context);
                break;
            case 1: // 已经报名
                final SearchEnrollResult.EnrollResult enrollInfo = result.getInfo();
                // A reply without enrollment details ends here with no feedback to the user.
                if (enrollInfo == null) return;
                String moneystatus = enrollInfo.getMoneystatus(); // 0 表示未缴费 1 表示已经缴费
                String status = enrollInfo.getStatus();  // 审核的状态 0 表示审核中，1 表示审核成功
                // A null or empty payment status shows nothing; only the strings "0" and "1" are
                // acted on, and the review status below is matched the same way.
                if (!TextUtils.isEmpty(moneystatus)) {
                    if (TextUtils.equals(moneystatus, "0")) { // 0 表示未缴费
                        baseDialog.showDialog();
                        baseDialog.getTextCancle().setText("稍后再缴");
                        baseDialog.getTextSure().setText("现在缴费");
                        baseDialog.setTextContent("请先交上报名费后才能预约教练");
                        baseDialog.setSureClickLister(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                baseDialog.dismisDialog();
                                // Closes the dialog first, then opens fee payment with this
                                // enrollment's car type price and id and "0" as the third
                                // argument, the same call handlerEnrollResult makes.
                                PayFeeActiviy.jumpTo(context, "报名缴费", enrollInfo.getCartypeprice(), "0", enrollInfo.getId());
                            }
                        });
                    } else if (TextUtils.equals(moneystatus, "1")) { // 1 表示已经缴费
                        // Paid but still under review: an informational dialog whose confirm
                        // button only closes it; a review status other than "0" or "1" does
                        // nothing.
                        if (TextUtils.equals(status, "0")) { // 正在审核
                            baseDialog.showDialog();
                            baseDialog.getTextCancle().setText("取消");
                            baseDialog.getTextSure().setText("确定");
                            baseDialog.setTextContent("审核成功后才能预约");
                            baseDialog.setSureClickLister(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    baseDialog.dismisDialog();
                                }
                            });
                        } else if (TextUtils.equals(status, "1")) { // 审核成功
                            // Both branches make the same call, passing the caller's type through
                            // unchanged.
                            if (type == 4) {
                                CoachListActiviy.jumpTo(context, type);
                            } else if (type == 5) {
                                CoachListActiviy.jumpTo(context,type);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * 功能：处理我要报名点击后的逻辑
     */
    private void handlerEnrollResult(int result, SearchEnrollResult searchEnrollResult) {
        // Unlike orderCoach, an unenrolled user is sent to the enrollment notice without a toast,
        // and no enrolled state opens the coach list; each one only informs or offers payment.
        switch (result) {
            case 0: // 没报名过
                EnrollNoticeActiviy.jumpTo(context);
                break;
            case 1: // 已经报名了
                final SearchEnrollResult.EnrollResult enrollInfo = searchEnrollResult.getInfo();
                // A reply without enrollment details ends here with no feedback to the user.
                if (enrollInfo == null) return;
                String moneystatus = enrollInfo.getMoneystatus(); // 0 表示未缴费 1 表示已经缴费
                String status = enrollInfo.getStatus();  // 审核的状态 0 表示审核中，1 表示审核成功
                if (!TextUtils.isEmpty(moneystatus)) {
                    // Shown for any non-empty payment status before the branches set its content;
                    // for a status other than "0" or "1" no text or listener is set here.
                    baseDialog.showDialog();
                    if (TextUtils.equals(moneystatus, "0")) {  // 0 表示未缴费
                        baseDialog.getTextCancle().setText("稍后再缴");
                        baseDialog.getTextSure().setText("现在缴费");
                        baseDialog.setTextContent("您已经成功报过驾校了，是否立即去缴费?");
                        baseDialog.setSureClickLister(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                baseDialog.dismisDialog();
                                PayFeeActiviy.jumpTo(context, "报名缴费", enrollInfo.getCartypeprice(), "0", enrollInfo.getId());
                            }
                        });
                    } else if (TextUtils.equals(moneystatus, "1")) {  //1 是已经缴费
                        // The cancel text is the same for both review states, so it is set once
                        // before the review branch.
                        baseDialog.getTextCancle().setText("取消");
                        if (TextUtils.equals(status, "0")) { // 正在审核
                            baseDialog.getTextSure().setText("确定");
                            baseDialog.setTextContent("缴费成功,等待审核");
                            baseDialog.setSureClickLister(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    baseDialog.dismisDialog();
                                }
                            });
                        } else if (TextUtils.equals(status, "1")) {  // 审核成功
                            baseDialog.getTextSure().setText("确定");
                            // Review passed: the dialog only reports that coaches can now be
                            // booked, and its confirm button just closes it.
                            baseDialog.setTextContent("缴费成功,审核成功\n可以约教练学车了");
                            baseDialog.setSureClickLister(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    baseDialog.dismisDialog();
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    class HomeModuleHolder extends RecyclerView.ViewHolder {

        private LinearLayout layoutParent;
        private AppCompatImageView imageLogo;
        private AppCompatTextView textName;


        public HomeModuleHolder(View itemView) {
            super(itemView);

            layoutParent = itemView.findViewById(R.id.layout_item_grid_home_module_parent);
            imageLogo = itemView.findViewById(R.id.image_item_grid_home_module_logo);
            textName = itemView.findViewById(R.id.text_item_grid_home_module_name);
        }
    }
}
