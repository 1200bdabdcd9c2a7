/*
 * Runs a home feed: a header holding an auto-advancing ad pager with dot indicators and a
 * four-column module grid, placed with a paged list of notices. Each resume asks the presenter for
 * modules, ads and page 1 of notices, and the presenter answers through the success callbacks,
 * which refill the shared lists and notify the adapters. noticePage is shared state: resume,
 * pull-to-refresh and scrolling set it before each request, and addHomeNotice reads it when the
 * reply arrives to choose between replacing and appending. A single-thread scheduler advances the
 * pager every 4 seconds and passes each move through a Handler.
 */
package com.zaltevik.student.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltevik.student.R;
import com.zaltevik.student.adapter.HomeHeadAdapter;
import com.zaltevik.student.adapter.HomeModuleAdapter;
import com.zaltevik.student.adapter.HomeNoticeAdapter;
import com.zaltevik.student.base.BaseFragment;
import com.zaltevik.student.modle.response.Advertising;
import com.zaltevik.student.modle.response.HomeModule;
import com.zaltevik.student.modle.response.HomeNotice;
import com.zaltevik.student.presenter.HomeMsgPresenter;
import com.zaltevik.student.presenter.contract.HomeMsgContract;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.view.DividerGridView;
import com.zaltevik.student.view.DividerListView;
import com.zaltevik.student.view.OnVerticalScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FirstFragment extends BaseFragment<HomeMsgPresenter> implements ViewPager.OnPageChangeListener, HomeMsgContract.View, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerViewHomeModule;
    //广告
    private ViewPager viewPager;
    /**
     * Index of the ad page the carousel shows next; ViewPagerTask advances it on the scheduler
     * thread and the handler applies it to the pager.
     */
    private int currentItem;
    //导航点的layout
    private LinearLayout layoutHeader;
    //模块
    private HomeModuleAdapter moduleAdapter;
    //消息adapter
    private HomeNoticeAdapter noticeAdapter;
    //头
    private View header;

    /**
     * These lists are changed in place by the success callbacks (clear, then addAll) and each is
     * followed by notifyDataSetChanged on the adapter built over it, so the lists are never
     * reassigned.
     */
    private List<Advertising> advertisings = new ArrayList<>();
    private List<HomeModule> modules = new ArrayList<>();
    private List<HomeNotice> notices = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.base_recycleview_refresh;
    }

    /**
     * advertisingPage stays 1 here; only onResume reads it.
     */
    private int advertisingPage = 1;
    private int noticePage = 1;

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.layout_recycler_view_swipe);
        // Inflated without a parent; the pager, the dot row and the module grid are all found
        // inside this header, which is then handed to the notice adapter along with the notices.
        header = getLayoutInflater().inflate(R.layout.item_grid_home_header, null);
        viewPager = (ViewPager) header.findViewById(R.id.viewpager);
        layoutHeader = (LinearLayout) header.findViewById(R.id.layout_viewpager_pot);
        recyclerViewHomeModule = (RecyclerView) header.findViewById(R.id.recyclerView_fragment_home_head_module);
        moduleAdapter = new HomeModuleAdapter(this.mContext, modules);
        GridLayoutManager mngr = new GridLayoutManager(this.mContext, 4);

        recyclerViewHomeModule.addItemDecoration(new DividerGridView((int) ResUtils.getDimension(R.dimen.content_padding), ResUtils.getColor(R.color.textColor_white)));
        recyclerViewHomeModule.setLayoutManager(mngr);
        recyclerViewHomeModule.setAdapter(moduleAdapter);

        noticeAdapter = new HomeNoticeAdapter(mContext, notices, header);

        LinearLayoutManager manager = new LinearLayoutManager(this.mContext, LinearLayoutManager.VERTICAL, false);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerListView(mContext, LinearLayoutManager.VERTICAL, 1, ResUtils.getColor(R.color.colorLineNarrow)));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(noticeAdapter);


        //定时任务
        try {
            // With fixed delay the first run comes 4 seconds after setup and each later run 4
            // seconds after the previous one ends, not on a fixed-rate clock.
            task = new ViewPagerTask();
            //--初始化scheduledExecutorService
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutorService.scheduleWithFixedDelay(task, 4, 4, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // All three requests run on every resume. Returning to the tab reloads the modules, page 1
        // of the ads and page 1 of the notices.
        mPresenter.addHomeModule();
        mPresenter.getHomeAdvertising(mContext, advertisingPage);
        // Reset before the request because addHomeNotice looks at noticePage when the reply
        // arrives, not when the request was sent.
        noticePage = 1;
        mPresenter.getHomeNotice(mContext, noticePage);
    }

    @Override
    protected void onLoadData2Remote() {
        //刷新
        swipeLayout.setOnRefreshListener(this);
        //recyclerView滑动
        recyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledDown() {
                //下划动，加载更多
                noticePage = noticePage + 1;
                mPresenter.getHomeNotice(mContext, noticePage);
            }

            @Override
            public void onScrolledToTop() {
                //上划动，刷新
                noticePage = 1;
                // Page 1 makes the reply replace the whole notice list, as a pull-to-refresh does.
                mPresenter.getHomeNotice(mContext, noticePage);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The carousel timer made with the view ends with it.
        scheduledExecutorService.shutdown();
    }

    @Override
    protected HomeMsgPresenter onInitLogicImpl() {
        return new HomeMsgPresenter(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Dot i turns green only when i equals the selected position; e.g. with 3 dots and
        // position 2 the third is green and the first two white. Each child is cast to ImageView,
        // so the dot row must hold only the views addRecyclerViewHead adds.
        int size = layoutHeader.getChildCount();
        for (int i = 0; i < size; i++) {
            ImageView point = (ImageView) layoutHeader.getChildAt(i);
            if (i == position) {
                point.setImageResource(R.drawable.shape_circle_point_green);
            } else {
                point.setImageResource(R.drawable.shape_circle_point_white);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }



    @Override
    public void onRefresh() {
        //下拉刷新
        noticePage = 1;
        mPresenter.getHomeNotice(mContext, noticePage);
        // The spinner is hidden right after the request is sent, not when the reply arrives.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void getHomeAdvertisingSuccess(List<Advertising> listAdvertisings) {
        // Clearing first means each reply replaces the previous ads instead of adding to them; the
        // pager and dots are then rebuilt from the new list.
        advertisings.clear();
        advertisings.addAll(listAdvertisings);
        addRecyclerViewHead(advertisings);
    }

    @Override
    public void addHomeModuleSuccess(List<HomeModule> listModules) {
        modules.clear();
        modules.addAll(listModules);
        moduleAdapter.notifyDataSetChanged();
    }

    @Override
    public void getHomeNoticeSuccess(List<HomeNotice> listNotices) {
        addHomeNotice(listNotices);
    }

    private void addRecyclerViewHead(List<Advertising> listAdvertisings) {
        // A new adapter is built on every ads reply, and the dot row is emptied and refilled so
        // its count matches the ad count.
        HomeHeadAdapter adapter = new HomeHeadAdapter(mContext, listAdvertisings);
        viewPager.setAdapter(adapter);//设置适配器
        viewPager.addOnPageChangeListener(this);//设置页面选择监听

        //广告点
        layoutHeader.removeAllViews();
        for (int i = 0; i < listAdvertisings.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            // Sizes are in pixels: a 10 by 10 dot with 5 pixels each side takes 20 pixels of
            // width, so 4 ads give an 80-pixel row.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(10, 10);
            param.setMargins(5, 0, 5, 0);
            imageView.setLayoutParams(param);
            if (i == 0) {
                // The first dot starts green and the rest white; onPageSelected recolours them as
                // pages change.
                imageView.setImageResource(R.drawable.shape_circle_point_green);
            } else {
                imageView.setImageResource(R.drawable.shape_circle_point_white);
            }
            layoutHeader.addView(imageView);
        }
    }

    private void addHomeNotice(List<HomeNotice> listNotices) {
        // Page 1 replaces the list and later pages are added below it.
        if (noticePage == 1) {
            notices.clear();
        }
        notices.addAll(listNotices);
        noticeAdapter.notifyDataSetChanged();
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(mContext);
    }

    /**
     * A Handler made with no Looper binds to the thread that builds this fragment, so
     * setCurrentItem runs there rather than on the scheduler thread.
     */
    private Handler handler = new Handler() {//创建handler
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(currentItem);//跳转viewPaper指定的viewPaper图片
        }

        ;
    };
    private ScheduledExecutorService scheduledExecutorService;//--创建线程池
    private FirstFragment.ViewPagerTask task;//--声明轮播任务

    private class ViewPagerTask implements Runnable {//自定义轮播任务
        @Override
        public void run() {
            try {
                // Wraps around: with 3 ads the index goes 0, 1, 2, 0. With no ads yet the size is
                // 0, the modulo throws ArithmeticException, the catch below takes it and no
                // message is sent, so the pager does not move.
                currentItem = (currentItem + 1) % advertisings.size();//当前viewPager指向图片
                // The message carries no data; the handler reads currentItem when it handles it.
                handler.obtainMessage().sendToTarget();//给handler发送消息
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
