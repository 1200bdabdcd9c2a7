/*
 * Holds a gift image and a shrink animation tied to gift events from the socket singleton.
 * onInitView creates an empty AnimationSet, and onLoadData2Remote registers this fragment as the
 * gift listener and adds a one-second scale to the set, with this fragment as the animation
 * listener so the image is shown when it starts and hidden when it ends. Each gift received posts
 * message 1000 to the handler; onDestroyView removes the registration.
 */
package com.zaltevik.student.ui.fragment.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseFragment;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.socket.WebSoketUtils;
import com.zaltevik.student.socket.moddle.LiveGift;

public class LiveGiftFragment extends BaseFragment implements WebSoketUtils.OnReceivedGiftLister, Animation.AnimationListener {

    private AppCompatImageView imageGift;
    private AnimationSet animationSet;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_live_gift;
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        return null;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        imageGift = (AppCompatImageView) rootView.findViewById(R.id.image_fragment_live_gift);
        // Passing true makes the set share its interpolator with the scale added in
        // onLoadData2Remote.
        animationSet = new AnimationSet(true);
    }

    @Override
    protected void onLoadData2Remote() {
        WebSoketUtils.getInstance().setGiftLister(this);

        // Scales from full to half size with the pivot at 0.5 of the view's own width and height,
        // so a 100-pixel image shrinks to 50 pixels around its centre.
        Animation scaleAnimation = new ScaleAnimation(1, 0.5f, 1, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        scaleAnimation.setDuration(1000);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setAnimationListener(this);
    }

    @Override
    public void reLogin() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        WebSoketUtils.getInstance().setGiftLister(null);
    }

    @Override
    public void onReceivedGift(LiveGift gift) {
        // Only an empty message is posted, so the gift object itself does not reach the handler.
        handler.sendEmptyMessage(1000);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 1000:

                    break;
            }
        }
    };

    @Override
    public void onAnimationStart(Animation animation) {
        imageGift.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        imageGift.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
