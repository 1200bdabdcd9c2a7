/*
 * Shows a paged feed of circle posts with delete, thumb and comment actions, plus a comment bar
 * that switches between the system keyboard and an emoji panel. HomeCirclePresenter performs each
 * request. The adapter's click callbacks store the tapped row index in deletePos, thumbPos or
 * commentPos, and the matching success callback uses that index to update the local list without
 * reloading. The page field drives loading: page 1 replaces the list, higher pages append, and it
 * is reset to 1 on resume, refresh and scroll to top. isemoji tracks which input the switch button
 * will show next.
 */
package com.zaltevik.student.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.demo.emoji.Emoji;
import com.demo.emoji.EmojiUtil;
import com.demo.emoji.FaceFragment;
import com.zaltevik.student.R;
import com.zaltevik.student.adapter.HomeCircleAdapter;
import com.zaltevik.student.base.BaseFragment;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.response.HomeCircle;
import com.zaltevik.student.presenter.HomeCirclePresenter;
import com.zaltevik.student.presenter.contract.HomeCicleContract;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.FragmentUtils;
import com.zaltevik.student.utils.KeyBoardUtils;
import com.zaltevik.student.utils.KeyboardPatch;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.view.DividerListView;
import com.zaltevik.student.view.OnVerticalScrollListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ThirdFragment extends BaseFragment<HomeCirclePresenter> implements FaceFragment.OnEmojiClickListener, SwipeRefreshLayout.OnRefreshListener, HomeCicleContract.View, HomeCircleAdapter.OnDeletThumbCommentClickLister, View.OnClickListener, View.OnFocusChangeListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private List<HomeCircle> circles = new ArrayList<>();
    private HomeCircleAdapter circleAdapter;
    private int page = 1;
    /**
     * Circle id that the next sent comment targets; set by onCommentClick and cleared after each
     * send.
     */
    private String commentId;
    private LinearLayout layoutComment;
    private AppCompatEditText editinput;
    private AppCompatTextView textSend;
    private AppCompatImageView imageEmojiSwich;
    private FrameLayout layoutEmoji;
    /**
     * True while the emoji panel is hidden, so the next switch tap shows the panel; false means
     * the next tap brings back the keyboard.
     */
    private boolean isemoji = true;
    /**
     * Row indexes saved when a request starts and read by the matching success callback; -1 means
     * none is pending, and only deletePos is reset after use.
     */
    private int deletePos = -1;
    private int thumbPos = -1;
    private int commentPos = -1;
    /**
     * Text of the last sent comment, kept so addCommentSuccess can add it to the list locally.
     */
    private String content;


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home_third;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.layout_recycler_view_swipe);
        layoutComment = (LinearLayout) rootView.findViewById(R.id.layout_fragment_circle_comment);
        editinput = (AppCompatEditText) rootView.findViewById(R.id.edit_fragment_circle_comment_input);
        textSend = (AppCompatTextView) rootView.findViewById(R.id.text_fragment_circle_comment_send);
        imageEmojiSwich = (AppCompatImageView) rootView.findViewById(R.id.image_fragment_circle_emoji_switch);
        layoutEmoji = (FrameLayout) rootView.findViewById(R.id.layout_fragment_circle_emoji_content);
        //键盘管理类，使表情键盘达到跟系统键盘一样的效果
        KeyboardPatch patch = new KeyboardPatch((Activity) mContext, rootView);
        patch.enable();
        imageEmojiSwich.setOnClickListener(this);
        editinput.setOnClickListener(this);
        editinput.setOnFocusChangeListener(this);
        layoutComment.setOnClickListener(this);
        //表情
        FragmentUtils.replaceFragment(getChildFragmentManager(), R.id.layout_fragment_circle_emoji_content, FaceFragment.Instance(this));
    }

    @Override
    protected void onLoadData2Remote() {
        // The adapter shares the circles list, so clearing, appending and removing there shows up
        // after notifyDataSetChanged.
        circleAdapter = new HomeCircleAdapter(mContext, circles);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerListView(mContext, LinearLayoutManager.VERTICAL, 10, ResUtils.getColor(R.color.colorLineNarrow)));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(circleAdapter);
        swipeLayout.setOnRefreshListener(this);
        // Full-size params, applied to the list once it is scrolled to the bottom.
        final LinearLayout.LayoutParams paramss = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        paramss.height = ViewGroup.LayoutParams.MATCH_PARENT;
        paramss.width = ViewGroup.LayoutParams.MATCH_PARENT;

        recyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledDown() {
                // Example: after page 1, scrolling down requests page 2, and getHomeCircleSuccess
                // appends it because page is no longer 1.
                ++page;
                mPresenter.getHomeCircle(mContext, page);
            }

            @Override
            public void onScrolledToTop() {
                // Resetting to 1 makes the next success callback clear the list before adding.
                page = 1;
                mPresenter.getHomeCircle(mContext, page);
            }

                @Override
                public void onScrolledToBottom () {
                    super.onScrolledToBottom();
                    recyclerView.setLayoutParams(paramss);
                }})
        ;
        // The adapter reports delete, thumb and comment taps back to this fragment.
        circleAdapter.setClickLister(this);
        textSend.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from page 1 and hides the keyboard.
        page = 1;
        KeyBoardUtils.closeKeybord(editinput, mContext);
        mPresenter.getHomeCircle(mContext, page);
    }

    @Override
    protected HomeCirclePresenter onInitLogicImpl() {
        return new HomeCirclePresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_fragment_circle_emoji_switch:
                // Trace from the start: isemoji is true, so the first tap shows the panel and
                // hides the keyboard; the second tap reverses this.
                layoutComment.setVisibility(View.VISIBLE);
                if (!isemoji) {
                    imageEmojiSwich.setImageResource(R.mipmap.icon_emoji);
                    isemoji = true;
                    layoutEmoji.setVisibility(View.GONE);
                    KeyBoardUtils.openKeybord(editinput, mContext);
                } else {
                    isemoji = false;
                    imageEmojiSwich.setImageResource(R.mipmap.icon_emoji_keybord);
                    layoutEmoji.setVisibility(View.VISIBLE);
                    KeyBoardUtils.closeKeybord(editinput, mContext);
                }
                break;
            case R.id.text_fragment_circle_comment_send:
                layoutEmoji.setVisibility(View.GONE);
                KeyBoardUtils.closeKeybord(editinput, mContext);
                // Saved in a field because addCommentSuccess later builds the local comment from
                // it.
                content = editinput.getText().toString().trim();
                mPresenter.addCommentByCircleId(mContext, commentId, content);
                // Cleared right after the call, so a send without a new comment tap passes an
                // empty id.
                commentId = "";
                editinput.setText("");
                break;
            case R.id.edit_fragment_circle_comment_input:
                // Tapping the input hides the panel and the keyboard and drops focus; setting
                // isemoji to false makes the next switch tap open the keyboard.
                isemoji = false;
                imageEmojiSwich.setImageResource(R.mipmap.icon_emoji_keybord);
                layoutEmoji.setVisibility(View.GONE);
                KeyBoardUtils.closeKeybord(editinput, mContext);
                editinput.clearFocus();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyBoardUtils.closeKeybord(editinput, mContext);
    }

    @Override
    public void onRefresh() {
        // Reloads page 1, so the success callback replaces the list.
        page = 1;
        mPresenter.getHomeCircle(mContext, page);
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void getHomeCircleSuccess(List<HomeCircle> data) {
        // Only the first page replaces the list; later pages are appended, e.g. pages 1 and 2 of
        // 10 posts each leave 20 rows.
        if (page == 1) {
            circles.clear();

        }
        circles.addAll(data);
        circleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeletClick(String circleId, int position) {
        this.deletePos = position;
        mPresenter.deleteMyCircle(mContext, circleId);

    }

    @Override
    public void deleteMyCircleSuccess() {
        // Removes by index, so deletePos must still hold the row saved in onDeletClick; it is
        // reset to -1 afterwards.
        circles.remove(deletePos);
        circleAdapter.notifyDataSetChanged();
        deletePos = -1;
    }

    @Override
    public void onThumbClick(String circleId, int position) {
        thumbPos = position;
        mPresenter.addThumbByCircleId(mContext, circleId);
    }

    @Override
    public void addThumbSuccess() {
        // Puts the current user's name at the front of the thumb list of the row saved in
        // onThumbClick and marks that row as thumbed, instead of reloading.
        List<HomeCircle.ThumbListBean> thumb_list = circles.get(thumbPos).getThumb_list();
        HomeCircle.ThumbListBean thumbListBean = new HomeCircle.ThumbListBean();
        thumbListBean.setUser_name(UserInfoHelper.getUserInfo().getName());
        thumb_list.add(0, thumbListBean);
        circles.get(thumbPos).setMyThumbFlag(true);
        circleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCommentClick(String circleId, int position) {
        // Stores the target circle and row for the send button; the keyboard opens with the emoji
        // panel hidden.
        this.commentId = circleId;
        this.commentPos = position;
        KeyBoardUtils.openKeybord(editinput, mContext);
        layoutEmoji.setVisibility(View.GONE);
    }

    @Override
    public void addCommentSuccess() {
        // Builds the new comment from the saved content and the current user's name, and puts it
        // first in the row saved by onCommentClick.
        List<HomeCircle.CommentListBean> comment_list = circles.get(commentPos).getComment_list();
        HomeCircle.CommentListBean commentListBean = new HomeCircle.CommentListBean();
        commentListBean.setContent(content);
        commentListBean.setUser_name(UserInfoHelper.getUserInfo().getName());
        comment_list.add(0, commentListBean);
        circleAdapter.notifyDataSetChanged();
        // Resets the flag so that it matches the hidden panel.
        isemoji = true;
        layoutEmoji.setVisibility(View.GONE);
    }

    @Override
    public void onEmojiDelete() {

    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(mContext);
    }

    @Override
    public void onEmojiClick(Emoji emoji) {
        //在文本末尾插入选中的表情
        int index = editinput.getText().toString().trim().length();
        if (null != emoji) {
            Editable mEditable = editinput.getEditableText();
            if (index < 0) {
                mEditable.append(emoji.getContent());
            } else {
                mEditable.insert(index, emoji.getContent());
            }
        }
        //解析表情
        try {
            // Passes the trimmed text to EmojiUtil for rendering in the field; an IOException is
            // only printed.
            EmojiUtil.handlerEmojiText(editinput, editinput.getText().toString().trim(), mContext);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //移动光标
        int length = editinput.getText().toString().trim().length();
        // The cursor goes to the trimmed length, after the last non-space character.
        editinput.setSelection(length);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Hides the emoji panel whenever the input gains focus; losing focus changes nothing.
        if (hasFocus) {
            layoutEmoji.setVisibility(View.GONE);
        }
    }
}
