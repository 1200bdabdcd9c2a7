/*
 * Shows two three-column grids of CurriPreview items, one for the subject-two list and one for the
 * subject-three list returned by MyCurriPresenter. Under each grid is the sum of remaining hours.
 * onLoadData2Remote builds both grids and makes a single request. getMyCurriPreviewSuccess then
 * replaces all three lists in place, refreshes both adapters and recomputes each total from the
 * items whose flag is false. There is no pull-to-refresh or reload on resume, so data is fetched
 * once per onLoadData2Remote.
 */
package com.zaltevik.student.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.zaltevik.student.R;
import com.zaltevik.student.adapter.CurriPreviewAdapter;
import com.zaltevik.student.base.BaseFragment;
import com.zaltevik.student.modle.response.CurriDetail;
import com.zaltevik.student.modle.response.CurriPreview;
import com.zaltevik.student.presenter.MyCurriPresenter;
import com.zaltevik.student.presenter.contract.MyCurriContract;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.view.DividerGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程-课程预览
 */

public class CurriPreviewFragment extends BaseFragment<MyCurriPresenter> implements MyCurriContract.View {

    private RecyclerView recyclerViewSecond;
    private CurriPreviewAdapter previewAdapter02;
    /**
     * Both subject lists are given to their adapters and only refilled in place, so the adapters
     * keep drawing these same instances.
     */
    private List<CurriPreview> subjectList02 = new ArrayList<>();
    private List<CurriPreview> subjectList03 = new ArrayList<>();
    private RecyclerView recyclerViewThird;
    private CurriPreviewAdapter previewAdapter03;
    private List<String> stringList = new ArrayList<>();
    private CurriPreview curriPreview;

    private AppCompatTextView textHour2;//科目二剩余课时
    private AppCompatTextView textHour3;//科目三剩余课时
    /**
     * Recomputed from zero on every result, never carried over between results.
     */
    private int subject2Hour;//科目二剩余课时数
    private int subject3Hour;//科目三剩余课时数

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        recyclerViewSecond = rootView.findViewById(R.id.recyclerView_activity_my_curriculum_second);
        recyclerViewThird = rootView.findViewById(R.id.recyclerView_activity_my_curriculum_third);
        textHour2 = rootView.findViewById(R.id.text_activity_my_curriculum_hour2);
        textHour3 = rootView.findViewById(R.id.text_activity_my_curriculum_hour3);
    }

    @Override
    protected void onLoadData2Remote() {
//       设置科目二数据
        previewAdapter02 = new CurriPreviewAdapter(mContext, subjectList02, curriPreview);
        // Three items per row; the subject-three grid below uses the same setup.
        GridLayoutManager layoutManager02 = new GridLayoutManager(mContext, 3);
        recyclerViewSecond.setItemAnimator(new DefaultItemAnimator());
        recyclerViewSecond.addItemDecoration(
                new DividerGridView((int) ResUtils.getDimension(R.dimen.padding10), ResUtils.getColor(R.color.textColor_white)));
        recyclerViewSecond.setLayoutManager(layoutManager02);
        // Keeps this grid out of nested scrolling, so it does not scroll on its own against an
        // enclosing scroll view.
        recyclerViewSecond.setNestedScrollingEnabled(false);
        recyclerViewSecond.setAdapter(previewAdapter02);

//        设置科目三数据
        previewAdapter03 = new CurriPreviewAdapter(mContext, subjectList03, curriPreview);
        GridLayoutManager layoutManager03 = new GridLayoutManager(mContext, 3);
        recyclerViewThird.setItemAnimator(new DefaultItemAnimator());
        recyclerViewThird.addItemDecoration(
                new DividerGridView((int) ResUtils.getDimension(R.dimen.padding10), ResUtils.getColor(R.color.textColor_white)));
        recyclerViewThird.setLayoutManager(layoutManager03);
        recyclerViewThird.setNestedScrollingEnabled(false);
        recyclerViewThird.setAdapter(previewAdapter03);

        // One request fills both grids and both totals through getMyCurriPreviewSuccess.
        mPresenter.getMyCurriPreviewList(mContext);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_curriculum_preview;
    }

    @Override
    protected MyCurriPresenter onInitLogicImpl() {
        return new MyCurriPresenter(this);
    }

    @Override
    public void showErrorMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void getMyCurriDetailSuccess(List<CurriDetail> result) {

    }

    @Override
    public void getMyCurriPreviewSuccess(List<CurriPreview> result02, List<CurriPreview> result03, List<String> strings) {
//        保存课程预览字符串列表
        stringList.clear();
        // Cleared first, so each result replaces the strings of the one before.
        stringList.addAll(strings);
//        科目二课程预览数据
        subjectList02.clear();
        subjectList02.addAll(result02);
        previewAdapter02.notifyDataSetChanged();
//        遍历界面数据，统计剩余课时数
        subject2Hour = 0;
        for (CurriPreview curriPreview : subjectList02) {
            // Items with the flag set are shown in the grid but not counted in the remaining
            // hours.
            if (curriPreview.isFlag()) {
                continue;
            }
            String hour = curriPreview.getHour();
            int hour02;
            // Counts a value only if it is non-empty and made only of digits. Example: "4", "",
            // "1.5", "-2" and a flagged "3" give a total of 4.
            if (TextUtils.isEmpty(hour) || !TextUtils.isDigitsOnly(hour)) {
                hour02 = 0;
            } else {
                hour02 = Integer.parseInt(hour);
            }
            subject2Hour += hour02;
        }
//        科目三课程预览数据
        subjectList03.clear();
        subjectList03.addAll(result03);
        previewAdapter03.notifyDataSetChanged();
//        遍历界面数据，统计剩余课时数
        subject3Hour = 0;
        // Same counting as for subject two, applied to the subject-three list.
        for (CurriPreview curriPreview : subjectList03) {
            if (curriPreview.isFlag()) {
                continue;
            }
            String hour = curriPreview.getHour();
            int hour03;
            if (TextUtils.isEmpty(hour) || !TextUtils.isDigitsOnly(hour)) {
                hour03 = 0;
            } else {
                hour03 = Integer.parseInt(hour);
            }
            subject3Hour += hour03;
        }

        // Shows the totals of this result.
        textHour2.setText("剩余课时:" + subject2Hour);
        textHour3.setText("剩余课时:" + subject3Hour);
    }

    @Override
    public void reLogin() {
        // Delegates re-login to the shared ActivityUtils instance with the fragment's context.
        ActivityUtils.getInstance().reLogin(mContext);
    }

}
