/*
 * Pages through coupon pictures in a horizontal Workspace, one full-size ImageView per path. The
 * paths arrive as the "PIC" extra, and the gallery opens at the page given by "whichID". Pages
 * around the starting page begin loading when built, and every other page loads when a scroll
 * lands on it; that scroll also updates the "n/total" title. The right button fetches the category
 * list once, shows it as a panel window under the title bar, and a chosen category requests that
 * store's pictures and rebuilds every page. Tapping a page, or the gaoqin button, opens OMActivity
 * with the large-image URL of the current page. The panel view root and the flag windowIsShow are
 * shared by the panel's own click handlers, the back key and handleData.
 */
package com.veltara.hicdmacoupon2.salesfield.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.OMActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.json.bean.Discount;
import com.veltara.hicdmacoupon2.json.bean.GoodClass;
import com.veltara.hicdmacoupon2.json.bean.GoodClassEntity;
import com.veltara.hicdmacoupon2.json.bean.Pic;
import com.veltara.hicdmacoupon2.json.bean.PicResult;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.Log;
import com.veltara.hicdmacoupon2.utils.StringUtil;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.veltara.hicdmacoupon2.view.ListDialog;
import com.veltara.hicdmacoupon2.view.Workspace;

import java.util.ArrayList;
import java.util.List;

/**
 * 打折详细
 *
 */
public class NewCouponDetail extends BaseActivity implements AsyncDataLoader.ICallBackData,
		Workspace.ScrollListener, View.OnClickListener {
	/**
	 * SCROLL_CHANGE is the delay in milliseconds before the jump to the starting page.
	 */
	private static final int SCROLL_CHANGE = 200;
	private static final int FLASH_SCROLL = 3;
	/**
	 * These type codes are passed to AsyncDataLoader.execute and compared again in handleData to
	 * tell the two answers apart.
	 */
	private static final int MARKETCLASS = 1;
	private static final int CHAINSTOREPICLIST = 2;

	private String[] imgUrlList ;
	
	private Discount discount;
	private GoodClass goodClass;
	private PicResult picResult;
	private ArrayList<Pic> picList=new ArrayList<Pic>();
	
	private ArrayList<GoodClassEntity> goodClassEntityList = new ArrayList<GoodClassEntity>();
	
	String storeId;
	
	private static final String TAG = NewCouponDetail.class.getSimpleName();
	private Workspace mWorkspace;
	
	private CouponImageLoader mPhotoLoader;
	private AsyncDataLoader mDataLoader;
	
	private LinearLayout mContainer;
	/**
	 * Holds the zero-based starting page from the intent. After a scroll, it holds the one-based
	 * position shown in the title.
	 */
	int imgIndex;

	private WindowManager mWindowManager;
	private View root;
	/**
	 * Stays null until the first successful category result; after that, the right button reopens
	 * the panel from this list without another request.
	 */
	private List<ListDialog.ListDialogItem> mType;
	private int mItemMarginLeft;			// 分类列表项向左外间距
	private Dialog loadingDialog = null;	// 进度提示对话框
	private String classified_id;	// 商品分类id
	private String chain_store_id;	// 会员店id
	/**
	 * True while root is attached to the window manager; the dismiss strip, an item click and the
	 * back key each detach root and clear it.
	 */
	private boolean windowIsShow=false;
	private String chainStoreText="全部商品";
	
	
	/**
	 * Zero-based index of the page last reported by onScrollComplete, reset to 0 when a category's
	 * pictures replace the gallery.
	 */
	private int scroller_which=0;
	private View gaoQing_btn;
	private String pic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_coupon_detail);
		mItemMarginLeft = (int) getResources().getDimension(R.dimen.filter_margin_left);
		mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// addAllView, called from initView, builds its own loader and assigns it to this field.
		mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(
				R.drawable.img_yiyouhui, 100, 100, 0, ImageType.COUPON_IMG,
				false));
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
		mWorkspace = (Workspace) findViewById(R.id.worspace);
		mContainer = (LinearLayout) findViewById(R.id.container);
		mWorkspace.setHGap(10);
		mWorkspace.setScrollListener(this);
		Intent intent = getIntent();
		if (intent != null) {
			imgUrlList=(String[]) intent.getSerializableExtra("PIC");
			imgIndex = intent.getIntExtra("whichID", -1); // 当前项标记
			chain_store_id = intent.getStringExtra("chain_store_id");
			addAllView(imgUrlList);
			// The jump to the starting page is posted to mHandler 200 ms later, after all pages
			// have been added to the workspace.
			Message msg = mHandler.obtainMessage(FLASH_SCROLL);
			msg.obj = imgIndex;
			mHandler.sendMessageDelayed(msg, SCROLL_CHANGE);
		}
		setLButton("返回", R.drawable.top_button_arrow);
		setRButton("全部分类", R.drawable.top_button_rect);
		gaoQing_btn=findViewById(R.id.gaoqin);
		gaoQing_btn.setOnClickListener(this);
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FLASH_SCROLL:
				mWorkspace.scrollToScreen((Integer) msg.obj, 0);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * One ImageView is added per path, and its click opens the large image. Immediate loading
	 * happens only when StringUtil.isInScope accepts the page number for the range string built
	 * from imgIndex; for example, imgIndex 2 gives "[1,3]".
	 */
	private void addAllView(String[] imgUrlList) {
		mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(
				R.drawable.img_yiyouhui, 100, 100, 0, ImageType.COUPON_IMG,
				false));
		for (int i = 0; i < imgUrlList.length; i++) {
			ImageView iv = new ImageView(this);
			String url = "http://pic-host.example:8081/"+imgUrlList[i] ;
			// The tag holds the page position, and bigImgListener reads it back to choose the
			// large image.
			iv.setTag(i);
			iv.setOnClickListener(bigImgListener);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			if (i%3==0) {
				iv.setBackgroundResource(R.drawable.img_yiyouhui);
			}else if (i%3==1) {
				iv.setBackgroundResource(R.drawable.img_yiyouhui);
			}else if (i%3==2) {
				iv.setBackgroundResource(R.drawable.img_yiyouhui);
			}
			if (StringUtil.isInScope("["+(imgIndex-1)+","+(imgIndex+1)+"]", String.valueOf(i))) {
				mPhotoLoader.loadPhoto(iv,MainActivity.getPicURL(imgUrlList[i]), new BaseImageLoader.LoaderConfig(0, 700, 900,
						0, ImageType.COUPON_IMG, false)
					);
			}	
			mWorkspace.addView(iv, layoutParams);
		}
	}

	/**
	 * The wait dialog is created and shown only if none is open. handleData dismisses it and
	 * clears the field whatever answer arrives. The loader's own loading display is turned off
	 * because this dialog replaces it.
	 */
	private void loadMarketClassData() {
		if (loadingDialog == null) {
			loadingDialog = getDialog(this, "请等待...");
			loadingDialog.show();
		}
		mDataLoader = new AsyncDataLoader();
		mDataLoader.execute(this, "getSupermarketClassifiedList", new ArrayList(), Integer.valueOf(MARKETCLASS));
		mDataLoader.setCallBack(this);
		mDataLoader.setShowLoading(false);
	}
	
	/**
	 * Inflates the filter layout and adds it as a sub-panel window whose y offset is the on-screen
	 * top of filterView. It returns without doing anything if either argument is null.
	 */
	private void showFilterWindow(List<ListDialog.ListDialogItem> list, View filterView) {
		if (filterView == null || list == null) return;
		windowIsShow=true;
		int[] loc = new int[2];
		filterView.getLocationOnScreen(loc);
		root = getLayoutInflater().inflate(R.layout.market_filter, null);
		LinearLayout container = (LinearLayout) root.findViewById(R.id.container);
		View click = root.findViewById(R.id.click);
		// The dismiss strip covers the filter view plus 14 pixels; for example, a 96-pixel title
		// bar gives a 110-pixel strip.
		click.getLayoutParams().height = filterView.getHeight() + 14;
		click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mWindowManager.removeView(root);
				windowIsShow=false;
			}
		});
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity=Gravity.CENTER_VERTICAL;
		for (ListDialog.ListDialogItem item : list) {
			
			TextView txtItem = new TextView(this);
			txtItem.setText(item.getContent());
			txtItem.setTextSize(17);
			txtItem.setTextColor(getResources().getColor(R.color.black));
			txtItem.setPadding(mItemMarginLeft, 10, 0, 10);
			txtItem.setGravity(Gravity.CENTER_VERTICAL);
			txtItem.setBackgroundResource(R.drawable.list_item_bg);
			// The item is stored in the tag so the shared click handler can read its id and label
			// back.
			txtItem.setTag(item);
			txtItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ListDialog.ListDialogItem item = (ListDialog.ListDialogItem) v.getTag();
					classified_id = item.getId();
					// The chosen label replaces the right button text, and the request carries the
					// store id and category id in that order; the answer comes back to handleData
					// as CHAINSTOREPICLIST.
					setRButton(item.getContent(), R.drawable.top_button_rect);
					// 读取会员店商品
					List<Object> paramList = new ArrayList<Object>();
					paramList.add(chain_store_id);
					paramList.add(classified_id);
					mDataLoader = new AsyncDataLoader();
					mDataLoader.execute(NewCouponDetail.this, "ChainStorePicList",
							paramList, Integer.valueOf(CHAINSTOREPICLIST));
					mDataLoader.setCallBack(NewCouponDetail.this);
					mWindowManager.removeView(root);
					windowIsShow=false;
				}
			});
			ImageView image = new ImageView(this);
			image.setBackgroundResource(R.drawable.market_list_divide);
			// Each entry is preceded by a divider image, so the container holds two children per
			// item.
			container.addView(image,layoutParams);
			container.addView(txtItem,layoutParams);
		}
		// FLAG_NOT_FOCUSABLE keeps key input with the activity, which is why onKeyDown closes this
		// panel on Back.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, 0, loc[1],
				WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		mWindowManager.addView(root, lp);
	}
	
	private ProgressDialog getDialog(Activity act, String message) {
		ProgressDialog progressDialog = new ProgressDialog(act);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(message);
		return progressDialog;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.worspace:
			Log.info(TAG, "onclick wordspase");
			break;
		case R.id.gaoqin:
			Intent intent=new Intent(this,OMActivity.class);
			// The large image always follows scroller_which, so before any scroll report it is the
			// first path.
			pic="http://pic-host.example:8081/"+StringUtil.urlToBigUrl(imgUrlList[scroller_which]);
			intent.putExtra("pic", pic);
			startActivity(intent);
			
			break;


		default:
			break;
		}

	}

	@Override
	public void onScrollComplete(int prevScreen, int curScreen, View curChild) {
		// This is where a page outside the initial range gets its picture. For example, landing on
		// screen 2 of 5 loads path 2 and sets the title to "3/5".
		ImageView iv = (ImageView) curChild;
		mPhotoLoader.loadPhoto(iv,MainActivity.getPicURL(imgUrlList[curScreen]), new BaseImageLoader.LoaderConfig(
				0, 700, 900, 0, ImageType.COUPON_IMG, false)
			);
		scroller_which=curScreen;
		imgIndex = scroller_which+1;
		setTitle(imgIndex+"/"+imgUrlList.length);
	}

	@Override
	public void onScrolling(int delta, int width) {
		
	}

	@Override
	public void onStartScroll(int curScreen) {
		
	}
	
	@Override
	protected void onRButtonClick() {
		super.onRButtonClick();
		View title = findViewById(R.id.title);
		if (mType != null && title != null) {
			showFilterWindow(mType, title);
		} else {
			loadMarketClassData();
		}		
	}
	
	@Override
	protected boolean showCityDialog() {
		return false;
	}

	@Override
	public void handleData(Message msg, Object result, int type) {
		if (result != null && type == MARKETCLASS) {
			goodClass = (GoodClass) result;
			if (goodClass.isSuccess()){
				mType =new ArrayList<ListDialog.ListDialogItem>();
				// The list starts with an entry that has an empty id and the chainStoreText label,
				// followed by the server's categories in their order.
				GoodClassEntity goodClassEntity = new GoodClassEntity("", chainStoreText);
				mType.add(goodClassEntity);
				for (GoodClassEntity goodClassEntity2 : goodClass.getRoot()) {	
					mType.add(goodClassEntity2);
				}
				View title = findViewById(R.id.title);
				showFilterWindow(mType, title);
			}
		}else if (result != null && type == CHAINSTOREPICLIST) {
			picResult = (PicResult) result;
			picList = (ArrayList<Pic>) picResult.getRoot();
			// The paths are copied into a new array before the size check, so imgUrlList already
			// holds the new list when the alert branch runs.
			imgUrlList=new String[picList.size()];
			for (int i = 0; i < picList.size(); i++) {
				imgUrlList[i]=picList.get(i).getPic_path();
			}
			if (imgUrlList.length>0) {
				mWorkspace.removeAllViewsInLayout();
				mWorkspace.removeAllViews();
				// The old loader is stopped and dropped because addAllView creates a fresh one.
				// imgIndex is reset to 0 first, so the rebuilt pages load around page 0.
				mPhotoLoader.stop();
				mPhotoLoader = null;
				mWorkspace.scrollToScreen(0);
				imgIndex = 0;
				scroller_which=0;
				setTitle((imgIndex+1)+"/"+imgUrlList.length);
				addAllView(imgUrlList);
			}else {
				new AlertDialog.Builder(NewCouponDetail.this)
				.setTitle("标题")
				.setMessage("此分类没有数据")
				.setPositiveButton("确定", null)
				.show();
			}
		}
		// Runs for every call, including a null result or an unknown type, so the wait dialog
		// never outlives an answer.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
        // Only the first Back event acts: it closes the panel if one is shown, and otherwise
        // finishes the activity. Repeated key events go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	if (windowIsShow) {
        		mWindowManager.removeView(root);
        		windowIsShow=false;
			}else {
				 NewCouponDetail.this.finish();
			}            
            result = true;
        } else result = super.onKeyDown(keyCode, event);
        return result;
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			int index = mContainer.indexOfChild(v);			
			mWorkspace.scrollToScreen(index, 600);
		}
	};
	
	private View.OnClickListener bigImgListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The tag set in addAllView selects the path. The path is turned into its large-image
			// form, prefixed with the picture host, and passed to OMActivity as the "pic" extra.
			pic = "http://pic-host.example:8081/"+StringUtil.urlToBigUrl(imgUrlList[Integer.valueOf(v.getTag().toString())]);
			Intent intent=new Intent(NewCouponDetail.this,OMActivity.class);
			intent.putExtra("pic", pic);
			startActivity(intent);
		}
	};
}
