/*
 * Drives the home screen. It shows an auto-advancing carousel of recommended discounts for the
 * current city, the city derived from a location fix, a city picker popup, and entry buttons for
 * the other sections. Every network request goes through its own AsyncDataLoader, which calls back
 * into handleData with a request code that selects the branch that consumes the result. A location
 * fix resolves to a city code, and any change of city reloads the recommendations. The carousel is
 * a self-rescheduling FLASH_SCROLL message on mHandler. Lifecycle and scroll callbacks cancel and
 * restart that message so only one chain is pending. Static helpers compare version strings and
 * build picture URLs and share messages.
 */
package com.veltara.hicdmacoupon2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.MapView;
import com.veltara.hicdmacoupon2.brandzone.activity.BrandZoneActivity;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.common.FunctionActivity;
import com.veltara.hicdmacoupon2.common.SearchActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.favourite.activity.CouponItemDetailActivity;
import com.veltara.hicdmacoupon2.favourite.activity.FavouriteActivity;
import com.veltara.hicdmacoupon2.json.bean.AddressComponent;
import com.veltara.hicdmacoupon2.json.bean.City;
import com.veltara.hicdmacoupon2.json.bean.CityBean;
import com.veltara.hicdmacoupon2.json.bean.CityMessage;
import com.veltara.hicdmacoupon2.json.bean.CouponItemResult;
import com.veltara.hicdmacoupon2.json.bean.LoginBean;
import com.veltara.hicdmacoupon2.json.bean.RecommentDiscount;
import com.veltara.hicdmacoupon2.json.bean.RecommentDiscountEntity;
import com.veltara.hicdmacoupon2.json.bean.TTGDiscountInfoList;
import com.veltara.hicdmacoupon2.json.bean.UpdataResult;
import com.veltara.hicdmacoupon2.json.bean.UpdataVersion;
import com.veltara.hicdmacoupon2.logic.CommonImpl;
import com.veltara.hicdmacoupon2.market.activity.MarketActivity;
import com.veltara.hicdmacoupon2.nearby.activity.NearbyActivity;
import com.veltara.hicdmacoupon2.personalcenter.activity.PersonalCenterNewActivity;
import com.veltara.hicdmacoupon2.recommend.activity.RecommendActivity;
import com.veltara.hicdmacoupon2.recommend.activity.ShopDetailActivity;
import com.veltara.hicdmacoupon2.salesfield.activity.SalesfieldActivity;
import com.veltara.hicdmacoupon2.utils.ActivityManagerCommon;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.DownAPK;
import com.veltara.hicdmacoupon2.utils.HttpUtil;
import com.veltara.hicdmacoupon2.utils.Log;
import com.veltara.hicdmacoupon2.utils.StringUtil;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.veltara.hicdmacoupon2.view.AdvertisingView;
import com.veltara.hicdmacoupon2.view.FlingGallery;
import com.veltara.hicdmacoupon2.view.ListDialog;
import com.veltara.hicdmacoupon2.view.PagerIndicator;
import com.veltara.hicdmacoupon2.view.Workspace;
import com.veltara.hicdmacoupon2.view.Workspace.ScrollListener;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements OnClickListener, AsyncDataLoader.ICallBackData,
		ScrollListener {
	private static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Loader request code for the per-city list that opens Act_adver when it is non-empty. It is
	 * an instance field but is used like the static request codes below.
	 */
	private int GET_TTGDISCOUNTINFOLIST = 105;
	private String cityid="";
	private String cityname="";
	private boolean windowIsShow = false;
	/**
	 * 查询掌上优惠的请求码
	 */
	private static final int QUERY_RECOMMENT_DISCOUNT = 1;
	/**
	 * 查询城市的请求码
	 */
	private static final int QUERY_LOCATION = 2;

	/**
	 * Loader request code for the item detail fetched when a carousel entry of category "2" is
	 * tapped. Its result opens CouponItemDetailActivity.
	 */
	private static final int GET_LIST = 3;

	private static final int HANDLER_FLASH_LOCATION = 2;

	/**
	 * 滚动图片切换时间间隔
	 */
	private static final int SCROLL_CHANGE = 4000;

	/**
	 * Animation length in milliseconds, used only when the carousel wraps from the last screen
	 * back to the first.
	 */
	private static final int SCROLL_DURING = 500;

	/**
	 * What-code of the carousel message on mHandler. The message's obj carries the screen index
	 * the chain is currently on.
	 */
	private static final int FLASH_SCROLL = 5;

	/**
	 * 切换城市列表
	 */
	private static final int DIALOG_CITY = 4;

	/**
	 * 获取城市列表信息
	 */
	private static final int GET_CITYLIST = 5;

	private int mItemMarginLeft;

	/**
	 * City entries loaded by the GET_CITYLIST request. When non-null they are the source for the
	 * picker popup built by getPW.
	 */
	private List<ListDialog.ListDialogItem> mCityList;

	private WindowManager mWindowManager;
	private String mCurrentVersion = "";
	private String discount_info_id;
	private String chain_store_name;
	private View mRecommend;
	private View mNearby;
	private View mFavourite;
	private View mSalesfield;
	private View mMarket;
	private View mMore;
	private View mPersonal_center;
	private Button mLocationFlash;
	private Button mLocationNearby;
	
	
	private TextView mLocationText;

	/**
	 * Current city code, first read from the "config" preferences. It is compared with later
	 * location or preference values to decide whether the recommendations must be reloaded.
	 */
	private String mCityId;

	private String mCityName;

	private String mAddress;

	private PagerIndicator mIndicator;

	private Workspace mWorkspace;
	private boolean mInterceptFlash;
	private View mFilterView;
	private MapView mMapView;

	private PreferencesHelper mHelper;

	private AsyncDataLoader mDataLoader;

	private CouponImageLoader mPhotoLoader;

	private static final float TARGET_HEAP_UTILIZATION = 0.75f; 

	private static final int CWJ_HEAP_SIZE = 12* 1024* 1024;
	private static final int UPDATE = 1111;

	public final static int ADVERISINGMSG = 101;

	/**
	 * Application context, kept statically so the static getVersionInfo can reach the package
	 * manager. It is set once, in the first onCreate, before the update check runs.
	 */
	private static Context context;
	/**
	 * Target file for a downloaded update package. It is computed once per process in onCreate
	 * under the app's data directory.
	 */
	public static String apkDownLoadPath = null;// APK文件下载路径
	/**
	 * Download address taken from the first update entry in the UPDATE result. It is used by the
	 * download dialog buttons and GetApkThread, and is logged by the share helpers.
	 */
	private static String VERSION_URL = "";

	private final static int DOWN_LOAD_APK = 99; // 下载APK更新包处理

	private final static int STATUS_DOWNLOAD_NEW_VERSION_SUCCESS = -1; // 下载安装包完毕
	private final static int STATUS_CONNECTION_ERROR = -2; // 连接错误
	private final static int STATUS_DOWNLOAD_NEW_VERSION_FAIL = -3; // 无法连接服务器
	private UpdataResult updateResult;
	private ArrayList<UpdataVersion> updateList;
	public static String User_nickname = "";
	public static String User_sex = "";
	private PackageInfo packageInfo;

	private ProgressDialog downLoadApkDialog = null; // 下载更新安装包的进度条

	/**
	 * Checked by the download handler before installing or showing an error. GetApkThread resets
	 * it to false at the start of each run.
	 */
	private boolean downloadApkInterrupted = false;

	private boolean isloading = true;
	private TextView tv_title;
	private PopupWindow pw_update;
	private PreferencesHelper preferenceHelper;

	public static final int FLAG_NOT_FOCUSABLE = 0x00000008;
	private GetApkThread getApkThread;
	private int LOGIN = 6; // 自动登陆

	private int INSERTACCESSLOG = 7; // 记录访问日志请求码
	// 定义用户ID
	private int ID;
	/**
	 * Countdown in one-second ticks before the default address text is shown if no location result
	 * has arrived.
	 */
	private int recLen = 11;
	/**
	 * Runs the countdown task. It is cancelled either by the task itself or when a location result
	 * is handled, and a cancelled Timer cannot be rescheduled.
	 */
	Timer timer = new Timer();
	// 定义推荐优惠的结果

	private List<RecommentDiscountEntity> list;

	private LinearLayout gz;
	private LinearLayout sz;
	private View root;
	private LinearLayout advertisingLayout;

	/**
	 * Advances the recommendation carousel. Each handled FLASH_SCROLL posts the next one
	 * SCROLL_CHANGE ms later, so a single message keeps the carousel moving until it is removed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case FLASH_SCROLL:
				// The total comes from the indicator, which handleData sets to the size of the
				// recommendation list.
				int count = mIndicator.getTotalItems();
				System.out.print("count:-----------" + count);
				int position = (Integer) msg.obj;
				Message message = mHandler.obtainMessage(FLASH_SCROLL);
				// Wraps around after the last screen. For example, with count 3 and obj 2 the
				// workspace animates back to screen 0 and the next message carries 0. With obj 0
				// it scrolls to 1 and the next message carries 1.
				if (position >= count - 1) {
					message.obj = 0;
					mWorkspace.scrollToScreen(0, SCROLL_DURING);
				} else {
					++position;
					message.obj = position;
					mWorkspace.scrollToScreen(position);
				}
				// Re-posting here is what keeps the chain alive. onPause, onStartScroll and
				// onScrollComplete rely on there being at most one pending FLASH_SCROLL.
				mHandler.sendMessageDelayed(message, SCROLL_CHANGE);
				break;

			default:
				break;
			}
		}
	};

	// 查看优惠商品详细信息
	private View.OnClickListener mPicClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.debug(TAG, "mPicClick");
			// The tag is read as an index into list, so the view must have been tagged with its
			// position in the recommendation list.
			int position = (Integer) v.getTag();
			Intent intent = new Intent(MainActivity.this, ShopDetailActivity.class);
			intent.putExtra("discountInfoId", list.get(position).getDiscount_info_id());
			intent.putExtra("shopName", list.get(position).getChain_store_name());
			intent.putExtra("isShow", true);
			MainActivity.this.startActivity(intent);
			// 友盟统计
			MobclickAgent.onEvent(MainActivity.this, "Event_MainIndex_TuiJian");
		}
	};

	private long exitTime = 0;

	/**
	 * Receives download progress and outcome messages from GetApkThread and updates the progress
	 * dialog on the main thread.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Progress messages are marked with arg1 rather than what. The reported step (0–9) is
			// scaled by ten, so step 4 shows as 40.
			if (msg.arg1 == DOWN_LOAD_APK) {
				int total = msg.getData().getInt("total");
				downLoadApkDialog.setProgress(total * 10);
			}
			// On success the dialog closes and the system installer is started on the saved
			// package file, unless the download was marked interrupted.
			if (msg.what == STATUS_DOWNLOAD_NEW_VERSION_SUCCESS) {
				downLoadApkDialog.cancel();

				// 下载成功后，点击安装
				if (!downloadApkInterrupted) {

					Intent intent = new Intent(Intent.ACTION_VIEW);
					File apkFile = new File(apkDownLoadPath);
					intent.setDataAndType(Uri.fromFile(apkFile),
							"application/vnd.android.package-archive");
					startActivity(intent);
				}

			} else if (msg.what == STATUS_CONNECTION_ERROR) {
				downLoadApkDialog.cancel();
				if (!downloadApkInterrupted) {
					Toast.makeText(MainActivity.this, "无法完成下载更新包！",
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == STATUS_DOWNLOAD_NEW_VERSION_FAIL) {
				downLoadApkDialog.cancel();
				if (!downloadApkInterrupted) {
					Toast.makeText(MainActivity.this, "无法连接服务器, 请检查网络接入点设置！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	// 倒计时结束后显示默认地址
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			// The task first runs after 1000 ms and then every second. recLen goes from 11 down to
			// 0 by the 11th run, and on the 12th run it is -1, so the default text appears about
			// 12 seconds after onCreate.
			recLen--;
			if (recLen < 0) {
				timer.cancel();
				// The timer thread cannot touch views, so the text change is posted to the
				// TextView's UI thread.
				mLocationText.post(new Runnable() {
					public void run() {
						mLocationText.setText("示例省示例市示例区示例路");
					}
				});
			}
		}
	};

	/**
	 * 获取APK更新包线程类
	 */
	private class GetApkThread extends Thread implements
			SettingActivity.NotifyProgress {

		/**
		 * Progress callback from CommonImpl.downLoadApk. Values below 10 are forwarded as progress
		 * and any value of 10 or more is reported as a finished download.
		 */
		@Override
		public void notifyProgress(int progress) {
			Message msg = handler.obtainMessage();
			Bundle b = new Bundle();
			b.putInt("total", progress);
			msg.setData(b);
			msg.arg1 = DOWN_LOAD_APK;
			if (progress < 10) {
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(STATUS_DOWNLOAD_NEW_VERSION_SUCCESS);
			}
		}

		/**
		 * Reports failure through handler messages instead of throwing.
		 * UnsupportedOperationException is reported as a connection error and any other exception
		 * as a server failure.
		 */
		@Override
		public synchronized void run() {
			downloadApkInterrupted = false;
			try {
				android.util.Log.e("VERSION_URL", VERSION_URL);
				CommonImpl.downLoadApk(VERSION_URL, apkDownLoadPath, this);
			} catch (UnsupportedOperationException e) {
				handler.sendEmptyMessage(STATUS_CONNECTION_ERROR);
			} catch (Exception e) {
				handler.sendEmptyMessage(STATUS_DOWNLOAD_NEW_VERSION_FAIL);
			}
		}
	}

	/**
	 * Setup order matters. The context and download path must exist before CheckUpdate's result
	 * arrives, and mHelper must be read before initView, which uses mCityName and mAddress.
	 * initView must run before the timer starts (the task writes to mLocationText) and before the
	 * access-log block below, which reads preferenceHelper.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// 初始化微信api并注册应用
		api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		android.util.Log.e("weixinregister", Boolean.toString(api.registerApp("YOUR_WECHAT_APP_ID")));
		
		// Set only if still null, so the first created instance's application context is kept for
		// the life of the process.
		if (context == null) {
			context = getApplicationContext();
		}

		if (apkDownLoadPath == null) {
			apkDownLoadPath = Environment.getDataDirectory() + "/data/" + getPackageName() + "/VeltaraCoupon2.apk";
		}
		CheckUpdate();
		// City code, name and address persist in the "config" preferences between launches. Empty
		// strings mean nothing has been stored yet.
		mHelper = new PreferencesHelper(this, "config");
		mCityId = mHelper.getString("cityId", "");
		mCityName = mHelper.getString("cityName", "");
		mAddress = mHelper.getString("address", "");

		mItemMarginLeft = (int) getResources().getDimension(R.dimen.filter_margin_left);
		mWindowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		initView();
		openBMapApp(mMapView);
		requestLocation();
		// Starts the 12-second fallback countdown in parallel with the location request made just
		// before.
		timer.schedule(task, 1000, 1000);
		initData();
		init();
		mDataLoader = new AsyncDataLoader();
		mDataLoader.setCallBack(this);
		// GET_CITYLIST's result fills list_city and builds the picker popup, so the title click
		// does nothing until this request has returned.
		mDataLoader.execute(this, "getCityList",null, GET_CITYLIST);

		mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(R.drawable.no_picture, 0,
				ImageType.COUPON_IMG, false));

		// 记录访问日志
		if (preferenceHelper.getString("Mobile", "").equals("") && StringUtil.getIMEI(this).equals("")
				&& StringUtil.getIMSI(this).equals("")) {
		} else {
			// The access log is sent only when at least one of the stored mobile number, IMEI or
			// IMSI is non-empty, with parameters in that order. handleData has no branch for
			// INSERTACCESSLOG, so the response is ignored.
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			List<Object> params = new ArrayList<Object>();
			params.add(preferenceHelper.getString("Mobile", ""));
			params.add(StringUtil.getIMEI(this));
			params.add(StringUtil.getIMSI(this));
			mDataLoader.execute(this,"Face_insertAccessLog", params,
					INSERTACCESSLOG);
		}

	}

	/**
	 * 调用详情页商家优惠信息
	 */
	private void init() {
		// Creates the companion popup that is shown and dismissed together with the city list
		// popup pw.
		pw_none = getPW_BELOW(this);
		String cityId = mHelper.getString("cityId", "");
		if (!TextUtils.isEmpty(cityId) ) {
			
			// Requests the per-city list only when a city code was saved before. On a first launch
			// without a saved city nothing is sent.
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			List<Object> params = new ArrayList<Object>();
			params.add(cityId);
			mDataLoader.execute(this, "getTTGDiscountInfoList",params, GET_TTGDISCOUNTINFOLIST);
		}

	}
	/**
	 * Builds a prompt whose confirm button opens RegisterActivity with the given state and also
	 * stores that state under "State" in the "loginindex" preferences. Cancelling with state 1, or
	 * pressing back, exits through ActivityManagerCommon's screen manager. The key listener
	 * returns false, so the dialog still handles the key itself.
	 */
	private void showRegisterDialog(final int state,String s) {
		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setTitle("温馨提示");
			dialog.setMessage(s);

			dialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
							Intent intent = new Intent(MainActivity.this,
									RegisterActivity.class);
							intent.putExtra("state", state);
							startActivity(intent);
							PreferencesHelper loginpHelper = new PreferencesHelper(
									MainActivity.this, "loginindex");
							loginpHelper.setInt("State", state);
						}
					});
			dialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
							if (state == 1) {
								ActivityManagerCommon.getScreenManager().exit();
							}
						}
					});
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == event.KEYCODE_BACK) {
						ActivityManagerCommon.getScreenManager().exit();

					}
					return false;
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onResume() {
		super.onResume();

		// Picks up a city chosen on another screen. The recommendations reload only when the
		// stored code is non-empty and differs from the one in memory, so the first resume after
		// onCreate sends no duplicate request.
		String cityId = mHelper.getString("cityId", "");
		String cityName = mHelper.getString("cityName", "");
		if (!TextUtils.isEmpty(cityId) && !mCityId.equals(cityId)) {
			mCityId = cityId;
			mCityName = cityName;
			setTitle("翼优惠-" + mCityName);
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			List<Object> params = new ArrayList<Object>();
			params.add(mCityId);
			mDataLoader.execute(this,"getRecommentDiscount", params, QUERY_RECOMMENT_DISCOUNT);
		}

		// Starts a fresh carousel chain from screen 0. This pairs with onPause removing every
		// FLASH_SCROLL, so pause and resume cycles never stack chains.
		Message message = mHandler.obtainMessage(FLASH_SCROLL);
		message.obj = 0;

		mHandler.sendMessageDelayed(message, SCROLL_CHANGE);
		mPhotoLoader.resume();

	}

	protected void onPause() {
		super.onPause();
		mHandler.removeMessages(FLASH_SCROLL);
		if (mPhotoLoader != null) {
			mPhotoLoader.pause();
		}
	}

	/**
	 * Besides stopping the image loader, this asks ActivityManagerCommon's screen manager to exit
	 * when the home screen is destroyed.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (mPhotoLoader != null) {
			mPhotoLoader.stop();
		}
		ActivityManagerCommon.getScreenManager().exit();
	}

	/**
	 * Initial recommendation request for the city read in onCreate, which may be the empty string
	 * if none was saved.
	 */
	private void initData() {
		mDataLoader = new AsyncDataLoader();
		mDataLoader.setCallBack(this);
		List<Object> params = new ArrayList<Object>();
		params.add(mCityId);
		mDataLoader.execute(this,"getRecommentDiscount", params, QUERY_RECOMMENT_DISCOUNT);
	}

	/**
	 * Single callback for every AsyncDataLoader started here. The request code picks the branch, a
	 * null result is ignored for every code, and codes with no branch (such as INSERTACCESSLOG)
	 * are dropped.
	 */
	public void handleData(Message msg, Object result, int type) {

		if (result != null && type == QUERY_RECOMMENT_DISCOUNT) {
			RecommentDiscount Recommentresult = (RecommentDiscount) result;
			// The result is kept in list because mPicClick reads entries from it by index.
			list = Recommentresult.getRoot();

			Log.debug(TAG, "list.size = " + list.size());
			// A new AdvertisingView replaces the old one on each result, and the indicator is
			// cleared so its total can be reset from the new list.
			advertisingLayout.removeAllViews();
			mIndicator.removeAllViews();

			AdvertisingView advertisingView = new AdvertisingView(this, list,
					mPhotoLoader);
			// Gallery swipes keep the page indicator in step with the shown position.
			advertisingView
					.setFlingGalleryListener(new FlingGallery.FlingGalleryListener() {

						@Override
						public void next(int position) {
							mIndicator.setCurrentItem(position);
						}

						@Override
						public void Previous(int position) {
							mIndicator.setCurrentItem(position);
						}

						@Override
						public void LongPress(Object item) {
						}

						@Override
						public void OnClickPress(Object item) {

							RecommentDiscountEntity entity = (RecommentDiscountEntity)item;
							// An entry with an empty chain store id fires a separate analytics
							// event on top of the general one sent below.
							if( entity.getChain_store_id().equals("") ){
								MobclickAgent.onEvent(MainActivity.this, "Event_MainIndex_SuNing");
							}
							// Category "2" entries need their item details loaded first, and the
							// detail screen opens from the GET_LIST branch. Any other category
							// opens the shop detail screen at once.
							if (entity.getCategory().equals("2")) {
								AsyncDataLoader aDataLoader = new AsyncDataLoader();
								List<String> params = new ArrayList<String>();
								params.add(entity.getDiscount_info_id());
								aDataLoader.execute(MainActivity.this,"getDiscountInfoById",params, GET_LIST);
								// These fields carry the id and store name to the GET_LIST branch.
								// A second tap before the first result arrives overwrites them.
								discount_info_id = entity.getDiscount_info_id();
								chain_store_name = entity.getChain_store_name();
								aDataLoader.setCallBack(MainActivity.this);
							} else {
								Intent intent = new Intent(MainActivity.this,ShopDetailActivity.class);
								intent.putExtra("discountInfoId",entity.getDiscount_info_id());
								intent.putExtra("shopName", entity.getChain_store_name());
								intent.putExtra("isShow", true);
								MainActivity.this.startActivity(intent);
							}

							Map<String, String> purchase = new HashMap<String, String>();
							purchase.put("Event_MainIndex_TuiJian", entity.getChain_store_name());
							MobclickAgent.onEvent(MainActivity.this, "Event_MainIndex_TuiJian", purchase);

						
						}
					});
			advertisingLayout.addView(advertisingView);
			// The carousel handler reads this total, so it decides where FLASH_SCROLL wraps.
			mIndicator.setTotalItems(list.size());

		} else if (result != null && type == QUERY_LOCATION) {
			// Resolves the location-derived city. Each of code, city name and address is persisted
			// only when non-null and different from the current value.
			CityMessage cityResult = (CityMessage) result;
			AddressComponent addressComponent = cityResult.getResult()
					.getAddressComponent();
			Log.debug(TAG, "" + cityResult.getResult().getCityCode());
			String cityCode = cityResult.getResult().getCityCode();
			// This local shadows the field, which is why the comparison below uses this.mCityName.
			String mCityName = addressComponent.getCity();
			String locationName = addressComponent.getProvince()
					+ addressComponent.getCity()
					+ addressComponent.getDistrict()
					+ addressComponent.getStreet_number();
			// Only a new city code triggers a reload of the recommendations. Repeated fixes in the
			// same city send no request.
			if (cityCode != null && !mCityId.equals(cityCode)) {// 若与上次定位结果不同，则执行获取推荐店铺优惠
				mCityId = cityCode;
				mHelper.setString("cityId", cityCode);
				mDataLoader = new AsyncDataLoader();
				mDataLoader.setCallBack(this);
				List<Object> params = new ArrayList<Object>();
				params.add(mCityId);
				mDataLoader.execute(this,"getRecommentDiscount", params,QUERY_RECOMMENT_DISCOUNT);
			}
			if (mCityName != null && !this.mCityName.equals(mCityName)) {
				this.mCityName = mCityName;
				setTitle("翼优惠-" + mCityName);
				mHelper.setString("cityName", mCityName);
			}
			if (locationName != null && !mAddress.equals(locationName)) {
				mAddress = locationName;
				mHelper.setString("address", locationName);
			}
			// 友盟统计
			Map<String, String> ll = new HashMap<String, String>();
			ll.put("cityName",mCityName);
			MobclickAgent.onEvent(this,"Event_city",ll);
			
			// Shows the address and cancels the countdown timer so the default address text never
			// replaces a real one. The refresh icon is then set back from the loading image set by
			// the refresh button.
			mLocationText.setText(mAddress);
			timer.cancel();
			mLocationFlash.setBackgroundResource(R.drawable.icon_flash);

		} else if (result != null && type == GET_CITYLIST) {
			// Keeps the city list and builds the picker popup from it at once. getPW returns null
			// if the list is null.
			City cityList = (City) result;
			if (!cityList.getRoot().isEmpty()) {
				cityList.getRoot().get(0).getCity_name();
			}
			list_city = cityList.getRoot();
			pw = getPW();
			Log.error("getcitylist", "getcitylist");

		} else if (result != null && type == GET_LIST) { // 获取产品明细列表
			// Opens the item detail screen with the fetched result and the id and store name saved
			// when the carousel entry was tapped.
			CouponItemResult cir = (CouponItemResult) result;
			Intent intent = new Intent(this, CouponItemDetailActivity.class);
			intent.putExtra("CouponItemResult", cir);
			intent.putExtra("discount_info_id", discount_info_id); // 商品明细页面用到的参数
			intent.putExtra("chain_store_name", chain_store_name);
			
			startActivity(intent);

		} else if (result != null && type == UPDATE) { // 监听版本
			// The installed versionName is compared with the first update entry's version_code
			// string by isUpdate. Only the first entry of the list is considered.
			packageInfo = getVersionInfo();
			mCurrentVersion = Integer.toString(packageInfo.versionCode);

			if (true) {
				updateResult = (UpdataResult) result;
				updateList = updateResult.getRoot();
				VERSION_URL = updateList.get(0).getUrl();
				
				boolean v = isUpdate(packageInfo.versionName,
						updateList.get(0).getVersion_code());
				if (true && v) {
					// is_upgrade 0 offers an ordinary dialog the user can dismiss. is_upgrade 1
					// covers the screen with a popup whose only way out without updating is
					// closing this activity.
					if (Integer.parseInt(updateList.get(0).getIs_upgrade()) == 0) {
						AlertDialog builder = new AlertDialog.Builder(this)
								.setTitle("新版本更新")
								.setIcon(android.R.drawable.ic_dialog_info)
								.setMessage(updateList.get(0).getRemark()).setPositiveButton("确定",

								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										new DownAPK(MainActivity.this,
												VERSION_URL).check();
									}
								})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										}).create();
						builder.show();
					} else if (Integer.parseInt(updateList.get(0)
							.getIs_upgrade()) == 1) {

						LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_update, null);

						// An alpha of 100 out of 255 makes the popup's background partly
						// see-through.
						ll.getBackground().setAlpha(100);// 设置背景半透明
						TextView tv = (TextView) ll.findViewById(R.id.tv_update);
						TextView tv_title = (TextView) ll.findViewById(R.id.tv_update_title);
						tv_title.setText("V"
										+ updateList.get(0).getVersion_code()
										+ "版本升级提示：");
						Button bt_yes = (Button) ll.findViewById(R.id.bt_yes);
						Button bt_no = (Button) ll.findViewById(R.id.bt_no);

						tv.setText(updateList.get(0).getRemark());

						bt_yes.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								new DownAPK(MainActivity.this, VERSION_URL).check();
							}
						});
						bt_no.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								MainActivity.this.finish();
							}
						});
						// A full-screen popup anchored at the root layout, so it sits over the
						// whole home screen.
						pw_update = new PopupWindow(ll, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

						pw_update.showAtLocation((View) findViewById(R.id.rl_all),Gravity.TOP, 0, 0);
					}
				}

			}

		} else if (result != null && type == LOGIN) {
			LoginBean loginBean = (LoginBean) result;
			if (loginBean.isSuccess()) {
				// On success the session id goes into HttpUtil's static field and the login flag
				// is raised. Nickname and sex are copied only when the response carries them.
				HttpUtil.sessionId = loginBean.getSessionId();
				LoginOnClickListener.isLogin = true;
				if( loginBean.getExtra() != null){
					if( loginBean.getExtra().getNickname() != null){
						User_nickname= loginBean.getExtra().getNickname();
					}
					if( loginBean.getExtra().getSex() != null){
						User_sex = loginBean.getExtra().getSex();
					}
				}
			}
		} else if (result != null && type == GET_TTGDISCOUNTINFOLIST) {
			TTGDiscountInfoList ttgDiscountInfoList=(TTGDiscountInfoList) result;

			// Act_adver is opened only when the list has at least one entry.
			if(ttgDiscountInfoList.getRoot().size()>0) {
				Intent intent = new Intent(MainActivity.this, Act_adver.class);
				intent.putExtra("ttgDiscountInfoList", ttgDiscountInfoList);
				startActivity(intent);
			}
		}

	}

	/**
	 * Location callback from the base activity. A longitude or latitude of exactly 0 is treated as
	 * a failed fix and only shows a toast.
	 */
	@Override
	protected void onLocationChange(double longitude, double latitude) {
		super.getLocation(longitude, latitude);
		Log.debug(TAG, "longitude= " + longitude + " latitude= " + latitude);
		if (longitude != 0 && latitude != 0) {
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			// Loading display is turned off for this request so location lookups run without a
			// loading indicator.
			mDataLoader.setShowLoading(false);
			List<Object> params = new ArrayList<Object>();
			params.add(longitude + "");
			params.add(latitude + "");

			mDataLoader.execute(this,"getcityid", params, QUERY_LOCATION);
		} else {
			Toast.makeText(this, "获取经纬度失败！", Toast.LENGTH_LONG).show();
		}
	}

	private void initView() {

		preferenceHelper = new PreferencesHelper(this, "login");
		// Auto-login sends the stored mobile number and password when the "automaticLogin" flag is
		// set. Its result is handled by the LOGIN branch.
		if (preferenceHelper.getBoolean("automaticLogin", false)) {
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			List<Object> params = new ArrayList<Object>();
			params.add(preferenceHelper.getString("Mobile", ""));
			params.add(preferenceHelper.getString("Pass", ""));
			mDataLoader.execute(this,"Face_userLogin", params, LOGIN);
		}

		preferenceHelper = new PreferencesHelper(this, "login");
		if (preferenceHelper.getBoolean("automaticLogin", false)) {
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			List<Object> params = new ArrayList<Object>();
			params.add(preferenceHelper.getString("Mobile", ""));
			params.add(preferenceHelper.getString("Pass", ""));
			mDataLoader.execute(this,"Face_userLogin", params, LOGIN);
		}

		setLButton("", 0);
		// With no saved city the title asks the user to choose one. Otherwise it shows the saved
		// city name.
		if(TextUtils.isEmpty(mCityName)){
			setTitle("翼优惠-选择城市");
		}else{
			setTitle("翼优惠-" + mCityName);
		}

		setRButton("", 0);
		showArrow(0);

		mLocationText = (TextView) findViewById(R.id.locationText);
		if(!TextUtils.isEmpty(mAddress)){
			mLocationText.setText(mAddress);
		}

		// mWorkspace and mRecommend below look up the same view id, so the carousel workspace
		// reports scroll events and a click on it opens RecommendActivity.
		mWorkspace = (Workspace) findViewById(R.id.recommend);
		mWorkspace.setScrollListener(this);
		mIndicator = (PagerIndicator) findViewById(R.id.indicator);
		// Recommend
		mRecommend = findViewById(R.id.recommend);
		mRecommend.setOnClickListener(this);

		// Nearby
		mNearby = findViewById(R.id.nearby);
		mNearby.setOnClickListener(this);

		// Favourite
		mFavourite = findViewById(R.id.favourite);
		mFavourite.setOnClickListener(this);

		// Marketing
		mMarket = findViewById(R.id.market);
		mMarket.setOnClickListener(this);

		// Salesfield
		mSalesfield = findViewById(R.id.salesfield);
		mSalesfield.setOnClickListener(this);

		// more
		mMore = findViewById(R.id.more);
		mMore.setOnClickListener(this);

		// The refresh button restarts location lookup. The location icon opens the nearby screen.
		mLocationFlash = (Button) findViewById(R.id.icon_reflash);
		mLocationFlash.setOnClickListener(this);

		mLocationNearby = (Button) findViewById(R.id.icon_location);
		mLocationNearby.setOnClickListener(this);

		mMapView = (MapView) findViewById(R.id.mapView);
		advertisingLayout = (LinearLayout) findViewById(R.id.advertisiing_id);
		mPersonal_center = findViewById(R.id.personal_center);
		mPersonal_center.setOnClickListener(this);

	}

	protected void onLButtonClick() {
		Intent intent = new Intent(this, FunctionActivity.class);
		startActivity(intent);
	}

	protected void onRButtonClick() {
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
	}

	/**
	 * Adds an overlay window at the tapped view's screen height with two fixed city choices. The
	 * view's tag must be an Integer; the choices act only when it equals DIALOG_CITY. windowIsShow
	 * records whether the overlay is up.
	 */
	private void showTitleFilterWindow(final View view) {
		if (view != null) {
			windowIsShow = true;
			final int[] loc = new int[2];
			view.getLocationOnScreen(loc);
			final int token = (Integer) view.getTag();
			
			root = getLayoutInflater().inflate(R.layout.city_fliter, null);
			// The tap area is made 15 px taller than the anchoring view. Tapping it removes the
			// overlay window.
			root.findViewById(R.id.click).getLayoutParams().height = view.getHeight()+15;
			root.findViewById(R.id.click).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
						mWindowManager.removeView(root);
					windowIsShow = false;
				}
			});
			gz = (LinearLayout) root.findViewById(R.id.gz);
			gz.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					cityid = "257";
					cityname="广州";
					if (token == DIALOG_CITY) {
						// Choosing the city already in use only removes the overlay. Otherwise the
						// code and name are persisted, the title updated and the recommendations
						// reloaded before the overlay is removed.
						if (mCityId.equals(cityid)) {
							mWindowManager.removeView(root);
						} else {
							if (!TextUtils.isEmpty(cityid)) {// 修改城市后，更新保存的城市
								mHelper.setString("cityId", cityid);
								mHelper.setString("cityName", cityname);
							}
							mCityId = cityid;
							mCityName = cityname;
							if(TextUtils.isEmpty(mCityName)){
								setTitle("翼优惠-选择城市");
							}else{
								setTitle("翼优惠-" + mCityName);
							}
							mDataLoader = new AsyncDataLoader();
							mDataLoader.setCallBack(MainActivity.this);
							List<Object> params = new ArrayList<Object>();
							params.add(mCityId);
							mDataLoader.execute(MainActivity.this,
									 "getRecommentDiscount", params,
									QUERY_RECOMMENT_DISCOUNT);
							mWindowManager.removeView(root);
							windowIsShow = false;
						}
					}

				}
			});
			sz = (LinearLayout) root.findViewById(R.id.sz);
			sz.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					cityid = "340";
					cityname ="深圳";
					if (token == DIALOG_CITY) {
						if (mCityId.equals(cityid)) {
							mWindowManager.removeView(root);
						} else {
							if (!TextUtils.isEmpty(cityid)) {// 修改城市后，更新保存的城市
								mHelper.setString("cityId", cityid);
								mHelper.setString("cityName", cityname);
							}
							mCityId = cityid;
							mCityName = cityname;
							if(TextUtils.isEmpty(mCityName)){
								setTitle("翼优惠-选择城市");
							}else{
								setTitle("翼优惠-" + mCityName);
							}
							mDataLoader = new AsyncDataLoader();
							mDataLoader.setCallBack(MainActivity.this);
							List<Object> params = new ArrayList<Object>();
							params.add(mCityId);
							mDataLoader.execute(MainActivity.this,
									 "getRecommentDiscount", params,
									QUERY_RECOMMENT_DISCOUNT);
							mWindowManager.removeView(root);
							windowIsShow = false;
						}
					}
				}
			});

			// Builds a translucent sub-panel window placed at the anchor's vertical screen
			// position, added directly through the WindowManager rather than as a popup.
			int flag = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
			
			flag |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;  
			int style = PixelFormat.TRANSLUCENT ;
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT, 0, loc[1], flag, 520,
					style);
			lp.gravity = Gravity.LEFT | Gravity.TOP;

			mWindowManager.addView(root, lp);

		}
	}
	/**
	 * Title taps toggle the city picker. Nothing happens until the city list has loaded, and both
	 * popups are always shown or dismissed together.
	 */
	protected void onTitleClick(String title, String url, View view) {
		if (list_city != null) {
			if (pw.isShowing()) {
				pw_none.dismiss();
				pw.dismiss();
			} else {
				// pw_none is anchored to the bottom and the list popup to the top, 30 px below the
				// title bar's height.
				pw_none.showAtLocation((View) findViewById(R.id.rl_all), Gravity.BOTTOM, 0,
						findViewById(R.id.top).getHeight() - 200);
				pw.showAtLocation((View) findViewById(R.id.rl_all), Gravity.TOP, 0,
						findViewById(R.id.top).getHeight() + 30);
			}
		}
	}


	/**
	 * Returning false keeps the base class from showing its own city dialog, since this screen
	 * uses the popup instead.
	 */
	protected boolean showCityDialog() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recommend:
			Intent intent = new Intent(this, RecommendActivity.class);
			startActivity(intent);
			break;
		case R.id.nearby:
			Intent intent_1 = new Intent(this, NearbyActivity.class);
			startActivity(intent_1);
			break;
		case R.id.favourite:
			Intent intent_1favourite = new Intent(this, FavouriteActivity.class);
			startActivity(intent_1favourite);
			break;
		case R.id.market:
			Intent intent_1market = new Intent(this, MarketActivity.class);
			startActivity(intent_1market);
			break;
		case R.id.salesfield:
			Intent intent_1salesfield = new Intent(this, SalesfieldActivity.class);
			startActivity(intent_1salesfield);
			break;
		case R.id.more:
			Intent intent_1more = new Intent(this, BrandZoneActivity.class);
			startActivity(intent_1more);
			break;
		case R.id.icon_reflash: // 刷新定位
			mLocationText.setText("定位中。。。");
			mLocationFlash.setBackgroundResource(R.drawable.loading);
			// Releasing before requesting restarts the location lookup. The result arrives again
			// through onLocationChange and the QUERY_LOCATION branch.
			releaseLocation();
			requestLocation();
			break;
		case R.id.icon_location:
			Intent intent_1location = new Intent(this, NearbyActivity.class);
			startActivity(intent_1location);
			break;
		case R.id.personal_center:
			Log.info("msg", "7");
			Intent intent_personal_center = new Intent(this,
					PersonalCenterNewActivity.class);
			startActivity(intent_personal_center);
			break;
		default:
			break;
		}
	}

	/**
	 * A user drag cancels the pending carousel message. mInterceptFlash records that it was
	 * cancelled so onScrollComplete knows to restart the chain.
	 */
	public void onStartScroll(int screen) {
		if (!mInterceptFlash) {
			mHandler.removeMessages(FLASH_SCROLL);
			mInterceptFlash = true;
		}
	}

	public void onScrolling(int x, int y) {
	}

	/**
	 * After any scroll the indicator follows the landed screen. If auto-advance was interrupted by
	 * a drag, a new chain starts from that screen after SCROLL_CHANGE ms.
	 */
	public void onScrollComplete(int old, int now, View view) {
		mIndicator.setCurrentItem(now);
		if (mInterceptFlash) {
			mInterceptFlash = false;
			Message message = mHandler.obtainMessage(FLASH_SCROLL);
			message.obj = now;
			mHandler.sendMessageDelayed(message, SCROLL_CHANGE);
		}
	}

	/**
	 * Back first closes the city popups. Otherwise two presses within 2000 ms exit: the first
	 * press at time t shows a toast and stores t, and a second press before t+2000 finishes and
	 * kills the process.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (pw != null && pw.isShowing()) {
				pw_none.dismiss();
				pw.dismiss();
			} else {
				if (System.currentTimeMillis() - exitTime > 2000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					finish();
					System.exit(0);
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
			b = true;

		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	/**
	 * Lays the cities out in rows of three buttons. Each button's tag holds its CityBean, and a
	 * click acts only when that bean's state is non-null and parses to non-zero.
	 */
	public PopupWindow getPW() {
		if (list_city != null) {
			LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.view_city_list, null);
			LinearLayout queue_item;
			Button bt_1, bt_2;
			// n counts full rows and m the leftover cities. With 7 cities n is 2 and m is 1, so
			// rows hold indexes 0–5 and a last row holds index 6. With 8 cities the last row holds
			// 6 and 7.
			int n = list_city.size() / 3;
			int m = list_city.size() % 3;
			for (int i = 0; i < n; i++) {
				queue_item = (LinearLayout) LayoutInflater.from(this).inflate(
						R.layout.view_citylist_item, null);
				bt_1 = (Button) queue_item.findViewById(R.id.bt_cityitem_1);
				bt_2 = (Button) queue_item.findViewById(R.id.bt_cityitem_2);
				final Button bt_3 = (Button) queue_item.findViewById(R.id.bt_cityitem_3);
				bt_1.setText(list_city.get(i * 3 + 0).getCity_name());
				bt_2.setText(list_city.get(i * 3 + 1).getCity_name());
				bt_3.setText(list_city.get(i * 3 + 2).getCity_name());
				if (list_city.get(i * 3 + 0).getState() != null) {
					setBtnBG(bt_1, Integer.parseInt(list_city.get(i * 3 + 0).getState()));
				}
				if (list_city.get(i * 3 + 1).getState() != null) {
					setBtnBG(bt_2, Integer.parseInt(list_city.get(i * 3 + 1).getState()));
				}
				if (list_city.get(i * 3 + 2).getState() != null) {
					setBtnBG(bt_3, Integer.parseInt(list_city.get(i * 3 + 2).getState()));
				}

				bt_1.setTag(list_city.get(i * 3 + 0));
				bt_2.setTag(list_city.get(i * 3 + 1));
				bt_3.setTag(list_city.get(i * 3 + 2));
				// The listeners read the tag through final copies of the buttons, because bt_1 and
				// bt_2 are reassigned on every row.
				final Button button = bt_1;
				bt_1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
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
						if (((CityBean) button1.getTag()).getState() != null && Integer.parseInt(((CityBean) button1.getTag())
								.getState()) != 0) {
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

				ll.addView(queue_item);
			}

			switch (m) {
			case 1:
				queue_item = (LinearLayout) LayoutInflater.from(this).inflate(
						R.layout.view_citylist_item, null);
				bt_1 = (Button) queue_item.findViewById(R.id.bt_cityitem_1);
				bt_2 = (Button) queue_item.findViewById(R.id.bt_cityitem_2);
				bt_1.setText(list_city.get(n * 3 + 0).getCity_name());
				bt_1.setTag(list_city.get(n * 3 + 0));
				// 空白按钮标记为不可选
				CityBean cb = new CityBean();
				// State "0" makes the blank second button fail the click check, so tapping it does
				// nothing. The third button of a partial row gets no text, tag or listener.
				cb.setState("0");
				bt_2.setTag(cb);
				if (list_city.get(n * 3 + 0).getState() != null) {
					setBtnBG(bt_1, Integer.parseInt(list_city.get(n * 3 + 0)
							.getState()));
				}
				final Button button2 = bt_1;
				final Button button3 = bt_2;
				bt_1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (((CityBean) button2.getTag()).getState() != null && Integer.parseInt(((CityBean) button2.getTag())
								.getState()) != 0) {
							getData((CityBean) button2.getTag());
							closePW();
						}
					}
				});
				bt_2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (((CityBean) button3.getTag()).getState() != null && Integer.parseInt(((CityBean) button3.getTag())
								.getState()) != 0) {
							getData((CityBean) button3.getTag());
							closePW();
						}
					}
				});
				ll.addView(queue_item);
				break;
			case 2:
				queue_item = (LinearLayout) LayoutInflater.from(this).inflate(
						R.layout.view_citylist_item, null);
				bt_1 = (Button) queue_item.findViewById(R.id.bt_cityitem_1);
				bt_2 = (Button) queue_item.findViewById(R.id.bt_cityitem_2);
				bt_1.setText(list_city.get(n * 3 + 0).getCity_name());
				bt_2.setText(list_city.get(n * 3 + 1).getCity_name());
				bt_1.setTag(list_city.get(n * 3 + 0));
				bt_2.setTag(list_city.get(n * 3 + 1));
				if (list_city.get(n * 3 + 0).getState() != null) {
					setBtnBG(bt_1, Integer.parseInt(list_city.get(n * 3 + 0).getState()));
				}
				if (list_city.get(n * 3 + 1).getState() != null) {
					setBtnBG(bt_2, Integer.parseInt(list_city.get(n * 3 + 1)
							.getState()));
				}

				final Button button4 = bt_1;
				final Button button5 = bt_2;
				bt_1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (((CityBean) button4.getTag()).getState() != null && Integer.parseInt(((CityBean) button4.getTag())
								.getState()) != 0) {
							getData((CityBean) button4.getTag());
							closePW();
						}
					}
				});
				bt_2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (((CityBean) button5.getTag()).getState() != null && Integer.parseInt(((CityBean) button5.getTag())
								.getState()) != 0) {
							getData((CityBean) button5.getTag());
							closePW();
						}
					}
				});

				ll.addView(queue_item);
				break;
			}
			// A 10 px transparent spacer closes the list before it is wrapped in a full-width
			// popup sized to its content.
			TextView tv = new TextView(this);
			tv.setBackgroundColor(getResources().getColor(R.color.transparent));
			tv.setHeight(10);
			tv.setWidth(LayoutParams.FILL_PARENT);
			ll.addView(tv);
			return new PopupWindow(ll, LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
		} else {
			return null;
		}
	}

	class AsysetPW extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			return null;
		}
	}

	/**
	 * Switches to the chosen city. The choice is persisted only when its id is non-empty, but the
	 * in-memory fields and title always change.
	 */
	public void getData(CityBean city) {

		if (!TextUtils.isEmpty(city.getCity_id())) {
			mHelper.setString("cityId", city.getCity_id());
			mHelper.setString("cityName", city.getCity_name());
		}
		
		mCityId = city.getCity_id();
		mCityName = city.getCity_name();
		
		if(TextUtils.isEmpty(city.getCity_name())){
			setTitle("翼优惠-选择城市");
		}else{
			setTitle("翼优惠-" + city.getCity_name());
		}
		// The per-city list request uses the stored code. If the chosen id was empty, this is the
		// previously saved city, while the recommendations below use mCityId.
		String cityId = mHelper.getString("cityId", "");
		if (!TextUtils.isEmpty(cityId) ) {
			
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			List<Object> params = new ArrayList<Object>();
			params.add(cityId);
			mDataLoader.execute(this, "getTTGDiscountInfoList",params, GET_TTGDISCOUNTINFOLIST);
		}


		mDataLoader = new AsyncDataLoader();
		mDataLoader.setCallBack(this);
		List<Object> params = new ArrayList<Object>();
		params.add(mCityId);
		mDataLoader.execute(this, "getRecommentDiscount", params, QUERY_RECOMMENT_DISCOUNT);
		windowIsShow = false;
	}

	/**
	 * State 0 and 1 select the two list backgrounds. Any other value leaves the button's
	 * background unchanged.
	 */
	public static void setBtnBG(Button btn, int state) {
		if (state == 0) {
			btn.setBackgroundResource(R.drawable.bt_citylist_0);
		} else if (state == 1) {
			btn.setBackgroundResource(R.drawable.bt_citylist_1);
		}
	}
	
	public void onBackPressed(){
		if (pw.isShowing()) {
			pw_none.dismiss();
			pw.dismiss();
		}else{
			finish();
		}
		
	}

	/**
	 * Requests the update list with no parameters. Its result goes to the UPDATE branch of
	 * handleData, which decides whether to prompt.
	 */
	private void CheckUpdate() {
		mDataLoader = new AsyncDataLoader();
		mDataLoader.execute(this, "updataversion", new ArrayList<String>(), UPDATE);
		mDataLoader.setCallBack(this);
		mDataLoader.setShowLoading(true);

	}
	/**
	 * Returns null if the package lookup fails. The UPDATE branch reads its fields directly.
	 */
	public static PackageInfo getVersionInfo() {

		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;

		try {
			packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return packageInfo;
	}
	/**
	 * Returns true only if the remote version is strictly higher. Segments are compared in order,
	 * with missing segments counted as 0. Local "1.2" against remote "1.2.1" gives [1,2,0] against
	 * [1,2,1], so true. Equal versions give false, a fourth segment is ignored, and a non-numeric
	 * segment makes parseInt throw.
	 */
	public static boolean isUpdate(String versionName_local, String versionName) {
		String[] str = versionName.split("\\.");
		String[] str_local = versionName_local.split("\\.");
		int version[] = new int[3];
		int version_local[] = new int[3];
		android.util.Log.e("str.length", str.length + "");
		// 只比较前三段，缺少的段按 0 算
		for (int i = 0; i < 3; i++) {

			version[i] = i < str.length ? Integer.parseInt(str[i]) : 0;
			version_local[i] = i < str_local.length ? Integer.parseInt(str_local[i]) : 0;
		}
		boolean flag = true;
		if (version[0] > version_local[0]) {
			flag = true;
		} else if (version[0] == version_local[0]) {
			if (version[1] > version_local[1]) {
				flag = true;
			} else if (version[1] == version_local[1]) {
				if (version[2] > version_local[2]) {
					flag = true;
				} else {
					flag = false;
				}
			} else {
				flag = false;
			}
		} else {
			flag = false;
		}
		return flag;

	}
	/**
	 * Returns null for null or empty input and for any prefix other than the two handled.
	 * Addresses starting with "http" are returned as they are, and ones starting with "uplo" get
	 * the image server's base address prepended. The input must have at least four characters for
	 * the prefix test.
	 */
	public static String getPicURL(String pic_url) {
		String result = null;
		if (!StringUtil.isNullOrEmpty(pic_url)) {
			if (pic_url.substring(0, 4).equals("http")) {
				result = pic_url;
			} else if (pic_url.substring(0, 4).equals("uplo")) {
				pic_url = "http://www.coupon-app.example:8081/" + pic_url;
				android.util.Log.e("pic_url", pic_url);
				result = pic_url;
			}

		}
		return result;

	}
	/**
	 * The log line uses the update download address, but the returned text always ends with the
	 * fixed download page address.
	 */
	public static String getShareMessage(String name) {
		android.util.Log.e("message",name+":"+"快来抢购吧!优惠利器在手,吃喝玩乐我有!翼优惠下载地址:"+VERSION_URL);
		return name+":"+"快来抢购吧!优惠利器在手,吃喝玩乐我有!翼优惠下载地址:"+"http://www.coupon-app.example:8081/download.htm";

	}
/**
 * Same message as getShareMessage with the share title inserted after the name and a comma.
 */
public static String getShareMessage_1(String name,String sharetitle) {
		android.util.Log.e("message",name+":"+sharetitle+","+"快来抢购吧!优惠利器在手,吃喝玩乐我有!翼优惠下载地址:"+VERSION_URL);
		return name+":"+sharetitle+","+"快来抢购吧!优惠利器在手,吃喝玩乐我有!翼优惠下载地址:"+"http://www.coupon-app.example:8081/download.htm";

	}
}
