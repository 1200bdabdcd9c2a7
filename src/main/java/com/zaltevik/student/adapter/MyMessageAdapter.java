/*
 * Shows MyMessage items as rows of content and time text, bound from a caller-supplied list. It
 * has no click handling. Its holder is named MyDiscountHolder.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltevik.student.R;
import com.zaltevik.student.modle.response.MyMessage;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MyMessageAdapter extends RecyclerView.Adapter<MyMessageAdapter.MyDiscountHolder> {
    private Context context;
    /**
     * This list is replaced by the constructor's argument, whose reference is kept without
     * copying.
     */
    private List<MyMessage> list = new ArrayList<>();

    public MyMessageAdapter(Context context, List<MyMessage> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyDiscountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_activity_my_message, parent, false);
        return new MyDiscountHolder(view);
    }

    @Override
    public void onBindViewHolder(MyDiscountHolder holder, int position) {
        // Null entries are skipped, so a recycled row keeps the text it had before.
        MyMessage myMessage = list.get(position);
        if (myMessage != null) {
            holder.textContent.setText(myMessage.getContent());
            holder.textTime.setText(myMessage.getTime());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * This holder looks up the two text views once per inflated row so that binding only sets
     * their text.
     */
    class MyDiscountHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView textContent;
        private AppCompatTextView textTime;

        public MyDiscountHolder(View itemView) {
            super(itemView);
            textTime = itemView.findViewById(R.id.text_item_activity_my_message_time);
            textContent = itemView.findViewById(R.id.text_item_activity_my_message_content);
        }
    }
}
