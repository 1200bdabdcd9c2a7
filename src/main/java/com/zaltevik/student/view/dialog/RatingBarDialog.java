/*
 * Lets the user rate a teacher for a lesson with stars and a comment, or shows a rating already
 * given. The presenter and views are created in onCreate on the first show(). showDialog therefore
 * shows the dialog before filling in the name and choosing between an editable form and a
 * read-only view from already_comment. Confirm closes the dialog. It then sends the teacher id,
 * score, trimmed comment and yueteacherid from the stored lesson through the presenter.
 * ratingbarSucess reports success and clears the stored lesson.
 */
package com.zaltevik.student.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;

import com.zaltevik.student.R;
import com.zaltevik.student.modle.response.CurriDetail;
import com.zaltevik.student.presenter.RatingbarPresenter;
import com.zaltevik.student.presenter.contract.RatingbarContract;
import com.zaltevik.student.utils.ToastUtils;

/**
 * 教练评价打分页面
 */

public class RatingBarDialog extends Dialog implements RatingbarContract.View, View.OnClickListener {
    private Context context;
    private RatingbarPresenter presenter;
    private AppCompatTextView textName;
    private RatingBar ratingBar;
    private AppCompatEditText editContent;
    private AppCompatTextView textSure;
    private AppCompatTextView textCancle;
    private View lineVertical;
    private String content;
    /**
     * Starts at five stars and tracks every rating change; it is sent as text such as "4.0".
     */
    private float score = 5.0f;
    /**
     * The lesson passed to the latest showDialog; the confirm click reads its ids.
     */
    private CurriDetail detail;

    public RatingBarDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so no rating can be sent before the first show().
        presenter = new RatingbarPresenter(this);
        initDialog();
    }

    private void initDialog() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_rating_bar, null);
        textName = (AppCompatTextView) rootView.findViewById(R.id.text_dialog_rating_bar_coach_name);
        ratingBar = (RatingBar) rootView.findViewById(R.id.ratingbar_dialog);
        editContent = (AppCompatEditText) rootView.findViewById(R.id.edit_dialog_rating_bar_content);
        textSure = (AppCompatTextView) rootView.findViewById(R.id.text_dialog_rating_bar_sure);
        lineVertical = rootView.findViewById(R.id.line);
        textCancle = (AppCompatTextView) rootView.findViewById(R.id.text_dialog_rating_bar_cancle);

        // The initial five-star value is applied before the change listener is attached.
        ratingBar.setRating(score);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                score = rating;
            }
        });

        textSure.setOnClickListener(this);
        textCancle.setOnClickListener(this);

        // Views are looked up on rootView above, before it becomes the content view.
        setContentView(rootView);

        Window dialogWindow = getWindow();
        WindowManager windowManager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        attributes.width = (int) (windowManager.getDefaultDisplay().getWidth() * 0.8);
        dialogWindow.setAttributes(attributes);

        // Only the buttons close the dialog; the back key and outside touches do not.
        setCancelable(false);
    }

    /**
     * Does nothing if the dialog is already showing, although detail is still replaced.
     */
    public void showDialog(CurriDetail bean) {
        this.detail = bean;
        if (!isShowing()) {
            // show() must come first because it creates the views used below.
            show();
            int already_comment = bean.getAlready_comment();
            ///设置名字
            textName.setText(bean.getTeacher_name());
            //判断入参
            if (already_comment == 0) {
                // already_comment 0 means the lesson is unrated: the comment box is cleared and
                // made editable and the confirm button is shown; values other than 0 and 1 leave
                // the previous state.
                lineVertical.setVisibility(View.VISIBLE);
                textSure.setVisibility(View.VISIBLE);
                ratingBar.setRating(score);
                editContent.setText("");
                editContent.setCursorVisible(true);
                editContent.setFocusable(true);
                editContent.setFocusableInTouchMode(true);
                editContent.setBackgroundResource(R.drawable.shape_rectangle_gray_hollow_5);
            } else if (already_comment == 1) {
                // already_comment 1 hides confirm, so only cancel remains.
                lineVertical.setVisibility(View.GONE);
                textSure.setVisibility(View.GONE);
                CurriDetail.CommentBean comment = bean.getComment();
                CurriDetail.ScoreBean scoreBean = bean.getScore();
                if (comment != null) {
                    String content = comment.getContent();
                    // A saved comment is shown read-only, an empty one as an empty box.
                    editContent.setText(content);
                    editContent.setCursorVisible(false);
                    editContent.setFocusable(false);
                    editContent.setFocusableInTouchMode(false);
                    editContent.setBackgroundResource(R.drawable.shape_rectangle_ffffff_solid_10);
                }
                // Without a saved score no stars are shown, not those of the lesson shown before.
                ratingBar.setRating(0);
                if (scoreBean != null) {
                    String scoreString = scoreBean.getScore();
                    // Only whole-number text is shown: "4" gives four stars, while "4.5" fails
                    // isDigitsOnly and leaves zero stars.
                    if (!TextUtils.isEmpty(scoreString) && TextUtils.isDigitsOnly(scoreString)) {
                        float score = Float.parseFloat(scoreString);
                        ratingBar.setRating(score);
                    }
                }
            }
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void ratingbarSucess() {
        // Clearing detail ties each submission to a fresh showDialog call.
        detail = null;
        ToastUtils.showToast("评价成功");
        // The dialog was already dismissed on confirm, so the isShowing check makes this a no-op
        // then.
        dismissDialog();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_dialog_rating_bar_sure:
                // The dialog closes before the request, and the comment is read afterwards from
                // the still-existing view.
                dismissDialog();
                content = editContent.getText().toString().trim();
                // Score is concatenated into text, so a rating of 3.5 is sent as "3.5".
                presenter.ratingbarToCoach(context, detail.getTeacherid(), score + "", content, detail.getYueteacherid());
                break;
            case R.id.text_dialog_rating_bar_cancle:
                dismissDialog();
                break;
        }
    }
}
