/*
 * Shows one coach's profile and their reviews, and for some entry points offers a button that
 * opens a booking screen. jumpTo puts a title, the coach and a clickId into the intent. onCreate
 * copies them into static fields, fills the header from the passed coach, and wires an empty
 * review list to its adapter. Each onResume asks the presenter for the coach's full record by
 * teacher id. getCoachEvaluateSuccess then replaces the coach, refreshes the header and refills
 * the same list the adapter holds. clickId decides whether the order button is shown and which
 * booking title it opens with.
 */
package com.zaltevik.student.ui.activity.coach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import com.zaltevik.student.R;
import com.zaltevik.student.adapter.CoachEvaluateAdapter;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.modle.response.CoachEvaluate;
import com.zaltevik.student.modle.response.MyCoach;
import com.zaltevik.student.presenter.CoachPageEvalutePresenter;
import com.zaltevik.student.presenter.contract.CoachPageEvaluateContract;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.GlideUtil;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.view.DividerListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类简述：教练个人主页
 */
public class CoachPageActiviy extends BaseActivity<CoachPageEvalutePresenter> implements CoachPageEvaluateContract.View {


    /**
     * Read from the intent jumpTo builds, in onCreate, so a screen the system restores after its
     * process died has them too. A later onCreate overwrites them for every open instance.
     */
    private static String titleName;
    private static MyCoach coach;
    private static int clickId;
    private Context context;
    private List<CoachEvaluate> evaluates = new ArrayList<>();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private CoachEvaluateAdapter adapter;
    private AppCompatTextView textName, textOrder, textIntroduce, textPlace, textNum, textSum;
    private AppCompatImageView imageHead;
    private RatingBar ratingBar;
    private AppCompatTextView textComment;

    /**
     * The extra keys "title", "coach" and "clickId" must match the ones onCreate reads. The coach
     * goes in as a Parcelable, because onCreate reads it back with getParcelableExtra.
     */
    public static void jumpTo(Context context, String title, MyCoach myCoach, int clickId) {
        context.startActivity(new Intent(context, CoachPageActiviy.class).putExtra("title", title)
                .putExtra("coach", myCoach).putExtra("clickId", clickId));
    }

    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter(titleName);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        titleName = getIntent().getStringExtra("title");
        coach = getIntent().getParcelableExtra("coach");
        // A missing extra gives 0, which matches none of 4, 5 or 6, so the order button stays
        // visible but a tap does nothing.
        clickId = getIntent().getIntExtra("clickId", 0);
        setContentView(R.layout.activity_coach_pages);
        imageHead = (AppCompatImageView) findViewById(R.id.image_coach_page_head);
        textName = (AppCompatTextView) findViewById(R.id.text_coach_page_name);
        textOrder = (AppCompatTextView) findViewById(R.id.text_coach_page_order);
        textIntroduce = (AppCompatTextView) findViewById(R.id.text_coach_page_introduce);
        textPlace = (AppCompatTextView) findViewById(R.id.text_coach_page_place);
        ratingBar = (RatingBar) findViewById(R.id.rating_coach_page_bar);
        textNum = (AppCompatTextView) findViewById(R.id.text_coach_page_num);
        textSum = (AppCompatTextView) findViewById(R.id.text_coach_page_sum);
        textComment = (AppCompatTextView) findViewById(R.id.text_coach_page_comment);
        // If the intent had no coach, the first getter throws and the catch skips the rest of this
        // header setup. The review list below is still built.
        try {
            GlideUtil.getInstance().displayRoundImageFromUrl(context, coach.getLogo(), imageHead);
            textName.setText(coach.getName());
            // These texts are placeholders. getCoachEvaluateSuccess overwrites the introduction
            // and place only when the server sends non-empty values, and it always overwrites the
            // count.
            textIntroduce.setText("我是一个优秀的教练");
            textPlace.setText("");
            textNum.setText("0");
            String score = coach.getScore();
            if (!TextUtils.isEmpty(score)) {
                // parseInt takes whole numbers only. A score such as "4.5" throws here, the catch
                // below swallows it, and the stars stay unchanged.
                int star =Integer.parseInt(score);
                ratingBar.setRating(star);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.layout_recycler_view_swipe);
        // The adapter keeps a reference to evaluates. The success callback therefore clears and
        // refills this same list instead of assigning a new one; a new list would never reach the
        // adapter.
        adapter = new CoachEvaluateAdapter(context, evaluates);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerListView(context, LinearLayoutManager.VERTICAL, 1, ResUtils.getColor(R.color.colorLineNarrow)));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // clickId 6 hides the order button. INVISIBLE keeps its space in the layout, so the rest
        // of the header does not shift.
        if (clickId == 6) {
            textOrder.setClickable(false);
            textOrder.setVisibility(View.INVISIBLE);
        }
        textOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 4 opens the booking screen titled for a coach and 5 opens it titled for a
                // practice partner. Any other value is ignored. It reads the current coach, which
                // the server response may have replaced by now.
                if (clickId == 4) {
                    AppointCoachActiviy.jumpTo(context, "预约教练", coach, clickId);
                } else if (clickId == 5) {
                    AppointCoachActiviy.jumpTo(context, "预约陪练", coach, clickId);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one and each return from the booking screen,
        // so the header and reviews reload each time.
        mPresenter.getCoachEvaluateById(context, coach.getTeacherid());

    }

    @Override
    protected CoachPageEvalutePresenter onInitLogicImpl() {
        return new CoachPageEvalutePresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }

    @Override
    public void getCoachEvaluateSuccess(MyCoach myCoach) {
        try {
            // Storing the server's copy means later refreshes and order taps use its teacher id
            // and data instead of the intent's copy.
            coach=myCoach;
            GlideUtil.getInstance().displayRoundImageFromUrl(context, myCoach.getLogo(), imageHead);
            String name = myCoach.getName();
            // Each header field changes only for a non-empty value, so earlier text stays when the
            // server leaves a field blank.
            if (!TextUtils.isEmpty(name)) {
                textName.setText(name);
            }
            String motto = myCoach.getMotto();
            if (!TextUtils.isEmpty(motto)) {
                textIntroduce.setText(motto);
            }
            String fieldname = myCoach.getFieldname();
            if (!TextUtils.isEmpty(fieldname)) {
                textPlace.setText(fieldname);
            }
            String avg_score = myCoach.getAvg_score();
            if (!TextUtils.isEmpty(avg_score)) {
                // Unlike onCreate, this parses a decimal and truncates it: "4.7" gives 4.0f, cast
                // to 4, so four stars.
                int score = (int) Float.parseFloat(avg_score);
                ratingBar.setRating(score);
            }
            textNum.setText(myCoach.getStudents_count() + "人");
            textSum.setText(myCoach.getGet_count_yueteacher() + "小时");
            // Replaces the reviews in place; see the adapter note in onCreate.
            evaluates.clear();
            evaluates.addAll(myCoach.getComment_list());
            adapter.notifyDataSetChanged();
            // When there are no reviews, the empty-review text is shown instead of a blank list.
            if(evaluates.size()<=0){
                textComment.setVisibility(View.VISIBLE);
            }else {
                textComment.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
