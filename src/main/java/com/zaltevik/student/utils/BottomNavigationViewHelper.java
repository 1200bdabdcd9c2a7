/*
 * Adjusts a BottomNavigationView through its public label and translation setters, so no
 * reflection is involved.
 */
package com.zaltevik.student.utils;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

public class BottomNavigationViewHelper {

    /**
     * 所有菜单项都显示文字，选中时不左右移动
     */
    public static void disableShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
