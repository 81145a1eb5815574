/*
 * Shows one personal-center screen chosen by the intent's integer extra "type": 0 watched chain
 * stores, 1 collected coupons, 2 the user's reviews, 3 coupons with code and use state, 4 a plan
 * panel with a remaining download count. Each request runs on a new AsyncDataLoader with this
 * activity as callback, and handleData dispatches every result on the aim code sent with it. The
 * adapters and the activity share the batch-delete bar, the per-adapter delete flags and values
 * stashed at click time for a later callback. A successful delete or plan change fetches the list
 * or panel again rather than editing it in place.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
import com.veltara.hicdmacoupon2.json.bean.MyProductsResult;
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
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.veltara.hicdmacoupon2.view.DynamicListView;
import com.veltara.hicdmacoupon2.view.DynamicListView.ObtainDataHandler;
import com.veltara.hicdmacoupon2.view.PromptDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the ICallBackData for every loader it starts. Its own onClick is empty, so clicks are
 * handled by the anonymous listeners set in initView and in the adapters.
 */
public class CopyOfPersonalCenterActivity extends BaseActivity implements ICallBackData, OnClickListener {
	/**
	 * Aim codes passed as the last argument of execute and handed back to handleData, which tests
	 * them one by one for equality. GET_MYCOLLECT and PERSON share the value 1 and only
	 * GET_MYCOLLECT is tested, so a new code needs a value that no handleData branch already uses.
	 * DANCIBANLI, BAOYUEBANLI and BAOYUETUIDING are each shared by several plan buttons, which
	 * therefore land in the same branch.
	 */
	private static final int PERSON = 1;
	private static final int GET_LIST = 13;
	private static final int GET_MYWATCH = 2;
	private static final int GET_MYREVIEW = 3;
	private static final int GET_MYCOLLECT = 1;
	private static final int GET_DISCOUNT_LIST = 4;
	private static final int DELETE_MYCOLLECT = 5;
	private static final int DELETE_MYWATCH = 6;
	private static final int DELETE_MYREVIEW = 7;
	private static final int GET_PREFERENTIAL = 8;
	private static final int GET_MYREMAINTIME = 9;
	private static final int DANCIBANLI = 10;
	private static final int BAOYUEBANLI = 11;
	private static final int BAOYUETUIDING = 12;
	private static final int GET_MYPRODUCTS = 14;
	/**
	 * Charge notice shown in the confirmation dialog before every order button sends its request.
	 * The unsubscribe buttons show a different notice.
	 */
	public static final String contentString = "本次下载将会在您的花费中扣除，详情请留意月底账单或者拨打10000";
	private Adapter_perferentail adapter_preferential;
	private MyCollectList myCollectList;
	private MyWatchChainStoreList myWatchChainStoreList;
	private PersonCenterAdapter adapter;// 自定义的adapter
	private FavouriteAdapter adapter_favourite;
	private MyWatchChainStoreAdapter adapter_myWatchChainStore;
	private DynamicListView mListView;
	/**
	 * Ids of the checked rows. Each batch delete rebuilds this list and sends it as the request's
	 * parameter list.
	 */
	private List<Object> Delete_list;
	private Adapter_MyViews adapter_myViews;
	// 图片加载器
	private CouponImageLoader mPhotoLoader;
	/**
	 * state, discount_code and use_time are copied from a coupon row when it is tapped. The
	 * details request carries only the coupon id, so the GET_LIST branch of handleData writes
	 * these three values back onto the fetched item.
	 */
	private String state;
	private String discount_code;
	private String use_time;
	private AsyncDataLoader mDataLoader;
	private LinearLayout ll_delete;
	private Button bt_delete_cancel;
	private Button bt_delete_sure;
	private LinearLayout ll_myremaintime;
	private Button bt_dancibanli;
	private Button bt_dancituiding;
	private Button bt_baoyuebanli;
	private Button bt_baoyuetuiding;
	private Button bt_jidubanli;
	private Button bt_jidutuiding;
	private Button bt_bannianbanli;
	private Button bt_banniantuiding;
	private Button bt_nianbanli;
	private Button bt_niantuiding;
	private TextView tv_cishu;
	/**
	 * Plan level read from the products result, and 1 until that result arrives. It decides which
	 * unsubscribe button stays enabled and which sentence tv_cishu shows.
	 */
	private int level=1;
	/**
	 * Id of the last tapped coupon row. The GET_LIST branch forwards it to
	 * CouponItemDetailActivity.
	 */
	private String discount_info_id;
	/**
	 * Id of the last tapped collected coupon of category "2". The GET_DISCOUNT_LIST branch sets it
	 * on the fetched item.
	 */
	private String idString;
	/**
	 * Copy of the "type" extra. The batch-delete buttons use it to pick the adapter, and only the
	 * values 0, 1 and 2 have a delete list.
	 */
	int whichView;
	/**
	 * Remaining download count from the last remain-time result. A result with a null root leaves
	 * the earlier value in place.
	 */
	private int count=0;

	/**
	 * Ignores layoutResID and always inflates person_centercopyof, then builds the views and
	 * starts the first request. Each call to setContentView therefore repeats the whole setup,
	 * including the network request.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.person_centercopyof);
		initView();
		initData();
	}

	/**
	 * Starts the request for the chosen type, then looks up and wires the batch-delete bar and the
	 * plan buttons. handleData uses ll_delete, tv_cishu and the plan buttons found below, so
	 * results must arrive after this method returns.
	 */
	private void initView() {
		// One loader is shared by all the adapters and the fling handlers, which pause and resume
		// it. Each row passes its own LoaderConfig when it loads an image.
		mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(
				R.drawable.img_yiyouhui, 250, 200, 0, ImageType.COUPON_IMG,
				true));
		setLButton("返回", R.drawable.top_button_arrow);
		// The right button gets no text or icon, but onRButtonClick still opens the profile edit
		// screen if it is tapped.
		setRButton("", 0);
		mListView = (DynamicListView) findViewById(R.id.pe_listview);
		// 得到intent
		Intent intent = getIntent();
		// 需要load哪个view数据
		int index = intent.getIntExtra("type", 0);
		// 通过getStringExtra()的name得到标题的value
		String name = intent.getStringExtra("name");
		// A missing "type" extra defaults to 0, so such an intent shows the watched store list.
		// The "name" extra becomes the title.
		setTitle(name);
		sendMessage(index);
		this.whichView = index;
		// The bar stays hidden until the user picks batch delete in a row's long-press dialog.
		ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
		ll_delete.setVisibility(View.GONE);
		bt_delete_cancel = (Button) findViewById(R.id.bt_delete_cancel);
		bt_delete_sure = (Button) findViewById(R.id.bt_delete_sure);
		// Leaves delete mode without sending anything. For type 3 or 4 no adapter is touched and
		// only the bar is hidden.
		bt_delete_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 退出当前列表的批量删除状态
				if (whichView == 0) {
					adapter_myWatchChainStore.initView();
				} else if (whichView == 1) {
					adapter_favourite.initView();
				} else if (whichView == 2) {
					adapter_myViews.initView();
				}
				ll_delete.setVisibility(View.GONE);

			}
		});

		bt_delete_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each branch collects the ids of the checked rows for the current list and sends
				// one delete request if there are any. It then always takes the adapter out of
				// delete mode, and the refreshed list arrives later through handleData.
				if (whichView == 0) {
					View childView;
					Delete_list = new ArrayList<Object>();
					// Scans only the row views currently attached to the list. Child n is the
					// item at the first visible position plus n.
					for (int n = 0; n < mListView.getChildCount(); n++) {
						childView = mListView.getChildAt(n);
						RelativeLayout layout;
						layout = (RelativeLayout) childView;
						CheckBox cb = (CheckBox) layout
								.findViewById(R.id.couponshop_cb_item);
						// A row is selected by its checkbox's checked state. The child index is
						// offset by the first visible position: with position 7 at the top, child
						// 2 maps to adapter item 9.
						if (cb.isChecked()) {
							WatchChainStoreBean couponItem = (WatchChainStoreBean) adapter_myWatchChainStore
									.getItem(mListView.getFirstVisiblePosition() + n);
							Delete_list.add(couponItem.getWatch_id());

						}
					}
					// Nothing is sent when no box is checked, but delete mode still ends below.
					if (Delete_list.size() > 0) {
						mDataLoader = new AsyncDataLoader();
						mDataLoader.setCallBack(CopyOfPersonalCenterActivity.this);
						mDataLoader.execute(CopyOfPersonalCenterActivity.this,
								"Face_delMyWatch", Delete_list, DELETE_MYWATCH);
					}
					adapter_myWatchChainStore.initView();
				} else if (whichView == 1) {
					View childView;
					Delete_list = new ArrayList<Object>();
					// Same scan as for the store list, taking collect ids instead of watch ids.
					for (int n = 0; n < mListView.getChildCount(); n++) {
						childView = mListView.getChildAt(n);
						RelativeLayout layout;
						layout = (RelativeLayout) childView;
						CheckBox cb = (CheckBox) layout
								.findViewById(R.id.couponshop_cb_item);
						if (cb.isChecked()) {
							CollectBean couponItem = (CollectBean) adapter_favourite
									.getItem(mListView.getFirstVisiblePosition() + n);
							Delete_list.add(couponItem.getCollect_id());

						}
					}
					if (Delete_list.size() > 0) {
						mDataLoader = new AsyncDataLoader();
						mDataLoader.setCallBack(CopyOfPersonalCenterActivity.this);
						mDataLoader.execute(CopyOfPersonalCenterActivity.this,
								"Face_delMyCollect", Delete_list, DELETE_MYCOLLECT);
					}
					adapter_favourite.initView();

				} else if (whichView == 2) {
					View childView;
					Delete_list = new ArrayList<Object>();
					for (int n = 0; n < mListView.getChildCount(); n++) {
						childView = mListView.getChildAt(n);
						// Review rows have a LinearLayout root while the other two lists use
						// RelativeLayout. Each cast must match its row layout or a
						// ClassCastException follows.
						LinearLayout layout = (LinearLayout) childView;
						CheckBox cb = (CheckBox) layout
								.findViewById(R.id.couponshop_cb_item);
						if (cb.isChecked()) {
							MyCommentBean.CommentBean couponItem = (MyCommentBean.CommentBean) adapter_myViews
									.getItem(mListView.getFirstVisiblePosition() + n);

							Delete_list.add(couponItem.getComment_id());

						}
					}
					if (Delete_list.size() > 0) {
						mDataLoader = new AsyncDataLoader();
						mDataLoader.setCallBack(CopyOfPersonalCenterActivity.this);
						mDataLoader.execute(CopyOfPersonalCenterActivity.this,
								"Face_delMyComment", Delete_list,
								DELETE_MYREVIEW);
					}

					adapter_myViews.initView();
				}
				// The bar is hidden for every type, including those without a delete list.
				ll_delete.setVisibility(View.GONE);
			}

		});

		ll_myremaintime = (LinearLayout) findViewById(R.id.ll_myremaintime);
		// Only type 4 shows the plan panel. The plan buttons below are still looked up and wired
		// for every type.
		if (index == 4) {
			ll_myremaintime.setVisibility(View.VISIBLE);
		}
		bt_dancibanli = (Button) findViewById(R.id.bt_dancibanli);
		bt_dancituiding = (Button) findViewById(R.id.bt_dancituiding);
		bt_baoyuebanli = (Button) findViewById(R.id.bt_baoyuebanli);
		bt_baoyuetuiding = (Button) findViewById(R.id.bt_baoyuetuiding);
		bt_jidubanli = (Button) findViewById(R.id.bt_baojidubanli);
		bt_jidutuiding = (Button) findViewById(R.id.bt_baojidutuiding);
		bt_bannianbanli = (Button) findViewById(R.id.bt_baobannianbanli);
		bt_banniantuiding = (Button) findViewById(R.id.bt_baobanniantuiding);
		bt_nianbanli = (Button) findViewById(R.id.bt_baonianbanli);
		bt_niantuiding = (Button) findViewById(R.id.bt_baoniantuiding);

		// The remain-time branch of handleData writes and colors the sentence shown in this view.
		tv_cishu = (TextView) findViewById(R.id.tv_cishu);

		// After the user confirms, sends Face_orderDiscount with ["1","1"] under DANCIBANLI. The
		// first value is the same number that handleData's level switch uses for the matching
		// plan. The second value is "1" for every order button and "2" for every unsubscribe
		// button.
		bt_dancibanli.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PromptDialog
						.show(CopyOfPersonalCenterActivity.this,
								contentString,
								new PromptDialog.DialogListener() {

									@Override
									public void doBack(int arg0) {
									}

									@Override
									public void doCancel(int arg0) {
									}

									@Override
									public void doConfirm(int arg0) {
										mDataLoader = new AsyncDataLoader();
										mDataLoader.setCallBack(CopyOfPersonalCenterActivity.this);
										List<Object> list = new ArrayList<Object>();
										list.add("1");
										list.add("1");
										mDataLoader.execute(
												CopyOfPersonalCenterActivity.this,
												"Face_orderDiscount", list,
												DANCIBANLI);

									}
								}, false);
			}
		});
		// Sends ["2","1"] under BAOYUEBANLI. At level 2, handleData enables bt_baoyuetuiding, the
		// button that sends "2" to unsubscribe.
		bt_baoyuebanli.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PromptDialog
						.show(CopyOfPersonalCenterActivity.this,
								contentString,
								new PromptDialog.DialogListener() {

									@Override
									public void doBack(int arg0) {
									}

									@Override
									public void doCancel(int arg0) {
									}

									@Override
									public void doConfirm(int arg0) {
										mDataLoader = new AsyncDataLoader();
										mDataLoader.setCallBack(CopyOfPersonalCenterActivity.this);
										List<Object> list = new ArrayList<Object>();
										list.add("2");
										list.add("1");
										mDataLoader.execute(
												CopyOfPersonalCenterActivity.this,
												"Face_orderDiscount", list,
												BAOYUEBANLI);

									}
								}, false);
			}
		});
		// Sends ["3","1"], again under BAOYUEBANLI, so its result shares one handleData branch
		// with the other order buttons. Level 3 is the case that enables bt_jidutuiding.
		bt_jidubanli.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PromptDialog
						.show(CopyOfPersonalCenterActivity.this,
								contentString,
								new PromptDialog.DialogListener() {

									@Override
									public void doBack(int arg0) {
									}

									@Override
									public void doCancel(int arg0) {
									}

									@Override
									public void doConfirm(int arg0) {
										mDataLoader = new AsyncDataLoader();
										mDataLoader.setCallBack(CopyOfPersonalCenterActivity.this);
										List<Object> list = new ArrayList<Object>();
										list.add("3");
										list.add("1");
										mDataLoader.execute(
												CopyOfPersonalCenterActivity.this,
												"Face_orderDiscount", list,
												BAOYUEBANLI);

									}
								}, false);
			}
		});
		// Sends ["4","1"] under BAOYUEBANLI. Its counterpart bt_banniantuiding is the button
		// enabled at level 4.
		bt_bannianbanli.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PromptDialog
						.show(CopyOfPersonalCenterActivity.this,
								contentString,
								new PromptDialog.DialogListener() {

									@Override
									public void doBack(int arg0) {
									}

									@Override
									public void doCancel(int arg0) {
									}

									@Override
									public void doConfirm(int arg0) {
										mDataLoader = new AsyncDataLoader();
										mDataLoader.setCallBack(CopyOfPersonalCenterActivity.this);
										List<Object> list = new ArrayList<Object>();
										list.add("4");
										list.add("1");
										mDataLoader.execute(
												CopyOfPersonalCenterActivity.this,
												"Face_orderDiscount", list,
												BAOYUEBANLI);

									}
								}, false);
			}
		});
		// Sends ["5","1"] under BAOYUEBANLI, pairing with bt_niantuiding, which is enabled at
		// level 5.
		bt_nianbanli.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PromptDialog
						.show(CopyOfPersonalCenterActivity.this,
								contentString,
								new PromptDialog.DialogListener() {

									@Override
									public void doBack(int arg0) {
									}

									@Override
									public void doCancel(int arg0) {
									}

									@Override
									public void doConfirm(int arg0) {
										mDataLoader = new AsyncDataLoader();
										mDataLoader.setCallBack(CopyOfPersonalCenterActivity.this);
										List<Object> list = new ArrayList<Object>();
										list.add("5");
										list.add("1");
										mDataLoader.execute(
												CopyOfPersonalCenterActivity.this,
												"Face_orderDiscount", list,
												BAOYUEBANLI);

									}
								}, false);
			}
		});

		// The unsubscribe buttons confirm with a notice that the change takes effect next month.
		// Each then sends [n,"2"] under BAOYUETUIDING, where n is the level at which handleData
		// makes that button clickable. bt_dancituiding gets no listener.
		bt_baoyuetuiding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PromptDialog
						.show(CopyOfPersonalCenterActivity.this,
								"本次退订将在下月生效",
								new PromptDialog.DialogListener() {

									@Override
									public void doBack(int arg0) {
									}

									@Override
									public void doCancel(int arg0) {
									}

									@Override
									public void doConfirm(int arg0) {
										mDataLoader = new AsyncDataLoader();
										mDataLoader.setCallBack(CopyOfPersonalCenterActivity.this);
										List<Object> list = new ArrayList<Object>();
										list.add("2");
										list.add("2");
										mDataLoader.execute(
												CopyOfPersonalCenterActivity.this,
												"Face_orderDiscount", list,
												BAOYUETUIDING);

									}
								}, false);
			}
		});
		// Sends ["3","2"] under BAOYUETUIDING. handleData enables this button only at level 3.
		bt_jidutuiding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PromptDialog
						.show(CopyOfPersonalCenterActivity.this,
								"本次退订将在下月生效",
								new PromptDialog.DialogListener() {

									@Override
									public void doBack(int arg0) {
									}

									@Override
									public void doCancel(int arg0) {
									}

									@Override
									public void doConfirm(int arg0) {
										mDataLoader = new AsyncDataLoader();
										mDataLoader.setCallBack(CopyOfPersonalCenterActivity.this);
										List<Object> list = new ArrayList<Object>();
										list.add("3");
										list.add("2");
										mDataLoader.execute(
												CopyOfPersonalCenterActivity.this,
												"Face_orderDiscount", list,
												BAOYUETUIDING);

									}
								}, false);
			}
		});
		// Sends ["4","2"] under BAOYUETUIDING. handleData enables this button only at level 4.
		bt_banniantuiding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PromptDialog
						.show(CopyOfPersonalCenterActivity.this,
								"本次退订将在下月生效",
								new PromptDialog.DialogListener() {

									@Override
									public void doBack(int arg0) {
									}

									@Override
									public void doCancel(int arg0) {
									}

									@Override
									public void doConfirm(int arg0) {
										mDataLoader = new AsyncDataLoader();
										mDataLoader.setCallBack(CopyOfPersonalCenterActivity.this);
										List<Object> list = new ArrayList<Object>();
										list.add("4");
										list.add("2");
										mDataLoader.execute(
												CopyOfPersonalCenterActivity.this,
												"Face_orderDiscount", list,
												BAOYUETUIDING);

									}
								}, false);
			}
		});
		// Sends ["5","2"] under BAOYUETUIDING. handleData enables this button only at level 5.
		bt_niantuiding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PromptDialog
						.show(CopyOfPersonalCenterActivity.this,
								"本次退订将在下月生效",
								new PromptDialog.DialogListener() {

									@Override
									public void doBack(int arg0) {
									}

									@Override
									public void doCancel(int arg0) {
									}

									@Override
									public void doConfirm(int arg0) {
										mDataLoader = new AsyncDataLoader();
										mDataLoader.setCallBack(CopyOfPersonalCenterActivity.this);
										List<Object> list = new ArrayList<Object>();
										list.add("5");
										list.add("2");
										mDataLoader.execute(
												CopyOfPersonalCenterActivity.this,
												"Face_orderDiscount", list,
												BAOYUETUIDING);

									}
								}, false);
			}
		});

	}

	/**
	 * Starts the first fetch for a type, reading the mobile number from the "login" preferences
	 * under "Mobile" and defaulting to an empty string. Cases 0 to 3 send it as the only
	 * parameter; case 4 sends a null list. A type outside 0 to 4 starts nothing, so the list stays
	 * empty.
	 */
	private void sendMessage(int index) {
		switch (index) {

		case 1:
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			PreferencesHelper preferenceHelper = new PreferencesHelper(this,
					"login");
			List<Object> data = new ArrayList<Object>();
			data.add(preferenceHelper.getString("Mobile", ""));
			mDataLoader.execute(this, "GET_MYCOLLECT", data, GET_MYCOLLECT);
			break;
		case 0:
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			preferenceHelper = new PreferencesHelper(this, "login");
			data = new ArrayList<Object>();
			data.add(preferenceHelper.getString("Mobile", ""));
			mDataLoader.execute(this, "GET_MYWATCH1", data, GET_MYWATCH);
			break;
		case 2:
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			preferenceHelper = new PreferencesHelper(this, "login");
			data = new ArrayList<Object>();
			data.add(preferenceHelper.getString("Mobile", ""));
			mDataLoader.execute(this, "Comment", data, GET_MYREVIEW);
			break;
		case 3:
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			preferenceHelper = new PreferencesHelper(this, "login");
			data = new ArrayList<Object>();
			data.add(preferenceHelper.getString("Mobile", ""));
			mDataLoader.execute(this, "Face_getMyDownloadList", data,
					GET_PREFERENTIAL);
			break;
		case 4:
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			preferenceHelper = new PreferencesHelper(this, "login");
			data = new ArrayList<Object>();
			data.add(preferenceHelper.getString("Mobile", ""));
			mDataLoader.execute(this, "Face_getMyProducts", null,
					GET_MYPRODUCTS);
			break;
		}

	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Closes this screen, then lets the base class run its own handling.
	 */
	@Override
	protected void onLButtonClick() {
		finish();
		super.onLButtonClick();
	}

	/**
	 * Opens the profile edit screen and passes nothing to it.
	 */
	@Override
	protected void onRButtonClick() {
		Intent intent = new Intent();
		intent.setClass(this, PersonInformationEditActivity.class);
		startActivity(intent);
	}

	/**
	 * Dispatches one loader result by its aim code. Every branch requires a non-null resultObj, so
	 * a null result for any aim changes nothing on screen. The casts assume that each aim always
	 * comes with the result type its request produces.
	 */
	@Override
	public void handleData(Message msg, Object resultObj, int aim) {
		// A new adapter is built for each result, so a refresh after a delete replaces the whole
		// list and starts outside delete mode. The adapter itself serves as both item listeners.
		if (resultObj != null && aim == GET_MYCOLLECT) {
			myCollectList = (MyCollectList) resultObj;
			List<CollectBean> rootBeans = myCollectList.getRoot();
			adapter_favourite = new FavouriteAdapter(rootBeans);
			Log.e("aa", "rootBeans:-----------" + rootBeans.size());
			mListView
					.setObtainDataHandler(new CopyOfPersonalCenterActivity.LoadDataHandler());

			mListView.setAdapter(adapter_favourite);
			mListView.setOnItemClickListener(adapter_favourite);
			mListView.setOnItemLongClickListener(adapter_favourite);
		} else if (resultObj != null && aim == GET_MYWATCH) {

			// Store rows are handled by watchClickListener and watchClickLongListener rather than
			// by the adapter.
			myWatchChainStoreList = (MyWatchChainStoreList) resultObj;
			List<WatchChainStoreBean> rootBeans = myWatchChainStoreList
					.getRoot();

			adapter_myWatchChainStore = new MyWatchChainStoreAdapter(this,
					rootBeans);

			mListView
					.setObtainDataHandler(new CopyOfPersonalCenterActivity.LoadDataHandler());

			mListView.setAdapter(adapter_myWatchChainStore);

			mListView.setOnItemClickListener(watchClickListener);
			mListView.setOnItemLongClickListener(watchClickLongListener);

		} else if (resultObj != null && aim == GET_MYREVIEW) {

			// No item listeners are set on the list here, because each review row installs its own
			// click and long-click listeners in getView. The divider is removed.
			MyCommentBean root = (MyCommentBean) resultObj;

			adapter_myViews = new Adapter_MyViews(this, root.getRoot());

			mListView
					.setObtainDataHandler(new CopyOfPersonalCenterActivity.LoadDataHandler());
			mListView.setDivider(null);
			mListView.setAdapter(adapter_myViews);

		} else if (resultObj != null && aim == GET_MYPRODUCTS) {
			// The remain-time request starts before the success check, so tv_cishu is refreshed
			// even when the products call fails. That branch then formats its text with whatever
			// level holds when it runs.
			MyProductsResult result = (MyProductsResult) resultObj;
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			PreferencesHelper preferenceHelper = new PreferencesHelper(this,
					"login");
			List<Object> data = new ArrayList<Object>();
			data.add(preferenceHelper.getString("Mobile", ""));
			mDataLoader.execute(this, "Face_getMyRemainTime", data,
					GET_MYREMAINTIME);
			if(!result.isSuccess()){
				return;
			}
			// A successful result must have at least one root entry with a numeric level string;
			// parseInt throws on anything else.
			level = Integer.parseInt(result.getRoot().get(0).getLevel());
			// Levels 2 to 5 grey out and disable every plan button except the unsubscribe button
			// for that level, which gets bt_banli and stays clickable. For level 3, for example,
			// only bt_jidutuiding remains active. Level 1 or any other value leaves the buttons as
			// they were, and no case touches bt_dancibanli.
			switch(level){
			case 1:break;
			case 2:
				bt_baoyuebanli.setBackgroundResource(R.drawable.bottomun_03);
				bt_baoyuetuiding.setBackgroundResource(R.drawable.bt_banli);
				bt_jidubanli.setBackgroundResource(R.drawable.bottomun_03);
				bt_jidutuiding.setBackgroundResource(R.drawable.bottomun_03);
				bt_bannianbanli.setBackgroundResource(R.drawable.bottomun_03);
				bt_banniantuiding.setBackgroundResource(R.drawable.bottomun_03);
				bt_nianbanli.setBackgroundResource(R.drawable.bottomun_03);
				bt_niantuiding.setBackgroundResource(R.drawable.bottomun_03);
				bt_baoyuebanli.setClickable(false);
				bt_baoyuetuiding.setClickable(true);
				bt_jidubanli.setClickable(false);
				bt_jidutuiding.setClickable(false);
				bt_bannianbanli.setClickable(false);
				bt_banniantuiding.setClickable(false);
				bt_nianbanli.setClickable(false);
				bt_niantuiding.setClickable(false);
				break;
			case 3:
				bt_baoyuebanli.setBackgroundResource(R.drawable.bottomun_03);
				bt_baoyuetuiding.setBackgroundResource(R.drawable.bottomun_03);
				bt_jidubanli.setBackgroundResource(R.drawable.bottomun_03);
				bt_jidutuiding.setBackgroundResource(R.drawable.bt_banli);
				bt_bannianbanli.setBackgroundResource(R.drawable.bottomun_03);
				bt_banniantuiding.setBackgroundResource(R.drawable.bottomun_03);
				bt_nianbanli.setBackgroundResource(R.drawable.bottomun_03);
				bt_niantuiding.setBackgroundResource(R.drawable.bottomun_03);
				bt_baoyuebanli.setClickable(false);
				bt_baoyuetuiding.setClickable(false);
				bt_jidubanli.setClickable(false);
				bt_jidutuiding.setClickable(true);
				bt_bannianbanli.setClickable(false);
				bt_banniantuiding.setClickable(false);
				bt_nianbanli.setClickable(false);
				bt_niantuiding.setClickable(false);
				break;
			case 4:
				bt_baoyuebanli.setBackgroundResource(R.drawable.bottomun_03);
				bt_baoyuetuiding.setBackgroundResource(R.drawable.bottomun_03);
				bt_jidubanli.setBackgroundResource(R.drawable.bottomun_03);
				bt_jidutuiding.setBackgroundResource(R.drawable.bottomun_03);
				bt_bannianbanli.setBackgroundResource(R.drawable.bottomun_03);
				bt_banniantuiding.setBackgroundResource(R.drawable.bt_banli);
				bt_nianbanli.setBackgroundResource(R.drawable.bottomun_03);
				bt_niantuiding.setBackgroundResource(R.drawable.bottomun_03);
				bt_baoyuebanli.setClickable(false);
				bt_baoyuetuiding.setClickable(false);
				bt_jidubanli.setClickable(false);
				bt_jidutuiding.setClickable(false);
				bt_bannianbanli.setClickable(false);
				bt_banniantuiding.setClickable(true);
				bt_nianbanli.setClickable(false);
				bt_niantuiding.setClickable(false);
				break;
			case 5:
				bt_baoyuebanli.setBackgroundResource(R.drawable.bottomun_03);
				bt_baoyuetuiding.setBackgroundResource(R.drawable.bottomun_03);
				bt_jidubanli.setBackgroundResource(R.drawable.bottomun_03);
				bt_jidutuiding.setBackgroundResource(R.drawable.bottomun_03);
				bt_bannianbanli.setBackgroundResource(R.drawable.bottomun_03);
				bt_banniantuiding.setBackgroundResource(R.drawable.bottomun_03);
				bt_nianbanli.setBackgroundResource(R.drawable.bottomun_03);
				bt_niantuiding.setBackgroundResource(R.drawable.bt_banli);
				bt_baoyuebanli.setClickable(false);
				bt_baoyuetuiding.setClickable(false);
				bt_jidubanli.setClickable(false);
				bt_jidutuiding.setClickable(false);
				bt_bannianbanli.setClickable(false);
				bt_banniantuiding.setClickable(false);
				bt_nianbanli.setClickable(false);
				bt_niantuiding.setClickable(true);
				break;
			}
		} else if (resultObj != null && aim == GET_DISCOUNT_LIST) {

			// Reached from a tapped collected coupon of category "2". The id stashed in idString
			// is set on the first fetched item, which then opens in CouponItemDetailActivity at
			// index 0. The result must have a non-null, non-empty root.
			CouponItemResult couponItemResult = (CouponItemResult) resultObj;
			Log.e("aa", (couponItemResult.getRoot() == null) + " ----couponItemResult==null");
			Log.e("aa", (couponItemResult.getRoot().get(0) == null) + " ----couponItemResult==null");
			couponItemResult.getRoot().get(0).setDiscount_info_id(idString);
			Intent intent;

			intent = new Intent(this, CouponItemDetailActivity.class);

			intent.putExtra("CouponItemResult", couponItemResult);
			intent.putExtra("selectID", 0);
			startActivity(intent);

		} else if (resultObj != null && aim == DELETE_MYCOLLECT) {
			// A failed delete shows the server's message and leaves the list as it is.
			MessageBean result = (MessageBean) resultObj;
			if (result.isSuccess()) {
				// On success the list is fetched again instead of removing rows locally.
				Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
				mDataLoader = new AsyncDataLoader();
				mDataLoader.setCallBack(this);
				PreferencesHelper preferenceHelper = new PreferencesHelper(this,
						"login");
				List<Object> data = new ArrayList<Object>();
				data.add(preferenceHelper.getString("Mobile", ""));
				mDataLoader.execute(this, "GET_MYCOLLECT", data, GET_MYCOLLECT);
			} else {
				Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
			}

		} else if (resultObj != null && aim == DELETE_MYWATCH) {

			// Unlike the collect branch, a failed store delete shows nothing. Success fetches the
			// store list again.
			MessageBean result = (MessageBean) resultObj;
			if (result.isSuccess()) {
				Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
				mDataLoader = new AsyncDataLoader();
				mDataLoader.setCallBack(this);
				PreferencesHelper preferenceHelper = new PreferencesHelper(this,
						"login");
				List<Object> data = new ArrayList<Object>();
				data.add(preferenceHelper.getString("Mobile", ""));
				mDataLoader
						.execute(this, "GET_MYWATCH1", data, GET_MYWATCH);
			}

		} else if (resultObj != null && aim == DELETE_MYREVIEW) {

			// Handled like the store branch, but for reviews: success fetches the review list
			// again and failure is silent.
			MessageBean result = (MessageBean) resultObj;
			if (result.isSuccess()) {
				Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
				mDataLoader = new AsyncDataLoader();
				mDataLoader.setCallBack(this);
				PreferencesHelper preferenceHelper = new PreferencesHelper(this,
						"login");
				List<Object> data = new ArrayList<Object>();
				data.add(preferenceHelper.getString("Mobile", ""));
				mDataLoader
						.execute(this, "Comment", data, GET_MYREVIEW);
			}

		} else if (resultObj != null && aim == GET_PREFERENTIAL) {

			// The list's item listeners are cleared because each coupon row sets its own click
			// listener in getView and has no long-press action.
			PerferentailList root = (PerferentailList) resultObj;
			List<Perferentail> rootBeans = root.getRoot();
			adapter_preferential = new Adapter_perferentail(rootBeans);
			Log.e("aa", "rootBeans:-----------" + rootBeans.size());
			mListView
					.setObtainDataHandler(new CopyOfPersonalCenterActivity.LoadDataHandler());

			mListView.setAdapter(adapter_preferential);
			mListView.setOnItemClickListener(null);
			mListView.setOnItemLongClickListener(null);
		} else if (resultObj != null && aim == GET_MYREMAINTIME) {
			// The count comes from the first root entry, and a null times value gives 0. A null
			// root keeps the previous count.
			MyRemainTimeResult result = (MyRemainTimeResult) resultObj;
			if(result.getRoot()!=null){
				if(result.getRoot().get(0).getTimes()==null){
					count = 0;
				}else{
					count = Integer.parseInt(result.getRoot().get(0).getTimes());
				}
			}
			// tv_cishu must be set before getString_baoci runs, because that method reads the text
			// back to place its colors. Level 1 uses the short sentence with color scheme 1;
			// levels 2 to 5 name the plan and use scheme 2. Any other level leaves the text
			// unchanged.
			switch(level){
			case 1 : 
				tv_cishu.setText("亲，您还有"+count+"次特惠优惠劵下载次数");
				getString_baoci(1);
				break;
			case 2: 
				tv_cishu.setText("亲,您是翼优惠包月会员，您还剩余"+count+"次特惠优惠劵下载次数");
				getString_baoci(2);
				break;
			case 3: 
				tv_cishu.setText("亲,您是翼优惠包季度会员，您还剩余"+count+"次特惠优惠劵下载次数");
				getString_baoci(2);
				break;
			case 4: 
				tv_cishu.setText("亲,您是翼优惠包半年会员，您还剩余"+count+"次特惠优惠劵下载次数");
				getString_baoci(2);
				break;
			case 5:
				tv_cishu.setText("亲,您是翼优惠包年会员，您还剩余"+count+"次特惠优惠劵下载次数");
				getString_baoci(2);
				break;
			}

		} else if (resultObj != null && aim == BAOYUEBANLI) {
			// Order results always show the server message. On success the products are fetched
			// again, which updates level and the plan buttons, and then the remaining count.
			MessageBean result = (MessageBean) resultObj;
			Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
			if (result.isSuccess()) {
				mDataLoader = new AsyncDataLoader();
				mDataLoader.setCallBack(this);
				PreferencesHelper preferenceHelper = new PreferencesHelper(this,
						"login");
				List<Object> data = new ArrayList<Object>();
				data.add(preferenceHelper.getString("Mobile", ""));
				mDataLoader
						.execute(this, "Face_getMyProducts", data, GET_MYPRODUCTS);
			}

		} else if (resultObj != null && aim == BAOYUETUIDING) {
			// Handled the same way as the order results: the message is shown, and success
			// refetches the products and the remaining count.
			MessageBean result = (MessageBean) resultObj;
			Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
			if (result.isSuccess()) {
				mDataLoader = new AsyncDataLoader();
				mDataLoader.setCallBack(this);
				PreferencesHelper preferenceHelper = new PreferencesHelper(this,
						"login");
				List<Object> data = new ArrayList<Object>();
				data.add(preferenceHelper.getString("Mobile", ""));
				mDataLoader
						.execute(this, "Face_getMyProducts", data, GET_MYPRODUCTS);

			}

		}else if (resultObj != null && aim == DANCIBANLI) {
			// The single order is handled the same way as the other orders: the message is shown,
			// and success refetches the products.
			MessageBean result = (MessageBean) resultObj;
			Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
			if (result.isSuccess()) {
				mDataLoader = new AsyncDataLoader();
				mDataLoader.setCallBack(this);
				PreferencesHelper preferenceHelper = new PreferencesHelper(this,
						"login");
				List<Object> data = new ArrayList<Object>();
				data.add(preferenceHelper.getString("Mobile", ""));
				mDataLoader
						.execute(this, "Face_getMyProducts", data, GET_MYPRODUCTS);
			}

		}else if (resultObj != null && aim == GET_LIST) {

			// Opens the details of a tapped coupon row. The stashed state, code and use time
			// overwrite the first fetched item, and discount_info_id is passed along with
			// isButtonShow set to false. The root must hold at least one item.
			CouponItemResult couponitemResult = (CouponItemResult) resultObj;

			couponitemResult.getRoot().get(0).setState(state);
			couponitemResult.getRoot().get(0).setDiscount_code(discount_code);
			couponitemResult.getRoot().get(0).setUse_time(use_time);
			Intent intent = new Intent(this, CouponItemDetailActivity.class);

			intent.putExtra("CouponItemResult", couponitemResult);
			intent.putExtra("discount_info_id", discount_info_id);
			intent.putExtra("isButtonShow", false);
			startActivity(intent);

		}
	}

	/**
	 * Widget holder for collected-coupon rows. It is stored as the row's tag so that recycled rows
	 * skip the lookups.
	 */
	public class ViewHolder {
		TextView shopName, discount_title;
		ImageView logo;
		CheckBox cb;
	}

	/**
	 * Hides the batch-delete bar only if it is showing.
	 */
	private void closeDeleteView() {
		// 隐藏删除按钮
		if (ll_delete.getVisibility() == View.VISIBLE) {
			ll_delete.setVisibility(View.GONE);
		}
	}

	/**
	 * Adapter for collected coupons that also serves as the list's item click and long-click
	 * listener. Its isdelete flag shows the row checkboxes that the batch-delete confirm button
	 * reads.
	 */
	private class FavouriteAdapter extends BaseAdapter implements
			OnScrollListener, OnItemClickListener, OnItemLongClickListener {
		/** 数据源 */
		private List<CollectBean> mDataList;

		/**
		 * True while the list is in batch-delete mode. It is set from the long-press dialog and
		 * cleared by initView.
		 */
		private boolean isdelete = false;
		private int which_delete;

		public FavouriteAdapter(List<CollectBean> dataList) {
			this.mDataList = dataList;

		}

		/**
		 * Adds to the list without notifying, so the caller must call notifyDataSetChanged for the
		 * rows to update.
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

		/**
		 * The id is the position, so ids shift when items are removed.
		 */
		@Override
		public long getItemId(int index) {
			return index;
		}

		/**
		 * Called by the bar's cancel and confirm buttons. Invalidating rebinds every visible row,
		 * which hides the checkboxes again.
		 */
		public void initView() {
			// 把编辑标志置为false
			isdelete = false;
			this.notifyDataSetInvalidated();

		}

		@Override
		public View getView(int index, View contentView, ViewGroup parent) {
			View view = contentView;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.coupon_area_item,
						null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.logo = (ImageView) view
						.findViewById(R.id.couponshop_icon_item);
				viewHolder.shopName = (TextView) view
						.findViewById(R.id.couponshop_name_item);
				viewHolder.discount_title = (TextView) view
						.findViewById(R.id.download_item);
				viewHolder.cb = (CheckBox) view
						.findViewById(R.id.couponshop_cb_item);
				view.setTag(viewHolder);
			}
			// The holder is read back from the tag whether the view is new or recycled.
			ViewHolder viewHolder = (ViewHolder) view.getTag();

			// Visibility is set on every bind because a recycled row keeps the visibility it had
			// for the item it showed before.
			if (isdelete) {
				viewHolder.cb.setVisibility(View.VISIBLE);
			} else {

				viewHolder.cb.setVisibility(View.GONE);

			}
			// The row shows the coupon title as its name and the end time, with a prefix, as grey
			// detail text.
			final CollectBean coupon = (CollectBean) getItem(index);
			// 设置优惠券信息
			viewHolder.discount_title.setText("优惠期到" + coupon.getEnd_time());
			viewHolder.shopName.setText(coupon.getDiscount_title());
			viewHolder.shopName.setTextSize(15);
			viewHolder.discount_title.setTextColor(Color.GRAY);
			// The image URL comes from MainActivity.getPicURL applied to original_pic. The config
			// given here applies to this row's image only.
			mPhotoLoader.loadPhoto(viewHolder.logo,MainActivity.getPicURL(coupon.getOriginal_pic()),
					new BaseImageLoader.LoaderConfig(R.drawable.img_yiyouhui,
							200, 200, 0, ImageType.COUPON_IMG, false));
			return view;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Image loading is paused during a fling and resumed in any other scroll state,
			// whether idle or touch scrolling.
			if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
				// 停止加载图片
				mPhotoLoader.pause();

			} else {
				// 恢复加载图片
				mPhotoLoader.resume();
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Taps open nothing while the list is in delete mode.
			if (!isdelete) {
				CollectBean couponItem = (CollectBean) getItem(position);
				// Category "2" fetches the coupon details first and opens them from the
				// GET_DISCOUNT_LIST branch, keeping the id in idString for that callback. Any
				// other category opens ShopDetailActivity directly. getCategory must not return
				// null here.
				if (couponItem.getCategory().equals("2")) {
					idString = couponItem.getDiscount_info_id();
					mDataLoader = new AsyncDataLoader();
					mDataLoader.setCallBack(CopyOfPersonalCenterActivity.this);
					List<Object> list = new ArrayList<Object>();
					list.add(couponItem.getDiscount_info_id());
					mDataLoader.execute(CopyOfPersonalCenterActivity.this,
							"DiscountListResult", list, GET_DISCOUNT_LIST);
				} else {
					Intent intent = new Intent(CopyOfPersonalCenterActivity.this,
							ShopDetailActivity.class);
					intent.putExtra("discountInfoId",
							couponItem.getDiscount_info_id());
					intent.putExtra("shopName", couponItem.getDiscount_title());
					intent.putExtra("isShow", true);
					startActivity(intent);
				}

			}

		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The long-press dialog appears only outside delete mode.
			if (!isdelete) {
				final CollectBean couponItem = (CollectBean) getItem(position);
				String items[] = new String[] { "删除", "批量删除" };
				Dialog alertDialog = new AlertDialog.Builder(
						CopyOfPersonalCenterActivity.this)
						.setTitle(" ")
						.setIcon(R.drawable.ic_launcher)
						.setItems(items,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// Item 0 deletes this one coupon by its collect id. Item 1
										// shows the batch-delete bar and turns on the checkboxes
										// for all rows.
										if (which == 0) {
											mDataLoader = new AsyncDataLoader();
											mDataLoader.setCallBack(CopyOfPersonalCenterActivity.this);
											List<Object> list = new ArrayList<Object>();
											list.add(couponItem.getCollect_id());
											mDataLoader.execute(CopyOfPersonalCenterActivity.this,
													"Face_delMyCollect", list, DELETE_MYCOLLECT);

										} else if (which == 1) {
											ll_delete.setVisibility(View.VISIBLE);

											isdelete = true;
											FavouriteAdapter.this
													.notifyDataSetInvalidated();
										}

									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create();
				alertDialog.show();

			}
			// Returns true in both modes, so the long press is consumed and no item click follows.
			return true;

		}

	}

	/**
	 * Opens a watched store using the values in the clicked row's
	 * MyWatchChainStoreAdapter.ViewHolder tag, so it works only with rows built by that adapter.
	 * Taps do nothing while the adapter's isDelete flag is set.
	 */
	private OnItemClickListener watchClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (!adapter_myWatchChainStore.isDelete) {
				MyWatchChainStoreAdapter.ViewHolder viewHolder = (MyWatchChainStoreAdapter.ViewHolder) view
						.getTag();

				// Shop type "1" opens RecommendActivity with the name and distance. Any other type
				// opens SalseDetailActivity with empty Begin and End extras. The extra keys must
				// match what the target screens read.
				if (viewHolder.shop_typeString.equals("1")) {

					Intent intent = new Intent(
							CopyOfPersonalCenterActivity.this,
							RecommendActivity.class);
					intent.putExtra("shopId", viewHolder.shopId); // 传值取值要一致
					intent.putExtra("shopName", viewHolder.shopNameText);
					intent.putExtra("distance", viewHolder.distanceString);
					intent.putExtra("discountinfo", viewHolder.discountInfo);
					startActivity(intent);

				} else {

					Intent intent = new Intent(
							CopyOfPersonalCenterActivity.this,
							SalseDetailActivity.class);
					intent.putExtra("shopId", viewHolder.shopId); // 传值取值要一致
					intent.putExtra("distance", viewHolder.distanceString);
					intent.putExtra("Begin", "");
					intent.putExtra("End", "");
					intent.putExtra("discountinfo", viewHolder.discountInfo);
					startActivity(intent);
				}
			}
		}
	};

	/**
	 * Offers the same single or batch delete dialog as the collected list. It uses watch ids and
	 * sets the store adapter's public isDelete flag directly.
	 */
	private OnItemLongClickListener watchClickLongListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {

			if (!adapter_myWatchChainStore.isDelete) {
				final WatchChainStoreBean couponItem = (WatchChainStoreBean) adapter_myWatchChainStore
						.getItem(position);
				String items[] = new String[] { "删除", "批量删除" };
				Dialog alertDialog = new AlertDialog.Builder(
						CopyOfPersonalCenterActivity.this)
						.setTitle(" ")
						.setIcon(R.drawable.ic_launcher)
						.setItems(items,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										if (which == 0) {
											mDataLoader = new AsyncDataLoader();
											mDataLoader.setCallBack(CopyOfPersonalCenterActivity.this);

											List<Object> list = new ArrayList<Object>();
											list.add(couponItem.getWatch_id());
											mDataLoader.execute(CopyOfPersonalCenterActivity.this,
													"Face_delMyWatch", list, DELETE_MYWATCH);

										} else if (which == 1) {
											ll_delete.setVisibility(View.VISIBLE);
											adapter_myWatchChainStore.isDelete = true;
											adapter_myWatchChainStore
													.notifyDataSetInvalidated();
										}

									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create();
				alertDialog.show();
			}
			return true;

		}
	};

	/**
	 * Adapter for the user's reviews. Unlike the other lists, each row carries its own click and
	 * long-click listeners, and isDelete is public so that the activity's listeners can flip it.
	 */
	public class Adapter_MyViews extends BaseAdapter {
		private Context context; // 运行上下文
		private List<MyCommentBean.CommentBean> array; // 信息集
		private LayoutInflater inflater; // 视图容器
		public boolean isDelete = false;

		public Adapter_MyViews(Context context,
				List<MyCommentBean.CommentBean> array) {
			// 获得该适配器的上下文
			this.context = context;
			// 创建视图容器并设置上下文
			this.inflater = LayoutInflater.from(this.context);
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
			// 获取列表项的ID
			return position;
		}

		/**
		 * Clears delete mode and invalidates the list so the checkboxes hide on rebind. The bar's
		 * cancel and confirm buttons call it.
		 */
		public void initView() {
			// 把编辑标志置为false
			isDelete = false;
			this.notifyDataSetInvalidated();

		}

		/**
		 * Binds a review row. The listeners are set again on every bind so they capture the
		 * current position, replacing those of the item the recycled row showed before.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			MyView myView = null;
			if (convertView == null) {
				// 获得组件布局
				convertView = inflater
						.inflate(R.layout.view_adapter_myreview, null);
				myView = new MyView();
				// 获得组件
				myView.tv_shop_name = (TextView) convertView
						.findViewById(R.id.tv_shopName);
				myView.tv_comment_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				myView.rb_star_level = (RatingBar) convertView
						.findViewById(R.id.rb_myreView);
				myView.tv_consumption_avg = (TextView) convertView
						.findViewById(R.id.tv_money);
				myView.tv_content = (TextView) convertView
						.findViewById(R.id.tv_reView);

				myView.ib_go = (ImageButton) convertView
						.findViewById(R.id.ib_go);
				myView.cb = (CheckBox) convertView
						.findViewById(R.id.couponshop_cb_item);
				convertView.setTag(myView);
			} else {
				myView = (MyView) convertView.getTag();
			}
			if (isDelete) {
				myView.cb.setVisibility(View.VISIBLE);
			} else {

				myView.cb.setVisibility(View.GONE);

			}

			// A tap outside delete mode opens Act_MyReview with the review's fields as string
			// extras in a Bundle.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!isDelete) {
						MyCommentBean.CommentBean bean = (MyCommentBean.CommentBean) adapter_myViews
								.getItem(position);
						Intent intent = new Intent(
								CopyOfPersonalCenterActivity.this,
								Act_MyReview.class);
						Bundle bundle = new Bundle();
						bundle.putString("shop_name", bean.getShop_name());
						bundle.putString("comment_time",
								bean.getComment_time());
						bundle.putString("star_level", bean.getStar_level());
						bundle.putString("consumption_avg",
								bean.getConsumption_avg());
						bundle.putString("content", bean.getContent());
						intent.putExtras(bundle);
						startActivity(intent);
					}

				}
			});

			convertView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Outside delete mode, offers delete and batch delete. Item 0 sends this
					// review's comment id under DELETE_MYREVIEW; item 1 shows the bar and turns on
					// the row checkboxes. Returning true consumes the press either way.
					if (!isDelete) {
						final MyCommentBean.CommentBean couponItem = (MyCommentBean.CommentBean) adapter_myViews
								.getItem(position);
						String items[] = new String[] { "删除", "批量删除" };
						Dialog alertDialog = new AlertDialog.Builder(
								CopyOfPersonalCenterActivity.this)
								.setTitle(" ")
								.setIcon(R.drawable.ic_launcher)
								.setItems(items,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												if (which == 0) {
													mDataLoader = new AsyncDataLoader();
													mDataLoader.setCallBack(CopyOfPersonalCenterActivity.this);
													List<Object> list = new ArrayList<Object>();
													list.add(couponItem.getComment_id());
													mDataLoader.execute(CopyOfPersonalCenterActivity.this,
															"Face_delMyComment", list,
															DELETE_MYREVIEW);

												} else if (which == 1) {
													ll_delete
															.setVisibility(View.VISIBLE);
													adapter_myViews.isDelete = true;
													adapter_myViews
															.notifyDataSetInvalidated();
												}

											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										}).create();
						alertDialog.show();
					}
					return true;
				}

			});

			// 设置点评信息
			myView.rb_star_level.setIsIndicator(true);
			myView.tv_shop_name.setText(array.get(position).getShop_name());
			myView.rb_star_level.setNumStars(5);
			myView.rb_star_level.setStepSize(1);
			// star_level must be a whole-number string: "4" fills four of the five stars, with the
			// step size of 1 set above. parseInt throws on anything else, for example "4.5".
			myView.rb_star_level.setRating(Integer.parseInt(array.get(position)
					.getStar_level()));
			myView.tv_comment_time
					.setText(array.get(position).getComment_time());
			myView.tv_consumption_avg.setText(array.get(position)
					.getConsumption_avg());
			myView.tv_content.setText(array.get(position).getContent());
			return convertView;
		}

		/**
		 * Widget holder for a review row, stored as the row's tag.
		 */
		class MyView {
			TextView tv_shop_name;
			RatingBar rb_star_level;
			TextView tv_comment_time;
			TextView tv_consumption_avg;
			TextView tv_content;
			CheckBox cb;
			ImageButton ib_go;
		}
	}

	/**
	 * Opens a review's details the same way as the row click in Adapter_MyViews and ignores taps
	 * in delete mode. The Bundle keys must match what Act_MyReview reads.
	 */
	private OnItemClickListener myReViewOnClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (!adapter_myViews.isDelete) {
				MyCommentBean.CommentBean bean = (MyCommentBean.CommentBean) adapter_myViews
						.getItem(position);
				Intent intent = new Intent(CopyOfPersonalCenterActivity.this,
						Act_MyReview.class);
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

	private OnItemLongClickListener myReviewOnClickLongListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {

			final MyCommentBean.CommentBean couponItem = (MyCommentBean.CommentBean) adapter_myWatchChainStore
					.getItem(position);
			String items[] = new String[] { "删除", "批量删除" };
			Dialog alertDialog = new AlertDialog.Builder(
					CopyOfPersonalCenterActivity.this)
					.setTitle(" ")
					.setIcon(R.drawable.ic_launcher)
					.setItems(items,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									if (which == 0) {
										mDataLoader = new AsyncDataLoader();
										mDataLoader.setCallBack(CopyOfPersonalCenterActivity.this);
										List<Object> list = new ArrayList<Object>();
										list.add(couponItem.getComment_id());
										mDataLoader.execute(CopyOfPersonalCenterActivity.this,
												"Face_delMyComment", list,
												DELETE_MYREVIEW);

									} else if (which == 1) {
										ll_delete.setVisibility(View.VISIBLE);
										adapter_myWatchChainStore.isDelete = true;
										adapter_myWatchChainStore
												.notifyDataSetInvalidated();
									}

								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
			alertDialog.show();
			return true;
		}

	};

	/**
	 * Adapter for the user's coupons with code and state. Each row opens the coupon's details on
	 * tap, and the adapter pauses image loading while flinging, like the other adapters.
	 */
	private class Adapter_perferentail extends BaseAdapter implements
			OnScrollListener {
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
			// 获取列表项的ID
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			MyPerferentail myPreferential = null;
			if (convertView == null) {
				// 获得组件布局
				convertView = LayoutInflater.from(
						CopyOfPersonalCenterActivity.this).inflate(
						R.layout.adapter_perferentail, null);
				myPreferential = new MyPerferentail();
				// 获得组件
				myPreferential.original_pic = (ImageView) convertView
						.findViewById(R.id.logo);
				myPreferential.discount_info_id = (TextView) convertView
						.findViewById(R.id.shopName);
				myPreferential.end_time = (TextView) convertView
						.findViewById(R.id.description);
				myPreferential.staTextView = (TextView) convertView
						.findViewById(R.id.description1);
				myPreferential.end_time2 = (TextView) convertView
						.findViewById(R.id.description2);
				convertView.setTag(myPreferential);
			} else {
				myPreferential = (MyPerferentail) convertView.getTag();
			}
			// The title is bound to the discount_info_id view, the code to end_time and the end
			// date to end_time2.
			myPreferential.discount_info_id
					.setText(array.get(position).getDiscount_title());
			myPreferential.end_time.setText("验证码："
					+ array.get(position).getDiscount_code());
			myPreferential.end_time2.setText("优惠期到"
					+ array.get(position).getEnd_time());
			// State mapping: null shows 无数据 and leaves the text color as the recycled row had it.
			// "0" shows 未使用 in red, "1" shows 已使用 in grey, and any other value shows 已过期 in grey.
			String status_text = "无数据";
			if (array.get(position).getState() != null) {
				if (array.get(position).getState().equals("0")) {
					status_text = "未使用";
					myPreferential.staTextView.setTextColor(Color.RED);
				} else if (array.get(position).getState().equals("1")) {
					status_text = "已使用";
					myPreferential.staTextView.setTextColor(Color.GRAY);
				} else {
					myPreferential.staTextView.setTextColor(Color.GRAY);
					status_text = "已过期";
				}

			}
			myPreferential.staTextView.setText(status_text);
			mPhotoLoader.loadPhoto(
					myPreferential.original_pic,
					MainActivity.getPicURL(array.get(position).getOriginal_pic()),
					new BaseImageLoader.LoaderConfig(R.drawable.img_yiyouhui,
							200, 200, 0, ImageType.COUPON_IMG, false));
			// Stores the row's state, code, use time and id in activity fields, then requests
			// getDiscountInfoById with the coupon id under GET_LIST. A second tap before the
			// result arrives overwrites those fields, so the details use the later row's values.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AsyncDataLoader dataloader = new AsyncDataLoader();
					List<String> list = new ArrayList<String>();
					list.add(array.get(position).getDiscount_info_id());
					state = array.get(position).getState();
					discount_code = array.get(position).getDiscount_code();
					use_time = array.get(position).getUse_time();
					dataloader.execute(CopyOfPersonalCenterActivity.this, "getDiscountInfoById",
							list, GET_LIST);
					discount_info_id = array.get(position).getDiscount_info_id();
					dataloader.setCallBack(CopyOfPersonalCenterActivity.this);
				}
			});

			return convertView;

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Image loading pauses while flinging and resumes in any other scroll state.
			if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
				// 停止加载图片
				mPhotoLoader.pause();

			} else {
				// 恢复加载图片
				mPhotoLoader.resume();
			}
		}

		/**
		 * Widget holder for a coupon row, stored as the row's tag.
		 */
		class MyPerferentail {
			ImageView original_pic;
			TextView discount_info_id;
			TextView end_time;
			TextView end_time2;
			TextView staTextView;
		}
	}

	/**
	 * Scroll handler given to DynamicListView for every list. It returns false from both obtain
	 * hooks and ignores the finish and scroll events; its only work is pausing image loading while
	 * flinging.
	 */
	private class LoadDataHandler implements ObtainDataHandler {

		@Override
		public boolean onObtainStart() {
			return false;
		}

		@Override
		public boolean onBottomObtain() {
			return false;
		}

		@Override
		public void onObtainFinish(boolean firstObtain) {
		}

		@Override
		public void onViewScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onViewScrollChange(AbsListView view, int scrollState) {
			if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
				// 停止加载图片
				mPhotoLoader.pause();

			} else {
				// 恢复加载图片
				mPhotoLoader.resume();
			}

		}

	}

	/**
	 * Colors tv_cishu's current text by searching for anchor characters. With desc 1 and a count
	 * of 3, the text is 亲，您还有3次特惠优惠劵下载次数: 有 is at index 4 and the first 次 at 6, so indices 0 to 5
	 * are black, the count at 5 to 6 is red, and 6 to the end is black.
	 */
	public void getString_baoci(int desc) {
		// indexOf finds the first match, so the count must contain no anchor character. Digits
		// never do, and a multi-digit count just widens the red span: a count of 12 covers 5 to 7
		// in scheme 1.
		String str = tv_cishu.getText().toString();
		switch (desc) {
		case 1:
			
			Spannable ssbuilder = new SpannableString(str);
			ssbuilder.setSpan(new ForegroundColorSpan(Color.BLACK), str.indexOf("亲"),str.indexOf("有")+1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			ssbuilder.setSpan(new ForegroundColorSpan(Color.RED), str.indexOf("有")+1,str.indexOf("次"), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			ssbuilder.setSpan(new ForegroundColorSpan(Color.BLACK), str.indexOf("次"),str.indexOf("数")+1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			tv_cishu.setText(ssbuilder);
			break;

		// Scheme 2 expects a plan sentence. With level 2 and a count of 3, the first 惠 is at 6, 会
		// at 9, 余 at 15 and the first 次 at 17. The plan name at 7 to 9 and the count at 16 to 17
		// are red, and the rest is black.
		case 2:
			Spannable ssbuilder2 = new SpannableString(str);
			ssbuilder2.setSpan(new ForegroundColorSpan(Color.BLACK), str.indexOf("亲"),str.indexOf("惠")+1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			ssbuilder2.setSpan(new ForegroundColorSpan(Color.RED), str.indexOf("惠")+1,str.indexOf("会"), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			ssbuilder2.setSpan(new ForegroundColorSpan(Color.BLACK), str.indexOf("会"),str.indexOf("余")+1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			ssbuilder2.setSpan(new ForegroundColorSpan(Color.RED), str.indexOf("余")+1,str.indexOf("次"), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			ssbuilder2.setSpan(new ForegroundColorSpan(Color.BLACK), str.indexOf("次"),str.indexOf("数")+1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			tv_cishu.setText(ssbuilder2);
			break;
		}
	}
}
