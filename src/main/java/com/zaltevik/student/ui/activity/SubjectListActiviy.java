/*
 * Shows the courses of one subject in a three-column grid and reloads them from the presenter each
 * time the screen resumes. The intent's "subject" extra ("2" or "3") picks both the center title
 * and which of the two lists passed to getMyCurriPreviewSuccess is shown. The "sub" extra is the
 * already chosen course, handed to the adapter. The adapter is built once over the subjects list,
 * so every reload refills that same list and then notifies the adapter.
 */
package com.zaltevik.student.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.zaltevik.student.R;
import com.zaltevik.student.adapter.CurriPreviewAdapter;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.modle.response.CurriDetail;
import com.zaltevik.student.modle.response.CurriPreview;
import com.zaltevik.student.presenter.MyCurriPresenter;
import com.zaltevik.student.presenter.contract.MyCurriContract;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.view.DividerGridView;

import java.util.ArrayList;
import java.util.List;

public class SubjectListActiviy extends BaseActivity<MyCurriPresenter> implements MyCurriContract.View  {

    private RecyclerView recyclerView;
    private Context context;
    private CurriPreviewAdapter adapter;
    //所有的课程信息（课程，科目）
    private List<CurriPreview> subjects = new ArrayList<>();

    //当前页面的科目
    private List<String> stringList = new ArrayList<>();
    //科目类型
    private String subject;
    //已选择的科目
    private CurriPreview curriPreview;
    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_subject_list);

        // Kept in a field because getMyCurriPreviewSuccess compares it again on every reload.
        subject = getIntent().getStringExtra("subject");
        curriPreview = getIntent().getParcelableExtra("sub");

        // Any value other than "2" or "3", including null or empty, leaves the center title unset.
        if(!TextUtils.isEmpty(subject)){
            if(TextUtils.equals("2",subject)){
                setTitleCenter("课程选择 科目二");
            }else if(TextUtils.equals("3",subject)){
                setTitleCenter("课程选择 科目三");
            }
        }

        recyclerView= (RecyclerView) findViewById(R.id.recyclerView);
        // The adapter receives this subjects list object; getMyCurriPreviewSuccess changes its
        // contents in place, never reassigning the field, before calling notifyDataSetChanged.
        adapter=new CurriPreviewAdapter(context,subjects,curriPreview);
        GridLayoutManager manager = new GridLayoutManager(context,3);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerGridView((int) ResUtils.getDimension(R.dimen.padding10),ResUtils.getColor(R.color.tran)));
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate reloads the list each time the user comes back
        // to this screen.
        mPresenter.getMyCurriPreviewList(context);
    }
    @Override
    protected MyCurriPresenter onInitLogicImpl() {
        return new MyCurriPresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {

    }

    @Override
    public void getMyCurriPreviewSuccess(List<CurriPreview> subjectTwoList, List<CurriPreview> subjectThreeList, List<String> stringList) {
        this.stringList .clear();
        this.stringList .addAll(stringList);

        subjects.clear();
        // For a subject other than "2" or "3" the list stays empty after the clear above, so the
        // grid shows nothing.
        if(!TextUtils.isEmpty(subject)){
            if(TextUtils.equals("2",subject)){
                subjects.addAll(subjectTwoList);
            }else if(TextUtils.equals("3",subject)){
                subjects.addAll(subjectThreeList);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getMyCurriDetailSuccess(List<CurriDetail> curriDetails) {

    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }
}
