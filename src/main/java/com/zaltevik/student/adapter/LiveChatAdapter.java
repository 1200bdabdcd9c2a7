/*
 * Shows live chat messages as rows of sender name and message text. The list is held by reference,
 * so messages the caller adds appear once the caller notifies the adapter; binding formats each
 * row and blanks any missing part.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltevik.student.R;
import com.zaltevik.student.socket.moddle.LiveChatRespone;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：
 *      直播的聊天
 */
public class LiveChatAdapter extends RecyclerView.Adapter<LiveChatAdapter.LiveChatHolder> {

    private List<LiveChatRespone> list = new ArrayList<>();
    private Context context;

    public LiveChatAdapter(Context context, List<LiveChatRespone> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public LiveChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_chat,parent,false);
        return new LiveChatHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveChatHolder holder, int position) {
        LiveChatRespone bean = list.get(position);
        // Null entries are skipped entirely, leaving both fields as the recycled row last had
        // them.
        if(bean != null){
            String name = bean.getUsername();
            String content = bean.getText();
            // A non-empty name gets a full-width colon appended, so a sender "abc" shows as
            // "abc："; an empty or null name clears the field, so a recycled row does not keep the
            // old sender.
            if(!TextUtils.isEmpty(name)){
                holder.textName.setText(name + "：");
            } else {
                holder.textName.setText("");
            }
            if(!TextUtils.isEmpty(content)){
                holder.textContent.setText(content);
            } else {
                // Cleared too, so a recycled row does not keep a previous message.
                holder.textContent.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class LiveChatHolder extends RecyclerView.ViewHolder{

        private AppCompatTextView textName;
        private AppCompatTextView textContent;

        public LiveChatHolder(View itemView) {
            super(itemView);
            this.textName = itemView.findViewById(R.id.text_item_live_chat_name);
            this.textContent = itemView.findViewById(R.id.text_item_live_chat_text);
        }
    }
}
