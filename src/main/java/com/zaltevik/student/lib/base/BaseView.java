/*
 * Contract for screens: show or hide a loading indicator, and send the user back to log in.
 */
package com.zaltevik.student.lib.base;

public interface BaseView {

    void showLoading();

    void hideLoading();

    void reLogin();
}
