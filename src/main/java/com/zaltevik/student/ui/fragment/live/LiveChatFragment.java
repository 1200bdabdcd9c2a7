/*
 * Runs the chat panel of a live room: a message list, a text box and a send button. onInitView
 * stores the current user and the views; onLoadData2Remote then seeds the list with a notice,
 * attaches the adapter, and only after that subscribes to socket chat messages and keyboard
 * visibility, an order handleMessage relies on because it uses the adapter. Incoming messages
 * travel through the handler into chatRespones. Outgoing text goes into the shared SendMsgRequest
 * and is sent through the WebSoketUtils singleton, while keyboard changes move the input bar
 * between the top and the bottom.
 */
package com.zaltevik.student.ui.fragment.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zaltevik.student.R;
import com.zaltevik.student.adapter.LiveChatAdapter;
import com.zaltevik.student.base.BaseFragment;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.socket.WebSoketUtils;
import com.zaltevik.student.socket.moddle.LiveChatRespone;
import com.zaltevik.student.socket.moddle.SendMsgRequest;
import com.zaltevik.student.utils.KeyBoardUtils;
import com.zaltevik.student.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveChatFragment extends BaseFragment implements WebSoketUtils.OnReceivedMsgLister, KeyBoardUtils.IKeyBoardVisibleListener, View.OnClickListener {

    /**
     * 聊天内容
     */
    private RecyclerView recyclerView;
    /**
     * Built in onLoadData2Remote over chatRespones, so it shows the same list the handler appends
     * to and must be notified after each append.
     */
    private LiveChatAdapter chatAdapter;
    /**
     * Starts with the local notice row; socket messages are appended after it in arrival order.
     */
    private List<LiveChatRespone> chatRespones = new ArrayList<>();

    /**
     * This is static so getLayoutParent() can hand it out without an instance. It holds the view
     * found by the most recent onInitView until that view is destroyed.
     */
    private static LinearLayout layoutParent;
    private AppCompatImageView imageButton;
    private AppCompatEditText editContent;
    private AppCompatTextView textSend;
    //聊天用户信息
    private UserInfo info;
    /**
     * Built once per view from the user's id and name; each send overwrites only its text before
     * serializing, so one object serves every message.
     */
    private SendMsgRequest request;
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_live_chat;
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        return null;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // info is used at once, so this view requires UserInfoHelper to return a user.
        info = UserInfoHelper.getUserInfo();
        request = new SendMsgRequest(info.getId(),info.getName());

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        layoutParent = (LinearLayout) rootView.findViewById(R.id.layout_live_chat_parent);
        imageButton = (AppCompatImageView) rootView.findViewById(R.id.image_live_chat_switch);
        editContent = (AppCompatEditText) rootView.findViewById(R.id.edit_live_chat_content);
        textSend = (AppCompatTextView) rootView.findViewById(R.id.text_live_chat_send);
        textSend.setOnClickListener(this);
    }

    @Override
    protected void onLoadData2Remote() {

        // Only the text is set on this row, and it shows before any socket message arrives.
        LiveChatRespone chatRespone = new LiveChatRespone();
        chatRespone.setText("请不要发违规信息");
        chatRespones.add(chatRespone);

        chatAdapter = new LiveChatAdapter(mContext, chatRespones);
        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(chatAdapter);

        // Registers this fragment as the singleton's chat listener until its view is destroyed.
        // Any later setReceivedMsgLister call replaces it.
        WebSoketUtils.getInstance().setReceivedMsgLister(this);
        KeyBoardUtils.addOnSoftKeyBoardVisibleListener(getActivity(),this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops the singleton from delivering into a fragment whose views are gone;
        // after this, getLayoutParent returns null.
        WebSoketUtils.getInstance().setReceivedMsgLister(null);
        layoutParent = null;
    }

    @Override
    public void reLogin() {

    }

    @Override
    public void onReceivedMsg(LiveChatRespone chatRespone) {
        if(chatRespone == null){
            return;
        }
        // The message is added, and the adapter refreshed and scrolled, through the handler, so
        // they happen on the thread that created it rather than the caller's thread.
        handler.obtainMessage(1000, chatRespone).sendToTarget();
    }

    public static LinearLayout getLayoutParent() {
        return layoutParent;
    }

    /**
     * A Handler built with no Looper binds to the thread that constructs the fragment, normally
     * the main thread, which lets handleMessage touch the RecyclerView.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1000:
                    // obj carries the LiveChatRespone from onReceivedMsg; the whole list is
                    // redrawn, then it scrolls to the last index, e.g. the notice plus two
                    // messages gives getItemCount() 3 and position 2.
                    chatRespones.add((LiveChatRespone) msg.obj);
                    chatAdapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(chatAdapter.getItemCount()-1);
                    break;
            }
        }
    };

    @Override
    public void onSoftKeyBoardVisible(boolean visible, int windowBottom) {
        // These params assume layoutParent sits in a FrameLayout; only the gravity differs between
        // the two states, with a 10-pixel bottom margin in both.
        FrameLayout.LayoutParams layoutParams  = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        if(visible){
            layoutParams.gravity = Gravity.TOP;
            layoutParams.bottomMargin = 10;
        }else{
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.bottomMargin = 10;
        }
        layoutParent.setLayoutParams(layoutParams);
    }

    @Override
    public void onSoftKeyBoardHeight(int softKeboardHeight) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_live_chat_send:
                // Trimming makes whitespace-only input count as empty; the keyboard closes in
                // either branch.
                String content = editContent.getText().toString().trim();
                KeyBoardUtils.closeKeybord(editContent,mContext);
                if(TextUtils.isEmpty(content)){
                    ToastUtils.showToast("请输入点内容吧");
                }else{
                    // The box is cleared only when there is text to send, and the JSON then
                    // carries the user fields from onInitView plus this text under the "sendmsg"
                    // event.
                    editContent.setText("");
                    request.setText(content);
                    WebSoketUtils.getInstance().sendMsg(getActivity(), "sendmsg", request.getJSON());
                }
                break;
            default:
                break;
        }
    }

}
