/*
 * Shows discount shops near the user's location as a paged list that can flip over into a map with
 * one marker per shop. A location fix starts a query through AsyncDataLoader. handleData turns the
 * answer into a fresh list adapter and into the parallel lists mGeoPoints and mGeoShops. As the
 * list reaches its bottom, LoadDataHandler appends further pages to all three. Tapping a filter
 * opens a panel added through WindowManager; picking an entry changes the distance, category or
 * sort filter and runs the query again from the first page. Flipping to the map builds a marker
 * overlay from the points held at that moment, and tapping a marker shows that shop's name in a
 * pop view.
 */
package com.veltara.hicdmacoupon2.nearby.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;
import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.SourringActivity;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader.ICallBackData;
import com.veltara.hicdmacoupon2.common.BMapApiApp;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.common.RotateAnimationHandler;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.NearBy;
import com.veltara.hicdmacoupon2.json.bean.NearByEntity;
import com.veltara.hicdmacoupon2.logic.CommonImpl;
import com.veltara.hicdmacoupon2.recommend.activity.RecommendActivity;
import com.veltara.hicdmacoupon2.salesfield.activity.SalseDetailActivity;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.Log;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader.LoaderConfig;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.veltara.hicdmacoupon2.view.DynamicListView;
import com.veltara.hicdmacoupon2.view.DynamicListView.ObtainDataHandler;
import com.veltara.hicdmacoupon2.view.ListDialog.ListDialogItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NearbyActivity extends BaseActivity implements ICallBackData, OnItemClickListener, OnClickListener
{
    private static final String TAG = NearbyActivity.class.getSimpleName();
    /**
     * Request type given to AsyncDataLoader and checked in handleData; only answers of this type
     * are applied.
     */
    private static final int QUERY_NEARBY = 1;
    /**
     * Request code that onActivityResult matches before it takes a category chosen on another
     * screen.
     */
    private static final int RESULT_CLASSIFIED = 1;
    /**
     * Tokens stored as the tag of the pressed filter view; showFilterWindow reads the tag back to
     * know which filter field a picked entry sets.
     */
    private static final int DIALOG_DISTANCE = 1;
    private static final int DIALOG_TYPE = 2;
    private static final int DIALOG_ORDER = 3;
    /**
     * Values of NearByEntity.getShop_type that onItemClick maps to a detail screen: market shops
     * open RecommendActivity and sales-field shops open SalseDetailActivity.
     */
    private static final String SHOP_TYPE_MARKET = "1";
    private static final String SHOP_TYPE_SALEFIELD = "2";

    private MapView mMapView;

    private MyLocationOverlay mLocationOverlay = null;

    private View mPopView = null;
    /**
     * Shop positions in microdegrees, built in handleData and extended by paging; OverItemT copies
     * them when the map is shown.
     */
    private List<GeoPoint> mGeoPoints = new ArrayList<GeoPoint>();
    /** The shop of each point in mGeoPoints, at the same index. */
    private List<NearByEntity> mGeoShops = new ArrayList<NearByEntity>();

    private CouponImageLoader mPhotoLoader;

    private NearByAdapter mAdapter;

    private ViewGroup mBottomView;
    private ViewGroup mContainer;
    private View mListContent;
    private View mMapContent;
    private MapRotateHandler mRotateHandler;
    private DynamicListView mMarketList;
    /**
     * Marker overlay now on the map, kept so it can be removed before a new one is added.
     */
    private OverItemT mCurrentOverItem;

    //地图模式
    private Button mMapLButton;
    private Button mMapRButton;
    private View mChangeShop;
    private View mChangeMarket;
    private View mChangeAcquiesce;

    /**
     * Set once the pop view has been added to the map, so that it is added only a single time.
     */
    private boolean mHasAddPopView;

    private View mFootView;
    private AsyncDataLoader mDataLoader;
    /**
     * Last fix, in degrees; it feeds every query, the paging request and the map center.
     */
    private double lgt, lat;

    private PreferencesHelper mHelper;

    private NearBy mNearbyList;

    /**
     * Query filters sent with each request. The all entries of the filter panels carry an empty
     * id, so an empty string here means no limit.
     */
    private String cityId = "";
    private String classifiedId = "";
    private String distance = "";

    /**
     * Labels shown in the filter bar, kept so that changing one filter redraws the other two
     * unchanged.
     */
    private String distanceText = "不限距离";
    private String classifiedText = "全部分类";
    private String sortText = "距离";

    private View mAdvertisement;

    private List<ListDialogItem> mDistanceList;
    private List<ListDialogItem> mTypeList;
    private List<ListDialogItem> mOrderList;

    /**
     * Sort key from the order panel; it stays null until an order is picked and is sent as it is.
     */
    private String sort;

    /**
     * Left padding of each row in the filter panel, in pixels, read from a dimension resource.
     */
    private int mItemMarginLeft;

    /**
     * Filter view last pressed; it places the panel and carries the dialog token in its tag.
     */
    private View mFilterView;

    /**
     * root is the filter panel currently added through mWindowManager, and windowIsShow says
     * whether it is on screen; both are set in showFilterWindow and reset wherever the panel is
     * removed.
     */
    private WindowManager mWindowManager;
    private View root;
    private boolean windowIsShow = false;

    protected void onCreate(Bundle savedInstanceState)
    {
        mHelper = new PreferencesHelper(this, "config");
        // The city is read once at creation, before super.onCreate hands over the saved fix. A
        // change made elsewhere only applies when the activity is recreated.
        cityId = mHelper.getString("cityId", "");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby);

        // Logo loader with a placeholder image and a size of 240 by 240; it is paused, resumed and
        // stopped with the activity and while the list flings.
        mPhotoLoader =
                new CouponImageLoader(new LoaderConfig(R.drawable.no_picture, 240, 240, 0, ImageType.COUPON_IMG, true));

        mItemMarginLeft = (int) getResources().getDimension(R.dimen.filter_margin_left);
        mWindowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        // initView has to run before openBMapApp, because initView is what assigns mMapView.
        initView();

        openBMapApp(mMapView);
    }

    /**
     * Starts the shared map manager and image loading again and asks for a location, undoing what
     * onPause stops.
     */
    protected void onResume()
    {
        super.onResume();
        this.mPhotoLoader.resume();
        //设置MapView的Acitvity生命周期
        BMapApiApp mApplication = (BMapApiApp) getApplication();
        // The map manager lives on the application object and may be null, so each start and stop
        // is guarded.
        if (mApplication.mBMapMan != null)
        {
            mApplication.mBMapMan.start();
        }

        // Location is requested on every resume and paired with releaseLocation in onPause.
        requestLocation();
    }

    protected void onPause()
    {
        super.onPause();
        this.mPhotoLoader.pause();

        BMapApiApp mApplication = (BMapApiApp) getApplication();
        if (mApplication.mBMapMan != null)
        {
            mApplication.mBMapMan.stop();
        }
        releaseLocation();
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // Only here is the image loader stopped; onPause merely pauses it.
        this.mPhotoLoader.stop();
    }

    /**
     * Called with each fix: it stores the coordinates and sends a first-page query with the
     * current filters through a new loader.
     */
    protected void getLocation(double longitude, double latitude)
    {
        super.getLocation(longitude, latitude);
        lgt = longitude;
        lat = latitude;

        // Arguments go in the same order onBottomObtain passes to CommonImpl.getNearby: longitude,
        // latitude, city, category, distance, start offset and sort. The offset slot is empty
        // because a fresh query starts at the first row.
        List<Object> paramList = new ArrayList<Object>();
        paramList.add(String.valueOf(lgt));
        paramList.add(String.valueOf(lat));
        paramList.add(cityId);
        paramList.add(classifiedId);
        paramList.add(distance);
        paramList.add("");
        paramList.add(sort);

        mDataLoader = new AsyncDataLoader();

        mDataLoader.execute(this, "getNearby", paramList, QUERY_NEARBY);

        mDataLoader.setCallBack(this);

        Log.debug(TAG, "longitude= " + lgt + " latitude= " + lat);
    }

    private void initView()
    {
        // Title bar with its left and right buttons, the title, and the three filter labels at
        // their defaults.
        setLButton("首页", R.drawable.top_button_arrow);
        setTitle("周边优惠");
        setRButton("地图模式", R.drawable.top_button_rect);
        setNavigateBarText("不限距离", "全部分类", "距离");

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
        mAdvertisement = findViewById(R.id.bottom);
        // The bottom area is hidden at start; mBottomView below is this same view and still opens
        // SourringActivity when clicked.
        mAdvertisement.setVisibility(View.GONE);
        mFootView = getLayoutInflater().inflate(R.layout.loading_foot_view, null);

        // The map pop view is inflated now but only added to the map on the first flip to the map
        // side.
        mPopView = getLayoutInflater().inflate(R.layout.map_popview, null);
        mMapView = (MapView) findViewById(R.id.mapView);
        mLocationOverlay = new MyLocationOverlay(this, mMapView);
        mMarketList = (DynamicListView) findViewById(R.id.list);
        // The loading footer is added before any adapter is set, which older ListView versions
        // require.
        mMarketList.addFooterView(mFootView);

        mListContent = findViewById(R.id.list_type);
        mMapContent = findViewById(R.id.map_type);

        mContainer = (ViewGroup) findViewById(R.id.container);
        // The list side is the front and the map side the back of the flip animation.
        mRotateHandler = new MapRotateHandler(mContainer, mListContent, mMapContent);

        mBottomView = (ViewGroup) findViewById(R.id.bottom);
        mBottomView.setOnClickListener(this);

        // Records an analytics event for entering this screen.
        MobclickAgent.onEvent(this, "Event_Enter_ZhouBian");
    }

    @Override
    public void handleData(Message msg, Object result, int type)
    {
        Log.debug(TAG, "handleData type" + type + " result = " + result);
        // Null results, other request types and unsuccessful answers leave the list, the map and
        // the points as they were.
        if (result != null && type == QUERY_NEARBY)
        {
            mNearbyList = (NearBy) result;
            Log.debug(TAG, "markeResult.isSueecss() = " + mNearbyList.isSuccess());
            if (mNearbyList.isSuccess())
            {
                mMarketList.finishObtain();

                if (mCurrentOverItem != null)
                {
                    // Markers from the previous results are taken off the map; the next flip to
                    // the map builds new ones.
                    mMapView.getOverlays().remove(mCurrentOverItem);
                }

                List<NearByEntity> body = mNearbyList.getRoot();
                if (body.size() == 0)
                {
                    Toast.makeText(this, "查询没有合适商户！", Toast.LENGTH_LONG).show();
                }
                // Points are rebuilt in list order, each with its shop in mGeoShops, which
                // OverItemT.onTap reads. Entries missing either coordinate get no point.
                mGeoPoints.clear();
                mGeoShops.clear();
                for (NearByEntity entity : body)
                {
                    if (!TextUtils.isEmpty(entity.getLatitude()) && !TextUtils.isEmpty(entity.getLongitude()))
                    {
                        // Degrees become integer microdegrees by truncation: a latitude of 31.2304
                        // gives 31230400.
                        GeoPoint gp = new GeoPoint((int) (Double.parseDouble(entity.getLatitude()) * 1000000), (int) (Double.parseDouble(entity.getLongitude()) * 1000000));
                        mGeoPoints.add(gp);
                        mGeoShops.add(entity);
                    }
                }

                Log.debug(TAG, "body.size " + body.size());
                // A new adapter and paging handler restart the list at the first page, so rows
                // from earlier pages are dropped.
                mAdapter = new NearByAdapter(body);
                mMarketList.setObtainDataHandler(new LoadDataHandler());
                mMarketList.setAdapter(mAdapter);

                mMarketList.setOnItemClickListener(this);
            }
        }
    }

    /**
     * Paging callbacks for the list: it fetches the next page when the list reaches its bottom,
     * shows or hides the loading footer around that, and pauses logo loading during flings.
     */
    private class LoadDataHandler implements ObtainDataHandler
    {
        @Override
        public boolean onBottomObtain()
        {
            // The current row count is the offset of the next page: with 20 rows shown, the
            // request asks from offset 20 with the same filters.
            int count = mAdapter.getCount();
            NearBy nearBy = CommonImpl.getInstance().getNearby(String.valueOf(lgt), String.valueOf(lat), cityId, classifiedId, distance, String.valueOf(count), sort);
            if (nearBy != null)
            {
                List<NearByEntity> data = nearBy.getRoot();
                if (data != null && data.size() > 0)
                {
                    Log.debug(TAG, "onBottomObtain data.size= " + data.size());
                    String latitude, longitude;
                    for (NearByEntity market : data)
                    {
                        latitude = market.getLatitude();
                        longitude = market.getLongitude();
                        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude))
                        {
                            // New points go after the existing ones, so each index stays aligned
                            // with mGeoShops and with any marker overlay built earlier.
                            GeoPoint gp = new GeoPoint((int) (Double.parseDouble(latitude) * 1000000), (int) (Double.parseDouble(longitude) * 1000000));
                            mGeoPoints.add(gp);
                            mGeoShops.add(market);
                        }
                    }
                    mAdapter.appendData(data);
                    // true means a page was added; a null answer, or a null or empty root, returns
                    // false.
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onViewScroll(AbsListView view,
                                 int firstVisibleItem,
                                 int visibleItemCount,
                                 int totalItemCount)
        {
        }

        @Override
        public void onViewScrollChange(AbsListView view, int scrollState)
        {
            // Logo loading pauses while the list flings and resumes on any other scroll state.
            if (scrollState == OnScrollListener.SCROLL_STATE_FLING)
            {
                mPhotoLoader.pause();
            }
            else
            {
                mPhotoLoader.resume();
            }
        }

        @Override
        public void onObtainFinish(boolean hasData)
        {
            Log.debug(TAG, "finish load data");
            // The footer is hidden whether or not a page came in; when hasData is false a toast
            // also says that all data has been loaded.
            mAdapter.notifyDataSetChanged();
            mFootView.setVisibility(View.GONE);
            if (!hasData)
            {
                mFootView.setVisibility(View.GONE);
                Toast.makeText(NearbyActivity.this, "数据已加载完毕", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public boolean onObtainStart()
        {
            // The footer becomes visible while a page loads.
            mFootView.setVisibility(View.VISIBLE);
            return true;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = null;
        // The loading footer opens nothing.
        if (position >= mAdapter.getCount())
        {
            return;
        }
        // The entity comes from the row's ViewHolder, set in getView, and not from the position.
        ViewHolder holder = (ViewHolder) view.getTag();
        NearByEntity entity = holder.nearby;
        if (entity != null)
        {
            // Market shops open RecommendActivity with id, name, distance and discount;
            // sales-field shops open SalseDetailActivity with id, distance, start and end times
            // and discount, but no name.
            if (entity.getShop_type().equals(SHOP_TYPE_MARKET))
            {
                intent = new Intent(this, RecommendActivity.class);
                intent.putExtra("shopId", entity.getShop_id());
                intent.putExtra("shopName", entity.getShop_name());
                intent.putExtra("distance", entity.getDistance());
                intent.putExtra("discountinfo", entity.getDiscount_title());
            }
            else if (entity.getShop_type().equals(SHOP_TYPE_SALEFIELD))
            {
                intent = new Intent(this, SalseDetailActivity.class);
                intent.putExtra("shopId", entity.getShop_id());
                intent.putExtra("distance", entity.getDistance());
                intent.putExtra("Begin", entity.getBegin_time());
                intent.putExtra("End", entity.getEnd_time());
                intent.putExtra("discountinfo", entity.getDiscount_title());
            }
            // Other shop types have no detail screen.
            if (intent != null)
            {
                startActivity(intent);
            }
        }
    }
    
    /**
     * List adapter over the shop list from handleData; appendData adds later pages to that same
     * list, and onObtainFinish notifies the change.
     */
    private class NearByAdapter extends BaseAdapter implements OnScrollListener
    {
        private List<NearByEntity> mDataList;

        public NearByAdapter(List<NearByEntity> dataList)
        {
            this.mDataList = dataList;
        }

        public void appendData(List<NearByEntity> appendList)
        {
            mDataList.addAll(appendList);
        }

        @Override
        public int getCount()
        {
            // A null list counts as empty.
            return mDataList != null ? mDataList.size() : 0;
        }

        @Override
        public Object getItem(int index)
        {
            return mDataList != null ? mDataList.get(index) : null;
        }

        @Override
        public long getItemId(int index)
        {
            // The row id is just the position.
            return index;
        }

        @Override
        public View getView(int index, View contentView, ViewGroup parent)
        {
            View view;
            // New rows inflate the item layout and keep their views in a ViewHolder tag; recycled
            // rows reuse that holder.
            if (contentView == null)
            {
                view = getLayoutInflater().inflate(R.layout.market_list_item, null);

                ViewHolder holder = new ViewHolder();
                holder.logo = (ImageView) view.findViewById(R.id.logo);
                holder.shopName = (TextView) view.findViewById(R.id.shopName);
                holder.description = (TextView) view.findViewById(R.id.description);
                holder.distance = (TextView) view.findViewById(R.id.distance);

                view.setTag(holder);
            }
            else
            {
                view = contentView;
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            NearByEntity entity = (NearByEntity) getItem(index);

            holder.shopName.setText(entity.getShop_name());
            holder.description.setText(entity.getDiscount_title());
            // The distance is shown as the raw value with KM appended, so 1.2 becomes 1.2KM.
            holder.distance.setText(entity.getDistance() + "KM");

            mPhotoLoader.loadPhoto(holder.logo, MainActivity.getPicURL(entity.getShop_logo()));

            // The entity is stored on the holder so that onItemClick can find which shop a tapped
            // row shows.
            holder.nearby = entity;

            return view;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            // Same fling rule as in LoadDataHandler.onViewScrollChange.
            if (scrollState == OnScrollListener.SCROLL_STATE_FLING)
            {
                mPhotoLoader.pause();
            }
            else
            {
                mPhotoLoader.resume();
            }
        }
    }

    /**
     * Views of one list row, plus the shop that row currently shows.
     */
    private class ViewHolder
    {
        ImageView logo;
        TextView shopName;
        TextView description;
        TextView distance;
        NearByEntity nearby;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent;
        switch (view.getId())
        {
        case R.id.MapLButton:
        {
            finish();
            break;
        }
        case R.id.MapRButton:
        {
            // MapRButton turns by -90 degrees, the opposite way from the title bar's right button
            // in onRButtonClick, which turns by 90.
            mRotateHandler.applyRotation(0, -90);
            break;
        }
        case R.id.shop:
        {
            mFilterView = view;
            // Each filter button tags itself with its dialog token before the panel opens; its
            // item list is built on the first tap and reused after that.
            mFilterView.setTag(DIALOG_DISTANCE);
            if(mDistanceList == null)
            {
                mDistanceList = new ArrayList<ListDialogItem>();
                // Distance entries pair an id sent to the server with a label; the first, empty id
                // means no distance limit.
                FilterItem item1 = new FilterItem("", "全部");
                FilterItem item2 = new FilterItem("1", "500");
                FilterItem item3 = new FilterItem("2", "1000");
                FilterItem item4 = new FilterItem("3", "2000");
        
                mDistanceList.add(item1);
                mDistanceList.add(item2);
                mDistanceList.add(item3);
                mDistanceList.add(item4);
            }

            showFilterWindow(mDistanceList, mFilterView);
            break;
        }
        case R.id.market:
        {
            mFilterView = view;
            mFilterView.setTag(DIALOG_TYPE);
            if(mTypeList == null)
            {
                mTypeList = new ArrayList<ListDialogItem>();
                FilterItem item1 = new FilterItem("", "全部");
                FilterItem item2 = new FilterItem("31", "百货");
                FilterItem item3 = new FilterItem("32", "超市");
        
                mTypeList.add(item1);
                mTypeList.add(item2);
                mTypeList.add(item3);
            }
            
            showFilterWindow(mTypeList, mFilterView);
            break;
        }
        case R.id.acquiesce:
        {
            mFilterView = view;
            mFilterView.setTag(DIALOG_ORDER);
            if(mOrderList == null)
            {
                mOrderList = new ArrayList<ListDialogItem>();
                // Only one order exists, by distance, and its id distance becomes the sort key.
                FilterItem item1 = new FilterItem("distance", "按距离排序");
        
                mOrderList.add(item1);
            }
            
            showFilterWindow(mOrderList, mFilterView);
            break;
        }
        case R.id.bottom:
        {
            intent = new Intent(this, SourringActivity.class);
            startActivity(intent);
            break;
        }
        default:
            break;
        }
    }

    /**
     * On an OK result with request code RESULT_CLASSIFIED, takes the chosen category from the id
     * extra and runs the first-page query again with it; other results are ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == RESULT_CLASSIFIED)
        {
            classifiedId = data.getStringExtra("id");
            Log.debug(TAG, "onActivityResult classifiedId = " + classifiedId);

            List<Object> paramList = new ArrayList<Object>();
            paramList.add(String.valueOf(lgt));
            paramList.add(String.valueOf(lat));
            paramList.add(cityId);
            paramList.add(classifiedId);
            paramList.add(distance);
            paramList.add("");
            paramList.add(sort);

            mDataLoader = new AsyncDataLoader();
            mDataLoader.execute(this, "getNearby", paramList, QUERY_NEARBY);
            mDataLoader.setCallBack(this);
        }
    }

    /**
     * Flip animation between the list and the map; once the map side has come to the front, it
     * prepares the map.
     */
    private class MapRotateHandler extends RotateAnimationHandler
    {

        public MapRotateHandler(View container, View frontView, View backView)
        {
            super(container, frontView, backView);
        }

        @Override
        protected void onRotateFinish(boolean showBack)
        {
            // Only when the back side, the map, is showing; turning back to the list does nothing
            // more here.
            if (showBack)
            {
                BMapApiApp mApplication = (BMapApiApp) getApplication();
                if (mApplication.mBMapMan != null)
                {
                    mApplication.mBMapMan.start();
                }

                // Adding a view that already has a parent throws, so the pop view is added once,
                // hidden and at the top left until a marker places it.
                if (!mHasAddPopView)
                {
                    mHasAddPopView = true;
                    mPopView.setVisibility(View.GONE);
                    mMapView.addView(mPopView, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
                }

                // The map centers on the user's fix, converted to microdegrees like the shop
                // points, at zoom 14.
                GeoPoint geoPoint = new GeoPoint((int) (lat * 1000000), (int) (lgt * 1000000));

                mMapView.getController().setCenter(geoPoint);
                mMapView.getController().setZoom(14);
                Drawable market = getResources().getDrawable(R.drawable.iconmarka);
                // Bounds are set from the drawable's own size so the marker draws at its natural
                // size.
                market.setBounds(0, 0, market.getIntrinsicWidth(), market.getIntrinsicHeight());

                // A new overlay is built from whatever points are current when the map is shown,
                // in place of the last one. handleData removes it again when fresh results arrive.
                mMapView.getOverlays().remove(mCurrentOverItem);
                // The overlay copies mGeoPoints now, so pages loaded later only appear after the
                // next flip to the map.
                mCurrentOverItem = new OverItemT(market, mGeoPoints);
                mMapView.getOverlays().add(mCurrentOverItem);
            }
        }
    }

    /**
     * Marker overlay over a fixed copy of the shop points; marker i stands for mGeoShops entry i,
     * and tapping it shows that shop's name in the pop view.
     */
    private class OverItemT extends ItemizedOverlay<OverlayItem>
    {

        private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
        private Drawable mMarket;

        public OverItemT(Drawable market, List<GeoPoint> gPoints)
        {

            // boundCenterBottom sets the drawable's bounds so that the marker's bottom center sits
            // on its point.
            super(boundCenterBottom(market));
            this.mMarket = market;

            for (GeoPoint point : gPoints)
            {
                mGeoList.add(new OverlayItem(point, "", ""));
            }
            // populate makes the overlay read size and createItem, so it has to run after mGeoList
            // is filled.
            populate();
        }

        @Override
        protected OverlayItem createItem(int i)
        {
            return mGeoList.get(i);
        }

        public void draw(Canvas canvas, MapView mapView, boolean shadow)
        {
            super.draw(canvas, mapView, shadow);
            boundCenterBottom(mMarket);
        }

        @Override
        public int size()
        {
            return mGeoList.size();
        }

        @Override
        public boolean onTap(GeoPoint point, MapView mapView)
        {
            // A tap anywhere on the map hides the pop view first; if the tap hits a marker, the
            // super call passes it on to onTap(int), which shows the pop view again.
            mPopView.setVisibility(View.GONE);
            return super.onTap(point, mapView);
        }

        @Override
        protected boolean onTap(int i)
        {
            OverlayItem item = createItem(i);
            // Focus moves to the tapped marker before the pop view is placed over it.
            setFocus(item);
            GeoPoint geoPoint = item.getPoint();
            // mGeoShops holds the shop of each point, as entries without coordinates get none.
            NearByEntity entity = mGeoShops.get(i);
            Log.debug(TAG, "onTap " + geoPoint.getLongitudeE6() + "   " + geoPoint.getLatitudeE6());
            mPopView.setVisibility(View.VISIBLE);
            ((TextView) mPopView.findViewById(R.id.shopName)).setText(entity.getShop_name());
            // The pop view is laid out again with its bottom center on the marker's point, so it
            // sits just above the marker.
            mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, geoPoint, MapView.LayoutParams.BOTTOM_CENTER));
            return true;
        }
    }
    
    /**
     * Plain id and label pair for the filter panels; the id is sent as the filter value and the
     * label is shown.
     */
    private class FilterItem implements ListDialogItem
    {
        private String id;
        private String content;

        public FilterItem(String id, String content)
        {
            this.id = id;
            this.content = content;
        }

        @Override
        public String getId()
        {
            return id;
        }

        @Override
        public String getContent()
        {
            return content;
        }
    }
    
    /**
     * Builds a panel of the given items and adds it as a sub panel window through WindowManager,
     * with its top at the on-screen top of the pressed filter view; it does nothing if either
     * argument is null.
     */
    private void showFilterWindow(List<ListDialogItem> list, View filterView)
    {
        if(filterView == null || list == null)
        {
            return;
        }
        
        windowIsShow = true;
        int[] loc = new int[2];
        filterView.getLocationOnScreen(loc);
        
        // the tag tells which filter (distance, type or order) is being chosen
        final int token = (Integer) filterView.getTag();
        
        root = getLayoutInflater().inflate(R.layout.market_filter, null);
        LinearLayout container = (LinearLayout) root.findViewById(R.id.container);
        View click = root.findViewById(R.id.click);
        // The top strip is as tall as the filter view, so it lies over the filter bar, and tapping
        // it closes the panel without changing any filter.
        click.getLayoutParams().height = filterView.getHeight();
        
        click.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                mWindowManager.removeView(root);
                windowIsShow = false;
            }
        });
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        
        // Each item becomes a divider followed by a text row; each row keeps its item in its tag
        // for the click handler.
        for(ListDialogItem item : list)
        {
            TextView view = new TextView(this);
            
            view.setText(item.getContent());
            view.setTextSize(19);
            view.setTextColor(getResources().getColor(R.color.black));
            view.setPadding(mItemMarginLeft, 10, 0, 15);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setBackgroundResource(R.drawable.list_item_bg);
            
            view.setTag(item);
            
            view.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ListDialogItem item = (ListDialogItem) v.getTag();
                    // The token decides which filter field and label a picked item sets; the order
                    // panel sets only the sort key.
                    if(token == DIALOG_DISTANCE)
                    {
                        distance = item.getId();
                        distanceText = item.getContent();
                        setNavigateBarText(distanceText, classifiedText, sortText);
                    }
                    else if(token == DIALOG_TYPE)
                    {
                        classifiedId = item.getId();
                        classifiedText = item.getContent();
                        setNavigateBarText(distanceText, classifiedText, sortText);
                    }
                    else if(token == DIALOG_ORDER)
                    {
                        sort = item.getId();
                        setNavigateBarText(distanceText, classifiedText, sortText);
                    }
                    
                    // Any pick runs the first-page query again with all current filters and then
                    // closes the panel.
                    List<Object> paramList = new ArrayList<Object>();
                    paramList.add(String.valueOf(lgt));
                    paramList.add(String.valueOf(lat));
                    paramList.add(cityId);
                    paramList.add(classifiedId);
                    paramList.add(distance);
                    paramList.add("");
                    paramList.add(sort);

                    mDataLoader = new AsyncDataLoader();
                    mDataLoader.execute(NearbyActivity.this, "getNearby", paramList, QUERY_NEARBY);
                    mDataLoader.setCallBack(NearbyActivity.this);
                    
                    mWindowManager.removeView(root);
                    windowIsShow = false;
                }
            });
            
            ImageView image = new ImageView(this);
            image.setBackgroundResource(R.drawable.market_list_divide);
            
            container.addView(image, params);
            container.addView(view, params);
        }
        
        // Full-screen translucent sub panel placed at y equal to the filter view's top.
        // FLAG_NOT_FOCUSABLE leaves key events with the activity, which is why onKeyDown closes
        // the panel on back.
        LayoutParams lp = new WindowManager.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,  
                0, loc[1],
                WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL, 
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        mWindowManager.addView(root, lp);
    }
    
    /**
     * The title bar's right button starts the flip by turning 90 degrees.
     */
    protected void onRButtonClick()
    {
        mRotateHandler.applyRotation(0, 90);
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean res = false;
        // Only the first back event is handled, not key repeats: it closes an open filter panel or
        // else ends the activity, and the event is consumed either way.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            if(windowIsShow)
            {
                mWindowManager.removeView(root);
                windowIsShow = false;
            }
            else
            {
                finish();
            }
            res = true;
        }
        else
        {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }
}
