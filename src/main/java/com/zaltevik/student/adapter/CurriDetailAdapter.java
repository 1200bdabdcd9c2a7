/*
 * Lists a student's booked lessons with course, teacher, phone, date and a status derived from the
 * start time and a status code. From a row the student can dial the teacher, rate the lesson or
 * cancel the booking. The adapter is also the view for CoachCanclePresenter. The cancel link opens
 * a shared confirmation dialog whose confirm button calls coachCancle with the booking's
 * yueteacherid. The outcome returns through coachCancleSucess or showErrorMessage. The context has
 * to be an Activity, because it is cast and finished after a successful cancel.
 */
package com.zaltevik.student.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltevik.student.R;
import com.zaltevik.student.modle.response.CurriDetail;
import com.zaltevik.student.presenter.CoachCanclePresenter;
import com.zaltevik.student.presenter.contract.CoachCancleContract;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.utils.TimeUtils;
import com.zaltevik.student.utils.ToastUtils;
import com.zaltevik.student.view.dialog.MyBaseDialog;
import com.zaltevik.student.view.dialog.RatingBarDialog;

import java.util.ArrayList;
import java.util.List;

/** 课程详情 */
public class CurriDetailAdapter extends RecyclerView.Adapter<CurriDetailAdapter.CurriDetailHolder> implements CoachCancleContract.View {
    private List<CurriDetail> list = new ArrayList<>();
    private Context context;
    private Activity activity;
    /**
     * One presenter and two dialogs are created in the constructor and shared by every row, so
     * each click reconfigures the same dialog objects.
     */
    private CoachCanclePresenter coachCanclePresenter;
    private RatingBarDialog barDialog;
    private MyBaseDialog baseDialog;

    public CurriDetailAdapter(Context context, List<CurriDetail> list) {
        this.context = context;
        this.list = list;
        // Throws ClassCastException if the adapter is built with a non-Activity context.
        activity = (Activity) this.context;
        barDialog = new RatingBarDialog(context, R.style.CustomDialog);
        // Registers this adapter as the contract view, so the presenter's callbacks land in the
        // methods at the end of this class.
        coachCanclePresenter = new CoachCanclePresenter(this);
        baseDialog = new MyBaseDialog(context, R.style.CustomDialog, 2);
    }

    @Override
    public CurriDetailHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fragment_curridetail, viewGroup, false);
        return new CurriDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(CurriDetailHolder holder, final int position) {
        final CurriDetail detail = list.get(position);
        if (detail != null) {
            holder.textTitle.setText(detail.getCourse_name());
            holder.textName.setText("教练:" + detail.getTeacher_name());
            holder.textPhone.setText("电话:" + detail.getTeacher_phone());
            String start_time = detail.getWorkarrange_starttime();
            // Only a non-empty, all-digit start time is parsed. Otherwise the date, status and
            // cancel views are left as the recycled row had them.
            if (!TextUtils.isEmpty(start_time) && TextUtils.isDigitsOnly(start_time)) {
                holder.textDate.setText(TimeUtils.getTimeByMillisToString(detail.getWorkarrange_starttime(), "yyyy-MM-dd HH:mm"));
                // Current milliseconds divided by 1000 gives seconds to compare with the stored
                // start. For example, 1700000000123 ms becomes 1700000000, and a start of
                // "1699999999" is then earlier.
                long timeMills = TimeUtils.getMillisToLong() / 1000;
                // A lesson whose start has passed counts as ended whatever its status, and its
                // cancel text is cleared.
                if (Long.parseLong(start_time) < timeMills) {
                    holder.textStatus.setText("已结束");
                    holder.textStatus.setTextColor(ResUtils.getColor(R.color.colorGreen));
                    holder.textCancle.setText("");
                } else {
                    // Only a lesson that has not started yet reaches this point. Status "1" means
                    // pending with a cancel link, "2" means refunded, and empty means ended. Any
                    // other value leaves the status and cancel texts from the previous binding.
                    String status = detail.getStatus();
                    if (!TextUtils.isEmpty(status)) {
                        if (TextUtils.equals(status, "1")) {
                            holder.textStatus.setText("待开始");
                            holder.textStatus.setTextColor(ResUtils.getColor(R.color.textColor_999));
                            holder.textCancle.setText("取消预约");
                            holder.textCancle.setTextColor(ResUtils.getColor(R.color.colorYellow));
                        } else if (TextUtils.equals(status, "2")) {
                            holder.textStatus.setText("已退款");
                            holder.textStatus.setTextColor(ResUtils.getColor(R.color.textColor_666));
                            holder.textCancle.setText("");
                        }
                    } else {
                        holder.textStatus.setText("已结束");
                        holder.textStatus.setTextColor(ResUtils.getColor(R.color.colorGreen));
                        holder.textCancle.setText("");
                    }
                }
            }
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
            // NEW_TASK allows starting it from the stored context.
            holder.textPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = detail.getTeacher_phone();
                    if (!TextUtils.isEmpty(phone)) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                                .parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });
            holder.layoutParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the rating dialog for the item at the bound position, read at click
                    // time.
                    barDialog.showDialog(list.get(position));
                }
            });
            holder.textCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is shown first, then its labels, message and listeners are
                    // overwritten, because the single shared instance may hold settings from
                    // another row.
                    baseDialog.showDialog();
                    baseDialog.getTextCancle().setText("稍后取消");
                    baseDialog.getTextSure().setText("现在取消");
                    baseDialog.setTextContent("您是否要取消预约此课程");
                    baseDialog.setSureClickLister(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the cancel request and closes the dialog at once, without
                            // waiting for the result.
                            coachCanclePresenter.coachCancle(context,list.get(position).getYueteacherid());
                            baseDialog.dismisDialog();
                        }
                    });
                    baseDialog.getTextCancle().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baseDialog.dismisDialog();
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CurriDetailHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView textTitle;
        private AppCompatTextView textStatus;
        private AppCompatTextView textName;
        private AppCompatTextView textDate;
        private AppCompatTextView textPhone;
        private AppCompatTextView textCancle;
        private LinearLayout layoutParent;

        public CurriDetailHolder(View view) {
            super(view);
            layoutParent = (LinearLayout) view.findViewById(R.id.layout_item_fragment_currudetail_parent);
            textTitle = (AppCompatTextView) view.findViewById(R.id.text_item_fragment_curridetail_title);
            textStatus = (AppCompatTextView) view.findViewById(R.id.text_item_fragment_curridetail_status);
            textName = (AppCompatTextView) view.findViewById(R.id.text_item_fragment_curridetail_name);
            textPhone = (AppCompatTextView) view.findViewById(R.id.text_item_fragment_curridetail_phone);
            textCancle = (AppCompatTextView) view.findViewById(R.id.text_item_fragment_curridetail_cancle);
            textDate = (AppCompatTextView) view.findViewById(R.id.text_item_fragment_curridetail_date);
        }
    }

    /**
     * The loading and re-login callbacks of the contract do nothing here. Only error messages and
     * success reach the user.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErrorMessage(String message) {
        ToastUtils.showToast(message);

    }

    @Override
    public void reLogin() {

    }

    /**
     * After a successful cancel, the hosting activity is closed instead of the list being
     * refreshed.
     */
    @Override
    public void coachCancleSucess() {
        ToastUtils.showToast("取消预约成功");
        activity.finish();
    }
}
