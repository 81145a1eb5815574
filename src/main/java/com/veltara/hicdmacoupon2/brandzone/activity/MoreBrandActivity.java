/*
 * Shows a category's chain stores in pages of 20 and lets the user filter them by category, by
 * typed keyword or by a spoken keyword. Each page request goes through initData to an
 * AsyncDataLoader call "getChainStorePageList", and the result returns to handleData with flag
 * GET_CHAIN_STORE_PAGE_LIST. There, index decides whether the page replaces the list or is
 * appended to it. LoadDataHandler watches scrolling and asks for the next page at offset index*20
 * while fewer than MaxDataNum items are shown, with isLoadingData blocking overlapping requests.
 * The category button fetches "getGoodClass" (flag TYPE) until one successful reply is cached in
 * mGoodClassList, then shows a popup window added through WindowManager. The back key closes that
 * popup before it closes the screen.
 */
package com.veltara.hicdmacoupon2.brandzone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.ChainStorePage;
import com.veltara.hicdmacoupon2.json.bean.ChainStorePageResult;
import com.veltara.hicdmacoupon2.json.bean.GoodClass;
import com.veltara.hicdmacoupon2.json.bean.GoodClassEntity;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.Log;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.veltara.hicdmacoupon2.view.DynamicListView;
import com.veltara.hicdmacoupon2.view.IphoneClearEditText;
import com.veltara.hicdmacoupon2.view.ListDialog;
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
 * 品牌更多界面
 * @File MoreBrandActivity.java
 * @Package com.veltara.hicdmacoupon2.brandzone.activity
 */
public class MoreBrandActivity extends BaseActivity implements AsyncDataLoader.ICallBackData,AdapterView.OnItemClickListener,TextWatcher, View.OnClickListener,RecognizerDialogListener{

	// 日志TAG
	private static final String TAG = MoreBrandActivity.class.getSimpleName();

	//获得品牌更多
	private static final int GET_CHAIN_STORE_PAGE_LIST = 3;

	//获得商品分类
	private static final int TYPE = 1;

	/**
	 * Tag set on the category button in onClick; showFilterWindow reads it back as its token and
	 * changes classified_id only when the token equals this value.
	 */
	private static final int DIALOG_TYPE = 22;

	private PreferencesHelper mHelper;

	private AsyncDataLoader mDataLoader;

	private CouponImageLoader mPhotoLoader;

	// 推广品牌列表
	private DynamicListView mPromotionList;

	//加载更多数据显示的view
	private View mFootView;

	private ImageView iv_search;
	//总的数据条数
	private int MaxDataNum;

	// 品牌更多数据适配器
	private PromotionAdapter mAdapter;

	/**
	 * On a first page this list object becomes the adapter's backing list, so later pages are
	 * appended into it; later replies reassign this field to the new page's list only.
	 */
	private List<ChainStorePage> ChainStorePageResultlist = new ArrayList<ChainStorePage>();
	
	//加载的页数从0开始
	private int index = 0;

	/**
	 * True while root is attached to mWindowManager; onKeyDown uses it to choose between closing
	 * the popup and finishing the activity.
	 */
	private boolean windowIsShow = false;
	
	private IphoneClearEditText editText;
	private String mCityId;
	private String classified_id;


	private View mFilterView;
	private GoodClassEntity goodEntity;
	private String mShopName;
	private String mGoodClass;
	private List<ListDialog.ListDialogItem> mGoodClassList;
	/**
	 * Set in onViewScroll and compared with the adapter count in onViewScrollChange to detect that
	 * the bottom was reached.
	 */
	private int lastVisibleIndex;
	private WindowManager mWindowManager;
	private View root;
	private int mItemMarginLeft;
	private TextView type;
	private View typeText;
	private String mInitParams;
	private RecognizerDialog iatDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion);
		
		mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(R.drawable.img_yiyouhui, 0, ImageType.COUPON_IMG, true));
		
		mHelper = new PreferencesHelper(this,"config");
		mCityId = mHelper.getString("cityId", "");
		mItemMarginLeft = (int) getResources().getDimension(R.dimen.filter_margin_left);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The intent must carry a GoodClassEntity under "goodEntity", because its id and name are
		// read at once here and in initView.
		goodEntity = (GoodClassEntity) getIntent().getSerializableExtra("goodEntity");
		classified_id = goodEntity.getClassified_id();
		// First page: offset "0", size "20" and no keyword. mCityId must already be read, since
		// initData puts it first in the parameter list.
		initData(goodEntity.getClassified_id(),"","0","20");
		initView();
	}
	
	
	/**
	 * 获取品牌更多数据
	 * @param classified_id 分类id  空值为全部
	 * @param kw 关键字
	 * @param start 起始位置
	 * @param size 每页数据量
	 */
	private void initData(String classified_id, String kw,String start,String size){
		// Positional parameters in the order city id, category id, keyword, start offset and page
		// size.
		List<Object> lstParams = new ArrayList<Object>();
		lstParams.add(mCityId);
		lstParams.add(classified_id);
		lstParams.add(kw);
		lstParams.add(start);
		lstParams.add(size);
		// A new loader is made for every request; the field keeps only the latest one.
		mDataLoader = new AsyncDataLoader();
		// The result comes back through handleData with flag GET_CHAIN_STORE_PAGE_LIST, which
		// tells it apart from the category request (TYPE).
		mDataLoader.execute(this, "getChainStorePageList", lstParams, GET_CHAIN_STORE_PAGE_LIST);
		mDataLoader.setCallBack(this);
		mDataLoader.setShowLoading(true);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		setLButton("返回",R.drawable.top_button_arrow);
		setTitle("品牌专区");
		setRButton(null, 0);
		
		// The same init string is used for the speech login and for the recognizer dialog.
		mInitParams = "appid="+getString(R.string.app_id);
		
		// The login outcome arrives in listener.onEnd, which only shows a toast when there is an
		// error.
		SpeechUser.getUser().login(this, null, null, mInitParams, listener);
		
		iatDialog = new RecognizerDialog(this,mInitParams);
		iatDialog.setListener(this);
		
		iv_search = (ImageView) findViewById(R.id.icon);
		iv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap sets the "sms" engine and the 16 kHz rate before showing the dialog;
				// recognized text comes back through onResults.
				iatDialog.setEngine("sms", "", null);
				iatDialog.setSampleRate(SpeechConfig.RATE.rate16k);
				iatDialog.show();
			}
		});
		typeText = findViewById(R.id.changeType);
		typeText.setOnClickListener(this);
		type = (TextView) findViewById(R.id.typeText);
		type.setText(goodEntity.getClassified_name());
		editText = (IphoneClearEditText) findViewById(R.id.search);
		editText.addTextChangedListener(this);
		mFootView =  getLayoutInflater().inflate(R.layout.loading_foot_view, null);
		mPromotionList = (DynamicListView) findViewById(R.id.list);
		// The loading footer is added here, before handleData first sets the adapter.
		mPromotionList.addFooterView(mFootView);
	}
	
	
	/**
	 * Builds a full-width overlay below the anchor view's screen position, with one clickable row
	 * per item and a divider above each row. It does nothing when the view or list is null.
	 */
	private void showFilterWindow(List<ListDialog.ListDialogItem> list, View view) {
		
		if (view == null || list == null) 
			return;
		windowIsShow = true;
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		// The anchor's tag must be an Integer; onClick sets it to DIALOG_TYPE before this is
		// called.
		final int token = (Integer) view.getTag();
			
		root = this.getLayoutInflater().inflate(R.layout.market_filter,null);
		LinearLayout container = (LinearLayout) root.findViewById(R.id.container);
		
		// 本范围内任意点击都将得到响应
		View click = root.findViewById(R.id.click);
		// The popup's top edge is at the anchor's y, so this strip, sized to the anchor's height,
		// covers the anchor; tapping it only closes the popup.
		click.getLayoutParams().height = view.getHeight();
		click.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mWindowManager.removeView(root);
				windowIsShow = false;
			}
		});

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		for(ListDialog.ListDialogItem item : list) {
			// 加载内容信息
			TextView itemText = new TextView(this);
			itemText.setText(item.getContent());
			itemText.setTextSize(17);
			itemText.setTextColor(getResources().getColor(R.color.black));
			itemText.setPadding(mItemMarginLeft, 10, 0, 10);
			itemText.setGravity(Gravity.CENTER_VERTICAL);
			itemText.setBackgroundResource(R.drawable.list_item_bg);
			itemText.setTag(item);
				
			itemText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					ListDialog.ListDialogItem item = (ListDialog.ListDialogItem) v.getTag();
					if (token == DIALOG_TYPE) {
						classified_id = item.getId();
						mGoodClass = item.getContent();
						type.setText(mGoodClass);
					}
					// Requests the first page again with the chosen category and no keyword. index
					// is reset so the asynchronous reply is handled as a first page and replaces
					// the list.
					initData(classified_id,"","0", "20");
					index = 0;
					mWindowManager.removeView(root);
					windowIsShow = false;
				}
			});
			
			ImageView image = new ImageView(this);
			image.setBackgroundResource(R.drawable.market_list_divide);
			
			container.addView(image,params);
			container.addView(itemText, params);
		}
		
		// Placed at x 0 and the anchor's screen y. FLAG_NOT_FOCUSABLE leaves key events with the
		// activity, which lets onKeyDown close the popup.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
			0,loc[1],WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL,
			WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,PixelFormat.TRANSLUCENT);
		lp.gravity= Gravity.LEFT|Gravity.TOP;
		
		
		mWindowManager.addView(root, lp);
	}
	
	
	/**
	 * 加载查询到的数据
	 */

	@Override
	public void handleData(Message msg, Object lstData, int flag) {
		// Null data is ignored for both flags; isLoadingData is cleared only by a store-page
		// reply.
		if(lstData != null&&flag == GET_CHAIN_STORE_PAGE_LIST){

			isLoadingData = false;
			
			if (index == 0) {
				ChainStorePageResult chainStorePageResult = (ChainStorePageResult) lstData;
				// The total arrives as a string. For example, a total of "57" gives pages of 20,
				// 20 and 17 at offsets 0, 20 and 40, and after the third page the count of 57 is
				// no longer below MaxDataNum, so paging stops.
				MaxDataNum = Integer.parseInt(chainStorePageResult.getTotalCount());
				ChainStorePageResultlist = chainStorePageResult.getRoot();

				mPromotionList.finishObtain();
				mAdapter = new PromotionAdapter(ChainStorePageResultlist);
				// The paging handler and the item click listener are attached again each time a
				// first page builds a new adapter.
				mPromotionList.setObtainDataHandler(new LoadDataHandler());
				mPromotionList.setAdapter(mAdapter);
				mPromotionList.setOnItemClickListener(this);

				if (ChainStorePageResultlist.size() == 0) {
					Toast.makeText(this,"查询没有合适商户！", Toast.LENGTH_LONG).show();
				}

				//此时加载的一页数
				index++;
			}else {
				ChainStorePageResult chainStorePageResult = (ChainStorePageResult) lstData;
				MaxDataNum = Integer.parseInt(chainStorePageResult.getTotalCount());
				ChainStorePageResultlist = chainStorePageResult.getRoot();

				mPromotionList.finishObtain();
				// Later pages are added to the first page's list, and the adapter is notified.
				mAdapter.appendData(ChainStorePageResultlist);

				//此时加载的一页数
				index++;

			}
		} else if(lstData != null&&flag == TYPE){
			GoodClass goodClass = (GoodClass) lstData;
			// Categories are cached only on success, so a failed reply leaves mGoodClassList null
			// and the next click asks again.
			if (goodClass.isSuccess()) {

				mGoodClassList = new ArrayList<ListDialog.ListDialogItem>();
				List<GoodClassEntity> list = goodClass.getRoot();

				for(GoodClassEntity entity : list) {
					// Each GoodClassEntity is added directly as a ListDialogItem.
					mGoodClassList.add(entity);
				}

				showFilterWindow(mGoodClassList,mFilterView);
			}
		}


	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	            long id) {
		// Positions at or past the data count, such as the footer row, open nothing.
		if (position >= mAdapter.getCount()) {
			return;
		}
		Intent intent = new Intent(this, ChainStoreDiscountInfoActivity.class);
		ChainStorePage entity = mAdapter.mDataList.get(position);
		intent.putExtra("ChainStorePage", entity);
		startActivity(intent);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The image loader follows the activity lifecycle: it resumes here, pauses in onPause and
		// stops in onDestroy.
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


	private class LoadDataHandler implements DynamicListView.ObtainDataHandler {

		@Override
		public boolean onBottomObtain() {
			return false;
		}
		
		@Override
		public boolean onObtainStart() {
			Log.debug(TAG, "start load data");
			mFootView.setVisibility(View.VISIBLE);
			// Shows the loading footer while a fetch is in progress.
			return true;
		}
		
		@Override
		public void onObtainFinish(boolean ifSuccess) {
			Log.debug(TAG, "finish load data");
			// Refreshes the list and hides the footer; when the fetch succeeded, a toast also says
			// all data has been loaded.
			mAdapter.notifyDataSetChanged();
			mFootView.setVisibility(View.GONE);
			if (ifSuccess) {
				mFootView.setVisibility(View.GONE);
				Toast.makeText(MoreBrandActivity.this,"数据已经加载完", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onViewScroll(AbsListView v, int firstItemIndex, int dataCount, int totalCount) {
			android.util.Log.e("lastVisibleIndex", "lastVisibleIndex------------"+lastVisibleIndex);
			// Index of the last visible row. For example, first row 15 with 6 rows visible gives
			// 20, which equals an adapter count of 20 only when the footer at position 20 is on
			// screen. The log line above prints the previous value.
			lastVisibleIndex = firstItemIndex + dataCount -1;
		}

		@Override
		public void onViewScrollChange(AbsListView v, int scrollState) {
			if (scrollState  == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
                // 快速滑动时暂停加载图片
				mPhotoLoader.pause();
			} else {
				mPhotoLoader.resume();
			}
			
			// Any scroll state change hides the soft keyboard.
			getInputMethodManager().hideSoftInputFromWindow(mPromotionList.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			
			
            //判断滚动到底部  
			android.util.Log.e("MaxDateNum", "MaxDateNum------------"+MaxDataNum);
			android.util.Log.e("mAdapter.getCount()", "mAdapter.getCount()------------"+mAdapter.getCount());
 			
            // Loads more only when scrolling has stopped with the footer row visible.
            if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == mAdapter.getCount()){   
            	//如果没加载完，并且不是在加载数据       	
				if (mAdapter.getCount() < MaxDataNum && !isLoadingData) {
					//所有的分页加起来等于总数据量，就不加载了
					isLoadingData = true;
					//加载数据
					if (mShopName != null && !mShopName.equals("")) {
						// Keeps the current keyword and asks for the page at offset index*20; for
						// example, index 2 gives "40".
						initData(classified_id,mShopName,index*20+"","20");
					}else{
						initData(classified_id,"",index*20+"","20");
					}

				}
			}
						
		}
	}
	
	
	private boolean isLoadingData = false;
	private class PromotionAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
		
		private List<ChainStorePage> mDataList;
 		
		public PromotionAdapter(List<ChainStorePage> list) {
			// Keeps a reference to the given list rather than a copy, so appendData changes the
			// activity's first-page list.
			mDataList = list;
		}
		
		public void appendData(List<ChainStorePage> result) {
			mDataList.addAll(result);
			notifyDataSetChanged();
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

		@Override
		public View getView(int index, View contentView, ViewGroup arg2) {
			
			View view = contentView;
			// Inflates a row only when no recycled view is passed in, and stores the looked-up
			// child views in its tag for reuse.
			if (view == null) {
				
				view = getLayoutInflater().inflate(R.layout.salesfield_list_item, null);
				
				ViewHolder holder = new ViewHolder();
				holder.shopName = (TextView) view.findViewById(R.id.shopName);
				holder.description = (TextView) view.findViewById(R.id.description);
				holder.logo = (ImageView) view.findViewById(R.id.logo);
				
				view.setTag(holder);
			}
			
			ViewHolder holder = (ViewHolder) view.getTag();
			ChainStorePage entity = (ChainStorePage) getItem(index);
			
			holder.shopName.setText(entity.getChain_store_name()); // 店铺名
			// Both branches set the text color, because a recycled row still has the color from
			// its previous item.
			if (entity.getDiscount_title() != null) {   
				holder.description.setText(entity.getDiscount_title()); // 最新推广内容
				holder.description.setTextColor(getResources().getColor(R.color.red));
			}else{
				holder.description.setText("暂无最新促销信息");
				holder.description.setTextColor(Color.GRAY);
			}
			
			// The logo URL is built by MainActivity.getPicURL, and loading pauses while the list
			// is flinging.
			mPhotoLoader.loadPhoto(holder.logo, MainActivity.getPicURL(entity.getChain_store_logo())); // 设置推广LOGO
			
			return view;
		}

		private class ViewHolder {
			TextView description;
			ImageView logo;
			TextView shopName;
			TextView discount;
			TextView floot;
		}
	
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState  == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
                // 快速滑动时暂停加载图片
				mPhotoLoader.pause();
			} else {
				mPhotoLoader.resume();
			}
			
		}

        
	}

	@Override
	public void afterTextChanged(Editable s) {


	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every edit resets paging. Non-empty text requests page one with that text as the
		// keyword, while clearing the box sends nothing, so the last results stay on screen.
		index = 0;
		mShopName = s.toString();
		if (mShopName != null && !mShopName.equals("")) {
			initData(classified_id,mShopName,"0","20");
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.changeType: // 显示分类列表
				this.mFilterView = v;
				// Stored as an Integer for showFilterWindow's token cast.
				mFilterView.setTag(DIALOG_TYPE);
				// Reuses cached categories. Otherwise it requests them with flag TYPE, and
				// handleData opens the popup when the reply succeeds.
				if (mGoodClassList != null) {
					this.showFilterWindow(mGoodClassList, mFilterView);
				}else{
					mDataLoader = new AsyncDataLoader();
					mDataLoader.setCallBack(this);
					List<Object> lstParams = new ArrayList<Object>();
					lstParams.add(mHelper.getString("cityId", ""));
					mDataLoader.execute(this, "getGoodClass", lstParams, TYPE);
				}
				break;

			default:
				break;
		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event counts (repeat count 0), and it is consumed whether it
		// closes the popup or finishes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// 筛选窗口显示时先关闭窗口，否则退出界面

			if (windowIsShow) {
				mWindowManager.removeView(root);
				windowIsShow = false;
			}else{
				finish();
			}
				
			
			return true;
		}else
			return super.onKeyDown(keyCode, event);		
	}


	/**
	 * Listener for the speech login only; just onEnd acts, by showing a failure toast.
	 */
	private SpeechListener listener = new SpeechListener() {

		@Override
		public void onEvent(final int eventType, final Bundle params) {

		}

		@Override
		public void onEnd(SpeechError error) {
			if (error != null) {
				Toast.makeText(MoreBrandActivity.this, getString(R.string.text_login_fail),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onData(final byte[] data) {

		}
	};


	@Override
	public void onEnd(SpeechError error) {

	}


	/**
	 * Joins all results, skipping any text that is exactly "。" and dropping the last character of
	 * each other text; a 4-character text adds its first 3. Output of one character or less is
	 * ignored. Setting the text fires onTextChanged, which starts the keyword search.
	 */
	@Override
	public void onResults(ArrayList<RecognizerResult> results, boolean arg1) {
		StringBuilder str = new StringBuilder();
		
		for (RecognizerResult recognizerResult : results) {
			if (!recognizerResult.text.equals("。")) {
				str.append(recognizerResult.text.substring(0,recognizerResult.text.length()-1));
			}
		}
		if (str.length() > 1) {
			editText.setText(str.toString());
		}
		
	}
}
