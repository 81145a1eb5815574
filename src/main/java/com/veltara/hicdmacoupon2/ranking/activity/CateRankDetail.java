package com.veltara.hicdmacoupon2.ranking.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;
import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.OMActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BMapApiApp;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.common.RotateAnimationHandler;
import com.veltara.hicdmacoupon2.json.bean.CateListBody;
import com.veltara.hicdmacoupon2.json.bean.Pic;
import com.veltara.hicdmacoupon2.json.bean.PicResult;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.StringUtil;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader.LoaderConfig;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for one ranked restaurant. It shows the entry passed in the intent and a picture
 * strip loaded asynchronously, and flips to a map when the address row is tapped.
 */
public class CateRankDetail extends BaseActivity implements View.OnClickListener, AsyncDataLoader.ICallBackData {

	private ImageView image_shop;
	private TextView shop_name;
	private TextView address;
	private TextView shop_style;
	private TextView price;
	private TextView dazhong_rate;
	private TextView baidu_rate;
	private TextView recommend_reason;
	private TextView tel;
	private LinearLayout telphone;
	private LinearLayout addressView;
	private MapView mMapView;
	private MyLocationOverlay mLocationOverlay = null;
	private OverItemT mCurrentOverItem;
	private ViewGroup mContainer;
	private View mListContent;
	private View mMapContent;
	private Button mMapLButton;
	private Button mMapRButton;
	private CouponImageLoader mPhotoLoader;
	private MapRotateHandler mRotateHandler;
	private boolean mHasAddPopView;
	private CateListBody mEntity;
	private double lgt;
	private double lat;
	private View mPopView = null;
	private PicResult picResult;
	private List<Pic> picList = new ArrayList<Pic>();
	private String title_name;
	private LinearLayout mGallery;
	private int mGalleryItemWidth;
	private int mGalleryItemMargin;
	private String imageUrl;
	private int ID;
	private List<GeoPoint> mGeoPoints = new ArrayList<GeoPoint>();
	private AsyncDataLoader mdataLoader;
	private static int GETRANKPIC = 1;
	private int longitude;
	private int latitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_comment);

		Intent intent = getIntent();
		if(intent != null) {
			mEntity = (CateListBody) intent.getSerializableExtra("randEntity");
			title_name = intent.getStringExtra("title_name");
		}

		// Created before initData, which loads the logo through it. The 100x100 size is for the
		// logo; gallery pictures use their own 200x200 config.
		mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(R.drawable.img_yiyouhui, 100, 100, 0, ImageType.COUPON_IMG, false));

		// Views must be bound before initData fills them.
		initView();
		initData();
				
		openBMapApp(mMapView);
		openNavigateBar();
	}
	
	private void initView() {
		setLButton("返回", R.drawable.top_button_arrow);
		setTitle(title_name);
		setRButton("", 0);

		image_shop = (ImageView) findViewById(R.id.image_shop);
		shop_name = (TextView) findViewById(R.id.shop_name);
		shop_style = (TextView) findViewById(R.id.shop_style);
		price = (TextView) findViewById(R.id.org_price);
		dazhong_rate = (TextView) findViewById(R.id.dazhong_rate);
		baidu_rate = (TextView) findViewById(R.id.baidu_rate);
		recommend_reason = (TextView) findViewById(R.id.recommend_reason);
		address = (TextView) findViewById(R.id.address);
		tel = (TextView) findViewById(R.id.tel);
		mGallery = (LinearLayout) findViewById(R.id.gallery);

		addressView = (LinearLayout) findViewById(R.id.addressView);
		addressView.setOnClickListener(this);
				
		telphone = (LinearLayout) findViewById(R.id.telphone);
		telphone.setOnClickListener(this);

		mMapView = (MapView) findViewById(R.id.mapView);
		mMapView.setBuiltInZoomControls(true);
		mMapView.setDrawOverlayWhenZooming(true);		
		mLocationOverlay = new MyLocationOverlay(this, mMapView);
		mMapView.getOverlays().add(mLocationOverlay);
		mPopView = getLayoutInflater().inflate(R.layout.map_popview, null);
		
		mListContent = findViewById(R.id.list_type);
		mMapContent =  findViewById(R.id.map_type);
		mContainer = (ViewGroup) findViewById(R.id.container);
		
		mMapLButton = (Button) findViewById(R.id.MapLButton);
		mMapLButton.setOnClickListener(this);
		
		mMapRButton = (Button) findViewById(R.id.MapRButton);
		mMapRButton.setBackgroundResource(R.drawable.top_button_location);
		mMapRButton.setText("");
		mMapRButton.setOnClickListener(this);
		
		TextView mMapTitle = (TextView) findViewById(R.id.mapTitle);
		mMapTitle.setText("");
		
		mRotateHandler = new MapRotateHandler(mContainer, mListContent, mMapContent);

	}
	
	private void initData() {
		mPhotoLoader.loadPhoto(image_shop, MainActivity.getPicURL(mEntity.getLogo_path()));
		shop_name.setText(mEntity.getName());

		shop_style.setText(mEntity.getTitle());
		price.setText(mEntity.getConsumption_avg() + "元");
		dazhong_rate.setText("大众点评评分：" + mEntity.getDz_score());
		baidu_rate.setText("百度身边评分：" + mEntity.getBd_score());
		recommend_reason.setText(mEntity.getReason());
		tel.setText(mEntity.getTelephone());
		address.setText(mEntity.getAddress());


		// The ranking id is the only request parameter. GETRANKPIC tags the reply so handleData
		// can tell it apart.
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(mEntity.getRanking_id());
		mdataLoader = new AsyncDataLoader();
		mdataLoader.execute(CateRankDetail.this, "getRankingPicList", paramList, GETRANKPIC);
		mdataLoader.setCallBack(this);
	}
	
	/**
	 * Coordinates arrive in degrees. They are kept here and converted to microdegrees when the map
	 * is shown.
	 */
	protected void getLocation(double longtitude, double latitude) {
		super.getLocation(longtitude, latitude);
		lgt = longtitude;
		lat = latitude;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mPhotoLoader.resume();
		// Location requests are active only while the screen is in the foreground; onPause
		// releases them.
		requestLocation();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mPhotoLoader.pause();
		releaseLocation();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPhotoLoader.stop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addressView:
			// Flips to the map side; MapRButton flips in the opposite direction.
			mRotateHandler.applyRotation(0, 90);
			break;
		case R.id.telphone:
			// ACTION_CALL dials the displayed text immediately instead of opening the dialer, so
			// the call permission is required.
			Intent intent= new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+tel.getText().toString()));
			startActivity(intent);
			break;
		case R.id.MapLButton:
			finish();
			break;
		case R.id.MapRButton:
			mRotateHandler.applyRotation(0, -90);
			break;
		default:
			break;
		}		
	}
	
	/**
	 * Marker overlay built from a list of points. Every tap shows the same shop name in the popup.
	 */
	private class OverItemT extends ItemizedOverlay<OverlayItem> {

		private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();

		private Drawable mMarket;

		public OverItemT(Drawable marker, List<GeoPoint> gPoints) {
			// boundCenterBottom anchors the marker's bottom centre on the point, so the pin tip
			// marks the location.
			super(boundCenterBottom(marker));

			mMarket = marker;

			for (GeoPoint point : gPoints) {
				mGeoList.add(new OverlayItem(point, "", ""));
			}

			// Must run after mGeoList is filled, because populate reads size() and createItem().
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
			// Any tap hides the popup first. If an item was hit, super dispatches to onTap(int),
			// which shows it again.
			mPopView.setVisibility(View.GONE);
			return super.onTap(arg0, arg1);
		}
		
		@Override
		protected boolean onTap(int i) {
			OverlayItem item = createItem(i);
			setFocus(item);

			GeoPoint geoPoint = item.getPoint();

			// 更新气泡位置,并使之显示
			mPopView.setVisibility(View.VISIBLE);
			
			TextView title = (TextView) mPopView.findViewById(R.id.shopName);			
			title.setText(mEntity.getName());

			// This works only because the popup was already added to mMapView in onRotateFinish.
			mMapView.updateViewLayout(mPopView,
					new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, 
							MapView.LayoutParams.WRAP_CONTENT, 
							geoPoint, 
							MapView.LayoutParams.BOTTOM_CENTER));
			return true;
		}
	}
	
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
				// The popup is added once and kept hidden; later taps only move it with
				// updateViewLayout.
				if (!mHasAddPopView) {
					mHasAddPopView = true;
					mPopView.setVisibility(View.GONE);
					mMapView.addView(mPopView, new MapView.LayoutParams(
							MapView.LayoutParams.WRAP_CONTENT, 
							MapView.LayoutParams.WRAP_CONTENT, 
							null, 
							MapView.LayoutParams.TOP_LEFT));
				}
				
					// Degrees to microdegrees, e.g. 39.915 becomes 39915000. Until getLocation
					// runs, lat and lgt are 0.0, so the centre is (0, 0).
					GeoPoint geoPoint = new GeoPoint((int)(lat * 1E6), (int)(lgt * 1E6));					
					mMapView.getController().setZoom(14);
					mMapView.getController().setCenter(geoPoint);					
					Drawable marker = getResources().getDrawable(R.drawable.iconmarka);
					// Bounds must be set before boundCenterBottom in OverItemT shifts them.
					marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
					mCurrentOverItem = new OverItemT(marker, mGeoPoints);
					mMapView.getOverlays().add(mCurrentOverItem);
			}
		}
	}
	
	public void handleData(Message msg, Object result, int userParam) {
        // Replies with a null result or another tag are ignored. An empty list shows a toast and
        // adds no images.
        if (result != null && userParam == GETRANKPIC) {
        	picResult = (PicResult)result;
        	picList = picResult.getRoot();
        	if(picList.size()==0){
        		Toast.makeText(CateRankDetail.this, "暂无数据", 3000).show();
        	}
			for (int i = 0; i < picList.size(); i++) {
				// addGallery reads these fields, so they are set for each picture before the call.
				imageUrl = picList.get(i).getPic_path();
				ID = i;
				addGallery();
			}
        }
	}
	
	private void addGallery() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.leftMargin = mGalleryItemMargin;
		lp.gravity = Gravity.CENTER_VERTICAL;

		ImageView img = new ImageView(this);
		img.setScaleType(ScaleType.CENTER_CROP);
		img.setPadding(8, 0, 0, 0);
		
		img.setOnClickListener(new OnClickListener() {
			// A field initializer runs when the listener is created, so each image keeps its own
			// URL even though imageUrl changes on the next loop pass.
			final String pic = "http://images.example:8081/" + StringUtil.urlToBigUrl(imageUrl);

			@Override
			public void onClick(View v) {
	        	Intent intent = new Intent(CateRankDetail.this, OMActivity.class);
	        	intent.putExtra("pic", pic);
	        	startActivity(intent);
			}
		});
		
		// The tag is the picture's index in picList.
		img.setTag(ID);

		mGallery.addView(img, lp);
		
		mPhotoLoader.loadPhoto(img,MainActivity.getPicURL(imageUrl), new LoaderConfig(R.drawable.img_yiyouhui, 200, 200, 0, ImageType.COUPON_IMG, false));
	}
}
