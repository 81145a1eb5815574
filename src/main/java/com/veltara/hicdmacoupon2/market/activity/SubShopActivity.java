/*
 * Lists the branches of a chain store near the user and can flip to a map with one marker per
 * branch. When a location arrives, a shop-list request goes out with the chain id and position.
 * handleData then fills the shared shopList, builds the list adapter and rebuilds the parallel
 * mGeoPoints and mGeoShops lists. Flipping to the map side makes MapRotateHandler center on the
 * user and replace the marker overlay from mGeoPoints. Tapping a row or a marker popup opens
 * RecommendActivity for that branch, and the map manager is started and stopped with the
 * activity's resume and pause.
 */
package com.veltara.hicdmacoupon2.market.activity;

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
import com.baidu.mapapi.OverlayItem;
import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BMapApiApp;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.common.RotateAnimationHandler;
import com.veltara.hicdmacoupon2.json.bean.ShopList;
import com.veltara.hicdmacoupon2.json.bean.ShopListResult;
import com.veltara.hicdmacoupon2.recommend.activity.RecommendActivity;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.Log;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.veltara.hicdmacoupon2.view.DynamicListView;

import java.util.ArrayList;
import java.util.List;

public class SubShopActivity extends BaseActivity implements AsyncDataLoader.ICallBackData, View.OnClickListener,
        AdapterView.OnItemClickListener {
    private static final String        TAG  = SubShopActivity.class.getSimpleName();

    /**
     * Request type passed to the loader and checked in handleData to recognise the shop-list
     * reply.
     */
    private static final int           SHOPLIST = 1;

    /**
     * Read from the launching intent's "chain_store_id" extra each time a location arrives.
     */
    private String chain_store_id;

    // 百度地图相关变量
    private Button mMapLButton, mMapRButton;
    private MapView mMapView;

    /**
     * The marker overlay now on the map, if any; kept so a new result or a new flip can remove it
     * before another is added.
     */
    private OverItemT mCurrentOverItem;

    /**
     * Set once the popup has been added to the map, so repeated flips don't add it twice.
     */
    private boolean mHasAddPopView;
    private CouponImageLoader mPhotoLoader;
    private ShopListResult shopListResult;
    private DynamicListView mMarketList;
    private ViewGroup mContainer;
    private View mFootView, mListContent, mMapContent;
    private ShopListAdapter mAdapter;

    /**
     * Shared with the adapter: handleData passes this very list to ShopListAdapter, so appendData
     * grows it and onItemClick reads rows from it by position.
     */
    private ArrayList<ShopList> shopList = new ArrayList<ShopList>();

    private AsyncDataLoader mDataLoader;

    private MapRotateHandler mRotateHandler; // 地图显示旋转动画处理

    /**
     * User's longitude in degrees from the last location fix; the map centers here.
     */
    private double lgt;

    /**
     * User's latitude in degrees from the last location fix.
     */
    private double lat;
    /**
     * Branch of the last tapped marker, read by the popup's click listener when the popup is
     * pressed, not when the listener is set.
     */
    private ShopList mshopList;
    /**
     * Map popup naming a tapped branch; added to the map once and then moved on each tap.
     */
    private View mPopView = null;
    /**
     * Marker positions in microdegrees, rebuilt on each successful shop-list result.
     */
    private List<GeoPoint> mGeoPoints = new ArrayList<GeoPoint>();
    /** The branch of each point in mGeoPoints, at the same index. */
    private List<ShopList> mGeoShops = new ArrayList<ShopList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.available_shop);
        // Logo loader, paused and resumed with the activity and stopped on destroy so no loads
        // outlive it.
        mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(R.drawable.img_yiyouhui, 80, 80, 0,
                ImageType.COUPON_IMG, true));
        initView();
        // Runs after initView so mMapView has already been found.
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

        mFootView = getLayoutInflater().inflate(R.layout.loading_foot_view, null);
        mPopView = getLayoutInflater().inflate(R.layout.map_popview, null);

        mMapView = (MapView) findViewById(R.id.mapView);
        mMarketList = (DynamicListView) findViewById(R.id.list);
        // 翻转动画
        mListContent = findViewById(R.id.list_type);
        mMapContent = findViewById(R.id.map_type);
        mContainer = (ViewGroup) findViewById(R.id.container);
        // The container flips between the list side (front) and the map side (back);
        // onRotateFinish reacts when the back is shown.
        mRotateHandler = new MapRotateHandler(mContainer, mListContent, mMapContent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPhotoLoader.resume();
        BMapApiApp mApplication = (BMapApiApp) getApplication();
        // The map manager may be absent, so it is only started when present.
        if (mApplication.mBMapMan != null) {
            mApplication.mBMapMan.start();
        }
        // Location is requested on every resume and released on pause; getLocation below handles
        // the resulting position.
        requestLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPhotoLoader.pause();
        releaseLocation();
        BMapApiApp mApplication = (BMapApiApp) getApplication();
        if (mApplication.mBMapMan != null) {
            mApplication.mBMapMan.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPhotoLoader.stop();
    }

    @Override
    protected void getLocation(double longitude, double latitude) {
        super.getLocation(longitude, latitude);
        chain_store_id = getIntent().getExtras().getString("chain_store_id");
        lgt = longitude;
        lat = latitude;
        List<Object> paramList = new ArrayList<Object>();
        paramList.add(chain_store_id);
        paramList.add("" + lgt);
        paramList.add("" + lat);
        paramList.add("");
        mDataLoader = new AsyncDataLoader();
        mDataLoader.execute(this, "shoplist", paramList, Integer.valueOf(SHOPLIST));
        mDataLoader.setCallBack(this);
    }

    @Override
    public void onClick(View v) {
        // MapLButton leaves the screen; MapRButton rotates by -90 degrees, the opposite way to the
        // title-bar button's 90 degrees.
        switch (v.getId()) {
            case R.id.MapLButton: {
                finish();
                break;
            }
            case R.id.MapRButton: {
                mRotateHandler.applyRotation(0, -90);
                break;
            }
        }
    }

    @Override
    protected void onRButtonClick() {
        mRotateHandler.applyRotation(0, 90);
    }

    @Override
    public void handleData(Message msg, Object result, int type) {
        // Null results, other request types and unsuccessful replies are ignored, leaving the
        // current list and markers as they are.
        if (result != null && type == SHOPLIST) {
            shopListResult = (ShopListResult) result;
            if (shopListResult.isSuccess()) {
                // shopList is replaced by the reply's list, which the new adapter then shares.
                shopList = shopListResult.getRoot();
                mAdapter = new ShopListAdapter(shopList);
                mMarketList.finishObtain();

                // Old markers are removed before the point lists are rebuilt, so the map doesn't
                // keep branches from a previous result.
                if (mCurrentOverItem != null) {
                    mMapView.getOverlays().remove(mCurrentOverItem);
                }
                // Both lists are cleared and filled together, so an index in one matches the same
                // branch in the other.
                mGeoPoints.clear();
                mGeoShops.clear();
                for (ShopList subShop : shopList) {
                    // A branch with a null or empty coordinate gets no point.
                    if (TextUtils.isEmpty(subShop.getLatitude()) || TextUtils.isEmpty(subShop.getLongitude())) {
                        continue;
                    }
                    // Coordinates are converted to microdegrees, latitude first; for example
                    // 31.2345 becomes 31234500. A non-numeric coordinate throws and stops
                    // processing the whole result.
                    GeoPoint gp = new GeoPoint((int) (Double.parseDouble(subShop.getLatitude()) * 1e6), (int) (Double
                            .parseDouble(subShop.getLongitude()) * 1e6));
                    mGeoPoints.add(gp);
                    mGeoShops.add(subShop);
                }
                Intent intent = getIntent();
                // With the isFirst extra, the screen flips to the map as soon as data arrives.
                if (intent != null && intent.getBooleanExtra("isFirst", false)) {
                    mRotateHandler.applyRotation(0, 90);
                }
                mMarketList.setObtainDataHandler(new LoadDataHandler());
                mMarketList.addFooterView(mFootView);
                mMarketList.setAdapter(mAdapter);
                mMarketList.setOnItemClickListener(this);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The loading footer opens nothing.
        if (position >= shopList.size()) {
            return;
        }
        // The extras passed to RecommendActivity are the branch's shop id, distance, name and
        // discount title; the marker popup sends the same set.
        String distance = shopList.get(position).getDistance();
        String DiscountInfo = shopList.get(position).getDiscount_title();
        String mShopId = shopList.get(position).getShop_id();
        Intent intent = new Intent(this, RecommendActivity.class);
        intent.putExtra("shopId", mShopId);
        intent.putExtra("distance", distance);
        intent.putExtra("shopName", shopList.get(position).getShop_name());
        intent.putExtra("discountinfo", DiscountInfo);
        startActivity(intent);
    }

    /**
     * Hooks for DynamicListView's loading cycle: the footer shows while loading and hides when
     * done, and image loading pauses while the list flings.
     */
    private class LoadDataHandler implements DynamicListView.ObtainDataHandler {

        @Override
        public boolean onBottomObtain() {
            return false;
        }

        @Override
        public boolean onObtainStart() {
            mFootView.setVisibility(View.VISIBLE);
            return true;
        }

        @Override
        public void onObtainFinish(boolean hasFinish) {
            Log.debug(TAG, "finish load data");
            // The adapter is refreshed first so rows appended to the shared list show up; a toast
            // tells the user when hasFinish is true.
            mAdapter.notifyDataSetChanged();
            mFootView.setVisibility(View.GONE);
            if (hasFinish) {
                mFootView.setVisibility(View.GONE);
                Toast.makeText(SubShopActivity.this, "数据已加载完毕", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onViewScrollChange(AbsListView view, int scrollState) {
            // Loading is paused during a fling and resumed for any other scroll state, so images
            // load once the list settles.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                mPhotoLoader.pause();
            } else {
                mPhotoLoader.resume();
            }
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
                if (!mHasAddPopView) {
                    mHasAddPopView = true;
                    mPopView.setVisibility(View.GONE);
                    // Added hidden at top-left with no point; onTap later moves it under a marker
                    // with updateViewLayout.
                    mMapView.addView(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                            MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
                }

                // User position in microdegrees; for example a latitude of 22.5 gives 22500000.
                GeoPoint geoPoint = new GeoPoint((int) (lat * 1e6), (int) (lgt * 1e6));
                mMapView.getController().setZoom(14);
                mMapView.getController().setCenter(geoPoint);
                Drawable market = getResources().getDrawable(R.drawable.iconmarka);
                // The drawable needs bounds before it can be drawn; here they are its own width
                // and height.
                market.setBounds(0, 0, market.getIntrinsicWidth(), market.getIntrinsicHeight());
                // The previous overlay is removed first so repeated flips don't stack copies of
                // the markers.
                mMapView.getOverlays().remove(mCurrentOverItem);
                mCurrentOverItem = new OverItemT(market, mGeoPoints);
                mMapView.getOverlays().add(mCurrentOverItem);
            }
        }

    }

    /**
     * 地图标注物的处理
     */
    private class OverItemT extends ItemizedOverlay<OverlayItem> {
        /**
         * One item per point, in the same order as mGeoPoints, so item index i matches mGeoShops
         * entry i.
         */
        private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
        private Drawable mMarket;

        public OverItemT(Drawable marker, List<GeoPoint> gPoints) {
            // boundCenterBottom anchors the marker so its bottom center sits on the point.
            super(boundCenterBottom(marker));
            mMarket = marker;

            for (GeoPoint point : gPoints) {
                mGeoList.add(new OverlayItem(point, "", ""));
            }

            populate(); // createItem(int)方法构造item。一旦有了数据，在调用其它方法前，首先调用这个方法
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
            // 点击地图时隐藏弹出框
            mPopView.setVisibility(View.GONE);
            // Hides the popup on any map tap before the overlay's own handling.
            return super.onTap(p, mapView);
        }

        // 处理当前点击事件
        @Override
        protected boolean onTap(int i) {
            // The item is taken from mGeoList at index i, and the branch from the same index of
            // mGeoShops.
            OverlayItem item = createItem(i);
            setFocus(item);
            GeoPoint geoPoint = item.getPoint();
            // mGeoShops holds the branch of each point, as branches without coordinates get none.
            mshopList = mGeoShops.get(i);
            Log.debug(TAG, "onTap " + geoPoint.getLongitudeE6() + "   " + geoPoint.getLatitudeE6());
            // Shown and anchored bottom-center at the marker's point, so the popup sits above the
            // marker.
            mPopView.setVisibility(View.VISIBLE);
            ((TextView) mPopView.findViewById(R.id.shopName)).setText(mshopList.getShop_name());
            mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                    MapView.LayoutParams.WRAP_CONTENT, geoPoint, MapView.LayoutParams.BOTTOM_CENTER));
            // The listener reads the mshopList field when clicked, so it opens whichever branch
            // was tapped last.
            mPopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intents = new Intent(SubShopActivity.this, RecommendActivity.class);
                    intents.putExtra("shopId", mshopList.getShop_id());
                    intents.putExtra("shopName", mshopList.getShop_name());
                    intents.putExtra("distance", mshopList.getDistance());
                    intents.putExtra("discountinfo", mshopList.getDiscount_title());
                    startActivity(intents);
                }
            });
            return true;
        }
    }

    /**
     * Rows show each branch's logo, name, discount title and distance from the list it was given,
     * which is the activity's shopList.
     */
    private class ShopListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
        private List<ShopList> mDataList;

        public ShopListAdapter(List<ShopList> dataList) {
            mDataList = dataList;
        }

        /**
         * Appends to the same list object the activity holds, so the adapter must be notified
         * afterwards, as onObtainFinish does.
         */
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
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            // New row views are inflated only when none is recycled; the holder is stored as the
            // tag so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.available_shop_item, null);
                holder = new ViewHolder();
                holder.logo = ((ImageView) view.findViewById(R.id.logo));
                holder.shopName = ((TextView) view.findViewById(R.id.shopName));
                holder.description = ((TextView) view.findViewById(R.id.description));
                holder.distance = ((TextView) view.findViewById(R.id.distance));
                view.setTag(holder);
            }
            else
                view = convertView;
            holder = (ViewHolder) view.getTag();
            // A local, so the branch of a tapped marker stays in the field for its popup.
            ShopList mshopList = (ShopList) getItem(position);
            holder.shopName.setText(mshopList.getShop_name());
            holder.description.setText(mshopList.getDiscount_title());
            // Distance is shown as given with a KM suffix; for example "1.2" becomes "1.2KM".
            holder.distance.setText(mshopList.getDistance() + "KM");
            // The logo path is turned into a URL by MainActivity.getPicURL, and the loader fills
            // the ImageView.
            mPhotoLoader.loadPhoto(holder.logo, MainActivity.getPicURL(mshopList.getShop_logo()));
            return view;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Same fling rule as LoadDataHandler's onViewScrollChange.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                mPhotoLoader.pause();
            } else {
                mPhotoLoader.resume();
            }
        }

    }

    /**
     * A row's views, looked up once per inflated row and reused when the row is recycled.
     */
    private class ViewHolder {
        ImageView logo;
        TextView shopName;
        TextView description;
        TextView distance;
    }
}
