/*
 * Shows a list of shop promotions for one shop id taken from the launching intent, filtered by a
 * goods class and by a shop-name search. Each query is an AsyncDataLoader "allpromotion" call with
 * four parameters: shop id, class, name and null. Its result comes back through handleData under
 * QUERY_PROMOTION, which rebuilds the adapter and attaches the paging handler. Reaching the bottom
 * of the list fetches more rows synchronously through CommonImpl, using the current row count as
 * the offset. The class filter is an overlay added straight to the WindowManager, and root and
 * windowIsShow let a tap or the back key remove it.
 */
package com.veltara.hicdmacoupon2.recommend.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader.ICallBackData;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.GoodClass;
import com.veltara.hicdmacoupon2.json.bean.GoodClassEntity;
import com.veltara.hicdmacoupon2.json.bean.Promotion;
import com.veltara.hicdmacoupon2.json.bean.PromotionResult;
import com.veltara.hicdmacoupon2.logic.CommonImpl;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.Log;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader.LoaderConfig;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.veltara.hicdmacoupon2.view.DynamicListView;
import com.veltara.hicdmacoupon2.view.DynamicListView.ObtainDataHandler;
import com.veltara.hicdmacoupon2.view.IphoneClearEditText;
import com.veltara.hicdmacoupon2.view.ListDialog.ListDialogItem;

import java.util.ArrayList;
import java.util.List;

public class PromotionActivity extends BaseActivity implements ICallBackData, OnItemClickListener, TextWatcher, OnClickListener {

    /**
     * Request code for promotion queries; handleData uses it to tell their results apart from the
     * goods-class fetch sent under TYPE.
     */
    private static final int QUERY_PROMOTION = 0x01;
    private static final String TAG = PromotionActivity.class.getSimpleName();
    /**
     * Integer stored as the tag of the filter anchor view; showFilterWindow reads it back as token
     * to decide whether a picked item sets the class.
     */
    private static final int DIALOG_TYPE = 1;
    /**
     * Request code for the goods-class fetch; its result makes handleData build mGoodClassList and
     * open the filter overlay.
     */
    private static final int TYPE = 4;
    private DynamicListView mPromotionList;
    private PromotionAdapter mAdapter;
    /**
     * Cached filter entries: a "全部" entry first, then the classes from the server. It stays null
     * until the first successful fetch, and onClick checks that to choose between fetching and
     * showing straight away.
     */
    private List<ListDialogItem> mGoodClassList;
    /**
     * View whose click opened the filter; its screen y sets the top of the overlay and its height
     * sizes the tap-to-close strip.
     */
    private View mFilterView;
    private WindowManager mWindowManager;
    private View mFootView;
    private static int mLoadCount = 2;
    private IphoneClearEditText editText;
    private String mShopName;
    /**
     * Class sent as the second query parameter; null until an overlay item is picked, then that
     * item's id, or "" when token is not DIALOG_TYPE.
     */
    private String mGoodClass;
    private String mShopId;
    /**
     * Rows of the latest successful query. The adapter holds this same list, so pages appended on
     * scroll also grow it, which lets onItemClick index it by list position.
     */
    private ArrayList<Promotion> body;
    private String whichChoose;
    private CouponImageLoader mPhotoLoader;
    private TextView type;
    private View typeText;
    private PromotionResult promotionResult;
    private int mItemMarginLeft;
    private String shopname;
    private Promotion promotion;
    /**
     * Overlay view currently added to the WindowManager; every path that removes it also clears
     * windowIsShow.
     */
    private View root;
    private boolean windowIsShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion);
        mPhotoLoader = new CouponImageLoader(new LoaderConfig(R.drawable.no_picture, 200, 200, 0, ImageType.COUPON_IMG, true));
        // May be null if the extra is absent; it is passed unchanged as the first parameter of
        // every promotion query.
        mShopId = this.getIntent().getStringExtra("shopId");
        mItemMarginLeft = (int) getResources().getDimension(R.dimen.filter_margin_left);
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // initView runs first so the list and its footer exist before any query result arrives in
        // handleData.
        initView();
        initData();

    }

    /**
     * Sends the first promotion query; class and name are both still null at this point.
     */
    private void initData() {
        List<Object> paramList = new ArrayList<Object>();
        paramList.add(mShopId);
        paramList.add(mGoodClass);
        paramList.add(mShopName);
        paramList.add(null);
        AsyncDataLoader loader = new AsyncDataLoader();
        loader.execute(this, "allpromotion", paramList, QUERY_PROMOTION);
        loader.setCallBack(this);

    }

    private void initView() {
        setLButton("返回", R.drawable.top_button_arrow);
        setTitle("促销品牌");
        setRButton(null, 0);
        editText = (IphoneClearEditText) findViewById(R.id.search);
        editText.addTextChangedListener(this);
        typeText = findViewById(R.id.changeType);
        typeText.setOnClickListener(this);
        type = (TextView) findViewById(R.id.typeText);

        mFootView = getLayoutInflater().inflate(R.layout.loading_foot_view, null);
        mPromotionList = (DynamicListView) findViewById(R.id.list);
        // The footer is added here, before handleData sets the adapter, because older ListView
        // versions reject a footer added after an adapter.
        mPromotionList.addFooterView(mFootView);
    }

    /**
     * Builds the class overlay: a divider and a clickable TextView per entry, all inside the
     * market_filter layout, which is then added as a sub-panel window. Returns without showing
     * anything if the list or the anchor is null.
     */
    private void showFilterWindow(List<ListDialogItem> list, View filterView) {
        if (filterView == null || list == null) {
            return;
        }
        windowIsShow = true;
        int[] loc = new int[2];
        filterView.getLocationOnScreen(loc);

        // Unboxing needs an Integer tag; onClick sets DIALOG_TYPE on the anchor before every call
        // that reaches here.
        int token = (Integer) filterView.getTag();

        root = getLayoutInflater().inflate(R.layout.market_filter, null);
        LinearLayout container = (LinearLayout) root.findViewById(R.id.container);

        View click = root.findViewById(R.id.click);
        // The strip is as tall as the anchor, so a tap over the anchor closes the overlay instead
        // of reaching the screen below.
        click.getLayoutParams().height = filterView.getHeight();
        click.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mWindowManager.removeView(root);
                windowIsShow = false;
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;

        for (ListDialogItem item : list) {
            TextView view = new TextView(this);
            view.setText(item.getContent());
            view.setTextSize(17);
            view.setTextColor(getResources().getColor(R.color.black));
            view.setPadding(mItemMarginLeft, 10, 0, 10);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setBackgroundResource(R.drawable.list_item_bg);
            view.setTag(item);
            // Picking a class reloads the promotion list filtered by it
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ListDialogItem item = (ListDialogItem) v.getTag();
                    String selectId = "";
                    if (token == DIALOG_TYPE) {
                        selectId = item.getId();
                        mGoodClass = item.getContent();
                        type.setText(mGoodClass);
                    }
                    // This replaces the name set above with the item id, so the query gets the id
                    // while the label keeps the name. Any other token leaves selectId at "" and
                    // sends an empty class.
                    mGoodClass = selectId;
                    List<Object> paramList = new ArrayList<Object>();
                    paramList.add(mShopId);
                    paramList.add(mGoodClass);
                    paramList.add(mShopName);
                    paramList.add(null);
                    AsyncDataLoader loader = new AsyncDataLoader();
                    loader.execute(PromotionActivity.this, "allpromotion", paramList, QUERY_PROMOTION);
                    loader.setCallBack(PromotionActivity.this);
                    mWindowManager.removeView(root);
                    windowIsShow = false;
                }
            });
            ImageView image = new ImageView(this);
            image.setBackgroundResource(R.drawable.market_list_divide);
            // Each divider is added before its item, so the list starts with a divider and has
            // none after the last item.
            container.addView(image, params);
            container.addView(view, params);
        }
        // Full-size window placed at x 0 and at the anchor's screen top, covering the anchor and
        // everything below it. FLAG_NOT_FOCUSABLE keeps key events with the activity, which lets
        // onKeyDown close the overlay on back.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0, loc[1],
                WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        mWindowManager.addView(root, lp);

    }

    /**
     * Paging callbacks for DynamicListView; a new instance is set on each successful promotion
     * query in handleData.
     */
    private class LoadDataHandler implements ObtainDataHandler {

        @Override
        public void onViewScrollChange(AbsListView view, int scrollState) {
            if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                mPhotoLoader.pause();
            } else {
                mPhotoLoader.resume();
            }
            // Any change of scroll state also hides the soft keyboard opened by the search field.
            getInputMethodManager().hideSoftInputFromWindow(mPromotionList.getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        @Override
        public boolean onBottomObtain() {
            // The adapter counts data rows only, not the footer. Example: after a first page of 10
            // rows the offset sent is "10", which asks for the rows after those.
            int count = mAdapter.getCount();
            PromotionResult promotionResult = CommonImpl.getInstance().getPromotionList(mShopId, mGoodClass, mShopName, new StringBuilder().append(count).toString());
            // A null or empty page counts as the end of the data; false tells the list nothing was
            // added.
            if (promotionResult == null || promotionResult.getRoot().size() <= 0) {
                return false;
            }
            ArrayList<Promotion> data = promotionResult.getRoot();
            if (data != null && data.size() > 0) {
                mAdapter.appendData(data);
                return true;
            }
            return false;

        }

        @Override
        public boolean onObtainStart() {
            Log.debug(TAG, "start load data");
            // The footer shows while a page loads and is hidden again in onObtainFinish.
            mFootView.setVisibility(View.VISIBLE);
            return true;
            
        }

        @Override
        public void onObtainFinish(boolean hasFinish) {
            Log.debug(TAG, "finish load data");
            mAdapter.notifyDataSetChanged();
            // The footer is hidden after every load; hasFinish only adds the "all loaded" toast.
            mFootView.setVisibility(View.GONE);
            if (hasFinish) {
                mFootView.setVisibility(View.GONE);
                Toast.makeText(PromotionActivity.this, "数据已经加载完", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

    }

    /**
     * Receives results from both loaders. A null result is ignored, and the type argument tells
     * promotion queries apart from the class fetch.
     */
    @Override
    public void handleData(Message msg, Object result, int type) {

        if (result == null) {
            return;
        } else if (type == QUERY_PROMOTION) {
            promotionResult = (PromotionResult) result;
            Log.debug(TAG, "markeResult.isSueecss() = " + promotionResult.isSuccess());
            if (promotionResult.isSuccess()) {
                // Each successful query replaces the adapter and the paging handler, so a new
                // search or filter starts paging from offset zero again.
                mPromotionList.finishObtain();
                body = promotionResult.getRoot();
                mAdapter = new PromotionAdapter(body);
                mPromotionList.setObtainDataHandler(new LoadDataHandler());
                mPromotionList.setAdapter(mAdapter);
                mPromotionList.setOnItemClickListener(this);
            }
            // A failed query leaves body as it was. Example: if the first query fails, body is
            // still null and the toast shows; if a later one fails after rows loaded, no toast
            // shows.
            if(body==null||body.size()==0){
                Toast.makeText(PromotionActivity.this,"查询没有合适商户！",Toast.LENGTH_LONG).show();
            }
        }else if(type==TYPE){
            GoodClass goodClass=(GoodClass) result;
            if(goodClass.isSuccess()){
                mGoodClassList=new ArrayList<ListDialogItem>();
                List<GoodClassEntity> list=goodClass.getRoot();
                GoodClassEntity classEntity=new GoodClassEntity(null, "全部");
                mGoodClassList.add(classEntity);
                Log.debug(TAG, "handleData list.size"+list.size());
                for(GoodClassEntity entity:list){
                    mGoodClassList.add(entity);
                }
                showFilterWindow(mGoodClassList, mFilterView);
            }
        }

    }

    private class PromotionAdapter extends BaseAdapter implements OnScrollListener {

        private List<Promotion> mDataList;

        /**
         * Keeps the caller's list itself, so appendData also adds to the activity's body list.
         */
        public PromotionAdapter(List<Promotion> dataList) {
            mDataList = dataList;
        }

        public void appendData(List<Promotion> appendList) {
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
            return position;
        }

        /**
         * Inflates a row and its ViewHolder only when no recycled view is passed, then rebinds
         * every field on each call so a recycled row shows no leftover data.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.promotion_item, null);
                ViewHolder holder = new ViewHolder();
                holder.logo = (ImageView) view.findViewById(R.id.logo);
                holder.shopName = (TextView) view.findViewById(R.id.shopName);
                holder.description = (TextView) view.findViewById(R.id.description);
                holder.floot = (TextView) view.findViewById(R.id.floot);
                holder.discount = (TextView) view.findViewById(R.id.discount);
                view.setTag(holder);
            } else {
                view = convertView;
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            promotion = (Promotion) this.getItem(position);
            holder.shopName.setText(promotion.getShop_name());
            holder.description.setText(promotion.getDiscount_title());
            // Floor text is cleared when missing, since a recycled row may still show an earlier
            // shop's floor.
            if (promotion.getFloot() != null) {
                holder.floot.setText(promotion.getFloot() + "楼");
            } else {
                holder.floot.setText("");
            }
            // INVISIBLE rather than GONE keeps the discount's layout space, so rows line up
            // whether or not they have a discount.
            if (promotion.getDiscount_value() != null) {
                holder.discount.setVisibility(View.VISIBLE);
                holder.discount.setText(promotion.getDiscount_value() + "折");
            } else {
                holder.discount.setVisibility(View.INVISIBLE);
            }
            mPhotoLoader.loadPhoto(holder.logo, MainActivity.getPicURL(promotion.getShop_logo()));
            // These fields are overwritten on every bind and hold the values of the last row
            // bound, not of a clicked row.
            whichChoose = promotion.getDiscount_info_id();
            shopname = promotion.getShop_name();
            return view;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        /**
         * Pauses image loading while flinging and resumes it in any other scroll state, the same
         * rule LoadDataHandler follows.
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
     * Cached child views of one promotion row, stored as the row's tag by getView.
     */
    private class ViewHolder {
        ImageView logo;
        TextView shopName;
        TextView floot;
        TextView description;
        TextView discount;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
        // The loading footer comes after every promotion row and opens nothing.
        if (position >= body.size()) {
            return;
        }
        // The list has no header, so position indexes body directly for rows before the footer.
        Intent intent = new Intent(PromotionActivity.this, ShopDetailActivity.class);
        intent.putExtra("discountInfoId", body.get(position).getDiscount_info_id());
        intent.putExtra("shopName", body.get(position).getShop_name());
        intent.putExtra("shopId", mShopId);
        startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Image loading resumes with the activity and pauses in onPause; onDestroy stops the
        // loader.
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
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Each text change sends a new query with the current class; clearing the field sends "" as
     * the name.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mShopName = s.toString();
        List<Object> paramList = new ArrayList<Object>();
        paramList.add(mShopId);
        paramList.add(mGoodClass);
        paramList.add(mShopName);
        paramList.add(null);
        AsyncDataLoader loader = new AsyncDataLoader();
        loader.execute(this, "allpromotion", paramList, QUERY_PROMOTION);
        loader.setCallBack(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changeType:
                mFilterView = v;
                mFilterView.setTag(DIALOG_TYPE);
                // On the first click the classes are fetched and the window opens from handleData
                // under TYPE. Later clicks show the cached list straight away.
                if (mGoodClassList == null) {
                    AsyncDataLoader mDataLoader = new AsyncDataLoader();
                    mDataLoader.setCallBack(this);
                    List<Object> params = new ArrayList<Object>();
                    // City id comes from the "config" preferences and defaults to "" when not
                    // stored.
                    params.add(new PreferencesHelper(this, "config").getString("cityId", ""));
                    mDataLoader.execute(this, "getGoodClass", params, TYPE);
                } else {
                    showFilterWindow(mGoodClassList, mFilterView);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Back closes an open overlay first and only finishes the activity when none is shown. The
     * repeat-count check keeps a held key from doing both in turn.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (windowIsShow) {
                mWindowManager.removeView(root);
                windowIsShow = false;
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
