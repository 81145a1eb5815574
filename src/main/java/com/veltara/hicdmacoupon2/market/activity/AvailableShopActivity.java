/*
 * Shows the shops where one discount can be used, first as a list and then as markers on a Baidu
 * map. initView starts an "available_shop" load for the discount id from the intent, and
 * handleData fills the list from the result. It also rebuilds two parallel lists: the marker
 * points and the shop behind each one. A list item click asks MapRotateHandler to rotate toward
 * the map side. When that side is showing, onRotateFinish centers the map on the last location
 * from getLocation and puts a fresh marker overlay in place of the old one. The lifecycle methods
 * start and stop the map manager and location updates in pairs.
 */
package com.veltara.hicdmacoupon2.market.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.veltara.hicdmacoupon2.json.bean.AvailableShop;
import com.veltara.hicdmacoupon2.json.bean.AvailableShopResult;
import com.veltara.hicdmacoupon2.json.bean.ShopInfoEntity;
import com.veltara.hicdmacoupon2.view.DynamicListView;

import java.util.ArrayList;
import java.util.List;

public class AvailableShopActivity extends BaseActivity implements AsyncDataLoader.ICallBackData,AdapterView.OnItemClickListener{

	private DynamicListView mListView;
	/**
	 * Tags passed as the last argument of execute and handed back as `where` in handleData, so the
	 * two requests' results can be told apart.
	 */
	private static final int AVAILABLE = 1;
	private static final int GUESS=3;
	private AsyncDataLoader mDataLoader;
	private String discount_id,DiscountInfo;
	private ArrayList<AvailableShop> body;
	private AvailableAdapter mAdapter;
	private String chain_store_id;
	private String begin_time;
	private String end_time;
	private String timeString;
	/**
	 * Microdegrees (degrees times 1e6), written only by bindData.
	 */
	private int longitude;
	private int latitude;
	private String mShopId,distanceString;
	private AvailableShopResult availableShopResult;
	private ViewGroup mContainer;
	private View mMapContent,mListContent;
	
	private MapView mMapView;
	private MapRotateHandler mRotateHandler;
    private String MSG="msg";
    
    private MyLocationOverlay mLocationOverlay = null;
    
    private View mPopView = null;
    /**
     * Keeps mPopView from being added to the map view more than once.
     */
    private boolean mHasAddPopView ;
    /**
     * Last location in plain degrees, set by getLocation and used as the map center; both stay 0
     * until a fix arrives.
     */
    private double lgt, lat;
    
    private DynamicListView mMarketList;
    
    private List<GeoPoint> mGeoPoints = new ArrayList<GeoPoint>();
    /** The shop of each point in mGeoPoints, at the same index. */
    private List<AvailableShop> mGeoShops = new ArrayList<AvailableShop>();
	private String trafficLine;
	
	/**
	 * The marker overlay now on the map, or null before the first turn to the map side.
	 */
	private OverItemT mCurrentOverItem;
	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.available_subshop);
		initView();  
		// Must follow initView, which is where mMapView is assigned; before it the map view would
		// be passed as null.
		openBMapApp(mMapView);
	}
	

	private void initView() {
		setLButton("返回", R.drawable.top_button_arrow);
		setTitle("可用分店");
		setRButton("", R.drawable.top_button_home);
		mListView = (DynamicListView) findViewById(R.id.list);
		Intent intent=getIntent();
		if (null!=intent) {
			discount_id=intent.getStringExtra("discountInfoId");
		}
		// The discount id is the only parameter; it is null if the intent carries no
		// "discountInfoId" extra.
		List<Object>  paramList=new ArrayList<Object>();
		paramList.add(discount_id);
		mDataLoader=new AsyncDataLoader();
		mDataLoader.execute(AvailableShopActivity.this,"available_shop",paramList,AVAILABLE);
		mDataLoader.setCallBack(this);
		
		// Inflated without a parent; onRotateFinish adds it to the map later, and onTap positions
		// it.
		mPopView = getLayoutInflater().inflate(R.layout.map_popview, null);
		
		mListContent = findViewById(R.id.list_type);
		mMapContent = findViewById(R.id.map_type);
		mContainer = (ViewGroup) findViewById(R.id.container);
		// The list is the front view and the map the back view, so showBack true in onRotateFinish
		// means the map is showing.
		mRotateHandler = new MapRotateHandler(mContainer, mListContent, mMapContent);
		
		mMapView = (MapView) findViewById(R.id.mapView);
		mLocationOverlay = new MyLocationOverlay(this, mMapView);
		
		Button MapLButton = (Button) mMapContent.findViewById(R.id.MapLButton);
		MapLButton.setText("返回");
		MapLButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button MapRButton = (Button) mMapContent.findViewById(R.id.MapRButton);
		MapRButton.setVisibility(View.INVISIBLE);
		TextView title = (TextView) mMapContent.findViewById(R.id.mapTitle);
		title.setText("可用分店");
	}
	
	
	private void bindData(ShopInfoEntity data) {
		setTitle(data.getShop_name());
		timeString=data.getBusiness_time();
		trafficLine=data.getTraffic_info();
		chain_store_id=data.getChain_store_id();
		// Converts degrees to microdegrees, and the int cast truncates; for example "116.404"
		// becomes 116404000.
		longitude=(int) (Double.parseDouble(data.getLongitude())*1000000);
		latitude=(int) (Double.parseDouble(data.getLatitude())*1000000);
		GeoPoint geoPoint = new GeoPoint(latitude,longitude);
		mGeoPoints.add(geoPoint);
		List<Object>  paramList=new ArrayList<Object>();
		paramList.add(chain_store_id);
		paramList.add("");
		mDataLoader=new AsyncDataLoader();
		mDataLoader.setCallBack(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The clicked position is not used, so every item turns to the same map of all markers.
		mRotateHandler.applyRotation(0, 90);
		Log.i("msg", ""+"=="+arg1+"=="+arg2+"=="+arg3);
		
	}
	@Override
	protected void onRButtonClick() {
		super.onRButtonClick();
		Intent intent=new Intent(this,MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	
	
	@Override
	public void handleData(Message msg, Object obj, int where) {
		if (null!=obj) {
			// Only the AVAILABLE request is acted on here; a result tagged GUESS passes through
			// without effect.
			if (where==AVAILABLE) {
				// The cast relies on the loader returning an AvailableShopResult for an AVAILABLE
				// request.
				availableShopResult=(AvailableShopResult)obj;
				if (availableShopResult.isSuccess()) {
					body=availableShopResult.getRoot();
					mAdapter=new AvailableAdapter(body);
					mListView.setAdapter(mAdapter);
					mListView.setOnItemClickListener(this);
					
				// Drop the previous marker overlay before rebuilding the points, so a repeated
				// result does not leave stale markers on the map. The new overlay is built in
				// onRotateFinish, not here.
				if(mCurrentOverItem != null){
					mMapView.getOverlays().remove(mCurrentOverItem);
				}
				mGeoPoints.clear();
				mGeoShops.clear();
				// An empty result still clears the old points, so the map turns up with no
				// markers.
				if (body.size() == 0) {
					Toast.makeText(this, "查询没有可用分店！", Toast.LENGTH_LONG).show();
				}
				for (AvailableShop availableShop : body) {

					// Shops with a null or empty coordinate get no marker, so marker indexes can
					// differ from list positions. For example, with a list [A without coordinates,
					// B], marker 0 is B. A non-empty value that is not a number makes parseDouble
					// throw.
					if (availableShop.getLatitude() != null
							&& !availableShop.getLatitude().equals("")
							&& availableShop.getLongitude() != null
							&& !availableShop.getLongitude().equals("")) {
						// GeoPoint takes coordinates in microdegrees
						GeoPoint gp = new GeoPoint(
								(int) (Double.parseDouble(availableShop.getLatitude()) * 1e6),
								(int) (Double.parseDouble(availableShop.getLongitude()) * 1e6));
						mGeoPoints.add(gp);
						mGeoShops.add(availableShop);

					}

				}
				}
			}
			
		}
	}
	
	 
	
	private class AvailableAdapter extends BaseAdapter implements AbsListView.OnScrollListener{

		private List<AvailableShop> mDataList;
		public AvailableAdapter(List<AvailableShop> dataList) {
			mDataList = dataList;
		}

		
		@Override
		public int getCount() {
			// A null list shows as zero rows.
			return mDataList != null ? mDataList.size() : 0;
		}

		@Override
		public Object getItem(int index) {
			return mDataList != null ? mDataList.get(index) : null;
		}

		@Override
		public long getItemId(int index) {
			// The position doubles as the row id.
			return index;
		}

		@Override
		public View getView(int index, View contentView, ViewGroup parent) {
			
				View view;
				// A new row is inflated only when no recycled view is given; its ViewHolder rides
				// in the tag so that reused rows skip findViewById.
				if (contentView == null) {
					view = getLayoutInflater().inflate(R.layout.available_subshop_item, null);
					ViewHolder holder = new ViewHolder();
					holder.shopName = (TextView) view.findViewById(R.id.shopName);
					holder.address = (TextView) view.findViewById(R.id.address);
					view.setTag(holder);
				} else {
					view = contentView;
				}
				final ViewHolder holder = (ViewHolder) view.getTag();
				final AvailableShop avail = (AvailableShop) getItem(index);
				holder.shopName.setText(avail.getShop_name());
				holder.address.setText(avail.getAddress());
				Log.i("msg", avail.getShop_name()+"==="+avail.getAddress()+"=="+avail.getAddress()+"==="+avail);
	
				return view;			
		}
		@Override
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}
	
	 private class ViewHolder {
		TextView shopName;
		TextView address;
	}
	 
		 /**
		  * Reacts to the end of a rotation by setting up the map whenever the back side is shown.
		  */
		 private class MapRotateHandler extends RotateAnimationHandler {

				public MapRotateHandler(View container, View frontView, View backView) {
					super(container, frontView, backView);
				}

				@Override
				protected void onRotateFinish(boolean showBack) {
					Log.i(MSG, "旋转后的");
					if (showBack) {
						BMapApiApp mApplication = (BMapApiApp) getApplication();

						// The map manager can be null, so it is started only when present, as
						// onResume does.
						if (mApplication.mBMapMan != null) {
							mApplication.mBMapMan.start();
						}
						// The first map turn adds the pop view hidden, with a null point, at the
						// top left. onTap later moves it onto a marker.
						if (!mHasAddPopView) {
							mHasAddPopView = true;
							mPopView.setVisibility(View.GONE);
							mMapView.addView(mPopView,
									new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
											ViewGroup.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
						}

						

						// Degrees are scaled to microdegrees; without a location fix the center is
						// 0,0.
						GeoPoint geoPoint = new GeoPoint((int) (lat * 1e6), (int) (lgt * 1e6));

						Log.e("zl", "longitude= " + lgt + " latitude= " + lat);

						mMapView.getController().setCenter(geoPoint);
						mMapView.getController().setZoom(14);

						Drawable market = getResources().getDrawable(R.drawable.iconmarka);
						// The drawable needs bounds before the overlay anchors it at its bottom
						// center.
						market.setBounds(0, 0, market.getIntrinsicWidth(), market.getIntrinsicHeight());

						// A new overlay is built from the current points on every turn to the map
						// side, in place of the last one, and handleData removes it again.
						mMapView.getOverlays().remove(mCurrentOverItem);
						mCurrentOverItem = new OverItemT(market, mGeoPoints);

						mMapView.getOverlays().add(mCurrentOverItem);
					}
				}
		 }
		 
		 
		 private class OverItemT extends ItemizedOverlay<OverlayItem> {
			private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
			private Drawable mMarket;

			public OverItemT(Drawable marker, List<GeoPoint> gPoints) {
				// boundCenterBottom anchors each marker's bottom center on its point, so the pin
				// tip marks the shop.
				super(boundCenterBottom(marker));

				mMarket = marker;

				// Each point becomes an untitled item. Points added to mGeoPoints later do not
				// show until a new overlay is built.
				for (GeoPoint point : gPoints) {
					mGeoList.add(new OverlayItem(point, "", ""));
				}


				// Must run after mGeoList is filled, since the overlay reads its items through
				// size and createItem.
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

				// Any tap on the map hides the pop view before the base class handles the tap.
				mPopView.setVisibility(View.GONE);

				return super.onTap(arg0, arg1);
			}

			@Override
			protected boolean onTap(int i) {

				OverlayItem item = createItem(i);
				setFocus(item);

				GeoPoint geoPoint = item.getPoint();

				// mGeoShops holds the shop of each marker, as shops without coordinates get none.
				final AvailableShop mItem = mGeoShops.get(i);

				Log.i("msg", "onTap " + geoPoint.getLongitudeE6() + "  " + geoPoint.getLatitudeE6() + "");
				
				mPopView.setVisibility(View.VISIBLE);

				TextView shopName = (TextView) mPopView.findViewById(R.id.shopName);
				
				shopName.setText(mItem.getShop_name());
				

				// Moves the pop view to the marker's point, anchored at its bottom center, so it
				// sits above the pin.
				mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						geoPoint, MapView.LayoutParams.BOTTOM_CENTER));

				// Returning true marks the tap as handled.
				return true;
			}

		}
		 
		 
	@Override
	protected void getLocation(final double longitude, final double latitude) {
		super.getLocation(longitude, latitude);
		Intent intent=getIntent();
		
		if (null!=intent) {
			mShopId=intent.getStringExtra("shopId");
			distanceString=intent.getStringExtra("distance");
			DiscountInfo=intent.getStringExtra("discountinfo");
			begin_time=intent.getStringExtra("Begin");
			end_time=intent.getStringExtra("End");
		}
		
		lgt=longitude;
		lat=latitude;
		
		List<Object>  paramList=new ArrayList<Object>();
		// Coordinates go out as decimal strings through string concatenation; for example 116.4
		// becomes "116.4".
		paramList.add(lgt+"");
		paramList.add(lat+"");
		paramList.add(mShopId);
		
		mDataLoader=new AsyncDataLoader();
		mDataLoader.execute(this,"guess",paramList,GUESS);
		mDataLoader.setCallBack(this);
		
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Restarts the map manager, if present, and asks for a location, which is what feeds
        // getLocation.
        BMapApiApp mApplication = (BMapApiApp) getApplication();
        if (mApplication.mBMapMan != null) {
            mApplication.mBMapMan.start();
        }
        requestLocation();
    }
	
	 @Override
	    protected void onPause() {
	        // Undoes onResume: it stops the map manager and releases location updates while the
	        // activity is not in the foreground.
	        super.onPause();
	        BMapApiApp mApplication = (BMapApiApp) getApplication();

	        if (mApplication.mBMapMan != null) {
	            mApplication.mBMapMan.stop();
	        }
	        releaseLocation();
	    }
	
	 
}
