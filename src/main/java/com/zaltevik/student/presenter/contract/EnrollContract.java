package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;

/**
 * 报名
 */
public interface EnrollContract {
    interface View extends BaseView {
        //报名成功
        void enrollSucess();
        //显示错误信息
        void showErrorMessage(String message);
    }

    /**
     * Sent in this order: sign, phone, ID card front and back photos, name, sex, birth date,
     * ID number, area id, licence type id, one-inch photo, health form, temporary residence
     * permit, recommender's phone.
     */
    void enroll(Context context, String sign, String phone, String idcardpic1, String idcardpic2, String name,
                String sex, String birth, String idcardnum, String addressid, String cartypeid, String pic1inch,
                String healthform, String templivepermit, String recommendPhone);
}
