package com.zaltevik.student.utils;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

public class DatePickerUtils {

    /**
     * 设置DatePicker中年月日分割线的颜色
     */
    public static void setDatePickerDividerColor(DatePicker datePicker, int colorRes) {
        // colorRes is a resource id, which ResUtils turns into a colour value before the walk.
        setDividerColor(datePicker, ResUtils.getColor(colorRes));
    }

    private static void setDividerColor(View view, int color) {
        // NumberPicker is tested first, so a picker's own children are not visited.
        if (view instanceof NumberPicker) {
            try {
                // NumberPicker has no public setter for its divider before API 29
                Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
                field.setAccessible(true);
                field.set(view, new ColorDrawable(color));
                // invalidate redraws the picker so the new divider shows at once.
                view.invalidate();
            } catch (Exception e) {
                // When the field is missing on a platform, the error is printed and that picker
                // keeps its default divider.
                e.printStackTrace();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setDividerColor(group.getChildAt(i), color);
            }
        }
    }
}
