/*
 * Shows the branches of a chain store as a list and, after a flip animation, as markers on a Baidu
 * map. When getLocation receives the device coordinates, it sends a "shoplist" request. handleData
 * then fills the list adapter and builds two parallel lists: the markers' points and their
 * branches. Flipping to the map centres it on the user and adds an overlay built from those
 * points. Tapping a marker shows a popup for the branch at the same index, and the popup or a list
 * row opens SalseDetailActivity with shopId, distance and discountinfo extras. onResume and
 * onPause start and stop the map manager, location updates and photo loading together.
 */
package com.veltara.hicdmacoupon2.salesfield.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.veltara.hicdmacoupon2.common.BMapApiApp;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.common.RotateAnimationHandler;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.ShopList;
import com.veltara.hicdmacoupon2.json.bean.ShopListResult;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.Log;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.veltara.hicdmacoupon2.view.DynamicListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * handleData receives loader results, onClick serves the map screen's own title buttons, and
 * onItemClick serves list rows.
 */
public class SalesSubShopActivity extends BaseActivity implements AsyncDataLoader.ICallBackData ,View.OnClickListener,AdapterView.OnItemClickListener{
	private final static String TAG = SalesSubShopActivity.class
			.getSimpleName();
	/**
	 * Request type passed to the loader and checked in handleData, so results of any other type
	 * are ignored.
	 */
	private final static int SHOPLIST = 1;
	
	private View mFootView;
	private Button mMapRButton;
	private Button mMapLButton;
	private AsyncDataLoader mDataLoader;
	
	private ShopListResult shopListResult;
	private ArrayList<ShopList> shopList = new ArrayList<ShopList>();
	private DynamicListView mMarketList;
	private MapView mMapView;// 百度mapview
	private ShopListAdapter mAdapter;
	private List<GeoPoint> mGeoPoints = new ArrayList<GeoPoint>();// 用于定位的经纬度
	/** The branch of each point in mGeoPoints, at the same index. */
	private List<ShopList> mGeoShops = new ArrayList<ShopList>();
	private ViewGroup mContainer;
	private View mListContent;
	private View mMapContent;
	private MapRotateHandler mRotateHandler;
	private CouponImageLoader mPhotoLoader;
	/**
	 * lgt and lat hold the last coordinates given to getLocation; they are sent with the request
	 * and later centre the map, and stay 0 until the first call.
	 */
	private double lgt;
	private double lat;
	/**
	 * The marker overlay now on the map, kept so it can be removed before a replacement is added;
	 * otherwise markers would pile up across flips.
	 */
	private OverItemT mCurrentOverItem;

	private MyLocationOverlay mLocationOverlay = null;
	private View mPopView = null;// 点击mapview标注 弹出pop
	/**
	 * Branch of the last tapped marker, read by the popup's click listener when it fires.
	 */
	private ShopList mshopList;

	private HashMap<String, Double> mCurLocation = new HashMap<String, Double>();

	/**
	 * Makes sure the popup view is added to the map only once, on the first flip to the map side.
	 */
	private boolean mHasAddPopView;
	private PreferencesHelper mHelper;
	private boolean mShowMap = false;
	private String chain_store_id;
	private ViewGroup re;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.available_shop);
		// Paused and resumed with the activity and while the list flings, and stopped in
		// onDestroy.
		mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(
				R.drawable.img_yiyouhui, 200, 200, 0, ImageType.COUPON_IMG,
				true));
		initView();

		// Must follow initView, which looks up mMapView; before that the field is null.
		openBMapApp(mMapView);// 打开百度地图
	}

	private void initView(){
		setLButton("返回", R.drawable.top_button_arrow);
		setTitle("可用分店");
		setRButton("地图模式", R.drawable.top_button_rect);

		TextView map_title = (TextView) findViewById(R.id.mapTitle);
		map_title.setText("可用分店");

		mMapLButton = (Button) findViewById(R.id.MapLButton);
		mMapLButton.setText("返回");
		mMapLButton.setOnClickListener(this);

		mMapRButton = (Button) findViewById(R.id.MapRButton);
		mMapRButton.setOnClickListener(this);

		// Inflated once; attached to the list in handleData and shown by LoadDataHandler while
		// loading.
		mFootView = getLayoutInflater().inflate(R.layout.loading_foot_view,
				null);
		// Inflated once, hidden and added to the map in onRotateFinish, then moved to a marker in
		// onTap.
		mPopView = getLayoutInflater().inflate(R.layout.map_popview, null);
		mMapView = (MapView) findViewById(R.id.mapView);
		mMarketList = (DynamicListView) findViewById(R.id.list);
		mListContent = findViewById(R.id.list_type);
		mMapContent = findViewById(R.id.map_type);
		mContainer = (ViewGroup) findViewById(R.id.container);
		// The list side is the front view and the map side the back view; onRotateFinish acts only
		// when the back is shown.
		mRotateHandler = new MapRotateHandler(mContainer, mListContent,
				mMapContent);
	}
	
	@Override
	protected void getLocation(double longitude, double latitude) {
		super.getLocation(longitude, latitude);
		// The starting intent must carry extras with chain_store_id, as bundle is read without a
		// check.
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		chain_store_id = bundle.getString("chain_store_id");
		lgt = longitude;
		lat = latitude;
		// Parameters go in this order as strings: branch id, longitude, latitude, then the stored
		// cityId, or "" if none is saved.
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(chain_store_id);
		paramList.add(lgt + "");
		paramList.add(lat + "");
		mHelper = new PreferencesHelper(this, "config");
		paramList.add(mHelper.getString("cityId", "") + "");
		// Each location update starts a new loader and so a new request.
		mDataLoader = new AsyncDataLoader();
		mDataLoader.execute(this, "shoplist", paramList, SHOPLIST);
		mDataLoader.setCallBack(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.MapLButton:
			this.finish();
			break;
		case R.id.MapRButton:
			// The map screen's right button flips with the opposite angle to the title bar's right
			// button in onRButtonClick.
			mRotateHandler.applyRotation(0, -90);
			break;
		}
	}

	@Override
	protected void onRButtonClick() {
		mRotateHandler.applyRotation(0, 90);
	}

	@Override
	public void handleData(Message msg, Object result, int type) {
		// A null result, another type or an unsuccessful result leaves the list and markers as
		// they were.
		if (result != null) {
			if (type == SHOPLIST) {
				shopListResult = (ShopListResult) result;
				if (shopListResult.isSuccess()) {
					shopList = shopListResult.getRoot();
					// The adapter wraps shopList itself, so adapter positions and shopList indexes
					// match, which onItemClick relies on.
					mAdapter=new ShopListAdapter(shopList);
					mMarketList.finishObtain();
					// 收集分店的经纬度，供地图标注使用
					if (mCurrentOverItem != null) {
						// The old overlay is removed because its points are about to be cleared; a
						// new one is only built on the next flip to the map.
						mMapView.getOverlays().remove(mCurrentOverItem);
					}
					mGeoPoints.clear();
					mGeoShops.clear();
					for (ShopList subShop : shopList) {
						// A branch with a null or empty coordinate gets no point.
						if (TextUtils.isEmpty(subShop.getLatitude()) || TextUtils.isEmpty(subShop.getLongitude())) {
							continue;
						}
						// Baidu GeoPoint takes latitude first, in microdegrees: 39.915 becomes
						// 39915000. Each point's branch is at the same index in mGeoShops, which
						// onTap reads.
						GeoPoint gp = new GeoPoint((int) (Double
								.parseDouble(subShop.getLatitude()) * 1E6),
								(int) (Double.parseDouble(subShop
										.getLongitude()) * 1E6));
						mGeoPoints.add(gp);
						mGeoShops.add(subShop);
					}
					mMarketList.setObtainDataHandler(new LoadDataHandler());
					mMarketList.addFooterView(mFootView);
					mMarketList.setAdapter(mAdapter);
					mMarketList.setOnItemClickListener(this);
				}
			}
		}
	}
	
	/**
	 * DynamicListView loading callbacks: onObtainStart shows the footer and returns true,
	 * onBottomObtain returns false, and onObtainFinish refreshes the adapter and hides the footer.
	 */
	private class LoadDataHandler implements DynamicListView.ObtainDataHandler {
		public boolean onObtainStart() {
			mFootView.setVisibility(View.VISIBLE);
			 return true;
		}
		
		public boolean onBottomObtain() {
			return false;
		}
		
		public void onObtainFinish(boolean isHasNext) {
			Log.debug(TAG, "finish load data");
			mAdapter.notifyDataSetChanged();
			mFootView.setVisibility(View.GONE);
			if (isHasNext) {
				mFootView.setVisibility(View.GONE);
				Toast.makeText(SalesSubShopActivity.this, "数据已加载完毕",
						Toast.LENGTH_LONG).show();
			}
		}
		
		public void onViewScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
		
		/**
		 * Photo loading pauses during a fling and resumes on any other scroll state, so images
		 * only load while scrolling is slow or stopped.
		 */
		public void onViewScrollChange(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				mPhotoLoader.pause();
			} else {
				mPhotoLoader.resume();
			}
		}
	}
	
	/**
	 * Holds the given list without copying it, so appendData grows the same list that shopList
	 * refers to.
	 */
	private class ShopListAdapter extends BaseAdapter implements
			AbsListView.OnScrollListener {
		private List<ShopList> mDataList;

		public ShopListAdapter(List<ShopList> dataList) {
			mDataList = dataList;
		}

		public void appendData(List<ShopList> appendList) {
			mDataList.addAll(appendList);
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Holder and child lookups happen only for a new row; recycled rows reuse the holder
			// stored in the tag.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.available_shop_item,
						null);
				ViewHolder holder = new ViewHolder();
				holder.logo = (ImageView) view.findViewById(R.id.logo);
				holder.shopName = (TextView) view.findViewById(R.id.shopName);
				holder.description = (TextView) view
						.findViewById(R.id.description);
				holder.distance = (TextView) view.findViewById(R.id.distance);
				view.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) view.getTag();
			// A local, so the branch of a tapped marker stays in the field for its popup.
			ShopList mshopList = (ShopList) getItem(position);
			holder.shopName.setText(mshopList.getShop_name());
			holder.description.setText(mshopList.getDiscount_title());
			// The distance string gets a KM suffix: "1.2" shows as "1.2KM".
			holder.distance.setText(mshopList.getDistance() + "KM");
			// The logo path becomes a URL through MainActivity.getPicURL and loads into the reused
			// ImageView.
			mPhotoLoader.loadPhoto(holder.logo,
					MainActivity.getPicURL(mshopList.getShop_logo()));
			return view;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				mPhotoLoader.pause();
			} else {
				mPhotoLoader.resume();
			}
		}
	}

	private class ViewHolder {
		ImageView logo;
		TextView shopName;
		TextView description;
		TextView distance;
	}

	/**
	 * Restarts the map manager if one exists and asks for the location again, which leads back to
	 * getLocation and a new request.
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
	 * Mirrors onResume: stops photo loading, the map manager and location updates.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mPhotoLoader.pause();
		BMapApiApp mApplication = (BMapApiApp) getApplication();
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

	// 列表与地图翻转切换，翻到地图时显示分店标注
	private class MapRotateHandler extends RotateAnimationHandler {

		public MapRotateHandler(View container, View frontView, View backView) {
			super(container, frontView, backView);
		}

		/**
		 * Runs after each flip. Only when the map side is shown does it start the map manager, add
		 * the popup once, centre at zoom 14 and rebuild the markers.
		 */
		@Override
		protected void onRotateFinish(boolean showBack) {
			if (showBack) {
				BMapApiApp mApplication = (BMapApiApp) getApplication();
				if (mApplication.mBMapMan != null) {
					mApplication.mBMapMan.start();
				}
				if (!mHasAddPopView) {
					mHasAddPopView = true;
					mPopView.setVisibility(View.GONE);
					mMapView.addView(mPopView, new MapView.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, null,
							MapView.LayoutParams.TOP_LEFT));
				}
				// The map centres on the user's position, not on a branch: latitude 39.915 becomes
				// 39915000 microdegrees.
				GeoPoint geoPoint = new GeoPoint((int) (lat * 1E6),
						(int) (lgt * 1E6));
				mMapView.getController().setZoom(14);
				mMapView.getController().setCenter(geoPoint);
				Drawable mark = getResources().getDrawable(R.drawable.iconmarka);
				// The drawable needs bounds before it can be drawn; its intrinsic size is used.
				mark.setBounds(0, 0, mark.getIntrinsicWidth(),
						mark.getIntrinsicHeight());
				// The previous overlay is dropped each flip, so repeated flips show one set of
				// markers.
				if (mCurrentOverItem != null) {
					mMapView.getOverlays().remove(mCurrentOverItem);
				}
				mCurrentOverItem = new OverItemT(mark, mGeoPoints);
				mMapView.getOverlays().add(mCurrentOverItem);
			}
		}
	}

	/**
	 * Builds one OverlayItem per GeoPoint in list order, so item i matches mGeoShops at index i.
	 */
	private class OverItemT extends ItemizedOverlay<OverlayItem> {
		private Drawable mMarket;
		private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();

		public OverItemT(Drawable marker, List<GeoPoint> lDataList) {
			// boundCenterBottom anchors the marker image so its bottom centre sits on the point.
			super(boundCenterBottom(marker));
			mMarket = marker;

			// 构造OverlayItem的三个参数依次为：item位置，标题文本，文字片段
			for (GeoPoint gPoint : lDataList) {
				mGeoList.add(new OverlayItem(gPoint, "", ""));
			}
			// Called after mGeoList is filled, since populate reads items through size and
			// createItem.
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
		public boolean onTap(GeoPoint p, MapView mapView) {
			return super.onTap(p, mapView);
		}

		/**
		 * Focuses the tapped item, fills the popup with its branch name and places the popup above
		 * the marker point.
		 */
		@Override
		protected boolean onTap(int index) {

			OverlayItem item = createItem(index);
			setFocus(item);// 将item设为焦点

			GeoPoint gps = item.getPoint();// 与弹出框对应的经纬度

			// mGeoShops holds the branch of each point, as branches without coordinates get none.
			mshopList = mGeoShops.get(index);
			Log.debug(TAG, "onTap " + gps.getLongitudeE6() + "   "
					+ gps.getLatitudeE6());
			mPopView.setVisibility(View.VISIBLE);
			TextView name = (TextView) mPopView.findViewById(R.id.shopName);
			name.setText(mshopList.getShop_name());
			// BOTTOM_CENTER places the popup's bottom centre on the marker point.
			mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gps,
					MapView.LayoutParams.BOTTOM_CENTER));
			// The listener is replaced on each tap and reads mshopList only when clicked, so it
			// opens the branch of the last tapped marker.
			mPopView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intents = new Intent(SalesSubShopActivity.this,
							SalseDetailActivity.class);
					intents.putExtra("shopId", mshopList.getShop_id());
					intents.putExtra("distance", mshopList.getDistance());
					intents.putExtra("discountinfo", mshopList.getDiscount_title());
					startActivity(intents);

				}
			});
			return true;
		}
	}
	//点击listview 的条目 进入详细打折信息 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The loading footer opens nothing.
		if (position >= shopList.size()) {
			return;
		}
		// position indexes shopList directly, because the adapter wraps that same list.
		String distance = shopList.get(position).getDistance();
		String DiscountInfo = shopList.get(position).getDiscount_title();
		String mShopId = shopList.get(position).getShop_id();
		Intent intent = new Intent(SalesSubShopActivity.this,SalseDetailActivity.class);
		intent.putExtra("shopId", mShopId);
		intent.putExtra("distance", distance);
		intent.putExtra("discountinfo", DiscountInfo);
		startActivity(intent);
	}

	
}
