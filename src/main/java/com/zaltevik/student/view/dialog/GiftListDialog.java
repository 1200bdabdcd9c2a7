/*
 * Bottom sheet that pages a gift list in 4 by 2 grids and sends the chosen gift to a listener. The
 * constructor copies the gifts, builds one GridView page per 8 gifts and starts a user-detail
 * request through the presenter. The answer is stored in userInfo. Clicking a gift compares the
 * user's money with the gift's money. A short balance reveals the WeChat/Alipay choice panel. A
 * sufficient balance dismisses the sheet and calls clickLister. The pay panel is hidden again each
 * time showDialog runs.
 */
package com.zaltevik.student.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zaltevik.student.R;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.modle.response.live.GiftBeanBase;
import com.zaltevik.student.presenter.UserDetailPresenter;
import com.zaltevik.student.presenter.contract.UserDetailContract;
import com.zaltevik.student.utils.GlideUtil;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.utils.StringUtils;
import com.zaltevik.student.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * bottomSheetDialog礼物列表
 */

public class GiftListDialog extends BottomSheetDialog implements UserDetailContract.View, View.OnClickListener {

    private Context context;
    private ViewPager faceViewPager;
    /**
     * One GridView per page, in page order; VPAdapter reads this same list.
     */
    private ArrayList<View> ViewPagerItems = new ArrayList<View>();
    /**
     * columns * rows = 8 gifts per page, used by both getPagerCount and getViewPagerItem.
     */
    private int columns = 4;
    private int rows = 2;

    private ArrayList<GiftBeanBase> list = new ArrayList<>();
    private OnItemClickLister clickLister;
    private LinearLayout payParent;
    private LinearLayout payWX;
    private LinearLayout payALi;
    private AppCompatImageView imageWX;
    private AppCompatImageView imageAli;
    /**
     * Set asynchronously by getUserDetailSucess; gift clicks read its money.
     */
    private UserInfo userInfo;
    private UserDetailPresenter detailPresenter;
    private VPAdapter mVpAdapter;

    public GiftListDialog(@NonNull Context context, List<GiftBeanBase> data) {
        super(context);
        list.addAll(data);
        initDialog(context);
    }

    private void initDialog(Context context) {
        this.context = context;
        // This dialog is the presenter's view, so the user-detail result arrives in
        // getUserDetailSucess.
        detailPresenter = new UserDetailPresenter(this);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_gift, null);
        setContentView(rootView);

        faceViewPager = (ViewPager) rootView.findViewById(R.id.face_viewPager);
        payParent = (LinearLayout) rootView.findViewById(R.id.layout_pay_gift_parent);
        payWX = (LinearLayout) rootView.findViewById(R.id.layout_pay_gift_wx);
        payALi = (LinearLayout) rootView.findViewById(R.id.layout_pay_gift_ali);
        imageWX = (AppCompatImageView) rootView.findViewById(R.id.image_pay_gift_wx);
        imageAli = (AppCompatImageView) rootView.findViewById(R.id.image_pay_gift_ali);
        payWX.setOnClickListener(this);
        payALi.setOnClickListener(this);
        // The pay options stay hidden until a gift costs more than the balance.
        payParent.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The pager gets a fixed height from bootom_height_250 and the full screen width.
        params.height = (int) ResUtils.getDimension(R.dimen.bootom_height_250);
        int[] screenW = ResUtils.getScreenWH();
        params.width = screenW[0];
        faceViewPager.setLayoutParams(params);

        ViewPagerItems.clear();
        // Pages are built once here; later changes to list do not rebuild them.
        for (int i = 0; i < getPagerCount(list); i++) {
            ViewPagerItems.add(getViewPagerItem(i, list));
        }
        mVpAdapter = new VPAdapter(ViewPagerItems);
        faceViewPager.setAdapter(mVpAdapter);

        // Requested with the stored sign at construction, before the sheet is shown.
        detailPresenter.getUserDetailBySign(context, UserInfoHelper.getSign());
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErrorMessage(String msg) {

    }

    @Override
    public void reLogin() {

    }


    /**
     * Tapping a pay option shows its check image and hides the other one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_pay_gift_wx:
                imageWX.setVisibility(View.VISIBLE);
                imageAli.setVisibility(View.GONE);
                break;
            case R.id.layout_pay_gift_ali:
                imageWX.setVisibility(View.GONE);
                imageAli.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Resets the pay panel, so a panel shown by a short balance does not persist to the next
     * opening.
     */
    public void showDialog() {
        show();
        payParent.setVisibility(View.GONE);
    }

    /**
     * Takes the slice of reList for one page and wraps it in a GiftAdapter.
     */
    private View getViewPagerItem(int position, ArrayList<GiftBeanBase> reList) {
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_face_grid, null);//表情布局
        GridView chartFaceGv = (GridView) layout.findViewById(R.id.chart_face_gv);

        List<GiftBeanBase> list = new ArrayList<>();
        // With 10 gifts, page 1 starts at 8 and endIndex is capped from 16 to 10, so it holds 2
        // gifts.
        int startIndex = position * columns * rows;
        int endIndex = ((position + 1) * (columns * rows) > reList.size()) ? reList.size() : ((position + 1) * (columns * rows));

        list.addAll(reList.subList(startIndex, endIndex));

        //礼物列表布局的gridView
        chartFaceGv.setAdapter(new GiftAdapter(list, context));
        chartFaceGv.setNumColumns(columns);
        // The GridView, not its inflated parent, is returned and becomes the page view.
        return chartFaceGv;
    }

    @Override
    public void getUserDetailSucess(UserInfo bean) {
        // Only stored; there is no UI refresh when it arrives.
        userInfo = bean;
    }

    /**
     * gift adapter 适配器
     */
    class GiftAdapter extends BaseAdapter {
        private List<GiftBeanBase> list;
        private Context mContext;

        /**
         * Adapter over one page's gifts; the list is used as given.
         */
        public GiftAdapter(List<GiftBeanBase> list, Context mContext) {
            this.list = list;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and their views kept in a ViewHolder tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_live_gift, null);
                holder.giftLogo = (AppCompatImageView) convertView.findViewById(R.id.image_item_live_gift_logo);
                holder.giftName = (AppCompatTextView) convertView.findViewById(R.id.image_item_live_gift_name);
                holder.giftPrice = (AppCompatTextView) convertView.findViewById(R.id.image_item_live_gift_price);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_item_live_gift_parent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final GiftBeanBase bean = list.get(position);
            //设置logo等信息
            if (bean != null) {
                GlideUtil.getInstance().displayImageFromUrl(context,bean.getLogo(), holder.giftLogo);
                String giftname = bean.getName();
                String giftprice = bean.getMoney();
                if (!TextUtils.isEmpty(giftname)) {
                    holder.giftName.setText(giftname);
                } else {
                    holder.giftName.setText("");
                }
                if (!TextUtils.isEmpty(giftprice)) {
                    // The price text is run through StringUtils.fenToYuan and prefixed with a yuan
                    // sign.
                    giftprice = StringUtils.fenToYuan(giftprice);
                    holder.giftPrice.setText("￥" + giftprice);
                } else {
                    // An empty price shows the fixed text ￥0.01.
                    holder.giftPrice.setText("￥0.01");
                }

                //礼物点击后的点击事件
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both amounts are parsed as integers and compared in the same unit as the
                        // gift price; for example, a gift of 500 with a balance of 300 opens the
                        // pay panel.
                        String money = userInfo.getMoney();
                        String moneyGift = bean.getMoney();
                        int userMoney = Integer.parseInt(money);
                        int gfitMoney = Integer.parseInt(moneyGift);//礼物的fen
                        if (gfitMoney > userMoney) {//余额不足，需要充值才行
                            ToastUtils.showToast("余额不足，请先充值");
                            payParent.setVisibility(View.VISIBLE);
                        } else {//余额充足，发送礼物
                            payParent.setVisibility(View.GONE);
                            // The sheet closes before the listener runs, so the listener works
                            // with a dismissed dialog.
                            dismiss();
                            clickLister.onItemClick(bean);
                        }
                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            AppCompatImageView giftLogo;
            AppCompatTextView giftName;
            AppCompatTextView giftPrice;
            LinearLayout layout;
        }
    }

    public interface OnItemClickLister {
        void onItemClick(GiftBeanBase bean);
    }

    public void setClickLister(OnItemClickLister clickLister) {
        this.clickLister = clickLister;
    }

    /******************ViewPager 适配器**********/
    class VPAdapter extends PagerAdapter {

        private List<View> views;

        public VPAdapter(List<View> views) {
            this.views = views;

        }

        /**
         * Pages are removed and re-added from the shared views list rather than re-created.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, as instantiateItem returns it.
            return view == object;
        }

    }

    /**
     * Rounds up to whole pages: 10 gifts give 10 / 8 + 1 = 2 pages, 16 give 2, and an empty list
     * gives 0.
     */
    private int getPagerCount(ArrayList<GiftBeanBase> list) {//viewpager去走几页
        int count = list.size();
        return count % (columns * rows) == 0 ? count / (columns * rows) : count / (columns * rows) + 1;
    }
}
