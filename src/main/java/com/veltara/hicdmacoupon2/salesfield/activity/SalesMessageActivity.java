/*
 * Shows one supermarket's chain store: its logo, name and validity dates, plus a horizontal strip
 * of pictures fetched in the background. onCreate reads the SuperMarket extra, then initData shows
 * a spinner and starts the "ChainStorePicList" request, and initView fills the header. handleData
 * builds the strip when the request returns, putting a spacer view after each picture and loading
 * the first four pictures at once. When a touch on the scroller ends, a delayed message loads the
 * four pictures starting at the first visible one. The photo loader pauses, resumes and stops with
 * the activity lifecycle.
 */
package com.veltara.hicdmacoupon2.salesfield.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.json.bean.ChainStore;
import com.veltara.hicdmacoupon2.json.bean.ChainStoreResult;
import com.veltara.hicdmacoupon2.json.bean.Pic;
import com.veltara.hicdmacoupon2.json.bean.PicResult;
import com.veltara.hicdmacoupon2.json.bean.SuperMarket;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.Log;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the callback for the picture request and as the click listener for the "available"
 * button.
 */
public class SalesMessageActivity extends BaseActivity implements AsyncDataLoader.ICallBackData, View.OnClickListener{
	private static final String TAG = SalesMessageActivity.class.getSimpleName();
	private ImageView logoView;
	private TextView shopNameView;
	private TextView desView;
	private Button available;
	private CouponImageLoader mPhotoLoader;
	private AsyncDataLoader mDataLoader;
	ChainStoreResult chainStoreResult;
	ChainStore chainStore;
	SuperMarket superMarket;
	private String chain_store_id;
	private ArrayList<ChainStore> chainStoreList=new ArrayList<ChainStore>();
	private ArrayList<String> imgUrlArray =new ArrayList<String>();
	private PicResult picResult;
	private ArrayList<Pic> picList = new ArrayList<Pic>();
	private Dialog loadingDialog;
	private LinearLayout imaglistView;
	private HorizontalScrollView mHScrollView;
	private int cImg=0;
	private String description;
	ImageView imageView;
	View view;
	private static final int touchEventId = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales_message);
		// This default config, a 200x200 size with a placeholder drawable, is used for the logo.
		// Strip pictures pass their own 400x600 config with no placeholder.
		mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(R.drawable.img_yiyouhui, 200, 200, 0, ImageType.COUPON_IMG,false));
		//获取超市档位
		Intent intent  = this.getIntent();
		if(intent!=null)
		{
			superMarket = (SuperMarket)intent.getSerializableExtra("SuperMarket");
			description = superMarket.getDescription();
		}
		initData();
		initView();
	}
	
	private void initView(){
		logoView = (ImageView)findViewById(R.id.logo);
		shopNameView = (TextView) findViewById(R.id.shopName);
		desView = (TextView) findViewById(R.id.description);
		available = (Button)findViewById(R.id.available);
		available.setOnClickListener(this);
		// The id is kept in a field so that onClick can pass it to SalesAvailableActivity.
		chain_store_id = superMarket.getChain_store_id();
		Log.info(TAG,"store id = " + chain_store_id);
		if (superMarket != null) {
			mPhotoLoader.loadPhoto(logoView, MainActivity.getPicURL(superMarket.getChain_store_logo()));
			shopNameView.setText(superMarket.getChain_store_name());
			// Joins the begin and end times into a single validity-range line.
			desView.setText(superMarket.getBegin_time() + "到"
					+ superMarket.getEnd_time()+"有效");
			setTitle(superMarket.getChain_store_name());
		} 
		imaglistView = (LinearLayout)findViewById(R.id.imgList);
		
		setLButton("返回", R.drawable.top_button_arrow);
		setRButton("", 0);
		mHScrollView = (HorizontalScrollView) findViewById(R.id.hScroll);
        int count = mHScrollView.getChildCount();
        // Gives every direct child of the scroller this click listener. onClick only acts on
        // R.id.available, so clicks on these children do nothing.
        for (int i = 0; i < count; i++) {
            View child = mHScrollView.getChildAt(i);
            child.setOnClickListener(this);
        }
        mHScrollView.setOnTouchListener(ontouchlistener);  
	}
	
	private void initData(){
		// The dialog stays up until handleData dismisses it, whether or not a result arrived.
		loadingDialog = getDialog(this, "请等待...");
		loadingDialog.show();
		// The request takes the chain store id followed by an empty string, in that order.
		ArrayList<Object> paramList = new ArrayList<Object>();
		paramList.add(superMarket.getChain_store_id());
		paramList.add("");
		mDataLoader = new AsyncDataLoader();
		mDataLoader.execute(this, "ChainStorePicList", paramList);
		mDataLoader.setCallBack(this);
		// Turns off the loader's own loading display, since this activity shows and dismisses
		// loadingDialog itself.
		mDataLoader.setShowLoading(false);
		// Records an analytics event tagged with the market name.
		Map<String,String> purchase = new HashMap<String,String>();
		purchase.put("marketName", superMarket.getChain_store_name());
		MobclickAgent.onEvent(this, "Event_ChaoShi", purchase);
	}
	/**
	 * Builds the spinner but does not show it; the caller does that.
	 */
	private ProgressDialog getDialog(Activity act, String message) {

		ProgressDialog dialog = new ProgressDialog(act);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(message);
		return dialog;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.available:
			Bundle bundles = new Bundle();
			// SalesAvailableActivity receives the id under the key "chain_store_id".
			bundles.putString("chain_store_id", chain_store_id);
			Intent intent = new Intent();
			intent.putExtras(bundles);
			intent.setClass(this, SalesAvailableActivity.class);
			startActivity(intent);
			break;
		}
		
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
		// Only chainStoreList is cleared here. picList and the strip views are left as they are.
		chainStoreList.clear();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mPhotoLoader.pause();
	}

	// Loads the pictures that scrolled into view, four from the first visible one
	Handler handler = new Handler(){  
		@Override  
		public void handleMessage(Message msg) {  
			super.handleMessage(msg);  
			// The object is the scroll view that onTouch passed in, so getScrollX reads the
			// strip's current offset.
			View v=(View)msg.obj;  
			if(msg.what==touchEventId){  
				// Each picture is 250 pixels wide and followed by an 8-pixel spacer, so the scroll
				// offset divided by 258 gives the first visible picture. For example, a ScrollX of
				// 790 gives 3, and pictures 3 to 6 are loaded.
				cImg=v.getScrollX()/258;
				Log.info(TAG,"ScrollX = " + v.getScrollX());
				Log.info(TAG,"cImg = " + cImg);
				if(cImg>=0){
					for (int i = 0; i <= 3; i++) {
						int indexCimg = cImg + i;
						// The bound check loads fewer than four pictures near the end. For
						// example, with 5 pictures and cImg 3, only pictures 3 and 4 load.
						if (indexCimg < picList.size()) {
							mPhotoLoader.loadPhoto(
									(ImageView) imaglistView.getChildAt(indexCimg * 2),
									MainActivity.getPicURL(picList.get(indexCimg).getPic_path()),
									new BaseImageLoader.LoaderConfig(0, 400, 600, 0, ImageType.COUPON_IMG,false));
						}
					}
				}
			}     
		}  
	};  
	View.OnTouchListener ontouchlistener=new View.OnTouchListener(){  

		@Override  
		public boolean onTouch(View v, MotionEvent event) { 
			if(event.getAction()==MotionEvent.ACTION_UP){  
				// The 500 ms delay lets a fling settle before the handler reads the scroll
				// position.
				handler.sendMessageDelayed(handler.obtainMessage(touchEventId,v), 500);  
			}             
			// Returning false lets the scroll view go on handling the touch, so scrolling still
			// works.
			return false;  
		}          
	};  
int cScreen;
/**
 * Holds the raw picture paths and is passed whole to the detail screen along with the tapped
 * index.
 */
String[] imageList;
@Override
public void handleData(Message msg, Object result, int type) {
	loadingDialog.dismiss();
	// A null result leaves the strip empty; only the dialog is dismissed.
	if(result!=null){
		picResult =(PicResult)result;
		// Replaces picList with the request's list, and the scroll handler then indexes into this
		// same list.
		picList=(ArrayList<Pic>)picResult.getRoot();	
		imageList = new String[picList.size()];
		for (int i = 0; i < picList.size(); i++) {
			// This width plus the 8-pixel spacer must stay equal to the 258 divisor in handler, or
			// the visible-picture index drifts.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(250, ViewGroup.LayoutParams.FILL_PARENT);
			imageList[i] = picList.get(i).getPic_path();
			
			imageView = new ImageView(this);
			// The tag stores the picture's index, and the click handler parses it back into
			// whichID.
			imageView.setTag(i);
			// The placeholder stays as the background until the photo loads over it.
			imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_yiyouhui));
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int id = Integer.parseInt(v.getTag().toString());
					Intent intent = new Intent(SalesMessageActivity.this, NewCouponDetail.class);
					intent.putExtra("PIC", imageList);
					intent.putExtra("chain_store_id", superMarket.getChain_store_id());
					intent.putExtra("whichID", id);
					startActivity(intent);
				}
			});
			// Loads the first four pictures right away, the same number the scroll handler loads.
			// The rest wait until the strip is scrolled to them.
			if(i<=3){
				mPhotoLoader.loadPhoto(imageView, MainActivity.getPicURL(picList.get(i).getPic_path()),new BaseImageLoader.LoaderConfig(0, 400, 600, 0, ImageType.COUPON_IMG,false));
			}
			imaglistView.addView(imageView,params);
			// Adds an 8-pixel spacer after each picture, which is what makes images land at even
			// child positions.
			view = new View(this);
			ViewGroup.LayoutParams view_params = new ViewGroup.LayoutParams(8, ViewGroup.LayoutParams.FILL_PARENT);
			imaglistView.addView(view,view_params);
		}
	}
}
}
