/*
 * Lists large shopping centres near the user's position and can flip to a map with one marker per
 * centre that has coordinates. A location reported to getLocation starts the first "allmarket"
 * query, and handleData takes every loader result: on the first page (index 0) it replaces the
 * list and the map points, and on later pages it appends rows. Area, chain store, sort and city
 * choices live in fields, and every change resends the query with index reset to 0. Filter options
 * open in a window added straight to the WindowManager under the tapped bar, and cities open in a
 * pair of PopupWindows built by getPW.
 */
package com.veltara.hicdmacoupon2.market.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader.ICallBackData;
import com.veltara.hicdmacoupon2.common.BMapApiApp;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.common.RotateAnimationHandler;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.Brand;
import com.veltara.hicdmacoupon2.json.bean.BrandEntity;
import com.veltara.hicdmacoupon2.json.bean.CityBean;
import com.veltara.hicdmacoupon2.json.bean.Market;
import com.veltara.hicdmacoupon2.json.bean.MarketResult;
import com.veltara.hicdmacoupon2.json.bean.ShopArea;
import com.veltara.hicdmacoupon2.json.bean.ShopAreaEntity;
import com.veltara.hicdmacoupon2.recommend.activity.RecommendActivity;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.Log;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.veltara.hicdmacoupon2.view.DynamicListView;
import com.veltara.hicdmacoupon2.view.DynamicListView.ObtainDataHandler;
import com.veltara.hicdmacoupon2.view.ListDialog;
import com.veltara.hicdmacoupon2.view.ListDialog.ListDialogItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives loader results through ICallBackData, row taps through OnItemClickListener, and taps on
 * the filter bars and map-side buttons through OnClickListener.
 */
@SuppressWarnings("deprecation")
public class MarketActivity extends BaseActivity implements ICallBackData, OnItemClickListener, OnClickListener {
	private static final String TAG = MarketActivity.class.getSimpleName();

	/**
	 * Tokens passed to AsyncDataLoader.execute and handed back as the type argument of handleData,
	 * where they decide how the result is cast.
	 */
	private static final int QUERY_MARKET_LIST = 1;
	private static final int QUERY_SHOP_AREA = 2;
	private static final int QUERY_BRAND = 3;

	/**
	 * Tokens stored as the tag of the tapped filter bar; the filter window reads the tag back to
	 * decide which field a chosen item writes.
	 */
	private static final int DIALOG_SHOP = 11;
	private static final int DIALOG_MARKET = 21;
	private static final int DIALOG_ORDER = 31;
	private static final int DIALOG_CITY = 41;

	private ViewGroup mContainer;
	private View mListContent;
	private View mMapContent;

	private MapRotateHandler mRotateHandler;

	private DynamicListView mMarketList;
	private MapView mMapView;
	private View mFootView;

	/**
	 * Bubble drawn over the map at a tapped marker; it is added to the map view once, on the first
	 * flip to the map.
	 */
	private View mPopView = null;

	/**
	 * Points in microdegrees, built only for markets whose latitude and longitude are both
	 * non-null and non-empty, so a position here can differ from the same market's row in the
	 * list.
	 */
	private List<GeoPoint> mGeoPoints = new ArrayList<GeoPoint>();
	/** The market of each point in mGeoPoints, at the same index. */
	private List<Market> mGeoMarkets = new ArrayList<Market>();
	/**
	 * The overlay now on the map; it is removed before a replacement is added, so markers are
	 * never stacked.
	 */
	private OverItemT mCurrentOverItem;
	private CouponImageLoader mPhotoLoader;
	private MarketAdapter mAdapter;

	/**
	 * Set on the first flip to the map so that mPopView is added to the map view only once.
	 */
	private boolean mHasAddPopView;
	/**
	 * Left padding, in pixels, of each row in the filter window, read from a dimension resource in
	 * onCreate.
	 */
	private int mItemMarginLeft;
	/** 商户信息列表筛选按钮示区域 **/
	private View mChangeShop;
	private View mChangeMarket;
	private View mChangeAcquiesce;
	/** 当前选择城市 **/
	private String cityId = "";
	/** 当前选择行政区 **/
	private String areaId = "";
	/** 当前选择商场ID **/
	private String chainStoreId = "";
	/** 排序方式 **/
	private String sort = "0";
	
	/**
	 * Labels shown in the navigation bar; the area and chain store labels also become the text of
	 * the first, empty-id entry in their filter lists.
	 */
	private String areaText = "全部行政区";
	private String chainStoreText = "全部商场";
	private String sortText = "全部商场";

	/**
	 * Used both to add the filter window and to remove it again, since that window is not a dialog
	 * or popup.
	 */
	private WindowManager mWindowManager;

	/**
	 * Bar tapped last, with its DIALOG_ token as its tag; handleData anchors the filter window on
	 * it once the options have arrived.
	 */
	private View mFilterView;

	/**
	 * Position of the last visible row, including the footer, updated on every scroll; it is
	 * compared with the adapter count to detect the bottom.
	 */
	private int lastVisibleIndex;

	private MarketResult marketResult;

	private int totalCount;

	private AsyncDataLoader mDataLoader;

	/**
	 * Coordinates from the latest getLocation; they are the first two parameters of every market
	 * query and the map centre.
	 */
	private double lgt;
	private double lat;

	/**
	 * Wraps the "config" preferences where getData saves the chosen city and getLocation reads it
	 * back.
	 */
	private PreferencesHelper mHelper;

	private String cityName;
	
	private LinearLayout sz;
	private View root;
	private LinearLayout gz;
	
	private Button mMapLButton;
	private Button mMapRButton;
	private TextView titleView;
	private boolean windowIsShow = false;//设置一个标记，判断筛选窗口是否显示
	/**
	 * Scratch values for the two fixed city entries in showTitleFilterWindow.
	 */
	private String cityid = "";
	private String cityname = "";
	/**
	 * Number of market pages received since the last reset; 0 means the next result replaces the
	 * list, and later pages request offset index*20.
	 */
	private int index = 0;
	/**
	 * Total count reported by the first page; paging stops once the adapter holds this many rows.
	 */
	private int MaxDataNum;
	/**
	 * Cached filter options; null means the next tap on that bar fetches them again, and getData
	 * nulls the area and chain store lists when the city changes.
	 */
	private List<ListDialogItem> mShopAreas;
	private List<ListDialogItem> mMarket;
	private List<ListDialogItem> mOrderList;

	private List<ListDialogItem> mCityList;

	/**
	 * Handles a choice in a ListDialog: it writes the field that the token names, then resends the
	 * market query from the first page with every current filter.
	 */
	private ListDialog.onListItemSelect mListItemSelect = new ListDialog.onListItemSelect() {

		@Override
		public void onItemSelect(String selectId, String content, int token) {
			if(token==DIALOG_SHOP){
				areaId = selectId;
				areaText = content;
				setNavigateBarText(areaText, chainStoreText, sortText);
			}else if(token == DIALOG_MARKET){
				chainStoreId = selectId;
				chainStoreText = content;
				setNavigateBarText(areaText, chainStoreText, sortText);
			}else if(token == DIALOG_ORDER){
				// A sort choice changes only the sort field, not sortText, so the bar keeps its
				// old label.
				sort = selectId;
			}
			// Parameter order for "allmarket": longitude, latitude, city, area, chain store,
			// offset, an empty value, sort; the offset is empty here and becomes index*20 only
			// when paging.
			List<Object> paramList = new ArrayList<Object>();
			
			paramList.add(String.valueOf(lgt));
			paramList.add(String.valueOf(lat));
			paramList.add(cityId);
			paramList.add(areaId);
			paramList.add(chainStoreId);
			paramList.add("");
			paramList.add("");
			paramList.add(sort);
			// Reset so that handleData treats the reply as a new first page and replaces the list
			// instead of appending to it.
			index=0;
			mDataLoader = new AsyncDataLoader();
			mDataLoader.execute(MarketActivity.this,
					"allmarket", paramList,
					QUERY_MARKET_LIST);
			mDataLoader.setCallBack(MarketActivity.this);
		}
	};

	/**
	 * 重写onCreate()
	 * 
	 * 设置布局,初始化城市列表弹窗、图片加载器和视图,打开地图
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market);

		// Builds the city popups from the base class's city list before anything else reads pw.
		init();
		// 未定位时选城市也要保存
		mHelper = new PreferencesHelper(this, "config");

		// Rows show R.drawable.no_picture until a logo has loaded.
		mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(
				R.drawable.no_picture, 0, ImageType.COUPON_IMG, true));
		mItemMarginLeft = (int) getResources().getDimension(
				R.dimen.filter_margin_left);
		mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		initView();

		// Hands the map view to the base class's openBMapApp once every view is found.
		openBMapApp(mMapView);
	}

	private void init() {
		// pw holds the city grid and pw_none the companion window from getPW_BELOW; pw is null
		// when the base class has no city list.
		pw = getPW();
		pw_none = getPW_BELOW(this);
	}

	/**
	 * Resumes logo loading and the map manager, then asks the base class for a position; the list
	 * query starts in the getLocation override below.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mPhotoLoader.resume();

		BMapApiApp mApplication = (BMapApiApp) getApplication();
		if (mApplication.mBMapMan != null) {
			mApplication.mBMapMan.start();
		}

		requestLocation();
	}

	/**
	 * Mirrors onResume: pauses logo loading, stops the map manager and releases location updates.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mPhotoLoader != null) {
			mPhotoLoader.pause();
		}
		BMapApiApp mApplication = (BMapApiApp) getApplication();
		if (mApplication.mBMapMan != null) {
			mApplication.mBMapMan.stop();
		}
		releaseLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPhotoLoader != null) {
			mPhotoLoader.stop();
		}
	}

	/**
	 * Called with a new position: it reloads the saved city, stores the coordinates and requests
	 * the first page of markets.
	 */
	@Override
	protected void getLocation(double longitude, double latitude) {
		super.getLocation(longitude, latitude);

		mHelper = new PreferencesHelper(this, "config");
		// The city comes from preferences, so a city chosen through getData earlier still applies
		// here.
		cityId = mHelper.getString("cityId", "");
		cityName = mHelper.getString("cityName", "");
		
		lgt = longitude;
		lat = latitude;
		List<Object> paramList = new ArrayList<Object>();
		
		paramList.add(String.valueOf(lgt));
		paramList.add(String.valueOf(lat));
		paramList.add(cityId);
		paramList.add(areaId);
		paramList.add(chainStoreId);
		paramList.add("");
		paramList.add("");
		// Sort is sent as the literal "0" here, not the sort field, so a location update ignores
		// the chosen order.
		paramList.add("0");
		index=0;
		Log.error("zl---rr", "rr");
		mDataLoader = new AsyncDataLoader();
		mDataLoader.execute(MarketActivity.this,
				"allmarket", paramList, QUERY_MARKET_LIST);
		mDataLoader.setCallBack(MarketActivity.this);

		Log.debug(TAG, "longitude= " + lgt + " latitude= " + lat);
	}

	/**
	 * 初始化布局，商户地图模式选择
	 */
	private void initView() {
		// Runs in onCreate, before any location or saved city has been read into cityName.
		setLButton("首页", R.drawable.top_button_arrow);
		setTitle("大型商场" + "-" + cityName);
		setRButton("地图模式", R.drawable.top_button_rect);
		showArrow(0);

		mMapLButton = (Button) findViewById(R.id.MapLButton);
		mMapLButton.setOnClickListener(this);
		mMapRButton = (Button) findViewById(R.id.MapRButton);
		mMapRButton.setOnClickListener(this);

		mChangeShop = findViewById(R.id.shop);
		mChangeShop.setOnClickListener(this);

		mChangeMarket = findViewById(R.id.market);
		mChangeMarket.setOnClickListener(this);

		mChangeAcquiesce = findViewById(R.id.acquiesce);
		mChangeAcquiesce.setOnClickListener(this);
		
		setNavigateBarText(areaText, chainStoreText, sortText);
		
		((TextView) findViewById(R.id.mapTitle)).setText("大型商场");

		// Footer shown while a page loads; LoadDataHandler switches it between VISIBLE and GONE.
		mFootView = getLayoutInflater().inflate(R.layout.loading_foot_view,
				null);

		mPopView = getLayoutInflater().inflate(R.layout.map_popview, null);

		mMapView = (MapView) findViewById(R.id.mapView);

		mMarketList = (DynamicListView) findViewById(R.id.list);
		// The footer is added before any setAdapter call, which older ListView versions require.
		mMarketList.addFooterView(mFootView);

		mListContent = findViewById(R.id.list_type);
		mMapContent = findViewById(R.id.map_type);

		mContainer = (ViewGroup) findViewById(R.id.container);

		// Flips the container between the list side (front) and the map side (back);
		// onRotateFinish puts the markers on the map.
		mRotateHandler = new MapRotateHandler(mContainer, mListContent,
				mMapContent);
		MobclickAgent.onEvent(this, "Event_Enter_DaShangChang");
	}

	/**
	 * Dispatches loader results by token; a null result, or one with any other token, is dropped
	 * without a message.
	 */
	@Override
	public void handleData(Message msg, Object result, int type) {
		Log.debug(TAG, "handleData type" + type + " result = " + result);
		if (result != null && type == QUERY_MARKET_LIST) {
			// index 0 marks a new query, so its result replaces the list, points and total; any
			// later result is a further page.
			if(index==0){
				marketResult = (MarketResult) result;
				// Total taken from the first page only; onViewScrollChange compares the adapter
				// count against it.
				MaxDataNum=marketResult.getTotalCount();
				Log.debug(TAG, "markeResult.isSueecss() = "
						+ marketResult.isSuccess());
				if (marketResult.isSuccess()) {
					// Ends the list's loading state so that another page can be requested.
					mMarketList.finishObtain();
					Log.debug(TAG, "remove mCurrentOverItem mCurrentOverItem= "
							+ mCurrentOverItem);
					// The old markers go now; new ones are built from mGeoPoints only on the next
					// flip to the map.
					if (mCurrentOverItem != null) {
						mMapView.getOverlays().remove(mCurrentOverItem);
					}
					ArrayList<Market> body = marketResult.getRoot();
					if (body.size()==0) {
						Toast.makeText(MarketActivity.this, "查询没有合适商户！",
								Toast.LENGTH_LONG).show();
						// 提示无数据
					}
					// The two lists are cleared and filled together, so a point and its market
					// always share an index.
					mGeoPoints.clear();
					mGeoMarkets.clear();
					for (Market market : body) {
						if (market.getLatitude() != null
								&& !market.getLatitude().equals("")
								&& market.getLongitude() != null
								&& !market.getLongitude().equals("")) {
							// GeoPoint takes latitude first, in microdegrees: "22.5" and "113.9"
							// become 22500000 and 113900000; a value that is not a number throws
							// NumberFormatException.
							GeoPoint gp = new GeoPoint(
									(int) (Double.parseDouble(market
											.getLatitude()) * 1E6),
									(int) (Double.parseDouble(market
											.getLongitude()) * 1E6));
							mGeoPoints.add(gp);
							mGeoMarkets.add(market);
						}
					}
					Log.debug(TAG, "body.size " + body.size());
					// The adapter keeps this same list, so appendData later adds to the page that
					// the first result delivered.
					mAdapter = new MarketAdapter(body);
					mMarketList.setAdapter(mAdapter);
					
					mMarketList
							.setObtainDataHandler(new LoadDataHandler());
					mMarketList.setOnItemClickListener(this);
				}
				// index moves on even when the first page reports failure, so the next reply is
				// treated as a further page.
				index++;
			}else{
				
				
				// Further pages are appended with no success check and need mAdapter from an
				// earlier first page.
				marketResult = (MarketResult) result;
				ArrayList<Market> body = marketResult.getRoot();
				mMarketList.finishObtain();
				mAdapter.appendData(body);
				index++;
			}
		} else if (result != null && type == QUERY_SHOP_AREA) {
			ShopArea shopArea = (ShopArea) result;
			if (shopArea.isSuccess()) {
				mShopAreas = new ArrayList<ListDialogItem>();
				// First entry: an empty id labelled with the current area text, followed by the
				// server's areas.
				ShopAreaEntity areaEntity = new ShopAreaEntity("", areaText);
				mShopAreas.add(areaEntity);
				for(ShopAreaEntity entity:shopArea.getRoot()){
					mShopAreas.add(entity);
				}
				// The window opens only after the options arrive, anchored on the bar tapped
				// before the fetch.
				showFilterWindow(mShopAreas, mFilterView);
			}
		} else if (result != null && type == QUERY_BRAND) {
			Brand brand = (Brand) result;
			if (brand.isSuccess()) {
				mMarket = new ArrayList<ListDialogItem>();
				BrandEntity brandEntity = new BrandEntity("",chainStoreText);
				mMarket.add(brandEntity);
				for(BrandEntity entity:brand.getRoot()){
					mMarket.add(entity);
				}
				showFilterWindow(mMarket, mFilterView);
			}
		}
	}

	/**
	 * Builds a full-screen overlay: a strip the bar's height at the top, which closes the overlay,
	 * then one row and one divider per option. Tapping a row writes the field chosen by the bar's
	 * token and resends the market query. A null list or anchor shows nothing.
	 */
	private void showFilterWindow(List<ListDialogItem> list, View filterView) {
		if(filterView==null||list==null){
			return;
		}else{
			windowIsShow = true;
			int[] loc = new int[2];
			filterView.getLocationOnScreen(loc);
			// The tag must be an Integer token set in onClick, or the cast fails.
			final int token = (Integer) filterView.getTag();
			root = getLayoutInflater().inflate(R.layout.market_filter, null);
			LinearLayout container = (LinearLayout) root.findViewById(R.id.container);

			View click = root.findViewById(R.id.click);
			// The strip matches the bar's height, and the window's top is the bar's top on screen,
			// so the strip covers the bar and a second tap on it closes the window.
			click.getLayoutParams().height = filterView.getHeight();
			click.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					mWindowManager.removeView(root);
					
					windowIsShow = false;
				}
				
			});
			LinearLayout.LayoutParams matchWrapLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			matchWrapLp.gravity = Gravity.CENTER_VERTICAL;
			for (ListDialogItem item : list) {
				TextView view = new TextView(this);
				view.setText(item.getContent());
				view.setTextSize(17);
				view.setTextColor(getResources().getColor(R.color.black));
				view.setPadding(mItemMarginLeft, 10, 0, 10);
				view.setGravity(Gravity.CENTER_VERTICAL);
				view.setBackgroundResource(R.drawable.list_item_bg);
				view.setTag(item);
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						ListDialogItem item=(ListDialogItem) v.getTag();
						if(token==DIALOG_SHOP){
							areaId = item.getId();
							areaText = item.getContent();
							setNavigateBarText(areaText, chainStoreText, sortText);
						}else if(token == DIALOG_MARKET){
							chainStoreId = item.getId();
							chainStoreText = item.getContent();
							setNavigateBarText(areaText, chainStoreText, sortText);
						}else if(token == DIALOG_ORDER){
							sort = item.getId();
							sortText = item.getContent();
							setNavigateBarText(areaText, chainStoreText, sortText);
						}else if(token == DIALOG_CITY){
							// Picking the city already in use returns at once and leaves the
							// window open.
							if(cityId.equals(item.getId())){
								return;
							}
							if (!TextUtils.isEmpty(item.getId())) {
							}
							cityId=item.getId();
							cityName=item.getContent();
							
							if (TextUtils.isEmpty(cityName)) {
								setTitle("大型商场" + "-" + "选择城市");
							} else {
								setTitle("大型商场" + "-" + cityName);
							}
						}
						// The same eight parameters as every market query, with an empty offset,
						// so the list restarts from the first page.
						List<Object> paramList = new ArrayList<Object>();
						
						paramList.add(String.valueOf(lgt));
						paramList.add(String.valueOf(lat));
						paramList.add(cityId);
						paramList.add(areaId);
						paramList.add(chainStoreId);
						paramList.add("");
						paramList.add("");
						paramList.add(sort);
						index=0;
						mDataLoader = new AsyncDataLoader();
						mDataLoader.execute(MarketActivity.this,
								"allmarket", paramList,
								QUERY_MARKET_LIST);
						mDataLoader.setCallBack(MarketActivity.this);
						// The window is removed only after the query is sent.
						mWindowManager.removeView(root);
						windowIsShow=false;
					}
				});
				ImageView image = new ImageView(this);
				image.setBackgroundResource(R.drawable.market_list_divide);
				container.addView(view, matchWrapLp);
				container.addView(image,matchWrapLp);
			}
			// MATCH_PARENT width and height, at x 0 and y equal to the bar's top on screen.
			// NOT_FOCUSABLE leaves key events, including back, with the activity.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0, loc[1], WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS|
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			lp.gravity = Gravity.TOP | Gravity.LEFT;
			mWindowManager.addView(root,lp);
		}
		
	}
/**
 * Shows two fixed city entries in the view held in root, so root must already be inflated from
 * market_filter, which happens in showFilterWindow. Each entry resends the market query and closes
 * the window; only with the DIALOG_CITY token does it also switch the city and the title.
 */
private void showTitleFilterWindow(View filterView) {
		if(filterView==null){
			return;
		}else{
			windowIsShow = true;
			int[] loc = new int[2];
			filterView.getLocationOnScreen(loc);
			final int token = (Integer) filterView.getTag();
			View click = root.findViewById(R.id.click);
			// The strip is 15 pixels taller than the bar.
			click.getLayoutParams().height = filterView.getHeight()+15;
			click.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					mWindowManager.removeView(root);
					
					windowIsShow = false;
				}
				
			});
			
			
			
			gz = (LinearLayout) root.findViewById(R.id.gz);
			gz.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					cityid = "257";
					cityname = "广州";
					if(token==DIALOG_CITY){
						// Picking the current city closes the window and sends no query.
						if(cityId.equals(cityid)){
							mWindowManager.removeView(root);
							return;
						}
						if (!TextUtils.isEmpty(cityid)) {
						}
						cityId=cityid;
						cityName=cityname;
						if (TextUtils.isEmpty(cityName)) {
							setTitle("大型商场" + "-" + "选择城市");
						} else {
							setTitle("大型商场" + "-" + cityName);
					}
				}
				List<Object> paramList = new ArrayList<Object>();
				
				paramList.add(String.valueOf(lgt));
				paramList.add(String.valueOf(lat));
				paramList.add(cityId);
				paramList.add(areaId);
				paramList.add(chainStoreId);
				paramList.add("");
				paramList.add("");
				paramList.add(sort);
				index=0;
				mDataLoader = new AsyncDataLoader();
				mDataLoader.execute(MarketActivity.this,
						"allmarket", paramList,
						QUERY_MARKET_LIST);
				mDataLoader.setCallBack(MarketActivity.this);
				mWindowManager.removeView(root);
				windowIsShow=false;
				}
			});
			
			// Works like the entry above, with a different city id and name.
			sz = (LinearLayout) root.findViewById(R.id.sz);
			sz.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					cityid = "340";
					cityname = "深圳";
					if(token==DIALOG_CITY){
						if(cityId.equals(cityid)){
							mWindowManager.removeView(root);
							return;
						}
						if (!TextUtils.isEmpty(cityid)) {
						}
						cityId=cityid;
						cityName=cityname;
						if (TextUtils.isEmpty(cityName)) {
							setTitle("大型商场" + "-" + "选择城市");
						} else {
							setTitle("大型商场" + "-" + cityName);
					}
				}
				List<Object> paramList = new ArrayList<Object>();
				
				paramList.add(String.valueOf(lgt));
				paramList.add(String.valueOf(lat));
				paramList.add(cityId);
				paramList.add(areaId);
				paramList.add(chainStoreId);
				paramList.add("");
				paramList.add("");
				paramList.add(sort);
				index=0;
				mDataLoader = new AsyncDataLoader();
				mDataLoader.execute(MarketActivity.this,
						"allmarket", paramList,
						QUERY_MARKET_LIST);
				mDataLoader.setCallBack(MarketActivity.this);
				mWindowManager.removeView(root);
				windowIsShow=false;
				}
			});
			
			

			
			
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0, loc[1], WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS|
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			lp.gravity = Gravity.TOP | Gravity.LEFT;
			mWindowManager.addView(root,lp);
		}
			
	}

	/**
	 * Flips between list and map; when the map side comes up it restarts the map manager, centres
	 * on the user and rebuilds the markers.
	 */
	private class MapRotateHandler extends RotateAnimationHandler {
		public MapRotateHandler(View container, View frontView, View backView) {
			super(container, frontView, backView);
		}

		@Override
		protected void onRotateFinish(boolean showBack) {
			if (showBack) {
				BMapApiApp mApplication = (BMapApiApp) getApplication();
				if (mApplication.mBMapMan != null) {
					mApplication.mBMapMan.start();
				}

				// The bubble starts hidden and is added once; onTap later moves it to a marker.
				if (!mHasAddPopView) {
					mHasAddPopView = true;
					mPopView.setVisibility(View.GONE);
					mMapView.addView(mPopView, new MapView.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, null,
							MapView.LayoutParams.TOP_LEFT));
				}

				// The user's position in microdegrees, latitude first: 22.5, 113.9 becomes
				// (22500000, 113900000).
				GeoPoint geoPoint = new GeoPoint((int) (lat * 1E6),
						(int) (lgt * 1E6));
				mMapView.getController().setZoom(14);
				mMapView.getController().setCenter(geoPoint);

				// setBounds gives the marker its natural size, which boundCenterBottom then shifts
				// so the bottom centre sits on the point.
				Drawable market = getResources().getDrawable(
						R.drawable.iconmarka);
				market.setBounds(0, 0, market.getIntrinsicWidth(),
						market.getIntrinsicHeight());

				Log.debug(TAG, "getOverlays add OverItemT mGeoPoints.size = "
						+ mGeoPoints.size());
				// A new overlay is built from the current mGeoPoints on each flip to the map, in
				// place of the last one.
				mMapView.getOverlays().remove(mCurrentOverItem);
				mCurrentOverItem = new OverItemT(market, mGeoPoints);
				mMapView.getOverlays().add(mCurrentOverItem);
			}
		}
	}

	/**
	 * Map layer with one OverlayItem per point; item i and mGeoMarkets.get(i) come from the same
	 * loop in handleData, so they describe the same market.
	 */
	private class OverItemT extends ItemizedOverlay<OverlayItem> {
		private Drawable mMarket;
		private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();

		public OverItemT(Drawable market, List<GeoPoint> gPoints) {
			super(boundCenterBottom(market));
			mMarket = market;
			for (GeoPoint point : gPoints) {
				mGeoList.add(new OverlayItem(point, "", ""));
			}
			// populate must run after mGeoList is filled; ItemizedOverlay reads items through size
			// and createItem.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return mGeoList.get(i);
		}

		@Override
		public void draw(Canvas canvas, MapView mapView,
				boolean shadow) {
			super.draw(canvas, mapView, shadow);
			boundCenterBottom(mMarket);
		}

		@Override
		public int size() {
			return mGeoList.size();
		}

		@Override
		public boolean onTap(GeoPoint arg0, MapView arg1) {
			mPopView.setVisibility(View.GONE);
			return super.onTap(arg0, arg1);
		}

		/**
		 * Fills the bubble with the tapped market's name, pins its bottom centre to the marker,
		 * and makes a tap on it open RecommendActivity for that market.
		 */
		@Override
		protected boolean onTap(int index) {
			OverlayItem item = createItem(index);
			setFocus(item);

			GeoPoint geoPoint = item.getPoint();

			// The marker's market: markets without coordinates have no marker.
			final Market market = mGeoMarkets.get(index);
			Log.debug(TAG, "onTap " + geoPoint.getLongitudeE6() + "   "
					+ geoPoint.getLatitudeE6());
			mPopView.setVisibility(View.VISIBLE);
			((TextView) mPopView.findViewById(R.id.shopName)).setText(market
					.getShop_name());

			mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					geoPoint, MapView.LayoutParams.BOTTOM_CENTER));

			// The listener is replaced on each tap so that it always captures the market tapped
			// last.
			mPopView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MarketActivity.this,
							RecommendActivity.class);
					intent.putExtra("shopId", market.getShop_id());
					intent.putExtra("shopName", market.getShop_name());
					intent.putExtra("distance", market.getDistance());
					intent.putExtra("discountinfo", market.getDiscount_title());
					startActivity(intent);
				}
			});
			return true;
		}
	}

	/**
	 * Row views plus the values onItemClick puts in the intent, so a tapped row needs no adapter
	 * lookup.
	 */
	private class ViewHolder {
		ImageView logo;
		TextView shopName;
		TextView description;
		TextView distance;

		String shopId;
		String shopNameText;
		String distanceString;
		String discountInfo;
	}

	/**
	 * Backs the list with the market list it is given; appendData adds pages in place.
	 */
	private class MarketAdapter extends BaseAdapter implements OnScrollListener {
		private List<Market> mDataList;

		public MarketAdapter(List<Market> dataList) {
			mDataList = dataList;
		}
		/**
		 * The first pass clears the list, so the loop body runs at most once and no change is
		 * announced.
		 */
		public void cleanArray(){
			for(int i = 0;i < mDataList.size();i++){
				mDataList.clear();
			}
		}
		/**
		 * Appends in place and notifies through mAdapter, which is this adapter when it is the one
		 * set on the list.
		 */
		public void appendData(List<Market> appendList){
			if(mDataList!=null){
				mDataList.addAll(appendList);
				mAdapter.notifyDataSetChanged();
				
			}
		}
		@Override
		public int getCount() {
			return mDataList != null ? mDataList.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return mDataList != null ? mDataList.get(i) : null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * Reuses convertView when given, else inflates a row and tags it with a new ViewHolder;
		 * the fields are then rebound for position i.
		 */
		@Override
		public View getView(int i, View convertView, ViewGroup viewgroup) {
			View view = null;
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.market_list_item,
						null);
				ViewHolder holder = new ViewHolder();
				holder.logo = (ImageView) view.findViewById(R.id.logo);
				holder.shopName = (TextView) view.findViewById(R.id.shopName);
				holder.description = (TextView) view
						.findViewById(R.id.description);
				holder.distance = (TextView) view.findViewById(R.id.distance);
				view.setTag(holder);
			} else {
				view = convertView;
			}

			ViewHolder holder = (ViewHolder) view.getTag();
			final Market market = (Market) getItem(i);
			holder.shopName.setText(market.getShop_name());
			
			// A market without a discount title shows a grey placeholder in place of the red
			// title.
			if(market.getDiscount_title()!=null&&!market.getDiscount_title().equals("")){
				holder.description.setText(market.getDiscount_title());
				holder.description.setTextColor(getResources().getColor(R.color.red));
			}else{
				holder.description.setText("最新促销信息敬请期待");
				holder.description.setTextColor(Color.GRAY);
			}
			
			// The server's distance string with "KM" appended, for example "1.2" shows as "1.2KM".
			holder.distance.setText(market.getDistance() + "KM");

			// The logo URL is built by MainActivity.getPicURL; the loader shows no_picture until
			// the image arrives.
			mPhotoLoader.loadPhoto(holder.logo,
					MainActivity.getPicURL(market.getShop_logo()));

			holder.shopId = market.getShop_id();
			holder.shopNameText = market.getShop_name();
			holder.distanceString = market.getDistance();
			holder.discountInfo = market.getDiscount_title();

			return view;
		}

		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		/**
		 * Pauses logo loading during a fling and resumes it in any other scroll state.
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
				mPhotoLoader.pause();
			} else {
				mPhotoLoader.resume();
			}
		}
	}

	/**
	 * Loading callbacks for DynamicListView; onBottomObtain requests nothing, and the next page is
	 * fetched in onViewScrollChange.
	 */
	private class LoadDataHandler implements ObtainDataHandler {
		@Override
		public boolean onBottomObtain() {
			String.valueOf(mMarketList.getAdapter().getCount());
			return false;
		}

		@Override
		public void onObtainFinish(boolean hasFinish) {
			Log.debug(TAG, "finish load data");
			// The footer is hidden whether or not the list is finished; a finished list also shows
			// a toast.
			mFootView.setVisibility(View.GONE);
			if (hasFinish) {
				mFootView.setVisibility(View.GONE);
				Toast.makeText(MarketActivity.this,
						"数据已加载完毕", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public boolean onObtainStart() {
			mFootView.setVisibility(View.VISIBLE);
			return true;
		}

		@Override
		public void onViewScroll(AbsListView view, int firstVisibleIndex,
				int visibleItemCount, int totalCount) {
			// Counts the footer as a row: with 20 markets the footer is at position 20, so first
			// 12 plus 9 visible gives 20, equal to the adapter count.
			lastVisibleIndex = firstVisibleIndex + visibleItemCount - 1;
		}

		@Override
		public void onViewScrollChange(AbsListView view, int scrollState) {
			if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
				mPhotoLoader.pause();
			} else {
				mPhotoLoader.resume();
			}
			
			// Any scroll hides the soft keyboard.
			getInputMethodManager().hideSoftInputFromWindow(mMarketList.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			android.util.Log.e("MaxDateNum", "MaxDateNum------------"
					+ MaxDataNum);
			android.util.Log.e("mAdapter.getCount()",
					"mAdapter.getCount()------------" + mAdapter.getCount());
			// 滑动停止在列表底部且还有未加载的数据时加载下一页
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
					&& lastVisibleIndex == mAdapter.getCount()
					&& mAdapter.getCount() < MaxDataNum) {

				List<Object> paramList = new ArrayList<Object>();
				paramList.add(String.valueOf(lgt));
				paramList.add(String.valueOf(lat));
				paramList.add(cityId);
				paramList.add(areaId);
				paramList.add(chainStoreId);
				// Offset assumes 20 rows a page: after the first page index is 1, so the offset is
				// "20".
				paramList.add(index*20+"");
				paramList.add("");
				paramList.add(sort);
				Log.error("zl----text", "jiazai");
				mDataLoader = new AsyncDataLoader();
				mDataLoader.execute(MarketActivity.this,
						"allmarket", paramList,
						QUERY_MARKET_LIST);
				mDataLoader.setCallBack(MarketActivity.this);
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
		// The loading footer opens nothing.
		if (i >= mAdapter.getCount()) {
			return;
		}
		// The row's tag is the ViewHolder set in getView, which holds the values copied when the
		// row was bound.
		ViewHolder holder = (ViewHolder) view.getTag();

		Intent intent = new Intent(this, RecommendActivity.class);
		intent.putExtra("shopId", holder.shopId);
		intent.putExtra("shopName", holder.shopNameText);
		intent.putExtra("distance", holder.distanceString);
		intent.putExtra("discountinfo", holder.discountInfo);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Holds the city id sent to the option queries.
		List<String> data = null;
		switch (v.getId()) {
		// The area list is fetched only with a city set; without one a tap shows nothing.
		case R.id.shop:
			mFilterView = v;
			mFilterView.setTag(DIALOG_SHOP);
			if(mShopAreas != null){
				showFilterWindow(mShopAreas, mFilterView);
				break;
			}
			if (!TextUtils.isEmpty(cityId)) {
			data = new ArrayList<String>();
			data.add(cityId);
			
				mDataLoader = new AsyncDataLoader();
				mDataLoader.setCallBack(this);
				mDataLoader.execute(MarketActivity.this,
						"getshoparea", data, QUERY_SHOP_AREA);
			}
			break;
		case R.id.market:
			mFilterView = v;
			mFilterView.setTag(DIALOG_MARKET);
			if(mMarket != null){
				showFilterWindow(mMarket, mFilterView);
				break;
			}
			// Chain stores are fetched with the current city, even when it is empty.
			data = new ArrayList<String>();
			data.add(cityId);
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			mDataLoader.execute(MarketActivity.this,
					"getbrandlist", data, QUERY_BRAND);
			break;
		case R.id.acquiesce:
			mFilterView = v;
			mFilterView.setTag(DIALOG_ORDER);
			// Fixed two-entry sort list, built once and reused.
			if(mOrderList == null){
				mOrderList = new ArrayList<ListDialogItem>();
				FilterItem item1 = new FilterItem("","优惠商场");
				FilterItem item2 = new FilterItem("0","全部商场");
				mOrderList.add(item1);
				mOrderList.add(item2);
			}
			showFilterWindow(mOrderList, mFilterView);
			break;
		case R.id.MapLButton:
			finish();
			break;
		case R.id.MapRButton:
			// Rotates back toward the list side, the reverse of onRButtonClick.
			mRotateHandler.applyRotation(0, -90);
			break;
		default:
			break;
		}
	}
	

	@Override
	protected void onTitleClick(String cityCode, String cityName,View v) {
		if(list_city!=null){
			if(root!=null&&root.isShown()){
				mWindowManager.removeView(root);
			}
			if(pw.isShowing()){
				pw_none.dismiss();
				pw.dismiss();
			
			}else{
				// pw_none sits at the bottom and pw at the top, with offsets taken from the height
				// of the top bar.
				pw_none.showAtLocation((View) findViewById(R.id.container), Gravity.BOTTOM, 0,
						findViewById(R.id.top).getHeight() - 200);
				pw.showAtLocation((View) findViewById(R.id.container),
						Gravity.TOP, 0, findViewById(R.id.top).getHeight() + 30);
			}
			
			
		}
	
	}

	@Override
	protected boolean showCityDialog() {
		return false;
	}

	@Override
	protected void onRButtonClick() {
		// Rotates toward the map side; onRotateFinish then loads the markers.
		mRotateHandler.applyRotation(0, 90);
	}

	/**
	 * The filter window is not focusable, so back arrives here: it closes the city popups first,
	 * then the filter window, and only then finishes.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (pw != null && pw.isShowing()) {
				pw_none.dismiss();
				pw.dismiss();
			} else {
				
					if(root !=null && root.isShown()){
						mWindowManager.removeView(root);
					}else{
						finish();
					}
				
		
			}
			// Returning true consumes the first back press so that the default handling does not
			// also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Lays the cities out three to a row: n full rows, then one row for the remaining m. With 7
	 * cities n is 2 and m is 1, so cities 0 to 5 fill two rows and city 6 takes bt_1 of a third
	 * row. Returns null when the base class has no city list.
	 */
	public PopupWindow getPW() {
		if (list_city != null) {
			LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.view_city_list, null);

			int n = list_city.size() / 3;
			int m = list_city.size() % 3;

			for (int i = 0; i < n; i++) {
				final Button bt_1, bt_2, bt_3;

				LinearLayout item = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.view_citylist_item, null);

				bt_1 = (Button) item.findViewById(R.id.bt_cityitem_1);
				bt_2 = (Button) item.findViewById(R.id.bt_cityitem_2);
				bt_3 = (Button) item.findViewById(R.id.bt_cityitem_3);

				bt_1.setText(list_city.get(i * 3 + 0).getCity_name());
				bt_2.setText(list_city.get(i * 3 + 1).getCity_name());
				bt_3.setText(list_city.get(i * 3 + 2).getCity_name());

				// 根据城市状态设置左中右按钮背景
				if (list_city.get(i * 3 + 0).getState() != null) {
					// The background depends on the city's state, which must parse as an int.
					MainActivity.setBtnBG(bt_1, Integer.parseInt(list_city.get(i * 3 + 0).getState()));
				}
				if (list_city.get(i * 3 + 1).getState() != null) {
					MainActivity.setBtnBG(bt_2, Integer.parseInt(list_city.get(i * 3 + 1).getState()));
				}
				if (list_city.get(i * 3 + 2).getState() != null) {
					MainActivity.setBtnBG(bt_3, Integer.parseInt(list_city.get(i * 3 + 2).getState()));
				}

				bt_1.setTag(list_city.get(i * 3 + 0));
				bt_2.setTag(list_city.get(i * 3 + 1));
				bt_3.setTag(list_city.get(i * 3 + 2));

				bt_1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cities whose state is 0 or null ignore taps, as their background shows.
						if(((CityBean) bt_1.getTag()).getState() != null && Integer.parseInt(((CityBean) bt_1.getTag()).getState()) != 0){
							// getData switches the city and requeries before closePW hides the
							// popups.
							getData((CityBean) bt_1.getTag());
							closePW();
						}
					}
				});

				bt_2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(((CityBean) bt_2.getTag()).getState() != null && Integer.parseInt(((CityBean) bt_2.getTag()).getState()) != 0){
							getData((CityBean) bt_2.getTag());
							closePW();
						}
					}
				});
				
				bt_3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(((CityBean) bt_3.getTag()).getState() != null && Integer.parseInt(((CityBean) bt_3.getTag()).getState()) != 0){
							getData((CityBean) bt_3.getTag());
							closePW();
							if (mAdapter != null) {
								mAdapter.cleanArray();
							}
						}
					}
				});

				ll.addView(item);
			}
			
			// 最后一行（不足三个城市）
			LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_citylist_item, null);
			final Button bt_1 = (Button) item.findViewById(R.id.bt_cityitem_1);
			final Button bt_2 = (Button) item.findViewById(R.id.bt_cityitem_2);
			// With m = 0 the last row is built but not added, so its buttons are never seen.
			switch (m) {
			case 0:
				break;
			case 1:
				bt_1.setText(list_city.get(n * 3 + 0).getCity_name());
				bt_1.setTag(list_city.get(n * 3 + 0));
				
				// Filler city with state "0", so the empty second button ignores taps.
				CityBean cb = new CityBean();
				cb.setState("0");
				
				bt_2.setTag(cb);
				
				if (list_city.get(n * 3 + 0).getState() != null) {
					MainActivity.setBtnBG(bt_1, Integer.parseInt(list_city.get(n * 3 + 0).getState()));
				}
				
				ll.addView(item);
				break;
			case 2:
				bt_1.setText(list_city.get(n * 3 + 0).getCity_name());
				bt_2.setText(list_city.get(n * 3 + 1).getCity_name());
				
				bt_1.setTag(list_city.get(n * 3 + 0));
				bt_2.setTag(list_city.get(n * 3 + 1));
				
				if (list_city.get(n * 3 + 0).getState() != null) {
					MainActivity.setBtnBG(bt_1, Integer.parseInt(list_city.get(n * 3 + 0).getState()));
				}
				if (list_city.get(n * 3 + 1).getState() != null) {
					MainActivity.setBtnBG(bt_2, Integer.parseInt(list_city.get(n * 3 + 1).getState()));
				}
				
				ll.addView(item);
				break;
			default:
				break;
			}
			
			// These listeners are attached whatever m is; each one reads the tag given in the
			// switch above.
			bt_1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(((CityBean) bt_1.getTag()).getState() != null && Integer.parseInt(((CityBean) bt_1.getTag()).getState()) != 0){
						getData((CityBean) bt_1.getTag());
						closePW();
						if (mAdapter != null) {
							mAdapter.cleanArray();
						}
					}
				}
			});
			
			bt_2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(((CityBean) bt_2.getTag()).getState() != null && Integer.parseInt(((CityBean) bt_2.getTag()).getState()) != 0){
						getData((CityBean) bt_2.getTag());
						closePW();
						if (mAdapter != null) {
							mAdapter.cleanArray();
						}
					}
				}
			});
			
			// Transparent 10-pixel spacer below the last row.
			TextView tv= new TextView(this);
			tv.setBackgroundColor(getResources().getColor(R.color.transparent));
			tv.setHeight(10);
			tv.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			ll.addView(tv);
			
			return new PopupWindow(ll, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		return null;
	}
	
	
	/**
	 * Switches to a city: it saves a non-empty id and name to preferences for getLocation, updates
	 * the title, clears the area and chain store filters and their cached options, and requests
	 * the first page.
	 */
	public void getData(CityBean city) {
		if(!TextUtils.isEmpty(city.getCity_id())){
			mHelper.setString("cityId", city.getCity_id());
			mHelper.setString("cityName", city.getCity_name());
		}
		if (TextUtils.isEmpty(city.getCity_name())) {
			setTitle("大型商场" + "-" + "选择城市");
		} else {
			setTitle("大型商场" + "-" + city.getCity_name());
		}
		
		index=0;
		
		cityId=city.getCity_id();
		// 换城市后商圈和商场列表按新城市重新获取
		mShopAreas = null;
		mMarket = null;
		areaId = chainStoreId = "";
		areaText = "全部行政区";
		chainStoreText = "全部商场";
		setNavigateBarText(areaText, chainStoreText, sortText);
		
		List<Object> paramList = new ArrayList<Object>();
		
		paramList.add(String.valueOf(lgt));
		paramList.add(String.valueOf(lat));
		paramList.add(city.getCity_id());
		paramList.add(areaId);
		paramList.add(chainStoreId);
		paramList.add("");
		paramList.add("");
		paramList.add(sort);
		Log.error("zl----text", "jiazai");
		mDataLoader = new AsyncDataLoader();
		mDataLoader.execute(MarketActivity.this,
			"allmarket", paramList,
						QUERY_MARKET_LIST);
		mDataLoader.setCallBack(MarketActivity.this);
		
	}
	 /**
	  * Closes the city popups when shown; otherwise finishes the activity.
	  */
	 @Override
		public void onBackPressed() {
			if(pw.isShowing()){
				pw_none.dismiss();
				pw.dismiss();
			
			}else{
				finish();
			}
		}
}
