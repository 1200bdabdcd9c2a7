/*
 * Binds each post in the classmates' circle feed: author avatar and role, time, emoji-rendered
 * text, and a delete action for the current user's own posts. Each row also gets thumb-up, comment
 * and gift buttons, the names of users who gave a thumb-up, a nested comment list, and either a
 * photo grid or a video cover. Taps on delete, thumb-up and comment go to one listener with the
 * post's zonelogid and position, and the host does the network work. The adapter is also the view
 * of a gift presenter: the constructor starts loading gifts, and the gift button opens nothing
 * until getLiveGiftSuccess builds the dialog.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.demo.emoji.EmojiUtil;
import com.zaltevik.student.R;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.response.HomeCircle;
import com.zaltevik.student.modle.response.live.GiftBeanBase;
import com.zaltevik.student.presenter.LiveGiftPresenter;
import com.zaltevik.student.presenter.contract.LiveGiftContract;
import com.zaltevik.student.ui.activity.MainActivity;
import com.zaltevik.student.ui.activity.VideoPlayActivity;
import com.zaltevik.student.ui.activity.my.MySendContentActiviy;
import com.zaltevik.student.utils.GlideUtil;
import com.zaltevik.student.utils.ListUtils;
import com.zaltevik.student.utils.StringUtils;
import com.zaltevik.student.utils.ToastUtils;
import com.zaltevik.student.view.MyGridView;
import com.zaltevik.student.view.MyListView;
import com.zaltevik.student.view.dialog.GiftListDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页-同学圈适配器
 */

public class HomeCircleAdapter extends RecyclerView.Adapter<HomeCircleAdapter.HomeCircleHolder> implements LiveGiftContract.View {

    private Context context;
    private List<HomeCircle> circles = new ArrayList<>();
    /**
     * Null until getLiveGiftSuccess runs, so gift taps before then do nothing.
     */
    private GiftListDialog giftListDialog;
    private OnDeletThumbCommentClickLister clickLister;
    private LiveGiftPresenter giftPresenter;
    public HomeCircleAdapter(Context context , List<HomeCircle> circles){
        this.context = context;
        this.circles = circles;
        // The gift request begins as soon as the adapter is built; its results come back through
        // the LiveGiftContract.View methods at the end.
        giftPresenter = new LiveGiftPresenter(this);
        giftPresenter.getLiveGift(context);
    }


    @Override
    public HomeCircleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context)
                .inflate(R.layout.item_fragment_home_circle, parent, false);
        return new HomeCircleHolder(inflate);
    }


    @Override
    public void onBindViewHolder(final HomeCircleHolder holder, final int position) {
        final HomeCircle circle = circles.get(position);
        if (circle!=null){
            //头像
            GlideUtil.getInstance().displayImageFromUrl(context,circle.getLogo(),holder.imageHead);
            final String userid = circle.getUserid();
            String type = circle.getType();
            String usType = "";
            // The role comes from the type code: "1" shows 学员, "2" shows 教练, and any other value
            // leaves it empty, so a name Li with type "3" renders as "Li()".
            if (TextUtils.equals(type,"1")){
                usType = "学员";
            } else if (TextUtils.equals(type,"2")){
                usType = "教练";
            }
            holder.textNickName.setText(circle.getName()+"("+usType+")");//昵称
            String regdate = circle.getRegdate();//发布时间
            holder.textTime.setText(regdate);
            // Content passes through StringUtils.unicode2String first. EmojiUtil then works on the
            // trimmed displayed text and the TextView; an IOException from it is only printed and
            // binding goes on.
            String content = StringUtils.unicode2String(circle.getContent());//内容
            holder.textContent.setText(content);
            try {
                EmojiUtil.handlerEmojiText(holder.textContent, holder.textContent.getText().toString().trim(), context);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only the poster's own items offer deletion. Other items show two spaces instead of
            // the label and drop the listener a recycled row may carry.
            if (TextUtils.equals(userid, UserInfoHelper.getUserId())){
                holder.textDelete.setText("删除");
                holder.textDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickLister!=null){
                            // The zonelogid is read from circles at tap time by the bound position
                            // rather than from the captured circle.
                            clickLister.onDeletClick(circles.get(position).getZonelogid(),position);
                        }
                    }
                });
            } else {
                holder.textDelete.setText("  ");
                holder.textDelete.setOnClickListener(null);
            }
            // flag is captured per bind, so the listener below keeps the state the row had when
            // bound. A new thumb-up shows only after the host updates the item and the row is
            // rebound.
            final boolean flag = circle.isMyThumbFlag();
            if (flag){
                holder.imageThumb.setClickable(false);
                holder.imageThumb.setImageResource(R.mipmap.icon_circle_thumbs_uped);
            } else {
                holder.imageThumb.setClickable(true);
                holder.imageThumb.setImageResource(R.mipmap.icon_circle_thumbs_up);
            }
            //点赞
            holder.imageThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A post the user has already thumbed sends nothing to the listener.
                    if (!flag && (clickLister!=null)){
                        clickLister.onThumbClick(circles.get(position).getZonelogid(),position);
                    }
                }
            });
            //评论
            holder.imageComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickLister!=null){
                        clickLister.onCommentClick(circles.get(position).getZonelogid(),position);
                    }
                }
            });
            //礼物
            holder.imageGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Null-checked because the gift list may not have arrived yet.
                    if (giftListDialog!=null){
                        giftListDialog.showDialog();
                    }
                }
            });
            //显示点赞人信息
            List<HomeCircle.ThumbListBean> thumb_list = circle.getThumb_list();
            setThumbList(holder.textThumbPerson,thumb_list);
            //显示评论列表
            List<HomeCircle.CommentListBean> comment_list = circle.getComment_list();
            // A null or empty comment list hides the nested list; otherwise a new
            // CommentListAdapter is made on every bind.
            if (comment_list!=null){
                if (comment_list.size()>0){
                    holder.listComment.setVisibility(View.VISIBLE);
                    CommentListAdapter adapter = new CommentListAdapter(context,R.layout.item_layout_cicle_list_comment_content,comment_list);
                    holder.listComment.setAdapter(adapter);
                } else {
                    holder.listComment.setVisibility(View.GONE);
                }
            } else {
                holder.listComment.setVisibility(View.GONE);
            }
            //点击头像查看该用户的动态
            if (context instanceof MainActivity){
                holder.imageHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeCircle homeCircle = circles.get(position);
                        MySendContentActiviy.jumpTo(context,homeCircle.getUserid(),homeCircle.getName()+"的动态");
                    }
                });
            }

            //显示视频、图片
            String logo = circle.getPic_str();
            final String videoPath = circle.getVideo_str();
            // An empty or null video string marks a photo post, and the grid gets a new
            // GridImageAdapter over the URLs that ListUtils.stringToList makes from pic_str.
            // Otherwise pic_str serves as the video's cover image, and tapping the video frame
            // starts VideoPlayActivity with the video string.
            if (TextUtils.isEmpty(videoPath)){
                holder.layoutVideo.setVisibility(View.GONE);
                holder.gridViewPhoto.setVisibility(View.VISIBLE);
                List<String> list = ListUtils.stringToList(circle.getPic_str());
                GridImageAdapter adapter = new GridImageAdapter(context,R.layout.item_grid_view_item_photo,list);
                holder.gridViewPhoto.setAdapter(adapter);
            } else {
                holder.layoutVideo.setVisibility(View.VISIBLE);
                holder.gridViewPhoto.setVisibility(View.GONE);
                GlideUtil.getInstance().displayImageFromUrl(context,logo,holder.videoLogo);
                holder.layoutVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoPlayActivity.jumpTo(context,videoPath);
                    }
                });
            }
        }
    }

    /**
     * 显示点赞人昵称
     * @param textView
     * @param thumbLis
     */
    private void setThumbList(AppCompatTextView textView,List<HomeCircle.ThumbListBean> thumbLis){
        // Builds the thumb-up line as a small thumb icon followed by comma-separated names. Each
        // loop pass sets the text anew to the icon span and appends the names gathered so far
        // minus the trailing comma, so only the last pass stays visible. For names A and B the
        // buffer ends as "A,B," and the view shows the icon, then "A,B". A null or empty list
        // hides the view.
        List<String> idlist = new ArrayList<>();
        StringBuffer buffer = new StringBuffer();
        if ((thumbLis!=null) && (thumbLis.size()>0)){
            textView.setVisibility(View.VISIBLE);

            for (HomeCircle.ThumbListBean listBean : thumbLis){
                idlist.clear();
                idlist.add(listBean.getUser_id());
                buffer.append(listBean.getUser_name()+",");
                Bitmap imageOne = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_circle_thumbs_small);
                ImageSpan imgSpan = new ImageSpan(context,imageOne);
                SpannableString spanString = new SpannableString("icon");
                // The span covers all 4 characters of the "icon" placeholder, so the bitmap is
                // drawn in place of that text.
                spanString.setSpan(imgSpan,0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spanString);

                // Dropping the last character removes the trailing comma appended just above.
                textView.append(buffer.toString().substring(0,buffer.toString().length()-1));
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return circles.size();
    }

    /**
     * Looks up every child view once per inflated row, so onBindViewHolder only has to set content
     * and listeners.
     */
    class HomeCircleHolder extends RecyclerView.ViewHolder{
        private AppCompatImageView imageHead,imageGift,imageThumb,imageComment,videoLogo;
        private AppCompatTextView textNickName,textTime,textContent,textDelete,textThumbPerson;
        private MyGridView gridViewPhoto;
        private MyListView listComment;
        private FrameLayout layoutVideo;
        public HomeCircleHolder(View itemView) {
            super(itemView);
            imageHead = (AppCompatImageView) itemView.findViewById(R.id.image_item_fragment_home_circle_head);
            textNickName = (AppCompatTextView) itemView.findViewById(R.id.text_item_fragment_home_circle_name);
            textTime = (AppCompatTextView) itemView.findViewById(R.id.text_item_fragment_home_circle_time);
            textContent = (AppCompatTextView) itemView.findViewById(R.id.text_item_fragment_home_circle_content);
            gridViewPhoto = (MyGridView) itemView.findViewById(R.id.grid_item_fragment_home_circle_photos);
            textDelete = (AppCompatTextView) itemView.findViewById(R.id.text_item_fragment_home_circle_delete);
            imageGift = (AppCompatImageView) itemView.findViewById(R.id.image_item_fragment_home_circle_gift);
            imageThumb = (AppCompatImageView) itemView.findViewById(R.id.image_item_fragment_home_circle_thumb);
            imageComment = (AppCompatImageView) itemView.findViewById(R.id.image_item_home_circle_comment);
            layoutVideo = (FrameLayout) itemView.findViewById(R.id.layout_item_fragment_home_circle_video);
            videoLogo = (AppCompatImageView) itemView.findViewById(R.id.image_item_fragment_home_circle_video_logo);
            textThumbPerson = (AppCompatTextView) itemView.findViewById(R.id.text_item_home_circle_thumb_person);
            listComment = (MyListView) itemView.findViewById(R.id.list_item_layout_circle_comment);
        }
    }

    /**
     * The host implements this interface; it receives the post id and adapter position and does
     * the delete, thumb-up or comment work itself.
     */
    public interface OnDeletThumbCommentClickLister{
        void onDeletClick(String zonelogid,final int position);
        void onThumbClick(String zonelogid,final int position);
        void onCommentClick(String zonelogid,final int position);
    }
    public void setClickLister(OnDeletThumbCommentClickLister clickLister){
        this.clickLister = clickLister;
    }

    /**
     * These LiveGiftContract.View callbacks are empty, so the adapter shows no loading state and
     * no gift-load errors.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErrorMessage(String errorMsg) {

    }

    @Override
    public void reLogin() {

    }

    @Override
    public void getLiveGiftSuccess(List<GiftBeanBase> list) {
        // Each successful load replaces the dialog with one over the new list; picking a gift only
        // shows a toast with its name.
        giftListDialog = new GiftListDialog(context,list);
        giftListDialog.setClickLister(new GiftListDialog.OnItemClickLister() {
            @Override
            public void onItemClick(GiftBeanBase bean) {
                ToastUtils.showToast("送出了一个礼物: " + bean.getName());
            }
        });
    }
}
