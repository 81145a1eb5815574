/*
 * Drives a tabbed personal-center screen. Each of five header tabs sends one AsyncDataLoader
 * request tagged with an int id, and handleData branches on those same ids. For a list tab it
 * builds an adapter and attaches it to the shared DynamicListView; for the fifth tab it fills a
 * count panel instead. The watched-store, favourite and review lists share a batch-delete mode: a
 * long-press menu sets the adapter's delete flag and shows ll_delete, whose confirm button
 * collects checked ids into one delete request. A successful delete or order response triggers a
 * fresh fetch, so the screen reloads from the server rather than editing lists locally.
 */
package com.veltara.hicdmacoupon2.personalcenter.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.adapter.PersonCenterAdapter;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader.ICallBackData;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.favourite.activity.CouponItemDetailActivity;
import com.veltara.hicdmacoupon2.json.bean.CouponItemResult;
import com.veltara.hicdmacoupon2.json.bean.MessageBean;
import com.veltara.hicdmacoupon2.json.bean.MyCollectList;
import com.veltara.hicdmacoupon2.json.bean.MyCollectList.CollectBean;
import com.veltara.hicdmacoupon2.json.bean.MyCommentBean;
import com.veltara.hicdmacoupon2.json.bean.MyCommentBean.CommentBean;
import com.veltara.hicdmacoupon2.json.bean.MyRemainTime;
import com.veltara.hicdmacoupon2.json.bean.MyRemainTimeResult;
import com.veltara.hicdmacoupon2.json.bean.MyWatchChainStoreList;
import com.veltara.hicdmacoupon2.json.bean.MyWatchChainStoreList.WatchChainStoreBean;
import com.veltara.hicdmacoupon2.json.bean.PerferentailList;
import com.veltara.hicdmacoupon2.json.bean.PerferentailList.Perferentail;
import com.veltara.hicdmacoupon2.personalcenter.activity.adapter.MyWatchChainStoreAdapter;
import com.veltara.hicdmacoupon2.recommend.activity.RecommendActivity;
import com.veltara.hicdmacoupon2.recommend.activity.ShopDetailActivity;
import com.veltara.hicdmacoupon2.salesfield.activity.SalseDetailActivity;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader.LoaderConfig;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.veltara.hicdmacoupon2.view.DynamicListView;
import com.veltara.hicdmacoupon2.view.DynamicListView.ObtainDataHandler;
import com.veltara.hicdmacoupon2.view.PromptDialog;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterActivity extends BaseActivity implements ICallBackData,OnClickListener {
	private DynamicListView mListView;
	private PersonCenterAdapter adapter ;
	/**
	 * Each list adapter is replaced by a new instance in handleData whenever its tab's response
	 * arrives, and stays null until its first response.
	 */
	private FavouriteAdapter adapter_favourite;
	private MyWatchChainStoreAdapter adapter_myWatchChainStore;
	private Adapter_MyViews adapter_myViews;
	private Adapter_perferentail adapter_preferential;
	private CouponImageLoader mPhotoLoader;
	/**
	 * Keep the last parsed favourite and watched-store responses; the adapters read the root lists
	 * taken from them.
	 */
	private MyCollectList myCollectList;
	private MyWatchChainStoreList myWatchChainStoreList;
	/**
	 * Request ids passed to execute and matched in handleData. PERSON shares the value 1 with
	 * GET_MYCOLLECT; the others through GET_MYREMAINTIME are distinct.
	 */
	private static final int PERSON = 1;
	private static final int GET_MYCOLLECT = 1;
	private static final int GET_MYWATCH = 2;
	private static final int GET_MYREVIEW = 3;
	private static final int GET_DISCOUNT_LIST = 4;
	private static final int DELETE_MYCOLLECT = 5;
	private static final int DELETE_MYWATCH = 6;
	private static final int DELETE_MYREVIEW = 7;
	private static final int GET_PREFERENTIAL = 8;
	private static final int GET_MYREMAINTIME = 9;
	private AsyncDataLoader mDataLoader;
	/**
	 * Selects which adapter the delete bar's buttons act on: 0 is watched stores, 1 favourites, 2
	 * reviews. Only the first three tabs assign it.
	 */
	private int whichView = 0;
	/**
	 * Id for the getDiscountInfoById response sent from a preferential row click; it is handled by
	 * the last branch of handleData.
	 */
	private int GET_LIST = 13;
	/**
	 * Ids of the three Face_orderDiscount requests; all three are handled alike in handleData.
	 */
	private static final int DANCIBANLI = 10;
	private static final int BAOYUEBANLI = 11;
	private static final int BAOYUETUIDING = 12;
	/**
	 * discount_info_id of the favourite row last clicked with category "2", copied onto the detail
	 * result in the GET_DISCOUNT_LIST branch.
	 */
	private String idString;
	private TextView view01,view02,view03,view04,view05,tv_cishu;
	private Button bt_delete_cancel,bt_delete_sure,bt_dancibanli,bt_dancituiding,bt_baoyuebanli,bt_baoyuetuiding;
	private LinearLayout ll_delete,ll_myremaintime;
	/**
	 * Ids gathered from checked rows for one batch delete; rebuilt from empty on each confirm.
	 */
	private List<Object> Delete_list;
	/**
	 * Prompt text shown in the confirm dialog before the two order requests that use it.
	 */
	public final static String contentString = "本次下载将会在您的花费中扣除，详情请留意月底账单或者拨打10000";
	/**
	 * Captured from the clicked preferential row before its detail request is sent, and written
	 * onto the detail result when the response comes back; the GET_DISCOUNT_LIST branch writes
	 * them too.
	 */
	private String state;
	private String discount_code;
	private String discount_info_id;

	/**
	 * Whatever layout id is passed in, inflates person_center and then wires all views, so
	 * initView must run after the base class has set the content view here.
	 */
	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(R.layout.person_center);
		initView();
		initData();
	}

	/**
	 * Sets up the shared image loader and title bar, wires the five tabs, sends the first tab's
	 * request, and registers the order and batch-delete buttons. Both the count panel and the
	 * delete bar start hidden.
	 */
	private void initView() {
		mPhotoLoader = new CouponImageLoader(
			new LoaderConfig(R.drawable.img_yiyouhui, 250, 200, 0, ImageType.COUPON_IMG, true));
		setLButton("首页", R.drawable.top_button_arrow);
		setRButton("资料修改", R.drawable.top_button_rect);
		setTitle("个人中心");
		mListView = (DynamicListView)findViewById(R.id.pe_listview);
		view01 = (TextView)findViewById(R.id.pcview_01);
		view02 = (TextView)findViewById(R.id.pcview_02);
		view03 = (TextView)findViewById(R.id.pcview_03);
		view04 = (TextView)findViewById(R.id.pcview_04);
		view05 = (TextView)findViewById(R.id.pcview_05);
		view01.setOnClickListener(viewOnClickListener);
		view02.setOnClickListener(viewOnClickListener);
		view03.setOnClickListener(viewOnClickListener);
		view04.setOnClickListener(viewOnClickListener);
		view05.setOnClickListener(viewOnClickListener);
		// Loads the watched-store tab at start, matching the initial whichView of 0 so the delete
		// bar targets the right adapter.
		sendMessage(0);
		ll_myremaintime = (LinearLayout)findViewById(R.id.ll_myremaintime);
		// Only the fifth tab shows the count panel; every other tab hides it and shows the list.
		ll_myremaintime.setVisibility(View.GONE);
		tv_cishu = (TextView)findViewById(R.id.tv_cishu);
		bt_dancibanli = (Button)findViewById(R.id.bt_dancibanli);
		bt_dancituiding = (Button)findViewById(R.id.bt_dancituiding);
		bt_baoyuebanli = (Button)findViewById(R.id.bt_baoyuebanli);
		bt_baoyuetuiding = (Button)findViewById(R.id.bt_baoyuetuiding);
		// Asks for confirmation first; only doConfirm sends Face_orderDiscount, while cancel and
		// back do nothing.
		bt_dancibanli.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PromptDialog.show(PersonalCenterActivity.this, contentString, new PromptDialog.DialogListener() {
						@Override
						public void doConfirm(int flag) {
							// A new loader per request, with this activity registered as the
							// ICallBackData receiver before execute is called.
							mDataLoader = new AsyncDataLoader();
							mDataLoader.setCallBack(PersonalCenterActivity.this);
							List<Object> data = new ArrayList<Object>();
							// Two string parameters, "1" and "1"; the other two order buttons
							// differ only in these values and the id.
							data.add("1");
							data.add("1");	
							mDataLoader.execute(PersonalCenterActivity.this, "Face_orderDiscount", data, DANCIBANLI);
						}
						
						@Override
						public void doCancel(int flag) {
						}
						
						@Override
						public void doBack(int flag) {
							
						}
					}, false);
			}
		});
		// Same flow as the button above, but the parameters are "2","1" and the id is BAOYUEBANLI.
		bt_baoyuebanli.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PromptDialog.show(PersonalCenterActivity.this, contentString, new PromptDialog.DialogListener() {
						@Override
						public void doConfirm(int flag) {
							mDataLoader = new AsyncDataLoader();
							mDataLoader.setCallBack(PersonalCenterActivity.this);
							List<Object> data = new ArrayList<Object>();
							data.add("2");
							data.add("1");	
							mDataLoader.execute(PersonalCenterActivity.this, "Face_orderDiscount", data, BAOYUEBANLI);
						}
						
						@Override
						public void doCancel(int flag) {
						}
						
						@Override
						public void doBack(int flag) {
							
						}
					}, false);
			}
		});
		// Same flow with its own prompt text, parameters "2","2" and id BAOYUETUIDING.
		bt_baoyuetuiding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PromptDialog.show(PersonalCenterActivity.this,"本次退订将在下月生效", new PromptDialog.DialogListener() {
						
						@Override
						public void doConfirm(int flag) {
							mDataLoader = new AsyncDataLoader();
							mDataLoader.setCallBack(PersonalCenterActivity.this);
							List<Object> data = new ArrayList<Object>();
							data.add("2");
							data.add("2");	
							mDataLoader.execute(PersonalCenterActivity.this, "Face_orderDiscount", data, BAOYUETUIDING);
						}
						
						@Override
						public void doCancel(int flag) {
						}
						
						@Override
						public void doBack(int flag) {
							
						}
					}, false);
			}
		});
		
		// The delete bar appears only after the second item of a long-press menu is chosen, and
		// every path that ends batch mode hides it again.
		ll_delete = (LinearLayout)findViewById(R.id.ll_delete);
		ll_delete.setVisibility(View.GONE);
		bt_delete_cancel = (Button)findViewById(R.id.bt_delete_cancel);
		bt_delete_sure = (Button)findViewById(R.id.bt_delete_sure);
		// Leaves batch mode without deleting: if the bar is showing, the current tab's adapter
		// clears its delete flag and redraws so the check boxes disappear.
		bt_delete_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ll_delete.getVisibility() == View.VISIBLE) {
					if (whichView == 0) {
						adapter_myWatchChainStore.initView();
					} else if (whichView == 1) {
						adapter_favourite.initView();
					} else if (whichView == 2) {
						adapter_myViews.initView();
					}
				}
				ll_delete.setVisibility(View.GONE);
			}
		});
		bt_delete_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only rows currently laid out in the list are scanned; child n is the item at
				// the first visible position plus n. The row root must be a RelativeLayout for these two
				// adapters and a LinearLayout for reviews, or the cast throws ClassCastException.
				if (whichView == 0 ) {
					// For the watched-store tab, each checked row adds its watch_id. For example,
					// if the first visible position is 7 and child 2 is checked, item 9's id is
					// taken.
					Delete_list = new ArrayList<Object>();
					for (int n = 0 ; n < mListView.getChildCount() ; n ++) {
						RelativeLayout temp_View = (RelativeLayout) mListView.getChildAt(n);
						CheckBox cb = (CheckBox)temp_View.findViewById(R.id.couponshop_cb_item);
						if (cb.isChecked()) {
							Delete_list.add(((WatchChainStoreBean)adapter_myWatchChainStore.getItem(mListView.getFirstVisiblePosition() + n)).getWatch_id());
						} 
					}
					// A request goes out only if at least one box was checked; the adapter leaves
					// delete mode and the bar hides either way.
					if ((Delete_list.size()) > 0) {
						mDataLoader = new AsyncDataLoader();
						mDataLoader.setCallBack(PersonalCenterActivity.this);
						mDataLoader.execute(PersonalCenterActivity.this, "Face_delMyWatch", Delete_list, DELETE_MYWATCH);
					} 
					// Resets the flag right away, while the delete response arrives later and
					// reloads the list on success.
					adapter_myWatchChainStore.initView();
				} else if (whichView == 1) {
					// Favourite tab: the same scan, collecting collect_id values for
					// Face_delMyCollect.
					Delete_list = new ArrayList<Object>();
					for (int n = 0 ; n < mListView.getChildCount() ; n ++) {
						RelativeLayout temp_View = (RelativeLayout) mListView.getChildAt(n);
						CheckBox cb = (CheckBox)temp_View.findViewById(R.id.couponshop_cb_item);
						if (cb.isChecked()) {
							Delete_list.add(((CollectBean)adapter_favourite.getItem(mListView.getFirstVisiblePosition() + n)).getCollect_id());
						} 
					}
					if ((Delete_list.size()) > 0) {
						mDataLoader = new AsyncDataLoader();
						mDataLoader.setCallBack(PersonalCenterActivity.this);
						mDataLoader.execute(PersonalCenterActivity.this, "Face_delMyCollect", Delete_list, DELETE_MYCOLLECT);
					}
					adapter_favourite.initView();
				} else if (whichView == 2) {
					// Review tab: the same scan over rows, collecting comment_id values for
					// Face_delMyComment.
					Delete_list = new ArrayList<Object>();
					for (int n = 0 ; n < mListView.getChildCount() ; n ++) {
						LinearLayout temp_View = (LinearLayout) mListView.getChildAt(n);
						CheckBox cb = (CheckBox)temp_View.findViewById(R.id.couponshop_cb_item);
						if (cb.isChecked()) {
							Delete_list.add(((CommentBean)adapter_myViews.getItem(mListView.getFirstVisiblePosition() + n)).getComment_id());
						} 
					}
					if ((Delete_list.size()) > 0) {
						mDataLoader = new AsyncDataLoader();
						mDataLoader.setCallBack(PersonalCenterActivity.this);
						mDataLoader.execute(PersonalCenterActivity.this, "Face_delMyComment", Delete_list, DELETE_MYREVIEW);
					}
					adapter_myViews.initView();
					
				}
				ll_delete.setVisibility(View.GONE);
			}
		});
			 		
	}
	/**
	 * Handles the five tabs the same way. The chosen tab gets a yellow background and opaque white
	 * text, and the rest get a transparent background and opaque black text. The tab's data is
	 * then fetched again and the list or count panel is shown.
	 */
	private OnClickListener viewOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.equals(view01)) {
				view01.setBackgroundColor(getResources().getColor(R.color.yellow));
				view02.setBackgroundColor(0);
				view03.setBackgroundColor(0);
				view04.setBackgroundColor(0);
				view05.setBackgroundColor(0);
				view01.setTextColor(0xffffffff);
				view02.setTextColor(0xff000000);
				view03.setTextColor(0xff000000);
				view04.setTextColor(0xff000000);
				view05.setTextColor(0xff000000);
				// Every tab click re-sends its request; nothing is cached between tab switches.
				sendMessage(0);
				whichView = 0;
				mListView.setVisibility(View.VISIBLE);
				ll_myremaintime.setVisibility(View.GONE);
			} else if (v.equals(view02)) {
				view01.setBackgroundColor(0);
				view02.setBackgroundColor(getResources().getColor(R.color.yellow));
				view03.setBackgroundColor(0);
				view04.setBackgroundColor(0);
				view05.setBackgroundColor(0);
				view01.setTextColor(0xff000000);
				view02.setTextColor(0xffffffff);
				view03.setTextColor(0xff000000);
				view04.setTextColor(0xff000000);
				view05.setTextColor(0xff000000);
				sendMessage(1);
				whichView = 1;
				mListView.setVisibility(View.VISIBLE);
				ll_myremaintime.setVisibility(View.GONE);
			} else if (v.equals(view03)) {
				view01.setBackgroundColor(0);
				view02.setBackgroundColor(0);
				view03.setBackgroundColor(getResources().getColor(R.color.yellow));
				view04.setBackgroundColor(0);
				view05.setBackgroundColor(0);
				view01.setTextColor(0xff000000);
				view02.setTextColor(0xff000000);
				view03.setTextColor(0xffffffff);
				view04.setTextColor(0xff000000);
				view05.setTextColor(0xff000000);
				sendMessage(2);
				whichView = 2;
				mListView.setVisibility(View.VISIBLE);
				ll_myremaintime.setVisibility(View.GONE);
			} else if (v.equals(view04)) {
				view01.setBackgroundColor(0);
				view02.setBackgroundColor(0);
				view03.setBackgroundColor(0);
				view04.setBackgroundColor(getResources().getColor(R.color.yellow));
				view05.setBackgroundColor(0);
				view01.setTextColor(0xff000000);
				view02.setTextColor(0xff000000);
				view03.setTextColor(0xff000000);
				view04.setTextColor(0xffffffff);
				view05.setTextColor(0xff000000);
				// Preferential downloads use the list; this tab has no batch-delete mode.
				sendMessage(3);
				mListView.setVisibility(View.VISIBLE);
				ll_myremaintime.setVisibility(View.GONE);
			} else if (v.equals(view05)) {
				view01.setBackgroundColor(0);
				view02.setBackgroundColor(0);
				view03.setBackgroundColor(0);
				view04.setBackgroundColor(0);
				view05.setBackgroundColor(getResources().getColor(R.color.yellow));
				view01.setTextColor(0xff000000);
				view02.setTextColor(0xff000000);
				view03.setTextColor(0xff000000);
				view04.setTextColor(0xff000000);
				view05.setTextColor(0xffffffff);
				// The fifth tab swaps the list for the count panel, and the count arrives later in
				// the GET_MYREMAINTIME branch.
				sendMessage(4);
				ll_myremaintime.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
			// Switching tabs hides a leftover delete bar. The favourite and review adapters built
			// from the new response start with their delete flag false.
			closeDeleteView();
		}
	};
	/**
	 * Maps a tab index to its request: 0 sends GET_MYWATCH1, 1 GET_MYCOLLECT, 2 Comment, 3
	 * Face_getMyDownloadList and 4 Face_getMyRemainTime, each with its matching id. Any other
	 * index sends nothing. The only parameter is the Mobile value read through a PreferencesHelper
	 * opened on "login", using the default passed to getString when nothing is stored.
	 */
	private void sendMessage(int i) {
		if (i == 1) {
			// mDataLoader is overwritten on every request, so it only refers to the most recent
			// loader.
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			PreferencesHelper preferenceHelper = new PreferencesHelper(this,"login");
			List<Object> data = new ArrayList<Object>();
			data.add(preferenceHelper.getString("Mobile", ""));	
			mDataLoader.execute(this, "GET_MYCOLLECT", data, GET_MYCOLLECT);	
		}
		if (i == 0) {
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			PreferencesHelper preferenceHelper = new PreferencesHelper(this,"login");
			List<Object> data = new ArrayList<Object>();
			data.add(preferenceHelper.getString("Mobile", ""));	
			mDataLoader.execute(this, "GET_MYWATCH1", data, GET_MYWATCH);	
		}
		if (i == 2) {
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			PreferencesHelper preferenceHelper = new PreferencesHelper(this,"login");
			List<Object> data = new ArrayList<Object>();
			data.add(preferenceHelper.getString("Mobile", ""));	
			mDataLoader.execute(this, "Comment", data, GET_MYREVIEW);
		}
		if (i == 3) {
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			PreferencesHelper preferenceHelper = new PreferencesHelper(this,"login");
			List<Object> data = new ArrayList<Object>();
			data.add(preferenceHelper.getString("Mobile", ""));	
			mDataLoader.execute(this, "Face_getMyDownloadList", data, GET_PREFERENTIAL);
		}
		if (i == 4) {
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			PreferencesHelper preferenceHelper = new PreferencesHelper(this,"login");
			List<Object> data = new ArrayList<Object>();
			data.add(preferenceHelper.getString("Mobile", ""));	
			mDataLoader.execute(this, "Face_getMyRemainTime", data, GET_MYREMAINTIME);
		}
		
	}

	/**
	 * Has no body; setContentView still calls it after initView.
	 */
	private void initData() {
	
	}
	/**
	 * Required by the implemented OnClickListener but does nothing; the tabs and buttons use their
	 * own listeners.
	 */
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Opens MainActivity first and then runs the base class's left-button handling.
	 */
	@Override
	protected void onLButtonClick() {
		Intent intent = new Intent(this,MainActivity.class);
		startActivity(intent);
		super.onLButtonClick();
	}
	/**
	 * Opens the profile edit screen without calling the base handler.
	 */
	@Override
	protected void onRButtonClick() {
		Intent intent = new Intent();
		intent.setClass(this, PersonInformationEditActivity.class);
		startActivity(intent);
	}

	/**
	 * Receives every response sent from this screen and picks a branch by id. Each branch requires
	 * a non-null obj, so a null result for any id is ignored with no message. Each branch casts
	 * obj to the type that its request returns.
	 */
	@Override
	public void handleData(Message msg, Object obj, int id) {
		if (obj != null && id == GET_MYCOLLECT) {
			myCollectList = (MyCollectList)obj;
			List<CollectBean> rootBeans = myCollectList.getRoot();
			adapter_favourite = new FavouriteAdapter(rootBeans);
			Log.e("aa", "rootBeans:-----------"+rootBeans.size());
			// LoadDataHandler only pauses and resumes image loading by scroll state; its obtain
			// hooks return false.
			mListView.setObtainDataHandler(new LoadDataHandler());
			mListView.setAdapter(adapter_favourite);
			// The favourite adapter is also its own item click and long-click listener.
			mListView.setOnItemClickListener(adapter_favourite);
			mListView.setOnItemLongClickListener(adapter_favourite);
		} else if (obj != null && id == GET_MYWATCH) {
			myWatchChainStoreList = (MyWatchChainStoreList)obj;
			List<WatchChainStoreBean> rootBeans = myWatchChainStoreList.getRoot();
			adapter_myWatchChainStore = new MyWatchChainStoreAdapter(this,rootBeans);
			mListView.setObtainDataHandler(new LoadDataHandler());
			mListView.setAdapter(adapter_myWatchChainStore);
			// The watched-store adapter is a separate class, so its click and long-click handling
			// lives in the two activity-level listeners.
			mListView.setOnItemClickListener(watchClickListener);
			mListView.setOnItemLongClickListener(watchClickLongListener);
		} else if (obj != null && id == GET_MYREVIEW) {
			// Review rows set their own click and long-click listeners in getView, so this branch
			// sets none on the list.
			MyCommentBean bean = (MyCommentBean)obj;
			adapter_myViews = new Adapter_MyViews(this,bean.getRoot());
			mListView.setObtainDataHandler(new LoadDataHandler());
			mListView.setDivider(null);
			mListView.setAdapter(adapter_myViews);
		} else if (obj != null && id ==  GET_DISCOUNT_LIST) {
			// Response to clicking a category "2" favourite. The remembered idString, state and
			// discount_code are copied onto the first root item before the detail screen opens, so
			// an empty root list throws IndexOutOfBoundsException here.
			CouponItemResult bean = (CouponItemResult)obj;
			bean.getRoot().get(0).setDiscount_info_id(idString);
			bean.getRoot().get(0).setState(state);
			bean.getRoot().get(0).setDiscount_code(discount_code);
			Log.e("aa", ":-------------"+state);
			Log.e("aa", ":-------------"+discount_code);
			Intent intent = new Intent(PersonalCenterActivity.this,CouponItemDetailActivity.class);
			intent.putExtra("CouponItemResult", bean);
			intent.putExtra("selectID", 0);
			startActivity(intent);
			
		} else if (obj != null && id ==  DELETE_MYCOLLECT) {
			MessageBean bean = (MessageBean)obj;
			if (bean.isSuccess()) {
				Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
				mDataLoader = new AsyncDataLoader();
				mDataLoader.setCallBack(this);
				PreferencesHelper preferenceHelper = new PreferencesHelper(this,"login");
				List<Object> data = new ArrayList<Object>();
				data.add(preferenceHelper.getString("Mobile", ""));	
				mDataLoader.execute(this, "GET_MYCOLLECT", data, GET_MYCOLLECT);
			} else {
				Toast.makeText(this, bean.getMessage(), Toast.LENGTH_SHORT).show();
			}
			
		} else if (obj != null && id ==  DELETE_MYWATCH) {
			MessageBean bean = (MessageBean)obj;
			if (bean.isSuccess()) {
				Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
				mDataLoader = new AsyncDataLoader();
				mDataLoader.setCallBack(this);
				PreferencesHelper preferenceHelper = new PreferencesHelper(this,"login");
				List<Object> data = new ArrayList<Object>();
				data.add(preferenceHelper.getString("Mobile", ""));	
				mDataLoader.execute(this, "GET_MYWATCH1", data, GET_MYWATCH);
			}
		} else if (obj != null && id ==  DELETE_MYREVIEW) {
			MessageBean bean = (MessageBean)obj;
			if (bean.isSuccess()) {
				Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
				mDataLoader = new AsyncDataLoader();
				mDataLoader.setCallBack(this);
				PreferencesHelper preferenceHelper = new PreferencesHelper(this,"login");
				List<Object> data = new ArrayList<Object>();
				data.add(preferenceHelper.getString("Mobile", ""));	
				mDataLoader.execute(this, "Comment", data, GET_MYREVIEW);
			}
		} else if (obj != null && id ==  GET_PREFERENTIAL) {
			PerferentailList bean = (PerferentailList)obj;
			List<Perferentail> rootBeans = bean.getRoot();
			adapter_preferential = new Adapter_perferentail(rootBeans);
			Log.e("aa", "rootBeans:-----------"+rootBeans.size());
			mListView.setObtainDataHandler(new LoadDataHandler());
			mListView.setAdapter(adapter_preferential);
			mListView.setOnItemClickListener(null);
			mListView.setOnItemLongClickListener(null);
		} else if (obj != null && id ==  GET_MYREMAINTIME) {
			MyRemainTimeResult bean = (MyRemainTimeResult)obj;
			List<MyRemainTime> rootBeans = bean.getRoot();
			if (rootBeans.get(0).getTimes() == null) {
				tv_cishu.setText("0");
			} else {
				tv_cishu.setText(rootBeans.get(0).getTimes());
			}
			
		} else if (obj != null && id ==  BAOYUEBANLI) {
			MessageBean bean = (MessageBean)obj;
			Toast.makeText(this, bean.getMessage(), Toast.LENGTH_SHORT).show();
			if (bean.isSuccess()) {
				mDataLoader = new AsyncDataLoader();
				mDataLoader.setCallBack(this);
				PreferencesHelper preferenceHelper = new PreferencesHelper(this,"login");
				List<Object> data = new ArrayList<Object>();
				data.add(preferenceHelper.getString("Mobile", ""));	
				mDataLoader.execute(this, "Face_getMyRemainTime", data, GET_MYREMAINTIME);
			}
			
		} else if (obj != null && id ==  BAOYUETUIDING) {
			MessageBean bean = (MessageBean)obj;
			Toast.makeText(this, bean.getMessage(), Toast.LENGTH_SHORT).show();
			if (bean.isSuccess()) {
				mDataLoader = new AsyncDataLoader();
				mDataLoader.setCallBack(this);
				PreferencesHelper preferenceHelper = new PreferencesHelper(this,"login");
				List<Object> data = new ArrayList<Object>();
				data.add(preferenceHelper.getString("Mobile", ""));	
				mDataLoader.execute(this, "Face_getMyRemainTime", data, GET_MYREMAINTIME);
			}
	
		} else if (obj != null && id ==  DANCIBANLI) {
			MessageBean bean = (MessageBean)obj;
			Toast.makeText(this, bean.getMessage(), Toast.LENGTH_SHORT).show();
			if (bean.isSuccess()) {
				mDataLoader = new AsyncDataLoader();
				mDataLoader.setCallBack(this);
				PreferencesHelper preferenceHelper = new PreferencesHelper(this,"login");
				List<Object> data = new ArrayList<Object>();
				data.add(preferenceHelper.getString("Mobile", ""));	
				mDataLoader.execute(this, "Face_getMyRemainTime", data, GET_MYREMAINTIME);
			}
			
		} else if (obj != null && id == GET_LIST) {
			Log.e("aa", ":-------------"+state);
			Log.e("aa", ":-------------"+discount_code);
			CouponItemResult couponitemResult = (CouponItemResult)obj;
			Intent intent = new Intent(PersonalCenterActivity.this,CouponItemDetailActivity.class);
			intent.putExtra("CouponItemResult", couponitemResult);
			intent.putExtra("isButtonShow", false);
			couponitemResult.getRoot().get(0).setState(state);
			couponitemResult.getRoot().get(0).setDiscount_code(discount_code);
	        startActivity(intent);
		}
	}
	
	/**
	 * Ignored while the watched-store adapter is in delete mode. Reads the row's
	 * MyWatchChainStoreAdapter.ViewHolder tag; a shop_typeString of "1" opens RecommendActivity
	 * and any other value opens SalseDetailActivity with empty Begin and End. Calling equals on
	 * shop_typeString means a null value throws.
	 */
	private OnItemClickListener watchClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (!adapter_myWatchChainStore.isDelete) {
				MyWatchChainStoreAdapter.ViewHolder holder = (MyWatchChainStoreAdapter.ViewHolder)view.getTag();
				if (holder.shop_typeString.equals("1")) {
					Intent intent = new Intent(PersonalCenterActivity.this, RecommendActivity.class);
					intent.putExtra("shopId", holder.shopId);
					intent.putExtra("shopName", holder.shopNameText);
					intent.putExtra("distance", holder.distanceString);
					intent.putExtra("discountinfo", holder.discountInfo);
					startActivity(intent);
				} else {
					Intent intent = new Intent(PersonalCenterActivity.this,SalseDetailActivity.class);
					intent.putExtra("shopId", holder.shopId);
					intent.putExtra("distance", holder.distanceString);
					intent.putExtra("Begin", "");
					intent.putExtra("End", "");
					intent.putExtra("discountinfo", holder.discountInfo);
					startActivity(intent);
				}
			
			}
			
		}
	};
	/**
	 * Opens Act_MyReview with the tapped review's shop name, time, star level, average spend and
	 * content in a Bundle, unless reviews are in delete mode.
	 */
	private OnItemClickListener myReViewOnClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (!adapter_myViews.isDelete) {
				CommentBean bean = (CommentBean)adapter_myViews.getItem(position);
				Intent intent = new Intent(PersonalCenterActivity.this,Act_MyReview.class);
				Bundle bundle = new Bundle();
				bundle.putString("shop_name", bean.getShop_name());
				bundle.putString("comment_time", bean.getComment_time());
				bundle.putString("star_level", bean.getStar_level());
				bundle.putString("consumption_avg", bean.getConsumption_avg());
				bundle.putString("content", bean.getContent());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};
	/**
	 * Shows a two-item menu outside delete mode. Item 0 deletes only this row's watch_id, and item
	 * 1 enters batch mode. Returning true consumes the long press even in delete mode, so no click
	 * follows it.
	 */
	private OnItemLongClickListener watchClickLongListener = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (!adapter_myWatchChainStore.isDelete) {
				final WatchChainStoreBean couponItem = (WatchChainStoreBean)adapter_myWatchChainStore.getItem(position);
				String[] items = new String[]{"删除","批量删除"};
				Dialog alertDialog = new AlertDialog.Builder(PersonalCenterActivity.this).
						setTitle(" ").
						setIcon(R.drawable.ic_launcher).
						setItems(items, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									mDataLoader = new AsyncDataLoader();
									mDataLoader.setCallBack(PersonalCenterActivity.this);
									List<Object> data = new ArrayList<Object>();
									data.add(couponItem.getWatch_id());
									mDataLoader.execute(PersonalCenterActivity.this, "Face_delMyWatch", data, DELETE_MYWATCH);
								} else if (which == 1) {
									ll_delete.setVisibility(View.VISIBLE);
									adapter_myWatchChainStore.isDelete = true;
									// Invalidating makes every row rebind, so the adapter can show
									// its check boxes.
									adapter_myWatchChainStore.notifyDataSetInvalidated();
								}
							}
						}).
						setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						}).    
						create();
				alertDialog.show();
			}
			return true;
		}
	};
    /**
     * The same two-item menu built for reviews. Item 0 sends Face_delMyComment with the item's
     * comment_id, and item 1 shows the delete bar and sets the watched-store adapter's delete
     * flag.
     */
    private  OnItemLongClickListener myReviewOnClickLongListener = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			final CommentBean couponItem = (CommentBean)adapter_myWatchChainStore.getItem(position);
			String[] items = new String[]{"删除","批量删除"};
			Dialog alertDialog = new AlertDialog.Builder(PersonalCenterActivity.this).
					setTitle(" ").
					setIcon(R.drawable.ic_launcher).
					setItems(items, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								mDataLoader = new AsyncDataLoader();
								mDataLoader.setCallBack(PersonalCenterActivity.this);
								List<Object> data = new ArrayList<Object>();
								data.add(couponItem.getComment_id());
								mDataLoader.execute(PersonalCenterActivity.this, "Face_delMyComment", data, DELETE_MYREVIEW);
							} else if (which == 1) {
								ll_delete.setVisibility(View.VISIBLE);
								adapter_myWatchChainStore.isDelete = true;
								adapter_myWatchChainStore.notifyDataSetInvalidated();
							}
						}
					}).
					setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).    
					create();
			alertDialog.show();
			return true;
		}
    }; 
	
    /**
     * Lists downloaded coupons for the fourth tab. Rows are recycled through a tag holder, and
     * tapping a row requests getDiscountInfoById, whose GET_LIST response opens the detail screen.
     */
    private class Adapter_perferentail extends BaseAdapter implements OnScrollListener {
		private List<Perferentail> array;
		public Adapter_perferentail(List<Perferentail> array) {
			this.array = array;
		}
		@Override
		public int getCount() {
			return array.size();
		}
		@Override
		public Object getItem(int position) {
			return array.get(position);
		}
		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MyPerferentail myPreferential = null;
			// A fresh row is inflated and its holder stored as the tag; recycled rows reuse that
			// holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(PersonalCenterActivity.this).inflate(R.layout.adapter_perferentail, null);
				myPreferential = new MyPerferentail();
				myPreferential.original_pic = (ImageView)convertView.findViewById(R.id.logo);
				// The holder field discount_info_id shows the discount title, not the id.
				myPreferential.discount_info_id = (TextView)convertView.findViewById(R.id.shopName);
				myPreferential.end_time = (TextView)convertView.findViewById(R.id.description);
				convertView.setTag(myPreferential);
				
			} else {
				myPreferential = (MyPerferentail)convertView.getTag();
			}
			myPreferential.discount_info_id.setText(array.get(position).getDiscount_title());
			// The end time is shown after a fixed prefix, e.g. an end time of "2" becomes the
			// prefix followed by "2".
			myPreferential.end_time.setText("优惠期到"+array.get(position).getEnd_time());
			// The image URL comes from passing original_pic through MainActivity.getPicURL; this
			// per-row config differs from the loader's default only in its last flag.
			mPhotoLoader.loadPhoto(myPreferential.original_pic, MainActivity.getPicURL(array.get(position).getOriginal_pic()),
			new LoaderConfig(R.drawable.img_yiyouhui, 200, 200, 0, ImageType.COUPON_IMG, false));
			// A new listener is set on every bind because recycled rows must capture the current
			// position, not the one they were first built for.
			convertView.setOnClickListener(
				new OnClickListener() {	
					@Override
					public void onClick(View v) {
						AsyncDataLoader dataloader = new AsyncDataLoader();
						List<String> param = new ArrayList<String>();
						param.add(array.get(position).getDiscount_info_id());
						// state and discount_code are saved on the activity because the detail
						// response arrives in handleData, which has no access to the row.
						state = array.get(position).getState();
						discount_code = array.get(position).getDiscount_code();
						dataloader.execute(PersonalCenterActivity.this, "getDiscountInfoById", param, GET_LIST);
						discount_info_id = array.get(position).getDiscount_info_id();
						dataloader.setCallBack(PersonalCenterActivity.this);
					}
				});
				return convertView;
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Image loading is paused during a fling and resumed on any other scroll state.
			if (scrollState == SCROLL_STATE_FLING) {
				mPhotoLoader.pause();
			} else {
				mPhotoLoader.resume();
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
		/**
		 * Row holder for the three views of one preferential row.
		 */
		class MyPerferentail{
			ImageView original_pic;
			TextView discount_info_id;
			TextView end_time;
		}
	}
	
	/**
	 * Shows the user's reviews. Its public isDelete flag is set by the long-press menu and cleared
	 * by initView, and it decides both whether check boxes show and whether taps and long presses
	 * act.
	 */
	public class Adapter_MyViews extends BaseAdapter {
		private List<CommentBean> array;
		private Context context;
		private LayoutInflater inflater;
		public boolean isDelete = false;
		public Adapter_MyViews(Context context, List<CommentBean> array) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.array = array;
		}
		@Override
		public int getCount() {
			return array.size();
		}
		@Override
		public Object getItem(int position) {
			return array.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Leaves delete mode and forces every row to rebind so the check boxes hide.
		 */
		public void initView() {
			isDelete = false;
			notifyDataSetInvalidated();
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MyView myView = null;
			// A fresh row is inflated with its view lookups cached in a MyView tag; recycled rows
			// reuse it.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.view_adapter_myreview, null);
				myView = new MyView();
				myView.tv_shop_name = (TextView)convertView.findViewById(R.id.tv_shopName);
				myView.tv_comment_time = (TextView)convertView.findViewById(R.id.tv_time);
				myView.rb_star_level = (RatingBar)convertView.findViewById(R.id.rb_myreView);
				myView.tv_consumption_avg = (TextView)convertView.findViewById(R.id.tv_money);
				myView.tv_content = (TextView)convertView.findViewById(R.id.tv_reView);
				myView.ib_go = (ImageButton)convertView.findViewById(R.id.ib_go);
				myView.cb = (CheckBox)convertView.findViewById(R.id.couponshop_cb_item);
				convertView.setTag(myView);
			} else {
				myView = (MyView)convertView.getTag();
			}
			// Check-box visibility is set on every bind because a recycled row may still carry the
			// last mode's state.
			if (isDelete) {
				myView.cb.setVisibility(View.VISIBLE);
			} else {
				myView.cb.setVisibility(View.GONE);
			}
			// The click listener is reattached per bind so it uses this row's position. In delete
			// mode a tap does nothing, leaving the check box to take input.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!isDelete) {
						CommentBean bean = (CommentBean)adapter_myViews.getItem(position);
						Intent intent = new Intent(PersonalCenterActivity.this,Act_MyReview.class);
						Bundle bundle = new Bundle();
						bundle.putString("shop_name", bean.getShop_name());
						bundle.putString("comment_time", bean.getComment_time());
						bundle.putString("star_level", bean.getStar_level());
						bundle.putString("consumption_avg", bean.getConsumption_avg());
						bundle.putString("content", bean.getContent());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});
			convertView.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// The long-press menu is offered only outside delete mode; true is returned
					// either way so the press never falls through to a click.
					if (!isDelete) {
						final CommentBean couponItem = (CommentBean)adapter_myViews.getItem(position);
						String[] items = new String[]{"删除","批量删除"};
						Dialog alertDialog = new AlertDialog.Builder(PersonalCenterActivity.this).
								setTitle(" ").
								setIcon(R.drawable.ic_launcher).
								setItems(items, new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (which == 0) {
											mDataLoader = new AsyncDataLoader();
											mDataLoader.setCallBack(PersonalCenterActivity.this);
											List<Object> data = new ArrayList<Object>();
											data.add(couponItem.getComment_id());
											mDataLoader.execute(PersonalCenterActivity.this, "Face_delMyComment", data, DELETE_MYREVIEW);
										} else if (which == 1) {
											// Entering batch mode shows the shared bar and redraws
											// rows with their check boxes.
											ll_delete.setVisibility(View.VISIBLE);
											adapter_myViews.isDelete = true;
											adapter_myViews.notifyDataSetInvalidated();
										}
									}
								}).
								setNegativeButton("取消", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										
									}
								}).    
								create();
						alertDialog.show();
					}
					return true;
				}
			});
			// The rating bar is display-only with five stars in whole steps. The star level string
			// is parsed as an int, e.g. "4" shows four stars; a non-numeric or null value throws
			// NumberFormatException.
			myView.rb_star_level.setIsIndicator(true);
			myView.tv_shop_name.setText(array.get(position).getShop_name());
			myView.rb_star_level.setNumStars(5);
			myView.rb_star_level.setStepSize(1);
			myView.rb_star_level.setRating(Integer.parseInt(array.get(position).getStar_level()));
			myView.tv_comment_time.setText(array.get(position).getComment_time());
			myView.tv_consumption_avg.setText(array.get(position).getConsumption_avg());
			myView.tv_content.setText(array.get(position).getContent());
			return convertView;
		}
		
		/**
		 * Row holder for the review views; the check box is the one the delete confirm button
		 * reads by id.
		 */
		class MyView {
			RatingBar rb_star_level;
			TextView tv_shop_name;
			TextView tv_comment_time;
			TextView tv_consumption_avg;
			TextView tv_content;
			ImageButton ib_go;
			CheckBox cb;
		}
		
		
	}
	/**
	 * Favourites list for the second tab. It acts as the list's adapter, scroll listener, and item
	 * click and long-click listener, and its private isdelete flag controls the check boxes and
	 * blocks both click handlers in batch mode.
	 */
	private class FavouriteAdapter extends BaseAdapter implements OnScrollListener,OnItemClickListener,OnItemLongClickListener{
		
		private List<CollectBean> mDataList;
		private int which_delete;
		
		public FavouriteAdapter(List<CollectBean> dataList) {
			mDataList = dataList;			
		}
		
		/**
		 * Appends to the same list the adapter reads without notifying the list view, so a caller
		 * must call notifyDataSetChanged afterwards.
		 */
		public void appendData(List<CollectBean> appendList) {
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
			return index;
		}
		
		/**
		 * Clears delete mode and forces rows to rebind, hiding their check boxes.
		 */
		public void initView() {
			isdelete = false;
			notifyDataSetInvalidated();
		}
		private boolean isdelete = false;
		
		@Override
		public View getView(int index, View contentView, ViewGroup parent) {
			// Reuses the recycled view when one is given; the holder is read from the tag for both
			// new and recycled rows.
			View view = contentView;			
			if (contentView == null) {
				view = getLayoutInflater().inflate(R.layout.coupon_area_item, null);				
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.logo = (ImageView)view.findViewById(R.id.couponshop_icon_item);
				viewHolder.shopName = (TextView)view.findViewById(R.id.couponshop_name_item);
				viewHolder.discount_title = (TextView)view.findViewById(R.id.download_item);
				viewHolder.cb = (CheckBox)view.findViewById(R.id.couponshop_cb_item);
				view.setTag(viewHolder);
			} 
			ViewHolder viewHolder = (ViewHolder)view.getTag();
			// Set on every bind, since recycled rows may come from the other mode.
			if (isdelete) {
				viewHolder.cb.setVisibility(View.VISIBLE);
			}else {
				viewHolder.cb.setVisibility(View.GONE);
			}
			CollectBean coupon = (CollectBean)getItem(index);
			// The second line shows the end time after a fixed prefix, and the first line shows
			// the discount title at 15sp.
			viewHolder.discount_title.setText("优惠期到"+coupon.getEnd_time());
			viewHolder.shopName.setText(coupon.getDiscount_title());
			viewHolder.shopName.setTextSize(15f);
			viewHolder.discount_title.setTextColor(Color.GRAY);
			mPhotoLoader.loadPhoto(viewHolder.logo, 
					MainActivity.getPicURL(coupon.getOriginal_pic()),
					new LoaderConfig(R.drawable.img_yiyouhui, 200, 200, 0, ImageType.COUPON_IMG, false));
			
			return view;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_FLING) {
				mPhotoLoader.pause();
			} else {
				mPhotoLoader.resume();
			}
		}

		/**
		 * Ignored in delete mode. A category of "2" remembers the discount id in idString and
		 * requests DiscountListResult, whose response opens the detail screen; any other category
		 * opens ShopDetailActivity directly with isShow true. equals is called on the category, so
		 * a null category throws.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (!isdelete) {
				CollectBean couponItem = (CollectBean)getItem(position);
				if(couponItem.getCategory().equals("2")) {
					idString = couponItem.getDiscount_info_id();
					mDataLoader = new AsyncDataLoader();
					mDataLoader.setCallBack(PersonalCenterActivity.this);
					List<Object> data = new ArrayList<Object>();
					data.add(couponItem.getDiscount_info_id());
					mDataLoader.execute(PersonalCenterActivity.this, "DiscountListResult", data, GET_DISCOUNT_LIST);
				} else {
					Intent intent = new Intent(PersonalCenterActivity.this,ShopDetailActivity.class);
					intent.putExtra("discountInfoId", couponItem.getDiscount_info_id());
					intent.putExtra("shopName", couponItem.getDiscount_title());
					intent.putExtra("isShow",true);
					startActivity(intent);
				}
			}
			
		}

		/**
		 * Outside delete mode, offers deleting this row's collect_id alone or entering batch mode;
		 * true is always returned, consuming the long press.
		 */
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (!isdelete) {
				final CollectBean couponItem = (CollectBean)getItem(position);
				String[] items = new String[]{"删除","批量删除"};
				Dialog alertDialog = new AlertDialog.Builder(PersonalCenterActivity.this).
						setTitle(" ").
						setIcon(R.drawable.ic_launcher).
						setItems(items, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									mDataLoader = new AsyncDataLoader();
									mDataLoader.setCallBack(PersonalCenterActivity.this);
									List<Object> data = new ArrayList<Object>();
									data.add(couponItem.getCollect_id());
									mDataLoader.execute(PersonalCenterActivity.this, "Face_delMyCollect", data, DELETE_MYCOLLECT);
								} else if (which == 1) {
									ll_delete.setVisibility(View.VISIBLE);
									// Setting the flag directly is the same as what initView
									// undoes; invalidating makes the check boxes appear.
									isdelete = true;
									notifyDataSetInvalidated();
								}
							}
						}).
						setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						}).    
						create();
				alertDialog.show();
			
			}
			return true;
		}	
	}
	
	/**
	 * Scroll hooks for the DynamicListView. Every list tab installs a new instance; the obtain
	 * hooks return false and onObtainFinish does nothing.
	 */
	private class LoadDataHandler implements ObtainDataHandler {
		@Override
		public boolean onBottomObtain() {			
			return false;
		}

		@Override
		public boolean onObtainStart() {
			return false;
		}
		
		@Override
		public void onObtainFinish(boolean allDataLoaded) {
		}

		@Override
		public void onViewScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}

		@Override
		public void onViewScrollChange(AbsListView view, int scrollState) {
			// Pauses image loading while the list flings and resumes it on any other scroll state.
			if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
				mPhotoLoader.pause();
			} else {
				mPhotoLoader.resume();
			}
		}
	}
	
	/**
	 * Row holder that FavouriteAdapter stores as each row's tag.
	 */
	public class ViewHolder{
		ImageView logo;
		TextView shopName;
		TextView discount_title;
		CheckBox cb;
	}
	
	/**
	 * Hides the delete bar only; it does not reset any adapter's delete flag.
	 */
	private void closeDeleteView() {
		if (ll_delete.getVisibility() == View.VISIBLE) {
			ll_delete.setVisibility(View.GONE);
		}
	}
	
}
