/*
 * Swaps a container's fragment in one committed transaction that is not added to the back stack.
 */
package com.zaltevik.student.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentUtils {

    /**
     * 用fragment替换容器containerId中的内容
     */
    public static void replaceFragment(FragmentManager manager, int containerId, Fragment fragment) {
        // commit() throws if the activity's state has already been saved.
        manager.beginTransaction().replace(containerId, fragment).commit();
    }
}
