/*
 * Fetches the student's course previews and the paged course detail list, and reports both to a
 * MyCurriContract view. The preview call splits the returned courses into a subject-two list and a
 * subject-three list by each exam's name. It then flags every course whose id is in the reply's
 * yuecourseid_arr list and hands both lists and that id list to the view. The detail call pages
 * with pageNo and AppConfig.PAGE_SIZE. Both calls first check connectivity and view binding, and
 * both send the sign from UserInfoHelper.
 */
package com.zaltevik.student.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zaltevik.student.R;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.lib.http.CallBack;
import com.zaltevik.student.lib.http.TransformUtils;
import com.zaltevik.student.modle.base.BaseObjectModle;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.response.CurriDetail;
import com.zaltevik.student.modle.response.CurriDetailBase;
import com.zaltevik.student.modle.response.CurriPreview;
import com.zaltevik.student.modle.response.CurriPreviewBase;
import com.zaltevik.student.presenter.contract.MyCurriContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCurriPresenter extends BasePresneter <MyCurriContract.View> implements MyCurriContract {


    /**
     * Attaching the view in the constructor makes getView() usable from the first request on.
     */
    public MyCurriPresenter(MyCurriContract.View view) {
        attachView(view);
    }

    @Override
    public void getMyCurriPreviewList(Context context) {
        // Offline, the view gets the NetException resource string and no request is sent.
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (isViewBind()) {
            String sign = UserInfoHelper.getSign();
            ApiFactory.createApiService().getMyCurriPreviewList(sign)
                    .compose(TransformUtils.<BaseObjectModle <CurriPreviewBase>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<CurriPreviewBase>>() {
                        @Override
                        public void beginStart() {

                        }                        @Override
                        public void successful(BaseObjectModle<CurriPreviewBase> response) {
                            String code = response.getMsg();
                            // Only a msg equal to AppConfig.CODE counts as success.
                            // AppConfig.SignErro leads to reLogin, and any other msg is shown as
                            // text.
                            if (TextUtils.equals(code, AppConfig.CODE)) {
                                CurriPreviewBase base = response.getData();
                                List <CurriPreviewBase.ExamListBean> exam_list = base.getExam_list();
                                List<CurriPreview> subjectTwoList = new ArrayList <>();
                                List<CurriPreview> subjectThreeList = new ArrayList <>();
                                // 按科目二、科目三分组课程
                                for (CurriPreviewBase.ExamListBean item : exam_list) {
                                    // Each subject accepts four spellings of the exam name. An
                                    // exam whose name matches none of them adds no courses. An
                                    // exam that appears twice appends its courses twice. For
                                    // example, an item named 科二 holding three courses adds those
                                    // three to subjectTwoList.
                                    String examname = item.getExamname();
                                    if (TextUtils.equals(examname, "科目2") || TextUtils.equals(examname, "科目二")
                                            || TextUtils.equals(examname, "科二")
                                            || TextUtils.equals(examname, "科2")) {
                                        subjectTwoList.addAll(item.getCourse_list());
                                    }
                                    if (TextUtils.equals(examname, "科目3") || TextUtils.equals(examname, "科目三")
                                            || TextUtils.equals(examname, "科三")
                                            || TextUtils.equals(examname, "科3")) {
                                        subjectThreeList.addAll(item.getCourse_list());
                                    }
                                }
                                // A course whose id equals an entry here gets flag true and every
                                // other course gets false, so the flag reflects only this reply.
                                // For example, with ids ["12"], course 12 is flagged true and
                                // course 15 false.
                                List <String> yuecourseid_arr = base.getYuecourseid_arr();
                                for (CurriPreview item : subjectTwoList) {
                                    if (yuecourseid_arr.contains(item.getCourseid())) {
                                        item.setFlag(true);
                                    } else {
                                        item.setFlag(false);
                                    }
                                }
                                // Same flagging as for subject two, applied to the subject-three
                                // list.
                                for (CurriPreview item : subjectThreeList) {
                                    if (yuecourseid_arr.contains(item.getCourseid())) {
                                        item.setFlag(true);
                                    } else {
                                        item.setFlag(false);
                                    }
                                }
                                // Both lists are delivered even when one or both are empty. The
                                // detail call, by contrast, stays silent on an empty page.
                                getView().getMyCurriPreviewSuccess(subjectTwoList, subjectThreeList, yuecourseid_arr);
                            } else if (TextUtils.equals(code, AppConfig.SignErro)) {
                                getView().reLogin();
                            } else {
                                getView().showErrorMessage(code);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Transport failures are turned into display text from the throwable's
                            // message and shown to the user.
                            String erro = HanlerErroPresenter.handlerErro(throwable.getMessage());
                            getView().showErrorMessage(erro);
                        }
                    });
        }
    }

    /**
     * Loads one page of course details. The reply is only passed on when it holds a non-empty
     * list.
     */
    @Override
    public void getMyCurriDetailList(Context context, int pageNo) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (isViewBind()) {
            String sign = UserInfoHelper.getSign();
            ApiFactory.createApiService().getMyCurriDetailList(sign, pageNo, AppConfig.PAGE_SIZE)
                    .compose(TransformUtils.<BaseObjectModle <CurriDetailBase>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<CurriDetailBase>>() {
                        @Override
                        public void beginStart() {

                        }
                        @Override
                        public void successful(BaseObjectModle<CurriDetailBase> response) {
                            String code = response.getMsg();
                            // This call has no AppConfig.SignErro branch, so a sign-error msg
                            // falls through to the else and is shown as plain error text.
                            if (TextUtils.equals(code, AppConfig.CODE)) {
                                CurriDetailBase base = response.getData();
                                if (base != null) {
                                    List <CurriDetail> list = base.getList();
                                    // A null or empty list produces no callback. pageNo is not
                                    // passed back to the view here.
                                    if (list != null && list.size() > 0) {
                                        getView().getMyCurriDetailSuccess(list);
                                    }
                                }
                            } else {
                                getView().showErrorMessage(code);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // The throwable's message is converted by
                            // HanlerErroPresenter.handlerErro before it is shown.
                            String erro = HanlerErroPresenter.handlerErro(throwable.getMessage());
                            getView().showErrorMessage(erro);
                        }
                    });
        }
    }

}
