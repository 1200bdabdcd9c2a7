/*
 * Turns a list of strings into one comma-joined string and splits such a string back into a new
 * list that callers can change.
 */
package com.zaltevik.student.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists of paths travel as one comma-separated string (pic_str).
 */
public class ListUtils {

    public static String listToString(List<String> list) {
        return TextUtils.join(",", list);
    }

    public static List<String> stringToList(String str) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(str)) {
            // String.split drops trailing empty pieces, so "a,b," gives [a, b], and an entry that
            // holds a comma comes back as two entries. A null or empty input gives an empty list.
            list.addAll(Arrays.asList(str.split(",")));
        }
        return list;
    }
}
