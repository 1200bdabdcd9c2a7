/*
 * Shows and hides the soft keyboard for an EditText. It also reports keyboard visibility by
 * comparing the window's visible area with the decor view's height after each layout. The layout
 * listener is never removed here, so it keeps firing for as long as the decor view lives.
 */
package com.zaltevik.student.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {

    public interface IKeyBoardVisibleListener {
        /**
         * @param visible 软键盘是否显示
         * @param height  窗口高度减去可见区域高度(显示时含软键盘高度)
         */
        void onSoftKeyBoardVisible(boolean visible, int height);

        void onSoftKeyBoardHeight(int height);
    }

    public static void openKeybord(EditText editText, Context context) {
        // Focus comes first, because showSoftInput only acts on the view that holds focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so the field must be attached to a window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Watches the window's visible area: when it shrinks below 80% of the window the keyboard is
     * taken as shown. The listener hears each change of visibility, then the current height.
     */
    public static void addOnSoftKeyBoardVisibleListener(Activity activity, final IKeyBoardVisibleListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so a first layout with the keyboard hidden makes no visibility call.
            private boolean lastVisible;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.bottom - rect.top;
                int height = decorView.getHeight();
                // Before the first measure the height is 0, and the ratio below would be
                // meaningless.
                if (height == 0) return;
                int keyboardHeight = height - displayHeight;
                // Example: a 2000 px window with 1200 px visible gives 0.6, which is under 0.8, so
                // the keyboard counts as shown with height 800.
                boolean visible = (double) displayHeight / height < 0.8;
                if (visible != lastVisible) {
                    listener.onSoftKeyBoardVisible(visible, keyboardHeight);
                    lastVisible = visible;
                }
                // Called on every layout, shown or not. While hidden, the value is the gap between
                // the view and the visible frame, such as a status bar, not necessarily 0.
                listener.onSoftKeyBoardHeight(keyboardHeight);
            }
        });
    }
}
