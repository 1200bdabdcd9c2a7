/*
 * Callback LivePushFragment implements so that the end of the countdown starts its stream.
 */
package com.zaltevik.student.ui.fragment.live.interfaceIpm;

public interface OnCountDownFinishLister {
	void countDownFinish();
}
