/*
 * Shows courses as selectable chips so the user can pick one. Flagged courses are green and made
 * non-clickable. The others are gray, and when the host is SubjectListActiviy a tap returns that
 * course with RESULT_OK and finishes the screen. The course given as curriPreview is the current
 * choice, and any row with the same courseid is painted yellow after the other colours are set.
 * The context must be an Activity, since it is cast in the constructor.
 */
package com.zaltevik.student.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltevik.student.R;
import com.zaltevik.student.modle.response.CurriPreview;
import com.zaltevik.student.ui.activity.SubjectListActiviy;
import com.zaltevik.student.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/** 课程预览 */
public class CurriPreviewAdapter extends RecyclerView.Adapter<CurriPreviewAdapter.CurriPreviewHolder> {
    private List<CurriPreview> list = new ArrayList<>();
    private Context context;
    /**
     * The current selection. It may be null, in which case no row is highlighted; otherwise it is
     * matched against rows by courseid only.
     */
    private CurriPreview curriPreview;
    private Activity activity;

    public CurriPreviewAdapter(Context context, List<CurriPreview> list, CurriPreview curriPreview) {
        this.context = context;
        this.list = list;
        this.curriPreview = curriPreview;
        // Throws ClassCastException for a non-Activity context.
        activity = (Activity) context;
    }

    @Override
    public CurriPreviewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fragment_curripreview, viewGroup, false);
        return new CurriPreviewHolder(view);
    }

    @Override
    public void onBindViewHolder(CurriPreviewHolder holder, final int position) {
        final CurriPreview preview = list.get(position);
        if (preview != null) {
            // A flagged course gets the green, non-clickable look and no new click listener.
            if (preview.isFlag()) {
                holder.textName.setClickable(false);
                holder.textName.setBackgroundResource(R.drawable.shape_rectangle_green_solid_5);
                holder.textName.setTextColor(ResUtils.getColor(R.color.textColor_white));
            } else {
                holder.textName.setBackgroundResource(R.drawable.shape_rectangle_gray_solid_5);
                holder.textName.setTextColor(ResUtils.getColor(R.color.textColor_666));
                holder.textName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hosts other than SubjectListActiviy get no result, so the tap does
                        // nothing there.
                        if (context instanceof SubjectListActiviy) {
                            Intent intent = new Intent();
                            // The course is sent back under the "sub" extra, as a Parcelable.
                            intent.putExtra("sub", list.get(position));
                            // The caller receives the tapped course in its activity result once
                            // this activity finishes.
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        }
                    }
                });
            }
            holder.textName.setText(preview.getName());
            // This runs after the green or gray background is set, so the selected course always
            // appears yellow. TextUtils.equals also counts two null ids as equal. For example, a
            // selection with courseid "5" highlights the row whose courseid is "5".
            if (curriPreview != null && TextUtils.equals(curriPreview.getCourseid(), preview.getCourseid())) {
                holder.textName.setBackgroundResource(R.drawable.shape_rectangle_yellow_solid_5);
            }
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class CurriPreviewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView textName;

        public CurriPreviewHolder(View view) {
            super(view);
            textName = (AppCompatTextView) view.findViewById(R.id.text_item_fragment_currepreview_name);
        }
    }
}
