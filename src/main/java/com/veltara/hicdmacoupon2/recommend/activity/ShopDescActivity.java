package com.veltara.hicdmacoupon2.recommend.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.veltara.hicdmacoupon2.json.bean.Guess;
import com.veltara.hicdmacoupon2.json.bean.GuessResult;
import com.veltara.hicdmacoupon2.json.bean.ShopInfo;
import com.veltara.hicdmacoupon2.json.bean.ShopInfoEntity;
import com.veltara.hicdmacoupon2.market.activity.SubShopActivity;
import com.veltara.hicdmacoupon2.market.activity.TrafficActivity;
import com.veltara.hicdmacoupon2.nearby.activity.NearbyActivity;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.Log;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;

import java.util.ArrayList;
import java.util.List;

/**
 * 商场详情
 */
public class ShopDescActivity extends BaseActivity implements View.OnClickListener,
		AsyncDataLoader.ICallBackData {

	/**
	 * Request ids passed to AsyncDataLoader; handleData tells the two responses apart by them.
	 */
	private static final int QUERY_SHOP_INFO = 1;
	private static final int GUESS = 2;
	private static final String TAG = ShopDescActivity.class.getSimpleName();

	private View mListContent; // 列表视图
	private ViewGroup mContainer; // 轮换容器

	private ImageView mLogo; // LOGO
	private TextView mShopName; // 名称
	private TextView mAddress; // 地址
	private TextView mPhone; // 电话
	private View mAddressView; // 查看地图
	private TextView distant;// 距离
	private TextView recom;// 推荐

	private TextView time_area;// 查看营业时间和交通
	private TextView subShop_area;// 查看子商店
	private TextView surround_area;// 查看周边
	private LinearLayout mGallery;

	private Button mMapLButton; // 返回按钮
	private Button mMapRButton; // 右上角按钮

	private View mMapContent; // 地图视图

	private double lgt; // 经度
	private double lat; // 纬度
	private MapView mMapView; // 百度MapView
	private boolean mHasAddPopView; // 是否加载过PopView
	private MyLocationOverlay mLocationOverlay = null; // 定位图层overlay

	private View mPopView = null; // 点击门店图标弹出View

	private OverItemT mCurrentOverItem;

	private AsyncDataLoader mdataLoader;
	private GuessResult guessResult;
	
	private CouponImageLoader mPhotoLoader;
	private ArrayList<Guess> guessList;

	private String mShopNameText; // 门店名称
	private String mShopId; // 门店ID
	private String distanceString; // 距离
	private String discountInfo; // 推荐

	private int longitude;
	private int latitude;

	private List<GeoPoint> mGeoPoints = new ArrayList<GeoPoint>(); // 门店坐标集合

	private String imageUrl;
	private String shopname;
	private String shopID;
	private TextView shopName;
	private ImageView logo;
	private View view;
	private int ID;
	private LinearLayout telphone;
	private String timeString;
	private String trafficLine;
	private String chain_store_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate so mShopId is set before initData sends it and
		// before any location callback uses it.
		Intent intent = getIntent();
		if (intent != null) {
			mShopId = intent.getStringExtra("shopId");
			distanceString = intent.getStringExtra("distance");
			discountInfo = intent.getStringExtra("discountinfo");
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_description);
		mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(
				R.drawable.img_yiyouhui, 100, 100, 0, ImageType.COUPON_IMG,
				false));
		initView();
		initData();
		// Runs after initView, because mMapView is only assigned there and would otherwise be
		// passed as null.
		this.openBMapApp(mMapView);
		this.openNavigateBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPhotoLoader.resume();
		requestLocation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPhotoLoader.pause();
		this.releaseLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPhotoLoader.stop();
	}

	/**
	 * Each location fix starts a fresh guess request, and handleData appends its results to
	 * mGallery. Parameter order is longitude, latitude, shop id, each passed as a string.
	 */
	@Override
	protected void getLocation(double longitude, double latitude) {
		super.getLocation(longitude, latitude);
		lgt = longitude;
		lat = latitude;
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(lgt + "");
		paramList.add(lat + "");
		paramList.add(mShopId);
		mdataLoader = new AsyncDataLoader();
		mdataLoader.execute(this, "guess", paramList, GUESS);
		mdataLoader.setCallBack(this);
	}

	private void initData() {
		// With no shop id, no request is made and the detail fields stay empty.
		if (!TextUtils.isEmpty(mShopId)) {
			AsyncDataLoader ad = new AsyncDataLoader();
			List<String> list = new ArrayList<String>();
			list.add(mShopId);
			ad.execute(this, "getShopInfo", list, QUERY_SHOP_INFO);
			ad.setCallBack(this);
			ad.setShowLoading(false);

		}
	}

	private void initView() {

		setLButton("返回", R.drawable.top_button_arrow);
		if (getIntent() != null) {
			String shopnames = getIntent().getStringExtra("shopName");
			setTitle(shopnames);
		}
		setRButton(" ", R.drawable.top_button_home);

		mListContent = this.findViewById(R.id.list_type);
		mMapContent = this.findViewById(R.id.map_type);
		mContainer = (ViewGroup) findViewById(R.id.container); // 动画容器

		mMapLButton = (Button) this.findViewById(R.id.MapLButton);
		mMapLButton.setOnClickListener(this);
		mMapRButton = (Button) this.findViewById(R.id.MapRButton);
		mMapRButton.setBackgroundResource(R.drawable.top_button_location);
		mMapRButton.setText("");
		mMapRButton.setOnClickListener(this);

		TextView mMapTitle = (TextView) this.findViewById(R.id.mapTitle);
		mMapTitle.setText("商场详情");

		mShopName = (TextView) this.findViewById(R.id.name);
		mLogo = (ImageView) this.findViewById(R.id.logo);
		mAddress = (TextView) this.findViewById(R.id.address);
		mPhone = (TextView) this.findViewById(R.id.phone);

		distant = (TextView) this.findViewById(R.id.distan);

		recom = (TextView) this.findViewById(R.id.desc);
		time_area = (TextView) findViewById(R.id.traffic_time);
		subShop_area = (TextView) findViewById(R.id.subChild);
		surround_area = (TextView) findViewById(R.id.surround);
		time_area.setOnClickListener(this);
		subShop_area.setOnClickListener(this);
		surround_area.setOnClickListener(this);
		mAddressView = this.findViewById(R.id.addressView);
		mAddressView.setOnClickListener(this);
		telphone = (LinearLayout) this.findViewById(R.id.telphone);
		telphone.setOnClickListener(this);
		mMapView = (MapView) this.findViewById(R.id.mapView);
		mLocationOverlay = new MyLocationOverlay(this, mMapView);

		mPopView = getLayoutInflater().inflate(R.layout.map_popview, null);

		mRotateHandler = new MapRotateHandler(mContainer, mListContent,
				mMapContent);

		mGallery = (LinearLayout) this.findViewById(R.id.gallery);
	}

	@Override
	public void handleData(Message msg, Object data, int id) {
		// A null response is ignored for both requests.
		if (data != null && id == QUERY_SHOP_INFO) {
			ShopInfo shopInfo = (ShopInfo) data;
			if (shopInfo.isSuccess()) {
				// Only the first entry of a successful result is shown. A success with an empty
				// root would throw here.
				ShopInfoEntity shopInfoEntity = (ShopInfoEntity) shopInfo.getRoot().get(0);
				bindData(shopInfoEntity);
			}
		} else if (data != null && id == GUESS) {
			guessResult = (GuessResult) data;
			guessList =guessResult.getRoot();
			// The loop copies each item into fields that addGallery reads, so they must be set
			// before the call. The position i becomes the logo tag that mPicClick uses to index
			// guessList.
			for (int i = 0; i < guessList.size(); i++) {
				imageUrl = guessList.get(i).getShop_logo();
				shopname = guessList.get(i).getShop_name();
				shopID = guessList.get(i).getShop_id();
				ID = i;
				addGallery();
			}
		}
	}

	/**
	 * Sizes are raw pixels: 150 wide with an 8 pixel left gap between cards.
	 */
	private void addGallery() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(150,
				LinearLayout.LayoutParams.FILL_PARENT);
		lp.leftMargin = 8;
		view = getLayoutInflater().inflate(R.layout.text_img, null);
		logo = (ImageView) view.findViewById(R.id.logo);
		shopName = (TextView) view.findViewById(R.id.shopName);
		shopName.setText(shopname);

		logo.setTag(ID);
		logo.setOnClickListener(mPicClick);
		mGallery.addView(view, lp);
		mPhotoLoader
				.loadPhoto(logo, MainActivity.getPicURL(imageUrl),
						new BaseImageLoader.LoaderConfig(R.drawable.img_yiyouhui, 150, 150, 0,
								ImageType.COUPON_IMG, false));
	}

	private void bindData(ShopInfoEntity data) {

		// Degrees are scaled to the integer microdegrees GeoPoint takes, e.g. "116.404" becomes
		// 116404000. A null value or non-numeric text throws before any view is filled.
		longitude = (int) (1E6 * Double.parseDouble(data.getLongitude()));
		latitude = (int) (1E6 * Double.parseDouble(data.getLatitude()));
		// GeoPoint takes latitude first, then longitude.
		GeoPoint point = new GeoPoint(latitude, longitude);
		// Every bind appends a point, and the map overlay is built from the whole list.
		mGeoPoints.add(point);
		mShopNameText = data.getShop_name();
		mShopName.setText(data.getShop_name());
		mAddress.setText(data.getAddress());
		mPhone.setText(data.getTelephone());

		if (distanceString == null) {
			distant.setText("");
		} else {
			// A null distance shows an empty field. Otherwise the value is shown with "KM"
			// appended.
			distant.setText(distanceString + "KM");
		}
		if (discountInfo == null) {

			recom.setText("0.0KM");
		} else {
			recom.setText(" 推荐:" + discountInfo);
		}
		timeString = data.getBusiness_time();
		trafficLine = data.getTraffic_info();
		chain_store_id = data.getChain_store_id();
		mPhotoLoader
				.loadPhoto(mLogo, MainActivity.getPicURL(data.getShop_logo()),
						new BaseImageLoader.LoaderConfig(R.drawable.img_yiyouhui, 110, 110, 0,
								ImageType.COUPON_IMG, false));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.MapLButton:
			finish();
			break;
		case R.id.addressView:
			// The address row and MapRButton rotate in opposite directions, so one flips toward
			// the map and the other back.
			mRotateHandler.applyRotation(0, 90);
			break;
		case R.id.MapRButton:
			mRotateHandler.applyRotation(0, -90);
			break;
		case R.id.traffic_time:
			Bundle bundle = new Bundle();
			bundle.putString("time", timeString);
			bundle.putString("traffic", trafficLine);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(ShopDescActivity.this, TrafficActivity.class);
			startActivity(intent);
			break;

		case R.id.subChild:
			Bundle bundles = new Bundle();
			bundles.putString("chain_store_id", chain_store_id);

			Intent intents = new Intent();
			intents.putExtras(bundles);
			intents.setClass(ShopDescActivity.this, SubShopActivity.class);
			startActivity(intents);
			break;

		case R.id.surround:
			Intent aroundShop = new Intent(this, NearbyActivity.class);
			startActivity(aroundShop);
			break;

		case R.id.telphone:
			// ACTION_CALL dials at once and needs the CALL_PHONE permission. The number is taken
			// from the displayed text.
			Intent intent2 = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + mPhone.getText().toString()));// 拨打电话的意图
			startActivity(intent2);// 启动Android系统实现的打电话的功能
			break;

		}
	}

	@Override
	protected void onRButtonClick() {
		super.onRButtonClick();
		Intent intent = new Intent(ShopDescActivity.this, MainActivity.class);
		startActivity(intent);
		// Finishes after starting MainActivity so this screen does not stay on the back stack.
		finish();
	}

	private MapRotateHandler mRotateHandler;

	private class MapRotateHandler extends RotateAnimationHandler {

		public MapRotateHandler(View container, View frontView, View backView) {
			super(container, frontView, backView);
		}

		@Override
		protected void onRotateFinish(boolean isBackFoward) {
			if (isBackFoward) {
				BMapApiApp mApplication = (BMapApiApp) getApplication();
				if (mApplication.mBMapMan != null) {
					mApplication.mBMapMan.start();
				}

				// The pop view is added to the map only once, since adding a view that already has
				// a parent throws.
				if (mHasAddPopView == false) {
					mHasAddPopView = true;

					mPopView.setVisibility(View.GONE);
					mMapView.addView(mPopView, new MapView.LayoutParams(
							MapView.LayoutParams.WRAP_CONTENT,
							MapView.LayoutParams.WRAP_CONTENT, null,
							MapView.LayoutParams.TOP_LEFT)); 
				}
				// Centres on the user's last fix, not the shop. Before any fix, lat and lgt are
				// still 0, so this is 0,0.
				GeoPoint point = new GeoPoint((int) (lat * 1E6),
						(int) (lgt * 1E6));
				mMapView.getController().setZoom(14);
				mMapView.getController().setCenter(point);
				Drawable iconMarkMark = getResources().getDrawable(
						R.drawable.iconmarka);
				iconMarkMark.setBounds(0, 0,
						iconMarkMark.getIntrinsicWidth(),
						iconMarkMark.getIntrinsicHeight());
				Log.debug(TAG, "getOverlays add OverItemT mGeoPoints.size = "
						+ mGeoPoints.size());
				// A new overlay is built from mGeoPoints each time a flip toward the map finishes,
				// in place of the last one.
				mMapView.getOverlays().remove(mCurrentOverItem);
				mCurrentOverItem = new OverItemT(iconMarkMark, mGeoPoints);
				mMapView.getOverlays().add(mCurrentOverItem);
			}
		}
	}

	private class OverItemT extends ItemizedOverlay<OverlayItem> {

		private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
		private Drawable mMarket;

		public OverItemT(Drawable mark, List<GeoPoint> gPoints) {
			// Anchors the marker so its bottom centre sits on the point.
			super(boundCenterBottom(mark));
			this.mMarket = mark;
			for (GeoPoint geoPoint : gPoints) {
				mGeoList.add(new OverlayItem(geoPoint, "", ""));
			}
			// populate reads size and createItem, so it must run after mGeoList is filled.
			this.populate();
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
			// A tap anywhere on the map hides the pop view. A tap on an item shows it again
			// through onTap(int).
			mPopView.setVisibility(View.GONE);
			return super.onTap(arg0, arg1);
		}

		@Override
		protected boolean onTap(int i) {
			OverlayItem item = createItem(i);
			setFocus(item);

			GeoPoint loaction = item.getPoint();
			mPopView.setVisibility(View.VISIBLE);
			TextView tv = (TextView) mPopView.findViewById(R.id.shopName);
			tv.setText(mShopNameText);
			// Moves the pop view so its bottom centre sits on the tapped item's point.
			mMapView
					.updateViewLayout(mPopView, new MapView.LayoutParams(
							MapView.LayoutParams.WRAP_CONTENT,
							MapView.LayoutParams.WRAP_CONTENT, loaction,
							MapView.LayoutParams.BOTTOM_CENTER));
			return true;
		}
	}
	
	private View.OnClickListener mPicClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the Integer set in addGallery, so the index is a position in guessList.
			int index = (Integer)v.getTag();
			Intent toRecommend = new Intent(ShopDescActivity.this,RecommendActivity.class);
			toRecommend.putExtra("shopId", guessList.get(index).getShop_id());
			toRecommend.putExtra("distance",guessList.get(index).getDistance());
			startActivity(toRecommend);
		}
	};

}
