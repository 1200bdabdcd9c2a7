/*
 * Keeps content above the soft keyboard by padding the bottom of contentView. enable switches the
 * window to resize mode and attaches a layout listener to the decor view. On each layout pass the
 * listener sets the padding to the height hidden below the visible frame, minus the bootom_height
 * dimension, or clears it when that height is zero. disable switches the window to pan mode and
 * detaches the listener on API 16 and above.
 */
package com.zaltevik.student.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.zaltevik.student.R;

public class KeyboardPatch {
	private Activity activity;
	private View decorView;
	private View contentView;

	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			Rect rect = new Rect();
			decorView.getWindowVisibleDisplayFrame(rect);

			int displayHeight = rect.bottom;
			int screenHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;

			float bottom = ResUtils.getDimension(R.dimen.bootom_height);
			// Example: screenHeight 1920, rect.bottom 1080 and bottom 120 give 720 px of padding;
			// with no keyboard, rect.bottom 1800 gives 0.
			int keyboardHeight = (int) (screenHeight - displayHeight - bottom);

			if (keyboardHeight != 0) {
				int bottomPadding = contentView.getPaddingBottom();
				// The padding is only set when it changes, so unchanged layout passes make no
				// call; left, top and right padding are always reset to 0.
				if (bottomPadding != keyboardHeight) {
					contentView.setPadding(0, 0, 0, keyboardHeight);
				}
			}
			else {
				int bottomPadding = contentView.getPaddingBottom();
				if (bottomPadding != 0) {
					contentView.setPadding(0, 0, 0, 0);
				}
			}
		}
	};

	public KeyboardPatch(Activity activity, View contentView) {
		this.activity = activity;
		this.decorView = activity.getWindow().getDecorView();
		this.contentView = contentView;
	}

	/**
	 * 使能监听补丁程序。
	 */
	public void enable() {
		this.activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
	}

	/**
	 * 禁用监听补丁程序。
	 */
	public void disable() {
		this.activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			this.decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
		}
	}
}
