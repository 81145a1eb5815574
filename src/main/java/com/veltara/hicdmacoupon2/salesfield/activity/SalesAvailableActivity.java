/*
 * Shows the branches of one chain store near the user, both as a scrolling list and as map
 * markers, and flips between the two views with a rotation animation. When the base activity
 * reports a location, getLocation starts an asynchronous "shoplist" request. handleData then fills
 * the list adapter and builds parallel lists of geo points and shops for the shops that have
 * coordinates. Flipping to the map centres it on the user and rebuilds the marker overlay from
 * those points. Tapping a row, or the popup over a tapped marker, opens SalseDetailActivity for
 * that shop.
 */
package com.veltara.hicdmacoupon2.salesfield.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;
import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader.ICallBackData;
import com.veltara.hicdmacoupon2.common.BMapApiApp;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.common.RotateAnimationHandler;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.ShopList;
import com.veltara.hicdmacoupon2.json.bean.ShopListResult;
import com.veltara.hicdmacoupon2.market.activity.SubShopActivity;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.Log;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader.LoaderConfig;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.veltara.hicdmacoupon2.view.DynamicListView;
import com.veltara.hicdmacoupon2.view.DynamicListView.ObtainDataHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SalesAvailableActivity extends BaseActivity implements
		ICallBackData, OnClickListener, OnItemClickListener {
	/**
	 * Request key passed to execute and checked in handleData to route the result.
	 */
	private static final int SHOPLIST = 1;

	/**
	 * The tag takes SubShopActivity's simple name, so this screen's log lines appear under that
	 * name.
	 */
	private static final String TAG = SubShopActivity.class.getSimpleName();

	private Button mMapLButton;
	private Button mMapRButton;
	private AsyncDataLoader mDataLoader;

	private String chain_store_id;

	private ShopListAdapter mAdapter;
	private View mFootView;
	private ShopListResult shopListResult;
	/**
	 * handleData replaces this with the result's root list, and the adapter wraps that same list,
	 * so onItemClick positions match the rows.
	 */
	private ArrayList<ShopList> shopList = new ArrayList<ShopList>();
	private DynamicListView mMarketList;
	private CouponImageLoader mPhotoLoader;

	private View mMapContent;
	private View mListContent;
	private ViewGroup mContainer;
	private MapRotateHandler mRotateHandler;

	private PreferencesHelper mHelper;
	private String mCityId;
	/**
	 * User location from getLocation, used both as request parameters and as the map centre.
	 */
	private double lgt,lat;

	private MapView mMapView;
	private MyLocationOverlay mLocationOverlay = null;  //定位图层
	private OverItemT mCurrentOverItem;
	private View mPopView = null;  //弹出泡泡图层
	private boolean mHasAddPopView;
	private HashMap<String, Double> mCurLocation = new HashMap<String, Double>();
	private List<GeoPoint> mGeoPoints = new ArrayList<GeoPoint>();
	// shops in the same order as mGeoPoints
	private List<ShopList> mGeoShops = new ArrayList<ShopList>();
	/**
	 * Written by getView for every row it binds and by onTap for the tapped marker; the popup's
	 * click listener reads it when the click happens.
	 */
	private ShopList mshopList;
	private boolean mShowMap = false;
	private String mShopId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.available_shop);
		// One loader serves all row logos; it is paused, resumed and stopped with the lifecycle
		// and while the list flings.
		mPhotoLoader = new CouponImageLoader(new LoaderConfig(
				R.drawable.img_yiyouhui, 200, 200, 0, ImageType.COUPON_IMG,
				true));
		initView();
		// Runs after initView because mMapView is only assigned there.
		openBMapApp(mMapView);
	}

	private void initView() {
		setLButton("返回", R.drawable.top_button_arrow);
		setTitle("可用分店");
		setRButton("地图模式", R.drawable.top_button_rect);
		
		((TextView) findViewById(R.id.mapTitle)).setText("可用分店");
		
		mMapLButton = (Button) findViewById(R.id.MapLButton);
		mMapLButton.setOnClickListener(this);

		mMapRButton = (Button) findViewById(R.id.MapRButton);
		mMapRButton.setOnClickListener(this);
		// Created without a parent; LoadDataHandler shows and hides it.
		mFootView = getLayoutInflater().inflate(R.layout.loading_foot_view,
				null);
		// Inflated once here but attached to the map only on the first flip to the map side.
		mPopView =  getLayoutInflater().inflate(R.layout.map_popview, null);
		mMapView = (MapView) findViewById(R.id.mapView);
		mLocationOverlay = new MyLocationOverlay(this, mMapView);
		mMarketList = (DynamicListView) findViewById(R.id.list);
		mListContent = findViewById(R.id.list_type);
		mMapContent = findViewById(R.id.map_type);
		mContainer = (ViewGroup) findViewById(R.id.container);
		// The list is the front view and the map is the back view of the rotation.
		mRotateHandler = new MapRotateHandler(mContainer, mListContent,
				mMapContent);
	}

	@Override
	protected void getLocation(double longitude, double latitude) {
		super.getLocation(longitude, latitude);
		Bundle bundle = this.getIntent().getExtras(); // 取出跳转过来时的内容
		chain_store_id = bundle.getString("chain_store_id"); // 连锁店ID
		lgt = longitude;
		lat = latitude;
		mHelper = new PreferencesHelper(this, "config");
		// Empty string when no city has been saved.
		mCityId = mHelper.getString("cityId", "");

		List<Object> paramList = new ArrayList<Object>();
		paramList.add(chain_store_id);
		// Parameter order is chain id, longitude, latitude, city id; coordinates become strings by
		// concatenation, e.g. 116.4 becomes "116.4".
		paramList.add(lgt + "");
		paramList.add(lat + "");
		paramList.add(mCityId);
		mDataLoader = new AsyncDataLoader();
		mDataLoader.execute(this, "shoplist", paramList, SHOPLIST);
		mDataLoader.setCallBack(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.MapLButton:
			finish();
			break;
		case R.id.MapRButton:
			// The map bar's button turns back with -90, while the title bar's right button turns
			// forward with 90.
			mRotateHandler.applyRotation(0, -90);
			break;
		}
	}

	@Override
	protected void onRButtonClick() {
		mRotateHandler.applyRotation(0, 90);
	}

	@Override
	public void handleData(Message msg, Object result, int key) {
		// A null result or an unsuccessful one leaves the list and map data unchanged.
		if (result != null) {
			if (key == SHOPLIST) {
				shopListResult = (ShopListResult) result;
				if (shopListResult.isSuccess()) {
					shopList = shopListResult.getRoot();
					mAdapter = new ShopListAdapter(shopList);
					mMarketList.finishObtain();
					// Drops the overlay built from the previous points so stale markers do not
					// remain.
					if (mCurrentOverItem != null) {
						mMapView.getOverlays().remove(mCurrentOverItem);
					}
					mGeoPoints.clear();
					mGeoShops.clear();
					// Only shops with non-empty latitude and longitude strings get a marker, and
					// mGeoShops grows in step so marker i is shop i. Degrees become microdegrees,
					// e.g. "30.5" becomes 30500000; a non-numeric string throws
					// NumberFormatException.
					for (ShopList subShop : shopList) {
						if (subShop.getLatitude() != null && !subShop.getLatitude().equals("") &&
								subShop.getLongitude() != null && !subShop.getLongitude().equals("")) {
							GeoPoint gp = new GeoPoint(
									(int) (Double.parseDouble(subShop.getLatitude()) * 1E6),
									(int) (Double.parseDouble(subShop.getLongitude()) * 1E6));
							mGeoPoints.add(gp);
							mGeoShops.add(subShop);
						}
					}
					mMarketList.setObtainDataHandler(new LoadDataHandler());
		    		// The footer is added before setAdapter, which older platform ListView
		    		// requires.
		    		mMarketList.addFooterView(mFootView);
		    		mMarketList.setAdapter(mAdapter);

		    		mMarketList.setOnItemClickListener(this);
				}
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// onDestroy stops the loader again.
		mPhotoLoader.stop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	
		mPhotoLoader.resume();
		BMapApiApp mApplication = (BMapApiApp)getApplication();
		if (mApplication.mBMapMan != null) {
			mApplication.mBMapMan.start();
		}
		// Restarts location updates, which lead back to getLocation; onPause releases them.
		requestLocation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPhotoLoader.pause();
		BMapApiApp mApplication = (BMapApiApp)getApplication();
		if (mApplication.mBMapMan != null) {
			mApplication.mBMapMan.stop();
		}
		releaseLocation();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPhotoLoader.stop();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The loading footer opens nothing.
		if (position >= shopList.size()) {
			return;
		}
		String distance = shopList.get(position).getDistance();
		String DiscountInfo = shopList.get(position).getDiscount_title();
		String begin_time = shopList.get(position).getBegin_time();
		String end_time = shopList.get(position).getEnd_time();
		// Kept in a field as well as being sent in the intent.
		mShopId = shopList.get(position).getShop_id();
		
		Intent intent = new Intent(this,SalseDetailActivity.class);
		intent.putExtra("shopId", mShopId);
		intent.putExtra("distance", distance);
		intent.putExtra("discountinfo", DiscountInfo);
		intent.putExtra("Begin", begin_time);
		intent.putExtra("End", end_time);
		// These extra keys must match the ones SalseDetailActivity reads.
		startActivity(intent);
	}

	private class LoadDataHandler implements ObtainDataHandler {

		@Override
		public void onViewScroll(final AbsListView view,
				final int firstVisibleItem, final int visibleItemCount,
				final int totalItemCount) {

		}

		@Override
		public boolean onObtainStart() {
			// Shows the loading footer when a load begins.
			mFootView.setVisibility(View.VISIBLE);
			return true;
		}

		@Override
		public boolean onBottomObtain() {
			return false;
		}

		@Override
		public void onObtainFinish(final boolean hasFinish) {
			Log.debug(TAG, "finish load data");
			// Refreshes the rows and hides the footer on every finish; a complete load also shows
			// a toast.
			mAdapter.notifyDataSetChanged();
			mFootView.setVisibility(View.GONE);
			if (hasFinish) {
				mFootView.setVisibility(View.GONE);
				Toast.makeText(SalesAvailableActivity.this, "数据已加载完毕",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onViewScrollChange(final AbsListView view,
				final int scrollState) {
			// Logo loading pauses during a fling and resumes on idle or touch scroll.
			if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
				mPhotoLoader.pause();
			} else {
				mPhotoLoader.resume();
			}
		}
	}

	/**
	 * Wraps the caller's list without copying it, so appendData also grows shopList.
	 */
	private class ShopListAdapter extends BaseAdapter implements
			OnScrollListener {
		private List<ShopList> mDataList;

		public ShopListAdapter(final List<ShopList> dataList) {
			mDataList = dataList;
		}

		public void appendData(final List<ShopList> appendList) {
			mDataList.addAll(appendList);
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(final int index) {
			return mDataList.get(index);
		}

		@Override
		public long getItemId(final int index) {
			// The row id is just its position.
			return index;
		}

		@Override
		public View getView(final int index, View contentView,
				final ViewGroup parent) {
			// A new row view is inflated and its child views cached in a holder only when no
			// recycled view is given; recycled rows reuse the holder from their tag.
			if (contentView == null) {
				contentView = getLayoutInflater().inflate(
						R.layout.available_shop_item, null);
				ViewHolder holder = new ViewHolder();
				holder.logo = (ImageView) contentView.findViewById(R.id.logo);
				holder.shopName = (TextView) contentView
						.findViewById(R.id.shopName);
				holder.description = (TextView) contentView
						.findViewById(R.id.description);
				holder.distance = (TextView) contentView
						.findViewById(R.id.distance);
				contentView.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) contentView.getTag();
			mshopList = (ShopList) getItem(index);

			holder.shopName.setText(mshopList.getShop_name());
			holder.description.setText(mshopList.getAddress());
			// The distance string gets a "KM" suffix, e.g. "1.2" shows as "1.2KM".
			holder.distance.setText(mshopList.getDistance() + "KM");
			// The logo URL comes from MainActivity.getPicURL applied to the shop's logo value.
			mPhotoLoader.loadPhoto(holder.logo,
					MainActivity.getPicURL(mshopList.getShop_logo()));
			return contentView;
		}

		@Override
		public void onScrollStateChanged(final AbsListView view,
				final int scrollState) {
			// Same fling rule as LoadDataHandler.onViewScrollChange.
			if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
				mPhotoLoader.pause();
			} else {
				mPhotoLoader.resume();
			}
		}

		@Override
		public void onScroll(final AbsListView view, final int arg1,
				final int arg2, final int arg3) {
		}

	}

	private class ViewHolder {
		ImageView logo;

		TextView shopName;
		TextView description;
		TextView distance;
	}

	private class MapRotateHandler extends RotateAnimationHandler {

		public MapRotateHandler(View container, View frontView, View backView) {
			super(container, frontView, backView);
		}
		@Override
		protected void onRotateFinish(boolean showBack) {
			// Work happens only when the map side becomes visible; the map manager is started if
			// the application created one.
			if (showBack) {
				BMapApiApp mApplication = (BMapApiApp)getApplication();
				if (mApplication.mBMapMan != null) {
					mApplication.mBMapMan.start();
				}

				// The popup is added once, hidden, with no geo point; a marker tap later places
				// it.
				if (!mHasAddPopView) {
					mHasAddPopView = true;
					mPopView.setVisibility(View.GONE);
					mMapView.addView(mPopView,
							new MapView.LayoutParams(
									MapView.LayoutParams.WRAP_CONTENT,
									MapView.LayoutParams.WRAP_CONTENT, null,
									MapView.LayoutParams.TOP_LEFT));
				}
				
				// User location in microdegrees, e.g. latitude 39.9 becomes 39900000.
				GeoPoint geoPoint = new GeoPoint((int)(lat * 1e6), (int)(lgt * 1e6));
				mMapView.getController().setZoom(14);
				mMapView.getController().setCenter(geoPoint);
				Drawable market = getResources().getDrawable(R.drawable.iconmarka);
				// Bounds are set to the intrinsic size so the drawable has a size to draw at.
				market.setBounds(0, 0, market.getIntrinsicWidth(), market.getIntrinsicHeight());
				// The overlay replaces the one of an earlier flip; handleData removes it too.
				mMapView.getOverlays().remove(mCurrentOverItem);
				// Built from whatever mGeoPoints holds at flip time, so it has no markers if the
				// data has not arrived yet.
				mCurrentOverItem = new OverItemT(market, mGeoPoints);
				mMapView.getOverlays().add(mCurrentOverItem);
			}
		}
	}


	 //用于在地图上标记位置
	private  class OverItemT extends ItemizedOverlay<OverlayItem> {

		/**
		 * Items follow the order of the given points, so index i matches mGeoShops.
		 */
		private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
		private Drawable mMarket;

		public OverItemT(Drawable market, List<GeoPoint> gPoints) {
			// boundCenterBottom anchors each marker by its bottom centre at the point.
			super(boundCenterBottom(market));
			mMarket = market;
			for (GeoPoint point : gPoints) {
				mGeoList.add(new OverlayItem(point, "", ""));
			}
			// populate must run after mGeoList is filled, because it reads size and createItem.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return mGeoList.get(i);
		}

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, shadow);
			boundCenterBottom(mMarket);
		}

		@Override
		public int size() {
			return mGeoList.size();
		}

		@Override
		public boolean onTap(GeoPoint arg0, MapView arg1) {
			// A tap anywhere hides the popup before the overlay checks whether a marker was hit.
			mPopView.setVisibility(View.GONE);
			return super.onTap(arg0, arg1);
		}

		@Override
		protected boolean onTap(final int i) {
			OverlayItem item = createItem(i);
			setFocus(item);
			GeoPoint geoPoint = item.getPoint();
			// The index maps straight into mGeoShops because it was filled in step with
			// mGeoPoints.
			mshopList = mGeoShops.get(i);
			Log.debug(TAG, "onTap " + geoPoint.getLongitudeE6() + "   " + geoPoint.getLatitudeE6());

			mPopView.setVisibility(View.VISIBLE);

			TextView txt = (TextView) mPopView.findViewById(R.id.shopName);
			txt.setText(mshopList.getShop_name());
			
			// Moves the popup to the marker, anchored at its bottom centre so it sits above the
			// point.
			mMapView.updateViewLayout(mPopView,
					new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
							MapView.LayoutParams.WRAP_CONTENT, geoPoint,
							MapView.LayoutParams.BOTTOM_CENTER));

			// Unlike a list tap, this sends only shopId, distance and discountinfo, with no Begin
			// or End extras.
			mPopView.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intents = new Intent(SalesAvailableActivity.this,SalseDetailActivity.class);

					intents.putExtra("shopId", mshopList.getShop_id());
					intents.putExtra("distance", mshopList.getDistance());
					intents.putExtra("discountinfo", mshopList.getDiscount_title());
					startActivity(intents);
				}
			});
			return true;
		}
	}
}
