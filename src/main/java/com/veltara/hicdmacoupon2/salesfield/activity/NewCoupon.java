/*
 * Opens a coupon's pictures for a chain store and then hands off to NewCouponDetail. onCreate
 * reads the store, a position and a list of strings from the launching intent. initData sends the
 * string at that position to the async "shopdetail" request. When the result arrives, handleData
 * forwards the first discount's picture paths to NewCouponDetail and closes this activity. The
 * photo loader is paused, resumed and stopped in step with the activity lifecycle. Scroll reports
 * reload the logo images of whichever cell layout becomes current.
 */
package com.veltara.hicdmacoupon2.salesfield.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.json.bean.ChainStore;
import com.veltara.hicdmacoupon2.json.bean.Discount;
import com.veltara.hicdmacoupon2.json.bean.DiscountResult;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.Log;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.veltara.hicdmacoupon2.view.CellLayout;
import com.veltara.hicdmacoupon2.view.Workspace;

import java.util.ArrayList;
import java.util.List;

public class NewCoupon extends BaseActivity implements Workspace.ScrollListener,AsyncDataLoader.ICallBackData,View.OnClickListener {
	private int mCellCount;
	private int mCellX, mCellY;
	private AsyncDataLoader mDataLoader;
	private Workspace mWorkspace;
	private static final String TAG = NewCoupon.class.getSimpleName();
	private int inc=1;
	private CouponImageLoader mPhotoLoader;
	private ArrayList<Discount> discountList= new ArrayList<Discount>();
	private DiscountResult discountResult;
	private Discount discount;
	private String storeId;
	private ArrayList<Discount> discountLists=new ArrayList<Discount>();
	private ChainStore chainStore ;
	private int ImgCount;
	private ArrayList<String> imgUrlArray;
	private int index;
	int width;
	int height;
	//标记当前位
	int cScreen;
	String imgArrays[];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_coupon_detail);
		
		//获取屏幕宽度 高度
		WindowManager wm=getWindowManager();
		width=wm.getDefaultDisplay().getWidth();
		height=wm.getDefaultDisplay().getHeight();
		mCellX = getResources().getInteger(R.integer.cellLayout_countX);
		mCellY = getResources().getInteger(R.integer.cellLayout_countY);
		// The cell count is the product of the two integer resources; for example, 3 columns and 4
		// rows would give 12.
		mCellCount = mCellX*mCellY;
		mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(
				R.drawable.img_yiyouhui, 160, 160, 0, ImageType.COUPON_IMG,
				false));
		// The extras must be read before initData runs, because initData indexes imgUrlArray with
		// index, which defaults to -1 when the extra is absent.
		Intent intent = getIntent();
		if (intent != null) {
			chainStore=(ChainStore) intent.getSerializableExtra("chainStore");
			Log.info(TAG, chainStore.getDiscount_info_id());
			ImgCount=intent.getIntExtra("ImgCount", 0);
			index=intent.getIntExtra("index", -1);
			// cScreen starts at the requested position, so a scroll report for that same screen
			// skips reloading in onScrollComplete.
			cScreen=index;
			Log.info(TAG, ImgCount+","+index);
			imgUrlArray= intent.getStringArrayListExtra("imgUrlArray");
			Log.info(TAG, ""+ imgUrlArray.toString());
			storeId= intent.getStringExtra("storeId");
		}
		initView();
		initData();
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		mPhotoLoader.resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPhotoLoader.stop();
		mPhotoLoader = null;
		inc=1;
		discountLists.clear();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPhotoLoader.pause();
		// discountList is emptied on pause; handleData replaces it with the list from each new
		// result.
		discountList.clear();
	}
	/**
	 * Builds a one-element parameter list, the string at position index of imgUrlArray, and
	 * requests "shopdetail"; handleData receives the answer through the callback set here.
	 */
	private void initData(){
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(imgUrlArray.get(index));
		//使用异步机制读取网络
		mDataLoader = new AsyncDataLoader();
		mDataLoader.execute(this, "shopdetail", paramList);
		// 设置回调函数
		mDataLoader.setCallBack(this);
		// 设置数据加载时显示loading
		mDataLoader.setShowLoading(true);
	}
	private void initView(){
		setLButton("返回", R.drawable.top_button_arrow);
		setTitle("");
		setRButton("全部分类", R.drawable.top_button_rect);
	}
	/**
	 * Builds a spinner dialog with the given message but does not show it; the caller must call
	 * show().
	 */
	private ProgressDialog getDialog(Activity act, String message) {
		ProgressDialog progressDialog = new ProgressDialog(act);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(message);
		return progressDialog;
	}
	
	@Override
	public void onClick(View v) {
		// Any click opens NewCouponDetail with no extras.
		Intent intent=new Intent(this, NewCouponDetail.class);
		startActivity(intent);
	}
	@Override
	public void handleData(Message msg, Object result, int type) {
		Log.info(TAG, String.valueOf(result));
		// A null result or one without discounts starts nothing and leaves this activity open.
		if (result != null ) {
				discountResult = (DiscountResult) result;
				discountList=discountResult.getRoot();
				if (discountList == null || discountList.isEmpty()) {
					return;
				}
				// Only the first discount is passed on, opened at its first picture.
				discount=discountList.get(0);
				Intent intent=new Intent(this, NewCouponDetail.class);
				// pic_path_list is a comma-separated string, so "a.jpg,b.jpg" becomes a two-page
				// array, and whichID 0 marks its first page.
				intent.putExtra("PIC", discount.getPic_path_list().split(","));
				intent.putExtra("whichID",0);
				intent.putExtra("chain_store_id", storeId);
				startActivity(intent);
				// Finishing here removes this activity from the back stack, so Back from the
				// detail screen does not return to it.
				finish();
		}
		
	}
	@Override
	public void onScrollComplete(int prevScreen, int curScreen, View curChild) {
		// Only a change of screen reloads images. The cell's tag is parsed as an integer index
		// into discountLists, and that discount's comma-separated paths feed the cell's children
		// in order.
		if (cScreen!=curScreen) {
			cScreen=curScreen;
		CellLayout cellLayout=(CellLayout) curChild;
		imgArrays=discountLists.get(Integer.valueOf(cellLayout.getTag().toString())).getPic_path_list().split(",");
		 for (int i = 0; i< cellLayout.getChildCount(); i++) {
			 ImageView iv=(ImageView)cellLayout.getChildAt(i).findViewById(R.id.logo);
			 Log.info(TAG, "img tag is "+iv.getTag());
			 // Child i gets path i, so the discount needs at least as many paths as the cell has
			 // children.
			 mPhotoLoader.loadPhoto(iv, MainActivity.getPicURL(imgArrays[i]));
		}
		 Log.info(TAG, "prevScreen="+prevScreen+"curScreen="+curScreen+"curChild="+cellLayout.getChildCount());
		}
	}
 
	@Override
	public void onScrolling(int delta, int width) {
		Log.info(TAG, "delta="+delta+"width="+width);
	}

	@Override
	public void onStartScroll(int curScreen) {
		Log.info(TAG, "curScreen="+curScreen);
		
	}
	@Override
	protected void onRButtonClick() {
		super.onRButtonClick();
		// The right button leaves for MainActivity and closes this screen.
		Intent intent=new Intent(this,MainActivity.class);
		startActivity(intent);
		NewCoupon.this.finish();
	}
}
