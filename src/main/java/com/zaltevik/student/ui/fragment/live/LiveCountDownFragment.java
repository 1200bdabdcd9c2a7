/*
 * Plays a 3-2-1 countdown over the live screen and then tells a listener it has finished.
 * onLoadData2Remote calls startAnimation(3); each step shrinks the number from five times its size
 * to normal over one second, and its end callback starts the next step until step 1 hides the text
 * and calls countDownFinishLister. The listener is static, so it can be set before any instance
 * exists, and every instance calls the one set last.
 */
package com.zaltevik.student.ui.fragment.live;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseFragment;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.ui.fragment.live.interfaceIpm.OnCountDownFinishLister;

public class LiveCountDownFragment extends BaseFragment {

    private AppCompatTextView textCountDowm;
    private static OnCountDownFinishLister countDownFinishLister;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_live_count_dowm;
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        return null;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        textCountDowm = (AppCompatTextView) rootView.findViewById(R.id.text_live_count_down);
    }

    @Override
    protected void onLoadData2Remote() {
        startAnimation(3);
    }

    @Override
    public void reLogin() {

    }

    /**
     * Works for tvNum of 1, 2 or 3: the next value is 2 after 3 and 1 after anything else, so
     * starting at 3 gives three one-second steps, three seconds in all.
     */
    private void startAnimation(final int tvNum) {
        textCountDowm.setText(tvNum + "");

        int duration = 1000;

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(textCountDowm, "scaleX", 5f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(textCountDowm, "scaleY", 5f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only step 1 ends the chain; with no listener set the countdown still ends with
                // the text hidden.
                if (tvNum == 1) {
                    textCountDowm.setVisibility(View.GONE);
                    if(countDownFinishLister != null){
                        countDownFinishLister.countDownFinish();
                    }
                } else {
                    startAnimation(tvNum == 3 ? 2 : 1);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    public static void setCountDownFinishLister(OnCountDownFinishLister countDownFinishLister) {
        LiveCountDownFragment.countDownFinishLister = countDownFinishLister;
    }
}
