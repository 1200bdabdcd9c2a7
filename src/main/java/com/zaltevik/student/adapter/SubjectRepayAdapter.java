/*
 * Shows a grid of repayment amounts with single selection, where an entry without an id lets the
 * user type a custom amount. Tapping a cell clears every entry's select flag, marks the tapped
 * one, redraws, and stores it as selectModle. If that cell is the last entry and has no id, a
 * bottom InputDialog opens. The dialog's send callback rewrites that last entry in place, so
 * getSelectModle then returns the same object, now filled in.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltevik.student.R;
import com.zaltevik.student.modle.response.SupplementPay;
import com.zaltevik.student.ui.activity.pay.SubjectRepayActiviy;
import com.zaltevik.student.utils.StringUtils;
import com.zaltevik.student.view.InputDialog;

import java.util.ArrayList;
import java.util.List;

public class SubjectRepayAdapter extends RecyclerView.Adapter<SubjectRepayAdapter.SubjectRepayViewHolder> {
    private Context context;
    private SubjectRepayActiviy activiy;
    private List<SupplementPay.PaySubject> list = new ArrayList<>();
    private SupplementPay.PaySubject selectModle;
    private InputDialog inputDialog;

    public SubjectRepayAdapter(Context context, List<SupplementPay.PaySubject> list) {
        this.context = context;
        this.list = list;
        // The context must be a SubjectRepayActiviy or the cast fails. inputListener is already
        // set at this point because field initializers run before the constructor body, even
        // though it is declared further down.
        activiy = (SubjectRepayActiviy) context;
        inputDialog = new InputDialog(activiy, 0, "");
        inputDialog.setChatListener(inputListener);
    }

    @Override
    public SubjectRepayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_grid_charge_moeny, parent, false);
        return new SubjectRepayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SubjectRepayViewHolder holder, final int position) {
        final SupplementPay.PaySubject paySubject = list.get(position);
        if (paySubject != null) {
            // An entry with a non-empty id shows its name and its fen price as yuan with a ¥ sign.
            // An entry without an id shows the placeholder labels instead.
            if (!TextUtils.isEmpty(paySubject.getId())) {
                holder.textCoin.setText(paySubject.getName());
                holder.textMoney.setText("¥" + StringUtils.fenToYuan(paySubject.getPrice()));
            } else {
                holder.textCoin.setText("其他金额");
                holder.textMoney.setText("请输入金额");
            }
            // The background follows the select flag, which the click handler clears on every
            // entry before setting it on the tapped one.
            if (paySubject.isSelect()) {
                holder.layoutParent.setBackgroundResource(R.mipmap.bg_charge_green);
            } else {
                holder.layoutParent.setBackgroundResource(R.mipmap.bg_charge_yellow);
            }

            holder.layoutParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (SupplementPay.PaySubject paySubject : list) {
                        paySubject.setSelect(false);
                    }
                    list.get(position).setSelect(true);
                    notifyDataSetChanged();
                    // The last item without an id is the custom amount entry
                    if (position == list.size() - 1 && TextUtils.isEmpty(list.get(position).getId())) {
                        inputDialog.showAtLocation(activiy.getWindow().getDecorView(),
                                Gravity.BOTTOM, 0, 0);
                    }
                    // selectModle is stored even when the dialog opens, so until a value is sent
                    // it refers to the entry that still has no id.
                    selectModle = list.get(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public SupplementPay.PaySubject getSelectModle() {
        return selectModle;
    }

    public class SubjectRepayViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layoutParent;
        private AppCompatTextView textCoin;
        private AppCompatTextView textMoney;

        public SubjectRepayViewHolder(View itemView) {
            super(itemView);
            layoutParent = (LinearLayout) itemView.findViewById(R.id.layout_item_grid_charge_parent);
            textCoin = (AppCompatTextView) itemView.findViewById(R.id.text_item_grid_charge_coin);
            textMoney = (AppCompatTextView) itemView.findViewById(R.id.text_item_grid_charge_money);
        }
    }

    /**
     * Runs when the dialog sends text, and it always edits the last list entry. Once the id
     * becomes "0" that entry no longer has an empty id. Later taps on it then select it without
     * reopening the dialog, and it shows the entered amount.
     */
    public InputDialog.ChatListener inputListener = new InputDialog.ChatListener() {
        @Override
        public void send(String msg) {
            SupplementPay.PaySubject paySubject = list.get(list.size() - 1);
            paySubject.setId("0");
            paySubject.setSelect(true);
            paySubject.setName("其他金额");
            // Entered amount is in yuan; prices are kept in fen
            paySubject.setPrice(msg + "00");
            notifyDataSetChanged();
            // The dialog text is cleared so that it starts empty the next time it opens.
            inputDialog.setContent("");
        }
    };
}
