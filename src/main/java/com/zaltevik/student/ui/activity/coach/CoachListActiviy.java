/*
 * Shows a paged list of coaches filtered by address, field and car type, with three drop-down
 * popups for picking each filter and, in mode 4, a five-step study progress bar. Two presenters
 * feed it: EnrollCityPresenter fills cityBeans, fieldBeans and carTypes through the callbacks, and
 * OrderCoachPresenter loads coaches and progress. Every coach request sends the current addressid,
 * fieldid and cartypeid with the shared page counter. Page is reset to 1 before each reload, so
 * getCoachesSuccess replaces the list rather than appending to it. The static clickId is read from
 * the intent in onCreate before the title and adapter are set up.
 */
package com.zaltevik.student.ui.activity.coach;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zaltevik.student.R;
import com.zaltevik.student.adapter.EnrollAddressAdapter;
import com.zaltevik.student.adapter.EnrollCarTypeAdapter;
import com.zaltevik.student.adapter.EnrollSexAdapter;
import com.zaltevik.student.adapter.MyCoachAdapter;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.modle.response.CityModdle;
import com.zaltevik.student.modle.response.EnrollCityCarType;
import com.zaltevik.student.modle.response.FieldModdle;
import com.zaltevik.student.modle.response.MyCoach;
import com.zaltevik.student.modle.response.MyStudyProgress;
import com.zaltevik.student.presenter.EnrollCityPresenter;
import com.zaltevik.student.presenter.OrderCoachPresenter;
import com.zaltevik.student.presenter.contract.EnrollCityContract;
import com.zaltevik.student.presenter.contract.OrderCoachContract;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.view.DividerListView;
import com.zaltevik.student.view.OnVerticalScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for both presenters and as the click listener for the three header bars and all
 * three popup adapters, so every callback lands in this class.
 */
public class CoachListActiviy extends BaseActivity<OrderCoachPresenter> implements SwipeRefreshLayout.OnRefreshListener,
		EnrollCityContract.View, View.OnClickListener, EnrollAddressAdapter.OnItemEnrollAdressClickLister,
		EnrollSexAdapter.OnItemEnrollSexClickLister, EnrollCarTypeAdapter.OnItemEnrollCarTypeClickLister,
		OrderCoachContract.View {
	/**
	 * Second presenter, beside mPresenter, used only to load the filter lists.
	 */
	private EnrollCityPresenter cityPresenter;
	private LinearLayout layoutProgress;
	private Context context;
	private MyCoachAdapter myCoachAdapter;
	private SwipeRefreshLayout swipeLayout;
	private RecyclerView coachRecyclerView;
	private AppCompatTextView textAddress, textSex, textType;
	/**
	 * Static, so it holds the mode of the most recently created instance; onCreate sets it from
	 * the intent, and onResume and the adapter read it.
	 */
	public static int clickId;
	private FrameLayout layoutAddress, layoutSex, layoutType;
	/**
	 * Replaced on each header tap; the item callbacks dismiss whichever popup is current.
	 */
	private PopupWindow mPopWindow;
	/**
	 * Points at the recycler inside the newest popup and is reassigned by showPopupWindow, so an
	 * adapter must be set only after that call.
	 */
	private RecyclerView popRecyclerView;
	private EnrollSexAdapter sexAdapter;
	private EnrollAddressAdapter addressAdapter;
	private EnrollCarTypeAdapter carTypeAdapter;
	private List<EnrollCityCarType.CartypeList> carTypes = new ArrayList<>();
	/**
	 * All three start null and stay null until the user picks an entry, or for cartypeid until the
	 * progress reply fills it; they go as they are into every coach request.
	 */
	String addressid, fieldid, cartypeid;

	private AppCompatTextView textStatus01, textStatus02, textStatus03, textStatus04, textStatus05;
	private View viewLine01, viewLine02, viewLine03, viewLine04, viewLine05;
	/**
	 * Color resource ids, not color values; hanlerStudyProgress resolves them.
	 */
	int lineColorGray = R.color.colorGray, lineColorGreen = R.color.colorGreen;
	private List<MyCoach> coaches = new ArrayList<>();
	/**
	 * One-based page of the coach list; getCoachesSuccess reads it to choose between replacing and
	 * appending, so it must be set before each request.
	 */
	private int page = 1;

	private List<CityModdle.CityBean> cityBeans = new ArrayList<>();  //地址列表
	private List<FieldModdle.FieldBean> fieldBeans = new ArrayList<>();// 场地列表

	/**
	 * The mode goes in the intent, and onCreate reads it back into the static clickId, so a screen
	 * the system restores after its process died keeps its mode.
	 */
	public static void jumpTo(Context context, int clickId) {
		context.startActivity(new Intent(context, CoachListActiviy.class).putExtra("clickId", clickId));
	}

	@Override
	public void setTitle() {
		setTitleLeftImageOnClick();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The default 0 matches neither mode, which leaves the title unset and the progress panel
		// as the layout declares it.
		clickId = getIntent().getIntExtra("clickId", 0);
		setContentView(R.layout.activity_orde_coach);

		layoutAddress = (FrameLayout) findViewById(R.id.layout_order_coach_title_address);
		layoutSex = (FrameLayout) findViewById(R.id.layout_order_coach_title_sex);
		layoutType = (FrameLayout) findViewById(R.id.layout_order_coach_title_type);
		textAddress = (AppCompatTextView) findViewById(R.id.text_order_coach_title_address);
		textSex = (AppCompatTextView) findViewById(R.id.text_order_coach_title_sex);
		textType = (AppCompatTextView) findViewById(R.id.text_order_coach_title_type);
		layoutAddress.setOnClickListener(this);
		layoutSex.setOnClickListener(this);
		layoutType.setOnClickListener(this);
		cityPresenter = new EnrollCityPresenter(this);

		layoutProgress = (LinearLayout) findViewById(R.id.layout_order_coach_my_progress);
		// Mode 4 shows the progress panel and mode 5 hides it; onResume requests progress only in
		// mode 4.
		if (clickId == 4) {
			setTitleCenter("预约教练");
			layoutProgress.setVisibility(View.VISIBLE);
		} else if (clickId == 5) {
			setTitleCenter("预约陪练");
			layoutProgress.setVisibility(View.GONE);
		}

		textStatus01 = (AppCompatTextView) findViewById(R.id.text_order_coach_01);
		textStatus02 = (AppCompatTextView) findViewById(R.id.text_order_coach_02);
		textStatus03 = (AppCompatTextView) findViewById(R.id.text_order_coach_03);
		textStatus04 = (AppCompatTextView) findViewById(R.id.text_order_coach_04);
		textStatus05 = (AppCompatTextView) findViewById(R.id.text_order_coach_05);

		viewLine01 = findViewById(R.id.view_line_horiz_01);
		viewLine02 = findViewById(R.id.view_line_horiz_02);
		viewLine03 = findViewById(R.id.view_line_vertical_03);
		viewLine04 = findViewById(R.id.view_line_horiz_04);
		viewLine05 = findViewById(R.id.view_line_horiz_05);

		coachRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.layout_recycler_view_swipe);

		// The adapter holds the coaches list instance, so that list is cleared and refilled in
		// place and never reassigned.
		myCoachAdapter = new MyCoachAdapter(context, coaches, clickId);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context, OrientationHelper.VERTICAL, false);
		coachRecyclerView.setItemAnimator(new DefaultItemAnimator());
		coachRecyclerView.addItemDecoration(new DividerListView(context, OrientationHelper.VERTICAL,
				1, ResUtils.getColor(R.color.colorLineNarrow)));
		coachRecyclerView.setLayoutManager(layoutManager);
		coachRecyclerView.setAdapter(myCoachAdapter);

		swipeLayout.setOnRefreshListener(this);
		// Scrolling to the top restarts at page 1; scrolling down requests the next page, which
		// getCoachesSuccess appends.
		coachRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
			@Override
			public void onScrolledToTop() {
				page = 1;
				mPresenter.getCoaches(context, addressid, fieldid, cartypeid, page);
			}

			@Override
			public void onScrolledDown() {
				page++;
				mPresenter.getCoaches(context, addressid, fieldid, cartypeid, page);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Filter lists and coaches are reloaded on every resume, with the current filter ids. The
		// coaches start again at page 1, so a returning screen replaces the list rather than
		// append the current page again.
		cityPresenter.getEnrollCityAndType(context);
		cityPresenter.getEnrollNewCity(context, 1, null);
		if (clickId == 4) { //预约教练
			mPresenter.getMyStudyDriverProgress(context);
		}
		page = 1;
		mPresenter.getCoaches(context, addressid, fieldid, cartypeid, page);
	}

	@Override
	protected OrderCoachPresenter onInitLogicImpl() {
		// Supplies the coach and progress presenter bound to this view.
		return new OrderCoachPresenter(this);
	}


	@Override
	public void onRefresh() {
		page = 1;
		// The spinner stops at once instead of waiting for the reply; the list updates when
		// getCoachesSuccess arrives.
		swipeLayout.setRefreshing(false);
		mPresenter.getCoaches(context, addressid, fieldid, cartypeid, page);
	}

	@Override
	public void showErrorMessage(String message) {
		showToast(message);
	}

	@Override
	public void getMyProgressSuccess(MyStudyProgress myStudyProgress) {
		try {
			// The car type from the progress reply overrides the type label and cartypeid, so
			// later coach requests filter by it.
			MyStudyProgress.CartypeDetailsBean carTypeDetail = myStudyProgress.getCartype_details();
			textType.setText(carTypeDetail.getCartypename());
			cartypeid = carTypeDetail.getCartypeid();
			List<String> examprogress_list = myStudyProgress.getExamprogress_list();//用户当前进度（科目学习）
			// The list holds one entry per passed stage. Its size picks the stage, and its last
			// entry must equal that size for the bar to light up. For example, ["1","2"] has size
			// 2 and last entry "2", so stages one and two read passed, stage three reads in
			// progress and the first three lines turn green. Any mismatch gives the all-gray plain
			// bar, and a size above 4 leaves the bar unchanged.
			if (examprogress_list.size() > 0) {
				String progress = examprogress_list.get(examprogress_list.size() - 1);
				if (examprogress_list.size() == 1) {  //科目二
					if (TextUtils.equals("1", progress)) {
						hanlerStudyProgress("科目一\n已通过", "科目二\n学习中", "科目三",
								"科目四", "获取驾照", lineColorGreen, lineColorGreen, lineColorGray, lineColorGray, lineColorGray);
					} else {
						hanlerStudyProgress("科目一", "科目二", "科目三",
								"科目四", "获取驾照", lineColorGray, lineColorGray, lineColorGray, lineColorGray, lineColorGray);
					}
				} else if (examprogress_list.size() == 2) { //科目三
					if (TextUtils.equals("2", progress)) {
						hanlerStudyProgress("科目一\n已通过", "科目二\n已通过", "科目三\n学习中",
								"科目四", "获取驾照", lineColorGreen, lineColorGreen, lineColorGreen, lineColorGray, lineColorGray);
					} else {
						hanlerStudyProgress("科目一", "科目二", "科目三",
								"科目四", "获取驾照", lineColorGray, lineColorGray, lineColorGray, lineColorGray, lineColorGray);
					}
				} else if (examprogress_list.size() == 3) { //科目四
					if (TextUtils.equals("3", progress)) {
						hanlerStudyProgress("科目一\n已通过", "科目二\n已通过", "科目三\n已通过",
								"科目四\n学习中", "获取驾照", lineColorGreen, lineColorGreen, lineColorGreen, lineColorGreen, lineColorGray);
					} else {
						hanlerStudyProgress("科目一", "科目二", "科目三",
								"科目四", "获取驾照", lineColorGray, lineColorGray, lineColorGray, lineColorGray, lineColorGray);
					}
				} else if (examprogress_list.size() == 4) { //拿到驾照
					if (TextUtils.equals("4", progress)) {
						hanlerStudyProgress("科目一\n已通过", "科目二\n已通过", "科目三\n已通过",
								"科目四\n已通过", "恭喜\n获得驾照", lineColorGreen, lineColorGreen, lineColorGreen, lineColorGreen, lineColorGreen);
					} else {
						hanlerStudyProgress("科目一", "科目二", "科目三",
								"科目四", "获取驾照", lineColorGray, lineColorGray, lineColorGray, lineColorGray, lineColorGray);
					}
				}
			} else { //科目一
				hanlerStudyProgress("科目一\n学习中", "科目二", "科目三",
						"科目四", "获取驾照", lineColorGreen, lineColorGray, lineColorGray, lineColorGray, lineColorGray);
			}
		} catch (Exception e) {
			e.printStackTrace();
			hanlerStudyProgress("科目一", "科目二", "科目三",
					"科目四", "获取驾照", lineColorGray, lineColorGray, lineColorGray, lineColorGray, lineColorGray);
		}
	}

	@Override
	public void getMyProgressFaild() {
		hanlerStudyProgress("科目一", "科目二", "科目三", "科目四", "获取驾照", lineColorGray,
				lineColorGray, lineColorGray, lineColorGray, lineColorGray);
	}

	@Override
	public void getCoachesSuccess(List<MyCoach> myCoaches) {
		// Page 1 replaces the list and later pages append, so a stale page value would duplicate
		// or drop rows.
		if (page == 1) coaches.clear();
		coaches.addAll(myCoaches);
		myCoachAdapter.notifyDataSetChanged();
	}

	@Override
	public void getEnrollNewCity(List<CityModdle.CityBean> cityBeans) {
		this.cityBeans.clear();
		// Each filter list is rebuilt with an all-entries item at index 0, ahead of the server
		// items.
		this.cityBeans.add(new CityModdle.CityBean("全部"));
		this.cityBeans.addAll(cityBeans);
	}

	@Override
	public void getEnrollField(List<FieldModdle.FieldBean> fieldBeans) {
		this.fieldBeans.clear();
		this.fieldBeans.add(new FieldModdle.FieldBean("全部"));
		this.fieldBeans.addAll(fieldBeans);
	}

	@Override
	public void getEnrollCityCarType(List<EnrollCityCarType.CartypeList> carTypeLists) {
		carTypes.clear();
		// The all-types item carries an empty id, which onCarTypeClick copies into cartypeid.
		carTypes.add(new EnrollCityCarType.CartypeList("", "全部"));
		carTypes.addAll(carTypeLists);
	}

	@Override
	public void onClick(View v) {
		// Each case calls showPopupWindow first, because that call creates the popRecyclerView the
		// adapter is set on. The tapped header's arrow then turns up and the other two turn down.
		switch (v.getId()) {
			case R.id.layout_order_coach_title_address:
				showPopupWindow(layoutAddress);
				addressAdapter = new EnrollAddressAdapter(context, cityBeans);
				popRecyclerView.setAdapter(addressAdapter);
				addressAdapter.setAdressClickLister(this);
				updateDrawableRightArrow(textAddress, R.mipmap.arrow_up);
				updateDrawableRightArrow(textSex, R.mipmap.arrow_down);
				updateDrawableRightArrow(textType, R.mipmap.arrow_down);
				break;
			case R.id.layout_order_coach_title_sex:
				showPopupWindow(layoutSex);
				// fieldBeans stays empty until getEnrollField delivers a list, which onAdressClick
				// requests for the chosen address.
				sexAdapter = new EnrollSexAdapter(context, fieldBeans);
				popRecyclerView.setAdapter(sexAdapter);
				sexAdapter.setSexClickLister(this);
				updateDrawableRightArrow(textAddress, R.mipmap.arrow_down);
				updateDrawableRightArrow(textSex, R.mipmap.arrow_up);
				updateDrawableRightArrow(textType, R.mipmap.arrow_down);
				break;
			case R.id.layout_order_coach_title_type:
				showPopupWindow(layoutType);
				carTypeAdapter = new EnrollCarTypeAdapter(context, carTypes);
				popRecyclerView.setAdapter(carTypeAdapter);
				carTypeAdapter.setCarTypeClickLister(this);
				updateDrawableRightArrow(textAddress, R.mipmap.arrow_down);
				updateDrawableRightArrow(textSex, R.mipmap.arrow_down);
				updateDrawableRightArrow(textType, R.mipmap.arrow_up);
		}
	}

	private void showPopupWindow(FrameLayout frameLayout) {
		// A fresh content view and recycler are inflated for each popup, so no adapter or scroll
		// state carries over between openings.
		View view = LayoutInflater.from(this)
				.inflate(R.layout.base_recycleview, null);
		int width = ResUtils.getScreenWH()[0];
		// One third of the screen width; for example, a 1080 px wide screen gives a 360 px popup.
		int popupWidth = width / 3;//popwindow 宽度

		popRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

		LinearLayoutManager layoutManager = new LinearLayoutManager(context, OrientationHelper.VERTICAL, false);
		popRecyclerView.setItemAnimator(new DefaultItemAnimator());
		popRecyclerView.addItemDecoration(new DividerListView(context, OrientationHelper.VERTICAL,
				1, ResUtils.getColor(R.color.colorLineNarrow)));
		popRecyclerView.setLayoutManager(layoutManager);

		// Focusable, so the popup takes touches while it is shown.
		mPopWindow = new PopupWindow(view, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopWindow.setContentView(view);
		// A background is set along with outside-touchable so that a tap outside closes the popup,
		// which then runs dismissListener.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.showAsDropDown(frameLayout);
		mPopWindow.setOnDismissListener(dismissListener);
	}

	/**
	 * Resets all three arrows to down whenever a popup closes, whether by a tap outside or through
	 * an item pick.
	 */
	PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			updateDrawableRightArrow(textAddress, R.mipmap.arrow_down);
			updateDrawableRightArrow(textSex, R.mipmap.arrow_down);
			updateDrawableRightArrow(textType, R.mipmap.arrow_down);
		}
	};

	@Override
	public void onAdressClick(CityModdle.CityBean cityBean) {
		updateDrawableRightArrow(textAddress, R.mipmap.arrow_down);
		mPopWindow.dismiss();
		textAddress.setText(cityBean.getAddressname());
		addressid = cityBean.getAddressid();
		// A new address reloads its field list from its first page, which the field popup shows the
		// next time it opens. A changed filter lists its coaches from page 1.
		cityPresenter.getEnrollField(context, 1, null, addressid);
		page = 1;
		mPresenter.getCoaches(context, addressid, fieldid, cartypeid, page);
	}

	@Override
	public void onSexClick(FieldModdle.FieldBean fieldBean) {
		// Only the field id changes; the address and car type keep their current values.
		fieldid = fieldBean.getFieldid();
		updateDrawableRightArrow(textSex, R.mipmap.arrow_down);
		mPopWindow.dismiss();
		textSex.setText(fieldBean.getFieldname());
		page = 1;
		mPresenter.getCoaches(context, addressid, fieldid, cartypeid, page);
	}

	@Override
	public void onCarTypeClick(EnrollCityCarType.CartypeList cartypeList) {
		updateDrawableRightArrow(textType, R.mipmap.arrow_down);
		mPopWindow.dismiss();
		textType.setText(cartypeList.getCartypename());
		cartypeid = cartypeList.getCartypeid();
		page = 1;
		mPresenter.getCoaches(context, addressid, fieldid, cartypeid, page);
	}

	@Override
	public void reLogin() {
		ActivityUtils.getInstance().reLogin(context);
	}

	//设置右侧箭头图标
	private void updateDrawableRightArrow(AppCompatTextView textView, int rId) {
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first; otherwise the icon would not show.
		Drawable drawable = ResUtils.getDrawable(rId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * Labels and colors go by position: status01 to status05 go on the five texts, and color01 to
	 * color05 go on the five lines as resource ids.
	 */
	private void hanlerStudyProgress(String status01, String status02, String status03, String status04, String status05,
	                                 int color01, int color02, int color03, int color04, int color05) {
		textStatus01.setText(status01);
		textStatus02.setText(status02);
		textStatus03.setText(status03);
		textStatus04.setText(status04);
		textStatus05.setText(status05);
		viewLine01.setBackgroundColor(ResUtils.getColor(color01));
		viewLine02.setBackgroundColor(ResUtils.getColor(color02));
		viewLine03.setBackgroundColor(ResUtils.getColor(color03));
		viewLine04.setBackgroundColor(ResUtils.getColor(color04));
		viewLine05.setBackgroundColor(ResUtils.getColor(color05));
	}

}
