/*
 * Shows a brand zone screen for the city stored in the "config" preferences. On start it requests
 * the goods classes for that city and lays them out as tappable rows; tapping a row requests that
 * class's chain stores and shows their logos in a dialog grid. Typing in the search box hides the
 * class rows and requests chain stores by name, listing them in a scrolling list whose items open
 * the store's discount screen. Every request goes through a fresh AsyncDataLoader and returns to
 * handleData, which tells replies apart by request code. A speech dialog can fill the search box,
 * and a city popup rewrites the stored city and reloads the classes.
 */
package com.veltara.hicdmacoupon2.brandzone.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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

import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.ChainStorePage;
import com.veltara.hicdmacoupon2.json.bean.ChainStorePageResult;
import com.veltara.hicdmacoupon2.json.bean.CityBean;
import com.veltara.hicdmacoupon2.json.bean.GoodClass;
import com.veltara.hicdmacoupon2.json.bean.GoodClassEntity;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader.LoaderConfig;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.veltara.hicdmacoupon2.view.DynamicListView;
import com.veltara.hicdmacoupon2.view.IphoneClearEditText;
import com.veltara.hicdmacoupon2.view.TestScrollView;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechListener;
import com.iflytek.speech.SpeechUser;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click, item-click, text-watcher, data-callback and speech-result
 * listener, so state shared between these paths lives in the fields below.
 */
public class BrandZoneActivity extends BaseActivity implements OnClickListener,
        AsyncDataLoader.ICallBackData, OnItemClickListener, TextWatcher, RecognizerDialogListener {
    private static final String TAG = BrandZoneActivity.class.getSimpleName();
    private static final int QUERY_SHOP_DISCOUNT_INFO = 0x01;
    private PromotionAdapter mAdapter;
    private DynamicListView mPromotionList;
    private ViewGroup mPromotionGroup;
    private View mFootView;
    private LayoutInflater mInflater;
    private CouponImageLoader mPhotoLoader;
    private ViewGroup mManuListView;
    private int mGoodIconWidth, mGoodIconMargin;
    private LinearLayout mProductGroup;
    private DisplayMetrics mMetrics;
    private IphoneClearEditText editText;
    private Button cancel_btn;
    /**
     * QUERY_GET_CHAINSTORE marks the per-class store lookup that fills the dialog grid, and
     * QUERY_GOOD_CLASS marks the class list for the current city; handleData branches on these
     * codes.
     */
    private static final int QUERY_GET_CHAINSTORE = 0x02;
    private static final int QUERY_GOOD_CLASS = 0x03;
    /**
     * Class names in the same order as the children of mProductGroup, so that mSelectIndex can
     * index it for the dialog title.
     */
    private String[] mHeadtitle;
    private AsyncDataLoader mDataLoader;
    private TestScrollView mScrollView;
    private String mShopName, mCityId, mCityName;
    /**
     * Holds only the latest name-search results. onItemClick reads positions from it, and
     * PromotionAdapter receives this same list object.
     */
    private List<ChainStorePage> ChainStorePageResultlist = new ArrayList<ChainStorePage>();
    /**
     * Marks the search-by-name lookup whose reply replaces ChainStorePageResultlist and the list's
     * adapter.
     */
    private static final int GET_CHAIN_STORE_PAGE_LIST = 0x04;
    private String msg = "msg";
    private PreferencesHelper mHelper;
    /**
     * City id sent with requests. initData reloads it from preferences, so it follows whatever
     * getData last stored.
     */
    private String cityid = "";
    /**
     * Class last tapped in the class rows; the dialog's more button hands it to MoreBrandActivity.
     */
    private GoodClassEntity goodEntity;
    private ImageView img_icon;
    /**
     * Position of the tapped class row among mProductGroup's children. It keeps its previous value
     * if the tapped view is not found.
     */
    private int mSelectIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_zone);

        // Both the city id and the name come from the "config" preferences, which getData rewrites
        // when another city is picked; empty strings are used when none was stored.
        mHelper = new PreferencesHelper(this, "config");
        cityid = mHelper.getString("cityId", "");
        mInflater = getLayoutInflater();
        mPhotoLoader = new CouponImageLoader(new LoaderConfig(R.drawable.img_yiyouhui, 200, 200,
                0, ImageType.COUPON_IMG, false));

        // Icon size and margin in pixels, taken from dimension resources and used to size the
        // tiles in the store dialog grid.
        mGoodIconWidth = (int) getResources().getDimension(R.dimen.good_icon_width);
        mGoodIconMargin = (int) getResources().getDimension(R.dimen.good_icon_margin);
        mMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
        mCityName = mHelper.getString("cityName", "");
        mCityId = mHelper.getString("cityId", "");
        // init builds the city popups first. initView must run before initData, because the class
        // reply is bound into mProductGroup, which initView looks up.
        init();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The photo loader is paused while the activity is not in front and stopped when it is
        // destroyed.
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

    private void init() {
        // pw is null when the inherited list_city is null; onTitleClick checks list_city before
        // touching the popups.
        pw = getPW();
        pw_none = getPW_BELOW(this);
    }

    /**
     * Requests the goods classes for the stored city. The reply arrives in handleData as
     * QUERY_GOOD_CLASS and is laid out by bindGoodClass; a new loader is made for each request.
     */
    private void initData() {
        mDataLoader = new AsyncDataLoader();
        List<Object> paramList = new ArrayList<Object>();
        cityid = mHelper.getString("cityId", "");
        paramList.add(cityid);
        mDataLoader.execute(this, "getGoodClass", paramList, QUERY_GOOD_CLASS);
        mDataLoader.setCallBack(this);
    }

    private void initView() {

        setLButton("首页", R.drawable.top_button_arrow);
        setTitle("品牌专区-" + mCityName);
        setRButton("", 0);
        showArrow(0);
        mScrollView = (TestScrollView) findViewById(R.id.scroller);
        mPromotionGroup = (ViewGroup) findViewById(R.id.promotion);
        mProductGroup = (LinearLayout) findViewById(R.id.product);
        editText = (IphoneClearEditText) findViewById(R.id.search);
        // Every edit reaches onTextChanged, which starts a name search. Setting this text from
        // code, as the voice results and the cancel button do, runs the watcher too.
        editText.addTextChangedListener(this);
        mFootView = getLayoutInflater().inflate(R.layout.loading_foot_view, null);
        mPromotionList = (DynamicListView) findViewById(R.id.list);
        // The loading footer takes the position after the last store, which is why onItemClick
        // ignores positions past the list size.
        mPromotionList.addFooterView(mFootView);
        cancel_btn = (Button) findViewById(R.id.cancel);
        cancel_btn.setOnClickListener(this);
        img_icon = (ImageView) findViewById(R.id.icon);
        if (editText.getText() == null) {
            mProductGroup.setVisibility(View.VISIBLE);
        }

        // iatDialog is read when the icon is clicked, so assigning it further down in this method
        // is enough for the dialog to exist by then.
        img_icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                iatDialog.setEngine("sms", "", null);
                iatDialog.setSampleRate(SpeechConfig.RATE.rate16k);
                iatDialog.show();

            }
        });
        // The app id from resources is used both to log in the speech user and to build the
        // recognizer dialog. A login error only shows a toast from listener.
        mInitParams = "appid=" + getString(R.string.app_id);
        SpeechUser.getUser().login(this, null, null, mInitParams, listener);
        iatDialog = new RecognizerDialog(this, mInitParams);
        // Recognition results come back to onResults, which writes them into the search box.
        iatDialog.setListener(this);

    }

    private RecognizerDialog iatDialog;
    private String mInitParams;

    /**
     * Rebuilds the class rows from scratch; null or empty data leaves the current rows and titles
     * untouched. Each row is tagged with its entity, and its name is stored at the same index in
     * mHeadtitle, which the store dialog title reads through mSelectIndex.
     */
    private void bindGoodClass(List<GoodClassEntity> data) {
        if (data != null && data.size() > 0) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int count = data.size();
            mHeadtitle = new String[count];
            mProductGroup.removeAllViews();
            GoodClassEntity entity;
            View child;
            for (int i = 0; i < count; i++) {
                entity = data.get(i);
                child = getGoodClassItem(entity.getClassified_logo(), entity.getClassified_name(),
                        entity.getDescription(), i, count);
                mHeadtitle[i] = entity.getClassified_name();
                child.setTag(entity);
                mProductGroup.addView(child, params);
            }
        }
    }

    /**
     * Dispatches loader replies by request code and ignores null results. A name-search reply
     * replaces the list data and the adapter, while a class lookup builds and shows a new dialog.
     */
    @Override
    public void handleData(Message msg, Object result, int type) {
        if (result != null && type == GET_CHAIN_STORE_PAGE_LIST) {
            ChainStorePageResult chainStorePageResult = (ChainStorePageResult) result;
            ChainStorePageResultlist = chainStorePageResult.getRoot();
            mPromotionList.setVisibility(View.VISIBLE);
            mPromotionList.finishObtain();
            mAdapter = new PromotionAdapter(ChainStorePageResultlist);
            mPromotionList.setAdapter(mAdapter);
            mPromotionList.setOnItemClickListener(BrandZoneActivity.this);
            // An empty result still makes the list visible, with no rows, and adds a toast saying
            // no shops matched.
            if (ChainStorePageResultlist.size() == 0) {
                Toast.makeText(BrandZoneActivity.this, "查询没有合适商户！", Toast.LENGTH_LONG).show();
            }
        } else if (result != null && type == QUERY_GOOD_CLASS) {
            GoodClass goodClass = (GoodClass) result;
            // A reply whose success flag is false leaves the class rows as they were.
            if (goodClass.isSuccess()) {
                List<GoodClassEntity> list = goodClass.getRoot();
                bindGoodClass(list);
            }

        } else if (result != null && type == QUERY_GET_CHAINSTORE) {

            ChainStorePageResult chainStorePageResult = (ChainStorePageResult) result;
            // This local list hides the field of the same name, so store lookups for the dialog
            // never change what onItemClick reads.
            List<ChainStorePage> ChainStorePageResultlist = chainStorePageResult.getRoot();

            mManuListView = null;
            // A new dialog layout is inflated for each reply, so no tiles carry over from an
            // earlier dialog.
            mManuListView = (ViewGroup) getLayoutInflater().inflate(R.layout.manufacturer_list,
                    null);
            LinearLayout container = (LinearLayout) mManuListView.findViewById(R.id.container);
            container.removeAllViews();
            // Every tile shares this square size and margins. Equal weight on each of the four
            // tiles splits a row's width evenly.
            LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(mGoodIconWidth,
                    mGoodIconWidth);
            innerParams.topMargin = mGoodIconMargin;
            innerParams.leftMargin = mGoodIconMargin;
            innerParams.weight = 3;
            innerParams.bottomMargin = 15;
            innerParams.gravity = Gravity.CENTER;

            ChainStorePage chainStorePage;
            ImageView child;

            LinearLayout currentLayout = null;
            // An empty store list shows no dialog at all.
            if (ChainStorePageResultlist.size() > 0) {
                // 点击后弹出dialog
                final Dialog dialog = new Dialog(this, R.style.MyDialog);
                dialog.setContentView(mManuListView);
                LayoutInflater inflater = LayoutInflater.from(this);
                View dia_head = inflater.inflate(R.layout.brand_dialog, null);
                container.addView(dia_head);
                ImageView imageView = (ImageView) dia_head.findViewById(R.id.brandzone_dia_cancel);
                TextView textView = (TextView) dia_head.findViewById(R.id.brand_dia_text);

                // The dialog title is the name of the tapped class row, taken from mHeadtitle at
                // mSelectIndex.
                textView.setText(mHeadtitle[mSelectIndex] + "");

                for (int i = 0; i < ChainStorePageResultlist.size(); i++) {

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    params.rightMargin = 10;
                    chainStorePage = ChainStorePageResultlist.get(i);
                    // 每行4个，最多新建3行
                    if (i <= 8) {
                        // A new row of four empty tiles is created when i is 0, 4 and 8, and i
                        // from 9 to 11 fills the third row. For i of 12 or more no row is added,
                        // so getChildAt(i % 4) returns a third-row tile again, and its tag, click
                        // target and logo are replaced by the later store. Tiles left over in a
                        // short row stay blank, with no background or listener.
                        if (i % 4 == 0) {
                            currentLayout = new LinearLayout(this);

                            container.addView(currentLayout, params);

                            for (int j = 0; j < 4; j++) {
                                child = new ImageView(this);
                                currentLayout.addView(child, innerParams);
                            }
                        }
                    }
                    child = (ImageView) currentLayout.getChildAt(i % 4);
                    // The click handler reads the store from this tag, so the tag must be set
                    // before any click.
                    child.setTag(chainStorePage);
                    child.setBackgroundResource(R.drawable.brand_bg_03);
                    child.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(BrandZoneActivity.this,
                                    ChainStoreDiscountInfoActivity.class);
                            ChainStorePage entity = (ChainStorePage) v.getTag();
                            intent.putExtra("ChainStorePage", entity);
                            startActivity(intent);
                            // The dialog closes only after the discount screen has been started.
                            dialog.dismiss();
                        }
                    });
                    child.setPadding(7, 7, 7, 7);

                    mPhotoLoader.loadPhoto(child,
                            MainActivity.getPicURL(chainStorePage.getChain_store_logo()),
                            new LoaderConfig(R.drawable.img_yiyouhui, 300, 300, 0,
                                    ImageType.COUPON_IMG, false));
                }

                // 更多按钮
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The more button under the grid passes goodEntity, the last tapped class, to
                // MoreBrandActivity and leaves the dialog open.
                param.bottomMargin = 20;
                param.topMargin = 20;
                param.rightMargin = 50;
                param.leftMargin = 50;
                Button button = new Button(this);
                button.setText("更多");
                button.setTextColor(this.getResources().getColor(R.color.white));
                button.setGravity(Gravity.CENTER);
                button.setBackgroundResource(R.drawable.rect_button_red);
                button.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BrandZoneActivity.this, MoreBrandActivity.class);
                        intent.putExtra("goodEntity", goodEntity);
                        startActivity(intent);
                    }
                });

                container.addView(button, param);

                // The cancel icon in the header only closes the dialog. Once
                // setCanceledOnTouchOutside is applied, tapping outside closes it too.
                imageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.setCanceledOnTouchOutside(true);
            }
        }
    }

    /**
     * Converts density-independent pixels to pixels, truncating. With density 1.5, 10 dip gives
     * 15.
     */
    private int dipToPx(int dip, DisplayMetrics metrics) {
        return (int) (dip * metrics.density);
    }

    /**
     * Inflates one class row with its logo, name and description. count is the number of classes
     * when the row was built, and the click handler only sends a request while mProductGroup holds
     * no more children than that.
     */
    private View getGoodClassItem(String url, String title, String disc, final int index,
            final int count) {
        View item = mInflater.inflate(R.layout.com_product_item, null);
        ImageView iv = (ImageView) item.findViewById(R.id.logo);

        mPhotoLoader.loadPhoto(iv, MainActivity.getPicURL(url), new LoaderConfig(
                R.drawable.img_yiyouhui, 300, 300, 0, ImageType.COUPON_IMG, false));
        TextView tv = (TextView) item.findViewById(R.id.type);
        tv.setText(title);
        tv = (TextView) item.findViewById(R.id.more);
        tv.setText(disc);
        item.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tapped row's position is found by identity among the current children and
                // stored in mSelectIndex, where handleData reads it for the dialog title.
                int childCount = mProductGroup.getChildCount();
                if (childCount <= count) {
                    for (int i = 0; i < childCount; i++) {
                        View child = mProductGroup.getChildAt(i);
                        if (child == v) {
                            mSelectIndex = i;
                            break;
                        }
                    }
                    GoodClassEntity entity = (GoodClassEntity) v.getTag();
                    goodEntity = entity;
                    // The chain store list call takes five parameters: city id, class id, then
                    // three blank strings. The name search in initData(String) instead leaves the
                    // first two blank and puts the name third.
                    List<Object> paramList2 = new ArrayList<Object>();
                    paramList2.add(cityid);
                    paramList2.add(entity.getClassified_id());
                    paramList2.add("");
                    paramList2.add("");
                    paramList2.add("");
                    mDataLoader = new AsyncDataLoader();
                    mDataLoader.execute(BrandZoneActivity.this, "getChainStorePageList",
                            paramList2, QUERY_GET_CHAINSTORE);
                    mDataLoader.setCallBack(BrandZoneActivity.this);
                }
            }
        });
        return item;
    }

    @Override
    protected void onRButtonClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancel:
            cancel_btn.setVisibility(View.GONE);
            mPromotionList.setVisibility(View.GONE);
            mProductGroup.setVisibility(View.VISIBLE);
            editText.setText("");
            break;
        }
    }

    @Override
    protected void onTitleClick(String cityId, String cityName, View view) {
        // pw and pw_none exist only when list_city was non-null when they were built; with a null
        // list the title click does nothing.
        if (list_city != null) {
            if (pw.isShowing()) {
                pw_none.dismiss();
                pw.dismiss();
            } else {
                pw_none.showAtLocation((View) findViewById(R.id.container), Gravity.BOTTOM, 0, findViewById(
                        R.id.top).getHeight() - 200);
                pw.showAtLocation((View) findViewById(R.id.container), Gravity.TOP, 0, findViewById(
                        R.id.top).getHeight() + 30);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= ChainStorePageResultlist.size()) {
            return;
        }
        Intent intent = new Intent(BrandZoneActivity.this, ChainStoreDiscountInfoActivity.class);
        ChainStorePage entity = ChainStorePageResultlist.get(position);
        intent.putExtra("ChainStorePage", entity);
        startActivity(intent);
    }

    /**
     * Caches a row's views so that getView looks them up only once per inflated row.
     */
    private class ViewHolder {
        ImageView logo;
        TextView shopName;
        TextView description;
        TextView discount;
        TextView floot;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editText.getText().toString().equals("")) {
            cancel_btn.setVisibility(View.GONE);
            mPromotionList.setVisibility(View.GONE);
            mProductGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mProductGroup.setVisibility(View.GONE);
        cancel_btn.setVisibility(View.VISIBLE);
        mShopName = s.toString();
        if (mShopName != null && !mShopName.equals("")) {
            initData(mShopName);
        }

    }

    /**
     * Name search with the city and class parameters left blank and the name third. It shows a
     * loading indicator, and its reply comes back as GET_CHAIN_STORE_PAGE_LIST.
     */
    private void initData(String str) {

        List<Object> paramList = new ArrayList<Object>();
        paramList.add("");
        paramList.add("");
        paramList.add(str);
        paramList.add("");
        paramList.add("");
        mDataLoader = new AsyncDataLoader();
        mDataLoader.execute(this, "getChainStorePageList", paramList,
                GET_CHAIN_STORE_PAGE_LIST);
        mDataLoader.setCallBack(this);
        mDataLoader.setShowLoading(true);
    }

    /** 获取上方城市选择的PopupWindow */
    public PopupWindow getPW() {
        // Builds the city popup as rows of three buttons. With 7 cities, n is 2 and m is 1: two
        // full rows hold cities 0 to 5, and a last row shows city 6 on its first button, with a
        // placeholder city of state 0 tagged on the second. When m is 0 the last row is built but
        // never added, and without a city list the method returns null.
        if (list_city != null) {
            LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.view_city_list, null);

            int n = list_city.size() / 3;
            int m = list_city.size() % 3;
            for (int i = 0; i < n; i++) {
                LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(
                        R.layout.view_citylist_item, null);
                Button bt_1 = (Button) item.findViewById(R.id.bt_cityitem_1);
                Button bt_2 = (Button) item.findViewById(R.id.bt_cityitem_2);
                Button bt_3 = (Button) item.findViewById(R.id.bt_cityitem_3);

                bt_1.setText(list_city.get(i * 3 + 0).getCity_name());
                bt_2.setText(list_city.get(i * 3 + 1).getCity_name());
                bt_3.setText(list_city.get(i * 3 + 2).getCity_name());

                // A non-null state sets the button's look through MainActivity.setBtnBG; a state
                // that is not a number makes parseInt throw here.
                if (list_city.get(i * 3 + 0).getState() != null) {
                    MainActivity.setBtnBG(bt_1, Integer.parseInt(list_city.get(i * 3 + 0)
                            .getState()));
                }
                if (list_city.get(i * 3 + 1).getState() != null) {
                    MainActivity.setBtnBG(bt_2, Integer.parseInt(list_city.get(i * 3 + 1)
                            .getState()));
                }
                if (list_city.get(i * 3 + 2).getState() != null) {
                    MainActivity.setBtnBG(bt_3, Integer.parseInt(list_city.get(i * 3 + 2)
                            .getState()));
                }

                bt_1.setTag(list_city.get(i * 3 + 0));
                bt_2.setTag(list_city.get(i * 3 + 1));
                bt_3.setTag(list_city.get(i * 3 + 2));
                // These final copies let the click handlers read each button's tag at click time.
                final Button button = bt_1;
                final Button button1 = bt_2;
                bt_1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A city whose state is 0 or null cannot be selected. The click does
                        // nothing.
                        if (((CityBean) button.getTag()).getState() != null && Integer.parseInt(((CityBean) button.getTag()).getState()) != 0) {
                            getData((CityBean) button.getTag());
                            closePW();
                        }
                    }
                });

                bt_2.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (((CityBean) button1.getTag()).getState() != null && Integer.parseInt(((CityBean) button1.getTag()).getState()) != 0) {
                            // A selected city is applied through getData, and the popup closes
                            // only when that happens.
                            getData((CityBean) button1.getTag());
                            closePW();
                        }
                    }
                });
                bt_3.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (((CityBean) bt_3.getTag()).getState() != null && Integer.parseInt(((CityBean) bt_3.getTag()).getState()) != 0) {
                            getData((CityBean) bt_3.getTag());
                            closePW();
                        }
                    }
                });

                ll.addView(item);
            }
            LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.view_citylist_item, null);
            Button bt_1 = (Button) item.findViewById(R.id.bt_cityitem_1);
            Button bt_2 = (Button) item.findViewById(R.id.bt_cityitem_2);
            // Only a remainder of 1 or 2 adds the last row. Its third button gets no tag or
            // listener, and with a remainder of 1 the second button holds the state-0 placeholder.
            switch (m) {
            case 1:
                bt_1.setText(list_city.get(n * 3 + 0).getCity_name());
                bt_1.setTag(list_city.get(n * 3 + 0));
                CityBean cb = new CityBean();
                cb.setState("0");
                bt_2.setTag(cb);
                if (list_city.get(n * 3 + 0).getState() != null) {
                    MainActivity.setBtnBG(bt_1, Integer.parseInt(list_city.get(n * 3 + 0)
                            .getState()));
                }
                ll.addView(item);
                break;
            case 2:
                bt_1.setText(list_city.get(n * 3 + 0).getCity_name());
                bt_2.setText(list_city.get(n * 3 + 1).getCity_name());
                bt_1.setTag(list_city.get(n * 3 + 0));
                bt_2.setTag(list_city.get(n * 3 + 1));
                if (list_city.get(n * 3 + 0).getState() != null) {
                    MainActivity.setBtnBG(bt_1, Integer.parseInt(list_city.get(n * 3 + 0)
                            .getState()));
                }
                if (list_city.get(n * 3 + 1).getState() != null) {
                    MainActivity.setBtnBG(bt_2, Integer.parseInt(list_city.get(n * 3 + 1)
                            .getState()));
                }
                ll.addView(item);
                break;
            }
            final Button button = bt_1;
            bt_1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Same selection check as the full rows: the state must be present and not 0
                    // for getData to run and the popup to close.
                    if (((CityBean) button.getTag()).getState() != null && Integer.parseInt(((CityBean) button.getTag()).getState()) != 0) {
                        getData((CityBean) button.getTag());
                        closePW();
                    }
                }
            });
            final Button button1 = bt_2;
            bt_2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (((CityBean) button1.getTag()).getState() != null && Integer.parseInt(((CityBean) button1.getTag()).getState()) != 0) {
                        getData((CityBean) button1.getTag());
                        closePW();
                    }
                }
            });

            // A transparent spacer 10 pixels high ends the popup content.
            TextView tv = new TextView(this);
            tv.setBackgroundColor(this.getResources().getColor(R.color.transparent));
            tv.setHeight(10);
            tv.setWidth(LayoutParams.MATCH_PARENT);
            ll.addView(tv);
            // The popup spans the full width, and its height follows its rows.
            return new PopupWindow(ll, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);

        }
        return null;

    }

    // 更改城市选择
    public void getData(CityBean city) {
        // Preferences are written only for a non-empty city id. initData then reads cityid back
        // from preferences, so a city without an id reloads the classes of the previously stored
        // city, even though the title and mCityName change.
        if (!TextUtils.isEmpty(city.getCity_id())) {
            mHelper.setString("cityId", city.getCity_id());
            mHelper.setString("cityName", city.getCity_name());
        }
        // Without a city name, the title asks the user to choose a city.
        if (TextUtils.isEmpty(city.getCity_name())) {
            setTitle("品牌专区-选择城市");
        } else {
            setTitle("品牌专区-" + city.getCity_name());
        }
        mCityId = city.getCity_id();
        mCityName = city.getCity_name();
        initData();

    }

    /**
     * Login listener for the speech user. Only onEnd acts, showing a login-failure toast when an
     * error is passed.
     */
    private SpeechListener listener = new SpeechListener() {

        @Override
        public void onEvent(int arg0, Bundle arg1) {

        }

        @Override
        public void onData(byte[] arg0) {

        }

        @Override
        public void onEnd(SpeechError error) {
            if (null != error) {
                Toast.makeText(BrandZoneActivity.this, getString(R.string.text_login_fail),
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onEnd(SpeechError arg0) {

    }

    @Override
    public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
        StringBuilder builder = new StringBuilder();
        for (RecognizerResult recognizerResult : results) {
            if (recognizerResult.text.length() > 0 && !recognizerResult.text.equals("。")) {
                // 去掉每段结果末尾的一个字符（标点）
                builder.append(recognizerResult.text.substring(0,
                        recognizerResult.text.length() - 1));
            }
        }

        if (builder.length() > 1) {
            editText.setText(builder.toString());
        }
    }

    /**
     * Adapter over the list it was given, not a copy. appendData therefore also grows the
     * activity's ChainStorePageResultlist, and list positions keep matching onItemClick.
     */
    private class PromotionAdapter extends BaseAdapter implements OnScrollListener {

        private List<ChainStorePage> mDataList;

        public PromotionAdapter(List<ChainStorePage> dataList) {
            mDataList = dataList;
        }

        public void appendData(List<ChainStorePage> appendList) {
            mDataList.addAll(appendList);
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int index) {
            return mDataList.get(index);
        }

        @Override
        public long getItemId(int index) {
            // Row ids are simply positions.
            return index;
        }

        @Override
        public View getView(int index, View contentView, ViewGroup parent) {
            // A row is inflated only when no recycled view is passed in; recycled rows reuse the
            // ViewHolder stored in their tag.
            View view = contentView;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.salesfield_list_item, null);
                ViewHolder holder = new ViewHolder();
                holder.logo = (ImageView) view.findViewById(R.id.logo);
                holder.shopName = (TextView) view.findViewById(R.id.shopName);
                holder.description = (TextView) view.findViewById(R.id.description);
                view.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            ChainStorePage chainStorePage = (ChainStorePage) getItem(index);
            holder.shopName.setText(chainStorePage.getChain_store_name());
            holder.description.setText(chainStorePage.getDescription());
            // Unlike the class rows and dialog tiles, no per-call LoaderConfig is passed here.
            mPhotoLoader.loadPhoto(holder.logo,
                    MainActivity.getPicURL(chainStorePage.getChain_store_logo()));
            return view;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Image loading pauses during a fling and resumes on any other scroll state.
            if (scrollState == SCROLL_STATE_FLING) {
                mPhotoLoader.pause();
            } else {
                mPhotoLoader.resume();
            }
        }
    }
}
