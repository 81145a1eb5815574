/*
 * Shows every picture of one chain store as a horizontally paged gallery and opens a large version
 * in OMActivity when one is tapped. onCreate reads the shop name and store id from the launching
 * intent, then initView sets up the title bar and workspace and starts an AsyncDataLoader request.
 * handleData receives the PicResult, replaces picList and builds one ImageView per picture through
 * addAllView. onScrollComplete records the current screen in scroller_which, which the
 * high-definition button uses to pick a picture, while mPhotoLoader is resumed, paused and finally
 * stopped and cleared with the activity's lifecycle.
 */
package com.veltara.hicdmacoupon2.brandzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.OMActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.json.bean.Pic;
import com.veltara.hicdmacoupon2.json.bean.PicResult;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.Log;
import com.veltara.hicdmacoupon2.utils.StringUtil;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.veltara.hicdmacoupon2.view.Workspace;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据连锁店编号查看该门店下的所有图片的类
 * 
 *
 */
public class ChainStorePicListActivity extends BaseActivity implements
		AsyncDataLoader.ICallBackData, Workspace.ScrollListener, View.OnClickListener {
	private static final String TAG = ChainStorePicListActivity.class.getSimpleName();
    private Workspace mWorkspace;
    private LinearLayout mContainer;
    private String shop_Name;
    private String chain_store_id; // 连锁店id
    private static final int GET_PIC_LIST = 1;// 请求连锁店图片列表
    private PicResult picResult;// 连锁店图片列表的总类
    /**
     * Starts empty so the bounds check in onClick holds before any data arrives; handleData
     * replaces it with the server's list.
     */
    private List<Pic> picList = new ArrayList<Pic>(); // 连锁店图片列表
    private CouponImageLoader mPhotoLoader;
    private View gaoQing_btn;// 高清按钮
    /**
     * Index of the screen the workspace last settled on; stays 0 until the first scroll completes.
     */
    private int scroller_which;// 滑动到第几屏
    private String pic;// 高清大图（地址）
    // 点击容器中的子视图时滚动到对应的屏
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = mContainer.indexOfChild(v);
            mWorkspace.scrollToScreen(index, 600);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_coupon_detail);
        
        // Default loader config; each loadPhoto call in addAllView passes its own config with 900
        // and 600 instead.
        mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(
				R.drawable.img_yiyouhui, 600,
				600, 0, ImageType.COUPON_IMG, false));
		
        
        
        Intent intent = getIntent();
        // Either extra may be absent, leaving the field null; chain_store_id is sent unchanged as
        // the request's only parameter.
        if (intent!=null) {
        	shop_Name = intent.getStringExtra("shopName");
            chain_store_id=intent.getStringExtra("chain_store_id");  
		}
        
        initView();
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
   	}
    
    @Override
   	protected void onPause() {
   		super.onPause();
   		mPhotoLoader.pause();
   	}

    private void initView() {
    	
    	setLButton("返回", R.drawable.top_button_arrow);
        setTitle(shop_Name);
        setRButton("", R.drawable.top_button_home);
        
        mWorkspace = (Workspace) findViewById(R.id.worspace);
		mContainer = (LinearLayout) findViewById(R.id.container);
		mWorkspace.setHGap(10); //设置左右的空隙
		mWorkspace.setScrollListener(this);
		gaoQing_btn=findViewById(R.id.gaoqin);
		gaoQing_btn.setOnClickListener(this);
		
		/**
		 * 获取连锁店图片列表
		 */
		AsyncDataLoader getChainStorePicList = new AsyncDataLoader();
		List<String> chainStorePicList = new ArrayList<String>();
		chainStorePicList.add(chain_store_id);
		// The parameter list holds exactly one element, the store id, and GET_PIC_LIST is the mark
		// handed back to handleData to choose its branch.
		getChainStorePicList.execute(this, "getChainStorePicList", chainStorePicList,GET_PIC_LIST);
		getChainStorePicList.setCallBack(this);
		getChainStorePicList.setShowLoading(true);
    }
 
    private void addAllView(List<Pic> picList) {
	   for (int i = 0; i < picList.size(); i++) {
		   ImageView imgThumbnail = new ImageView(this);
		   // The tap target is the big-image form of pic_path on a fixed host, while the thumbnail
		   // below is loaded from MainActivity.getPicURL of the same path; final so the listener
		   // can capture it.
		   final String pics = "http://www.coupon.example:8081/"+StringUtil.urlToBigUrl(picList.get(i).getPic_path());
	       ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
	       imgThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
	           		Intent intent = new Intent(ChainStorePicListActivity.this,OMActivity.class);  
	           		intent.putExtra("pic",pics);
	           		startActivity(intent);
                }
            });
	       /**
	        * 设置默认图片
	        */
	       if (i%3 == 0) {
	    	   imgThumbnail.setBackgroundResource(R.drawable.img_yiyouhui);
			}else if(i%3 == 1){
				imgThumbnail.setBackgroundResource(R.drawable.img_yiyouhui);
			}
			else if(i%3 == 2){
				imgThumbnail.setBackgroundResource(R.drawable.img_yiyouhui);
			}
	       mPhotoLoader.loadPhoto(imgThumbnail,
					MainActivity.getPicURL(picList.get(i).getPic_path()),
								new BaseImageLoader.LoaderConfig(R.drawable.img_yiyouhui, 900,
										600, 0, ImageType.COUPON_IMG,
												false));
		   // Views are added in list order, so screen i shows picList.get(i), which is what lets
		   // onClick use scroller_which as a list index.
		   mWorkspace.addView(imgThumbnail, params);
	   }
   }
    //点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gaoqin:
			// scroller_which starts at 0 and picList stays empty until the list arrives, so without
			// this check a tap before loading, or on an empty list, would index past the end.
			if (scroller_which >= picList.size()) {
				break;
			}
			Intent intent=new Intent(ChainStorePicListActivity.this,OMActivity.class);
			pic="http://www.coupon.example:8081/"+StringUtil.urlToBigUrl(picList.get(scroller_which).getPic_path());
			intent.putExtra("pic", pic);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}
    
	//滑动监听
	@Override
	public void onScrollComplete(int prevScreen, int curScreen, View curChild) {
		// For example, after swiping to the third picture curScreen is 2 and the high-definition
		// button opens picList.get(2).
		scroller_which = curScreen;
		Log.info(TAG, "prevScreen="+prevScreen+"curScreen="+curScreen+"curChild="+curChild);
	}
  //滑动监听
	@Override
	public void onStartScroll(int curScreen) {
	}

	@Override
	public void onScrolling(int delta, int width) {
	}
	
	 //主页按钮函数
	@Override
    protected void onRButtonClick() {
        super.onRButtonClick();
        // Finishing here removes this gallery from the back stack once the home screen is shown.
        Intent intent = new Intent(ChainStorePicListActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
	@Override
	public void handleData(Message msg, Object result, int mark) {
		// A null result is dropped without a message, leaving picList empty and no views added.
		if (result != null) {
			
			switch (mark) {
			case GET_PIC_LIST:
				picResult = (PicResult)result;
				picList = picResult.getRoot();
				// An empty list still reaches addAllView, whose loop then adds nothing.
				if (picList.size() == 0) {
					Toast.makeText(ChainStorePicListActivity.this, "暂无数据", 3000).show();
				}
				addAllView(picList);
				break;

			}
			
		}
	}
}
