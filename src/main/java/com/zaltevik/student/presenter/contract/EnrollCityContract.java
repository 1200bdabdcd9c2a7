package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.CityModdle;
import com.zaltevik.student.modle.response.EnrollCityCarType;
import com.zaltevik.student.modle.response.FieldModdle;

import java.util.List;

/**
 * getEnrollCityAndType and its callback getEnrollCityCarType are deprecated. getEnrollNewCity
 * loads cities by page and page size, and getEnrollField loads subjects.
 */
public interface EnrollCityContract {
    /**
     * The View's getEnrollNewCity shares its name with the presenter method. This one receives
     * results; it does not request them.
     */
    interface View extends BaseView {
        //获取报名城市车型
        @Deprecated
        void getEnrollCityCarType(List<EnrollCityCarType.CartypeList> carTypes);
        //获取报名科目
        void getEnrollField(List<FieldModdle.FieldBean> fields);
        //显示报名错误提示
        void showErrorMessage(String message);
        //更新报名城市数据
        void getEnrollNewCity(List<CityModdle.CityBean> home_enroll_newCity_reform);
    }
    //获取所有报名城市
    @Deprecated
    void  getEnrollCityAndType(Context context);
    //更新最新报名城市
    void getEnrollNewCity(Context context, int page, String pageSize);
    //获取报名科目
    void getEnrollField(Context context, int page, String pageSize, String addressId);
}
