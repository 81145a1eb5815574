/*
 * Shows a city's coupon list page by page, with filters for category and sort order and a popup
 * for picking another city. initData fetches the first page for the city stored in the "config"
 * preferences. handleData turns each "allcoupon" answer into a new adapter or appends it to the
 * current one. LoadDataHandler asks for the next page when the list comes to rest at its end.
 * Picking a filter or a city resets the page counter and fetches again from the start, and the
 * shared fields cityId, classid, sort, index and loader carry each query's state.
 */
package com.veltara.hicdmacoupon2.favourite.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.SourringActivity;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.CityBean;
import com.veltara.hicdmacoupon2.json.bean.ClassifiedListBean;
import com.veltara.hicdmacoupon2.json.bean.Coupon;
import com.veltara.hicdmacoupon2.json.bean.CouponResult;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.Log;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.veltara.hicdmacoupon2.view.DynamicListView;
import com.veltara.hicdmacoupon2.view.ListDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * One AsyncDataLoader callback, handleData, takes both coupon pages and the category list, told
 * apart by the request type passed to execute.
 */
public class FavouriteActivity extends BaseActivity implements
		View.OnClickListener, AsyncDataLoader.ICallBackData, AdapterView.OnItemClickListener {
	private static final String TAG = FavouriteActivity.class.getSimpleName();
	private static final int QUERY_MARKET_LIST = 1;
	/**
	 * Read from preferences in initView and replaced by getData. It is the first parameter of
	 * every coupon request.
	 */
	private String cityId = "";

	private FavouriteAdapter adapter;
	private CouponImageLoader mPhotoLoader;
	private DynamicListView mCouponListView;
	private View mFilterView;
	private List<ListDialog.ListDialogItem> mMarket;
	private AsyncDataLoader loader;
	private static final int CLASSIFIED_LIST = 10;
	/**
	 * The same list object the adapter wraps, so pages appended through appendData also show up
	 * here and onItemClick can index into them.
	 */
	private List<Coupon> body;
	// list title name
	private TextView text1;
	private TextView text2;
	private TextView text3;

	private String cityName;
	private List<ListDialog.ListDialogItem> mOrderList;
	private String classidText = "全部分类";
	private String sortText = "默认";
	private WindowManager mWindowManager;
	private String areaText = "";
	private String areaId = "";

	/**
	 * Category id and sort id sent as the second and third request parameters. They start empty,
	 * which matches the ids of the "all categories" and "default" filter items.
	 */
	private String classid = "";
	private String sort = "";

	private View root;
	private ViewGroup re;
	private boolean windowIsShow = false;
	/**
	 * Position of the last row on screen, kept by onViewScroll so that onViewScrollChange can tell
	 * when the list has reached its end.
	 */
	private int lastVisibleIndex;
	/**
	 * Set when a next-page request starts and cleared when a coupon answer arrives, so one scroll
	 * stop cannot send the same page twice.
	 */
	private boolean isLoadingData = false;
	private View mFootView;
	/**
	 * Number of pages loaded for the current query. It is 0 until the first answer arrives, and
	 * handleData uses it to choose between rebuilding and appending.
	 */
	private int index = 0;
	/**
	 * Total item count reported by the first page. Paging stops once the adapter holds this many
	 * coupons.
	 */
	private int MaxDataNum = 0;

	// 优惠列表请求标识
	private static final int COUPON_TAG = 1;

	/**
	 * These tokens go into a filter view's tag, and the popup's item listener reads them to decide
	 * whether a choice sets the category or the sort.
	 */
	private static final int DIALOG_SHOP = 1;

	private static final int DIALOG_MARKET = 2;

	private static final int DIALOG_ORDER = 3;

	/**
	 * Same value as DIALOG_ORDER, so the sort branch in showFilterWindow matches either name.
	 */
	private static final int DIALOG_ACQUIESCE = 3;

	private static final int DIALOG_CITY = 4;

	private View mChangeShop;

	private View mChangeMarket;

	private View mChangeAcquiesce;

	private String chain_store_id;

	private String shopName;

	private int mItemMarginLeft;

	private CouponResult couponResult;

	private PreferencesHelper mHelper;
	private String mCityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mCityName is read before initView so the title can include it. initView must run before
		// initData because it loads cityId, which initData sends.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_area);
		mHelper = new PreferencesHelper(this, "config");
		mCityName = mHelper.getString("cityName", "");
		initView();
		initData();
		init();
	}

	private void initView() {
		setLButton("返回", R.drawable.top_button_arrow);
		setTitle("特惠专区-" + mCityName);
		setRButton("", 0);
		showArrow(0);
		mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(
				R.drawable.img_yiyouhui, 200, 200, 0, ImageType.COUPON_IMG,true));
		mHelper = new PreferencesHelper(this, "config");
		cityId = mHelper.getString("cityId", "");
		mCouponListView = (DynamicListView) findViewById(R.id.listview);
		mFootView = getLayoutInflater().inflate(R.layout.loading_foot_view,
				null);
		// The footer row sits after the last coupon. It is what makes lastVisibleIndex equal the
		// coupon count when the list is scrolled to the bottom.
		mCouponListView.addFooterView(mFootView);
		mChangeShop = findViewById(R.id.shop);
		mChangeShop.setOnClickListener(this);
		mChangeMarket = findViewById(R.id.market);
		mChangeMarket.setOnClickListener(this);
		mChangeAcquiesce = findViewById(R.id.acquiesce);
		mChangeAcquiesce.setOnClickListener(this);
		text2 = (TextView) findViewById(R.id.text_2);
		text2.setText(classidText);
		text3 = (TextView) findViewById(R.id.text_3);
		mChangeShop.setVisibility(View.GONE);
		mItemMarginLeft = (int) getResources().getDimension(
				R.dimen.filter_margin_left);
		// The filter popup is added to and removed from this window manager directly, not shown
		// through a PopupWindow.
		mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
	}

	private void init() {
		pw = getPW();
		pw_none = getPW_BELOW(FavouriteActivity.this);
	}

	private void initData() {
		// The first-page request carries only city, category and sort, all filters empty, and no
		// offset parameter.
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(cityId);
		paramList.add("");
		paramList.add("");
		// A next page still on its way belongs to the old query: its answer is dropped.
		if (loader != null) {
			loader.cancel(false);
		}
		loader = new AsyncDataLoader();
		// Resetting to 0 makes handleData treat the coming answer as a new list rather than a
		// further page.
		index = 0;
		loader.execute(this, "allcoupon", paramList, COUPON_TAG);
		loader.setCallBack(this);
		MobclickAgent.onEvent(this,"Event_Enter_TeHui");
	}
	/**
	 * Works only once the city list exists, since pw is built from it in getPW. Any open filter
	 * window is removed first, then the city popup and its companion pw_none are shown or hidden
	 * together.
	 */
	@Override
	protected void onTitleClick(String cityId, String cityName, View view) {
		if(list_city!=null){
			if (root != null) {
				if (root.isShown())
					mWindowManager.removeView(root);
			}
			if (pw.isShowing()) {
				pw_none.dismiss();
				pw.dismiss();
			} else {
				pw_none
						.showAtLocation((View) findViewById(R.id.container),
								Gravity.BOTTOM, 0,
								findViewById(R.id.top).getHeight() - 200);
				pw.showAtLocation((View) findViewById(R.id.container), Gravity.TOP, 0,
						findViewById(R.id.top).getHeight() + 30);
			}
		}
	

	}

	/**
	 * The category filter fetches its list once and then reuses mMarket. The sort filter builds
	 * its two fixed choices locally.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom:
			Intent intent = new Intent(FavouriteActivity.this,
					SourringActivity.class);
			startActivity(intent);
			break;
		case R.id.market:
			mFilterView = v;
			mFilterView.setTag(DIALOG_MARKET);
			// On the first tap the window cannot be shown yet: the "ClassifiedList" answer in
			// handleData builds mMarket and then opens the window for mFilterView.
			if (mMarket != null) {
				showFilterWindow(mMarket, mFilterView);
			} else {
				loader = new AsyncDataLoader();
				loader.execute(this, "ClassifiedList", null,
						CLASSIFIED_LIST);
				loader.setCallBack(this);
			}

			break;
		case R.id.acquiesce:
			mFilterView = v;
			mFilterView.setTag(DIALOG_ACQUIESCE);
			// An empty id means the default order and "0" means sorted by distance. These ids
			// become the third request parameter.
			if (mOrderList == null) {
				mOrderList = new ArrayList<ListDialog.ListDialogItem>();
				BaseActivity.FilterItem item = new BaseActivity.FilterItem(
						"", "默认距离");
				BaseActivity.FilterItem item2 = new BaseActivity.FilterItem(
						"0", "按距离排序");
				mOrderList.add(item);
				mOrderList.add(item2);
			}
			showFilterWindow(mOrderList, mFilterView);
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a full-width overlay window whose top edge lines up with the tapped filter view. A
	 * strip as tall as that view closes it, and a divider and a text row are added for each
	 * choice. Null arguments leave the screen unchanged.
	 */
	private void showFilterWindow(List<ListDialog.ListDialogItem> list,
			View filterView) {
		if (filterView == null || list == null) {
			return;
		}
		windowIsShow = true;
		int[] loc = new int[2];
		filterView.getLocationOnScreen(loc);
		// Read once and captured by every item listener below, so each row knows which filter
		// opened this window.
		final int token = (Integer) filterView.getTag();
		root = getLayoutInflater().inflate(R.layout.market_filter, null);
		LinearLayout container = (LinearLayout) root
				.findViewById(R.id.container);
		View click = root.findViewById(R.id.click);
		ViewGroup.LayoutParams lp = click.getLayoutParams();
		// With the window's y set to the filter view's screen y, this strip covers the filter bar
		// itself, so tapping the bar again closes the overlay.
		lp.height = filterView.getHeight();
		click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWindowManager.removeView(root);
				windowIsShow = false;
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		for (ListDialog.ListDialogItem item : list) {
			TextView view = new TextView(this);
			view.setText(item.getContent());
			view.setTextSize(17);
			view.setTextColor(getResources().getColor(R.color.black));
			view.setPadding(mItemMarginLeft, 10, 0, 10);
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setBackgroundResource(R.drawable.list_item_bg);
			view.setTag(item);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ListDialog.ListDialogItem item = (ListDialog.ListDialogItem) v.getTag();
					// Only the field for the opening filter changes. The other filter keeps its
					// earlier choice, so both are sent together in the new request.
					if (token == DIALOG_MARKET) {
						classid = item.getId();
						classidText = item.getContent();
						setNavigateBarText(areaText, classidText, sortText);
					} else if (token == DIALOG_ORDER
							|| token == DIALOG_ACQUIESCE) {
						sort = item.getId();
						sortText = item.getContent();
						setNavigateBarText(areaText, classidText, sortText);
					}
					// Built without an offset like initData's request, so the answer is the first
					// page of the filtered list.
					List<Object> paramList = new ArrayList<Object>();
					paramList.add(cityId);
					paramList.add(classid);
					paramList.add(sort);
					// A next page still on its way belongs to the old query: its answer is dropped.
					loader.cancel(false);
					loader = new AsyncDataLoader();
					loader.execute(FavouriteActivity.this, "allcoupon",
							paramList, COUPON_TAG);
					loader.setCallBack(FavouriteActivity.this);
					mWindowManager.removeView(root);
					windowIsShow = false;
					// Forces handleData to replace the adapter with the new query's first page
					// instead of appending to the old list.
					index = 0;
					Log.info("aa", "index---------------" + index);
				}
			});
			ImageView image = new ImageView(this);
			image.setBackgroundResource(R.drawable.market_list_divide);
			container.addView(image, params);
			container.addView(view, params);
		}
		// The window is not focusable, so key events still reach this activity, and onKeyDown can
		// close the overlay on back.
		WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, 0, loc[1],
				WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		mWindowManager.addView(root, windowParams);
	}

	/**
	 * Back closes the city popups first, then a shown filter overlay, and only when neither is
	 * open does it finish the activity. Each back press closes one layer.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (pw != null && pw.isShowing()) {
				pw_none.dismiss();
				pw.dismiss();
			} else {
				if (root != null) {
					if (root.isShown()) {
						mWindowManager.removeView(root);
					} else {
						finish();
					}
				} else {
					finish();
				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Image loading is stopped here and again in onDestroy, while onPause and onResume only pause
	 * and resume it.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		mPhotoLoader.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPhotoLoader.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPhotoLoader.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPhotoLoader.stop();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or past the coupon count belong to the loading footer, so tapping it opens
		// nothing.
		if (position >= body.size()) {
			return;
		}
		Coupon coupon = body.get(position);
		Intent intent = new Intent(this, CouponItemListActivity.class);
		intent.putExtra("Coupon", coupon);
		startActivity(intent);

	}

	/**
	 * Wraps the list it is given and adds to that same list in place, so the activity's body field
	 * stays in step with it.
	 */
	private class FavouriteAdapter extends BaseAdapter implements
			AbsListView.OnScrollListener {

		private List<Coupon> mDataList;

		public FavouriteAdapter(List<Coupon> dataList) {
			mDataList = dataList;
		}

		/**
		 * Notifies through the activity's adapter field, which handleData points at this instance
		 * when it creates it.
		 */
		public void appendData(List<Coupon> appendList) {
			mDataList.addAll(appendList);
			adapter.notifyDataSetChanged();
		}

		public int getCount() {
			return mDataList.size();
		}

		public Object getItem(int index) {
			return mDataList.get(index);
		}

		public long getItemId(int index) {
			return index;
		}

		/**
		 * Views are inflated only when none is offered for reuse, and the holder stored in the tag
		 * saves repeated lookups. The logo load is started on every call, including for reused
		 * rows.
		 */
		public View getView(int index, View contentView, ViewGroup parent) {
			View view = null;
			if (contentView == null) {
				view = getLayoutInflater().inflate(R.layout.coupon_area_item,
						null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.logo = (ImageView) view
						.findViewById(R.id.couponshop_icon_item);
				viewHolder.shopName = (TextView) view
						.findViewById(R.id.couponshop_name_item);
				viewHolder.discount_title = (TextView) view
						.findViewById(R.id.download_item);
				view.setTag(viewHolder);
			} else {
				view = contentView;
			}
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			Coupon coupon = (Coupon) getItem(index);
			viewHolder.shopName.setText(coupon.getChain_store_name());
			viewHolder.discount_title.setText(coupon.getDiscount_title());
			Log.info("msg", coupon.getChain_store_name() + "=="
					+ coupon.getDiscount_title());
		
			mPhotoLoader.loadPhoto(
					viewHolder.logo,
					MainActivity.getPicURL(coupon.getChain_store_logo()),
					new BaseImageLoader.LoaderConfig(R.drawable.img_yiyouhui, 200, 200, 0,
							ImageType.COUPON_IMG, false));

			return view;
		}

		/**
		 * Image loading pauses during a fling and resumes for any other scroll state.
		 */
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				mPhotoLoader.pause();
			} else {
				mPhotoLoader.resume();
			}

		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	}

	private class ViewHolder {
		ImageView logo;
		TextView shopName;
		TextView discount_title;
	}

	/**
	 * A null result changes nothing. For coupon answers, index 0 means a new query: its total
	 * becomes the paging limit and a new adapter and handlers are set up. Any later index appends
	 * to the shown list. Example: after the first page index is 1, and the next answer appends and
	 * makes it 2.
	 */
	public void handleData(Message msg, Object result, int type) {
		if (result != null) {
			if (type == COUPON_TAG) {
				isLoadingData = false;
				couponResult = (CouponResult) result;
				if (couponResult.isSuccess()) {
					Log.info("aa", "-------------" + index);
					
					if (index == 0) {
						MaxDataNum = couponResult.getTotalCount();
						body = couponResult.getRoot();
						adapter = new FavouriteAdapter(body);
						mCouponListView.setObtainDataHandler(new LoadDataHandler());
						mCouponListView.setAdapter(adapter);
						mCouponListView.setOnItemClickListener(this);
						index++;
					} else {
						// Appended through the adapter, whose list is the same object as the body
						// field, so onItemClick can still index these rows.
						List<Coupon> body = couponResult.getRoot();
						mCouponListView.finishObtain();
			
						adapter.appendData(body);
						index++;
					}

				}
			} else if (CLASSIFIED_LIST == type) {
				ClassifiedListBean data = (ClassifiedListBean) result;
				if (data.isSuccess()) {
					// A leading item with an empty id lets the user clear the category filter.
					// Server categories follow in their returned order.
					mMarket = new ArrayList<ListDialog.ListDialogItem>();
					BaseActivity.FilterItem item = new BaseActivity.FilterItem(
							"", "全部分类");
					mMarket.add(item);
					int length = data.getRoot().size();
					List<ClassifiedListBean.ClassifiedBean> list = data.getRoot();
					for (int i = 0; i < length; i++) {
						ClassifiedListBean.ClassifiedBean ci = list.get(i);
						BaseActivity.FilterItem item2 = new BaseActivity.FilterItem(
								ci.getClassified_id(), ci.getClassified_name());
						mMarket.add(item2);

					}
					showFilterWindow(mMarket, mFilterView);
				}
			}

		}
	}

	/**
	 * Connects DynamicListView's paging hooks to this activity. Only onViewScrollChange starts
	 * requests, using the row position tracked by onViewScroll.
	 */
	private class LoadDataHandler implements DynamicListView.ObtainDataHandler {

		public boolean onBottomObtain() {
			return false;
		}

		public void onObtainFinish(boolean success) {
			Log.debug(TAG, "finish load data");
			mFootView.setVisibility(View.GONE);
			if (success) {
				mFootView.setVisibility(View.GONE);
				Toast.makeText(FavouriteActivity.this, "数据已加载完毕",
						Toast.LENGTH_LONG).show();
			}
		}

		public boolean onObtainStart() {
			Log.debug(TAG, "start load data");
			return false;
		}

		/**
		 * Example: rows 15 to 20 visible gives 15 + 6 - 1 = 20.
		 */
		public void onViewScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
		}

		public void onViewScrollChange(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				mPhotoLoader.pause();
			} else {
				mPhotoLoader.resume();
			}
			// A new page is asked for only when the list comes to rest, the last visible row
			// equals the coupon count, fewer coupons are shown than the total, and no request is
			// running. With 20 coupons, the footer at position 20 meets the second condition.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& lastVisibleIndex == adapter.getCount()
					&& adapter.getCount() < MaxDataNum && !isLoadingData) {
				isLoadingData = true;
				List<Object> paramList = new ArrayList<Object>();
				paramList.add(cityId);
				paramList.add(classid);
				paramList.add(sort);
				// Offset equals pages loaded times 20: after the first page index is 1 and this
				// sends "20", then "40" after the second.
				paramList.add(index * 20 + "");
				loader = new AsyncDataLoader();
				loader.execute(FavouriteActivity.this, "allcoupon",
						paramList, COUPON_TAG);
				loader.setCallBack(FavouriteActivity.this);
			}
		}
	}

	/**
	 * Builds the city picker as rows of three buttons, plus one partial row for any remainder and
	 * a 10-pixel transparent spacer. Without a city list it returns null.
	 */
	public PopupWindow getPW() {
		if (list_city != null)
		{
		LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.view_city_list, null);
		// Example: 7 cities give n = 2 full rows (cities 0 to 5) and m = 1, so city 6 goes alone
		// into the last row.
		int n = list_city.size() / 3;
		int m = list_city.size() % 3;
		for (int i = 0; i < n; i++) {
			Button bt_1;
			Button bt_2;
			Button bt_3;
			LinearLayout item = (LinearLayout) LayoutInflater
					.from(FavouriteActivity.this).inflate(
							R.layout.view_citylist_item, null);
			bt_1 = (Button) item.findViewById(R.id.bt_cityitem_1);
			bt_2 = (Button) item.findViewById(R.id.bt_cityitem_2);
			bt_3 = (Button) item.findViewById(R.id.bt_cityitem_3);

			bt_1.setText(list_city.get(i * 3 + 0).getCity_name());
			bt_2.setText(list_city.get(i * 3 + 1).getCity_name());
			bt_3.setText(list_city.get(i * 3 + 2).getCity_name());
			if (list_city.get(i * 3 + 0).getState() != null)
				MainActivity.setBtnBG(bt_1,
						Integer.parseInt(list_city.get(i * 3 + 0).getState()));
			if (list_city.get(i * 3 + 1).getState() != null)
				MainActivity.setBtnBG(bt_2,
						Integer.parseInt(list_city.get(i * 3 + 1).getState()));
			if (list_city.get(i * 3 + 2).getState() != null)
				MainActivity.setBtnBG(bt_3,
						Integer.parseInt(list_city.get(i * 3 + 2).getState()));
			bt_1.setTag(list_city.get(i * 3 + 0));
			bt_2.setTag(list_city.get(i * 3 + 1));
			bt_3.setTag(list_city.get(i * 3 + 2));

			final Button bt = bt_1;
			bt_1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Only a city with a state that parses to a nonzero number is applied. Tapping
					// any other closes nothing and loads nothing.
					if (((CityBean) bt.getTag()).getState() != null && Integer.parseInt(((CityBean) bt.getTag()).getState()) != 0) {
						getData(((CityBean) bt.getTag()));
						closePW();
					}
				}
			});
			final Button bt_b = bt_2;
			bt_2.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (((CityBean) bt_b.getTag()).getState() != null && Integer.parseInt(((CityBean) bt_b.getTag()).getState()) != 0) {
						getData(((CityBean) bt_b.getTag()));
						closePW();
					}
				}
			});
			final Button bt_c = bt_3;
			bt_3.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (((CityBean) bt_c.getTag()).getState() != null && Integer.parseInt(((CityBean) bt_c.getTag()).getState()) != 0) {
						getData(((CityBean) bt_c.getTag()));
						closePW();
					}
				}
			});
			ll.addView(item);
		}
		LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.view_citylist_item, null);
		Button bt_1;
		Button bt_2;
		bt_1 = (Button) item.findViewById(R.id.bt_cityitem_1);
		bt_2 = (Button) item.findViewById(R.id.bt_cityitem_2);
		// When m is 0 this row is never added to the layout, so its buttons stay off screen even
		// though they get listeners below.
		switch (m) {
		case 1:
			bt_1.setText(list_city.get(n * 3 + 0).getCity_name());
			bt_1.setTag(list_city.get(n * 3 + 0));
			// The empty second slot gets a placeholder with state "0" so its click listener finds
			// a tag and ignores the tap.
			CityBean cb = new CityBean();
			cb.setState("0");
			bt_2.setTag(cb);
			if (list_city.get(n * 3 + 0).getState() != null)
				MainActivity.setBtnBG(bt_1,
						Integer.parseInt(list_city.get(n * 3 + 0).getState()));
			ll.addView(item);
			break;
		case 2:
			bt_1.setText(list_city.get(n * 3 + 0).getCity_name());
			bt_2.setText(list_city.get(n * 3 + 1).getCity_name());
			bt_1.setTag(list_city.get(n * 3 + 0));
			bt_2.setTag(list_city.get(n * 3 + 1));
			if (list_city.get(n * 3 + 0).getState() != null)
				MainActivity.setBtnBG(bt_1,
						Integer.parseInt(list_city.get(n * 3 + 0).getState()));
			if (list_city.get(n * 3 + 1).getState() != null)
				MainActivity.setBtnBG(bt_2,
						Integer.parseInt(list_city.get(n * 3 + 1).getState()));
			ll.addView(item);
			break;

		default:
			break;
		}
		// These listeners cover the partial row's first two buttons. The third button in that row
		// gets no text, tag or listener.
		final Button bty_1 = bt_1;
		bty_1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (((CityBean) bty_1.getTag()).getState() != null && Integer.parseInt(((CityBean) bty_1.getTag()).getState()) != 0) {
					getData(((CityBean) bty_1.getTag()));
					closePW();
				}
			}
		});
		final Button bty_2 = bt_2;
		bty_2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (((CityBean) bty_2.getTag()).getState() != null && Integer.parseInt(((CityBean) bty_2.getTag()).getState()) != 0) {
					getData(((CityBean) bty_2.getTag()));
					closePW();
				}
			}
		});
		// Transparent spacer that adds 10 pixels below the last row of cities.
		TextView tv = new TextView(this);
		tv.setBackgroundColor(this.getResources().getColor(R.color.transparent));
		tv.setHeight(10);
		tv.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		ll.addView(tv);

		return new PopupWindow(ll,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	// Reached only when list_city is null. onTitleClick checks list_city before touching the
	// popups.
	return null;
	}

	/**
	 * Applies a picked city: it updates the title and the city used by requests, then restarts the
	 * list from its first page through initData.
	 */
	public void getData(CityBean city) {
		// An empty city id is not saved, so the stored city from the last valid pick is kept for
		// the next launch, though cityId below still takes the empty value.
		if (!TextUtils.isEmpty(city.getCity_id())) {
			mHelper.setString("cityId", city.getCity_id());
			mHelper.setString("cityName", city.getCity_name());
		}
		if(TextUtils.isEmpty(city.getCity_name())){
			setTitle("特惠专区-选择城市");
		}else{
		setTitle("特惠专区-" + city.getCity_name());}
		cityId = city.getCity_id();
		mCityName = city.getCity_name();
		// initData cancels any running load and resets index, so the next answer replaces the old
		// city's list.
		initData();
	}

}
