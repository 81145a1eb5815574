/*
 * Shows one category's rankings as swipeable pages, one list per tab, under a row of tab labels
 * that follows the swipe. onCreate reads the category index from the intent and looks up its tab
 * names in StaticData.mTabList. initView builds a blank leading tab, then one label and one empty
 * list per name. When a swipe settles, onScrollComplete highlights the new tab and, if that page
 * has no rows, sends a request whose task id encodes the page; handleData uses that id to fill the
 * matching list. Tapping a row opens CateRankDetail with that row and the current tab name.
 */
package com.veltara.hicdmacoupon2.ranking.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.json.bean.CateListBase;
import com.veltara.hicdmacoupon2.json.bean.CateListBody;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.Log;
import com.veltara.hicdmacoupon2.utils.StaticData;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.veltara.hicdmacoupon2.view.TabScroller;
import com.veltara.hicdmacoupon2.view.Workspace;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类排行榜
 */
public class Cate_RankActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AsyncDataLoader.ICallBackData,
		Workspace.ScrollListener {
	private static final String TAG = Cate_RankActivity.class.getSimpleName();
	private Workspace mWorkspace;
	/**
	 * Index of the page the workspace last settled on; the tab-strip touch listener may also step
	 * it back by one.
	 */
	private int cScreen = 0;
	private int mTypeId;
	private TabScroller mTabScroller;
	private LayoutInflater mInflater;

	private HorizontalScrollView mHScrollView;
	/**
	 * Finger positions on the tab strip, kept between ACTION_DOWN and ACTION_UP to measure a drag.
	 */
	private float downX;
	private float upX;
	private int mTabWidth;
	private List<String> mTabList;
	/**
	 * Base task id; the request for page n uses QUERY_CATE_LIST + n, so page 0 is 1 and page 3 is
	 * 4.
	 */
	private static final int QUERY_CATE_LIST = 1;
	private AsyncDataLoader mLoader;
	private String title;
	private String title_name;

	private CateListAdapter adapter;
	private CouponImageLoader mPhotoLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cate_rank);

		Intent aIntent = getIntent();
		if (aIntent != null) {
			// The index selects which list of tab names StaticData.mTabList supplies;
			// RandingActivity sends the tapped image's position in its IMG_IDS, and -1 is the
			// default when the extra is absent.
			mTypeId = aIntent.getIntExtra("randTypeId", -1);
			mTabList = StaticData.mTabList.get(mTypeId);
			title = aIntent.getStringExtra("title");
			Log.debug(TAG, "onCreate mTypeId= " + mTypeId + " mTabList.size= "
					+ mTabList.size());
		}
		mPhotoLoader = new CouponImageLoader(
				new BaseImageLoader.LoaderConfig(R.drawable.img_yiyouhui, 100, 100, 0,
						ImageType.COUPON_IMG, true));
		mInflater = LayoutInflater.from(this);
		// Every tab label gets this width, and the touch listener treats a drag over half of it as
		// a swipe.
		mTabWidth = (int) getResources().getDimension(R.dimen.tab_width);
		initView();
	}

	private void initView() {

		setLButton("返回", R.drawable.top_button_arrow);
		setTitle(title);
		setRButton("", 0);

		mHScrollView = (HorizontalScrollView) findViewById(R.id.hScroll);
		// The listener only watches touches and returns false, so the scroll view still scrolls
		// itself.
		mHScrollView.setOnTouchListener(ontouchlistener);
		mTabScroller = (TabScroller) findViewById(R.id.top_hint);
		mWorkspace = (Workspace) findViewById(R.id.worspace);

		mWorkspace.setScrollListener(this);
		mWorkspace.setVGap(20);
		mWorkspace.setHGap(20);
		mWorkspace.setTouchSlop(30);

		// One params object is shared by all tab labels, giving each the same fixed width; pages
		// use aParams instead.
		LinearLayout.LayoutParams tabPParams = new LinearLayout.LayoutParams(
				mTabWidth, LinearLayout.LayoutParams.FILL_PARENT);
		ViewGroup.LayoutParams aParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		// index -1 adds an empty leading tab before the real tabs
		for (int i = -1; i < mTabList.size(); i++) {
			// The blank tab shifts every real tab's child index up by one, which is why
			// onScrollComplete uses curScreen + 1.
			if (i < 0) {
				TextView aTabTV = new TextView(this);
				Drawable bg = getResources().getDrawable(
						R.drawable.transparent);
				aTabTV.setBackgroundDrawable(bg);
				aTabTV.setText("");
				mTabScroller.addView(aTabTV, tabPParams);

			} else {
				String aTab = mTabList.get(i);
				TextView aTabTV = new TextView(this);
				// The tag carries the page index so the click listener can scroll the workspace to
				// the matching page.
				aTabTV.setTag(i);
				aTabTV.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Log.info(TAG, "view onclick");
						changeView(Integer.valueOf(v.getTag().toString()));
					}
				});

				// Only the first real tab starts highlighted because the workspace is scrolled to
				// page 0 below.
				if (i == 0) {
					Drawable bg = getResources().getDrawable(
							R.drawable.ranking_tab_selected);
					aTabTV.setBackgroundDrawable(bg);
				} else {
					Drawable bg = getResources().getDrawable(
							R.drawable.transparent);
					aTabTV.setBackgroundDrawable(bg);
				}

				aTabTV.setText(aTab);

				aTabTV.setTextColor(getResources().getColor(R.color.black));
				aTabTV.setTextSize(16);
				aTabTV.setGravity(Gravity.CENTER);
				mTabScroller.addView(aTabTV, tabPParams);

				// Each page gets its own adapter holding a null list, so it shows no rows until
				// data arrives; the field keeps only the last adapter, so other code reads
				// adapters back from the list views.
				adapter = new CateListAdapter(null);
				ListView aListView = (ListView) getLayoutInflater().inflate(
						R.layout.rank_item_listview, null);
				aListView.setOnItemClickListener(this);
				aListView.setBackgroundResource(R.drawable.kuang);
				aListView.setDivider(getResources().getDrawable(
						R.drawable.market_list_divide));
				aListView.setAdapter(adapter);

				// Pages are added in tab order, so workspace child n belongs to tab n; handleData
				// and onScrollComplete rely on this.
				mWorkspace.addView(aListView, aParams);
			}
		}

		mWorkspace.scrollToScreen(0);
	}

	@Override
	protected void onRButtonClick() {
		Intent intent = new Intent(Cate_RankActivity.this, CateRankMore.class);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		// The item is the CateListBody returned by the adapter's getItem for that row.
		entity = (CateListBody) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, CateRankDetail.class);
		intent.putExtra("randEntity", entity);
		// title_name is the tab name saved by the last onScrollComplete; it is null until one has
		// run.
		intent.putExtra("title_name", title_name);
		startActivity(intent);
	}

	CateListBody entity;
	ArrayList<CateListBody> list;

	@Override
	public void handleData(Message msg, Object entity, int taskID) {
		// taskID is QUERY_CATE_LIST plus the screen that started the request, so the result goes
		// to that screen's list even after a swipe to another tab.
		if (entity != null && taskID >= QUERY_CATE_LIST) {
			CateListBase base = (CateListBase) entity;
			// The field is overwritten by every result, whichever page it belongs to.
			list = base.getRoot();
			// For example, a request started on page 2 has taskID 3 and lands in child 3 - 1 = 2.
			ListView aLView = (ListView) mWorkspace.getChildAt(taskID
					- QUERY_CATE_LIST);
			CateListAdapter aAdapter = (CateListAdapter) aLView.getAdapter();
			// The adapter's list is replaced, not merged, and notifyDataSetChanged makes the list
			// view redraw from it.
			aAdapter.updateDataList(list);
			aAdapter.notifyDataSetChanged();

		}

	}

	/**
	 * Adapter over a list that may be null; a null list counts as zero rows and yields null items.
	 */
	private class CateListAdapter extends BaseAdapter {
		private List<CateListBody> mList;

		public CateListAdapter(List<CateListBody> aList) {
			mList = aList;
		}

		public void updateDataList(List<CateListBody> dataList) {
			mList = dataList;
		}

		public List<CateListBody> getDataList() {
			return mList;
		}

		@Override
		public int getCount() {

			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			return mList != null ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder aHolder = null;
			// Rows are recycled: a holder is built only when a row is first inflated, stored in
			// its tag, and reused afterwards.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.cate_rank_item, null);
				aHolder = new ViewHolder();
				aHolder.logo = (ImageView) convertView
						.findViewById(R.id.shop_icon_item);
				aHolder.shopName = ((TextView) convertView
						.findViewById(R.id.shopName));
				aHolder.manScore = ((TextView) convertView
						.findViewById(R.id.icon_man_score));
				aHolder.baiduScore = ((TextView) convertView
						.findViewById(R.id.icon_baidu_score));
				aHolder.distance = ((TextView) convertView
						.findViewById(R.id.distance));
				aHolder.type = ((TextView) convertView.findViewById(R.id.type));

				convertView.setTag(aHolder);
			} else {
				aHolder = (ViewHolder) convertView.getTag();
			}

			CateListBody entity = (CateListBody) getItem(position);

			// A null item, possible only when the list is null, leaves the row unbound.
			if (entity != null) {
				// The logo path is turned into a full address by MainActivity.getPicURL and loaded
				// by the shared image loader.
				mPhotoLoader.loadPhoto(aHolder.logo,
						MainActivity.getPicURL(entity.getLogo_path()));
				aHolder.shopName.setText(entity.getName());
				aHolder.manScore.setText(entity.getDz_score() + "分");
				aHolder.baiduScore.setText(entity.getBd_score() + "分");
				// The view named distance shows the average spend with a 元 suffix, not a distance.
				aHolder.distance.setText(entity.getConsumption_avg() + "元");
				aHolder.type.setText(entity.getTitle());
				aHolder.entity = entity;

			}
			return convertView;
		}

		class ViewHolder {

			TextView shopName;
			ImageView logo;
			TextView manScore;
			TextView baiduScore;
			TextView distance;
			TextView type;
			CateListBody entity;
		}
	}

	/**
	 * Tab clicks only scroll the workspace; highlighting and loading are left to the Workspace
	 * scroll callbacks.
	 */
	private void changeView(int whichTag) {
		mWorkspace.scrollToScreen(whichTag);

	}

	@Override
	public void onScrolling(int value, int curScreen) {

		// Passes the live drag offset so the tab strip moves along with the pages.
		mTabScroller.scrollByPosition(value, curScreen);

	}

	@Override
	public void onScrollComplete(int preScreen, int curScreen, View v) {

		cScreen = curScreen;

		Log.debug(TAG, "onScrollComplete curScreen= " + curScreen);
		// Example: settling from page 0 onto page 1 clears tab child 1 and highlights tab child 2.
		mTabScroller.getChildAt(preScreen + 1).setBackgroundResource(
				R.drawable.transparent);
		mTabScroller.getChildAt(curScreen + 1).setBackgroundResource(
				R.drawable.ranking_tab_selected);
		title_name = mTabList.get(curScreen);
		
		ListView aLView = (ListView) mWorkspace.getChildAt(mWorkspace
				.getCurrentScreen());
		CateListAdapter aAdapter = (CateListAdapter) aLView.getAdapter();
		
		// load the list of this tab only once
		if (aAdapter.getDataList() == null
				|| aAdapter.getDataList().size() == 0) {
			mLoader = new AsyncDataLoader();
			List<String> aParams = new ArrayList<String>();
			// The tab's own name is the only parameter of the getcatelist request.
			aParams.add(mTabList.get(curScreen));
			mLoader.execute(Cate_RankActivity.this, "getcatelist", aParams,
					QUERY_CATE_LIST + curScreen);
			mLoader.setCallBack(this);
		}

	}

	@Override
	public void onStartScroll(int curScreen) {
		Log.debug(TAG, "onStartScroll curScreen= " + curScreen);
		// Moves the tab strip to the page a scroll starts from.
		mTabScroller.scrollByPosition(curScreen);
	}

	/**
	 * Watches drags on the tab strip: a lift more than half a tab width to the right of the press
	 * steps cScreen back one page and scrolls the strip there, moving only the strip, not the
	 * workspace.
	 */
	View.OnTouchListener ontouchlistener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				upX = event.getX();
				// With a tab width of 100, a rightward drag of 51 pixels on page 2 sets cScreen to
				// 1 and scrolls to tab child 2; leftward drags and drags on page 0 change nothing.
				if (upX - downX > mTabWidth / 2 && cScreen > 0) {
					cScreen--;
					mTabScroller.scrollByPosition(cScreen + 1);
				}

			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = event.getX();
			}
			return false;
		}
	};
}
