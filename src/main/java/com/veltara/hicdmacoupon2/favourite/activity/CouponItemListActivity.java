/*
 * Shows a chain store's logo and description, then lists that chain's discounts fetched from the
 * server, and opens a detail screen for the tapped one. The Coupon extra supplies the chain id,
 * name, description and logo, and initData sends the chain id as the "Chainstore" request.
 * handleData serves two requests told apart by type: the chain list, which it filters and binds,
 * and the discount detail fetched in onItemClick, which it forwards to CouponItemDetailActivity.
 * body, selectID and couponItem_1 carry the state from a tap to that second callback.
 */
package com.veltara.hicdmacoupon2.favourite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.json.bean.ChainStore;
import com.veltara.hicdmacoupon2.json.bean.ChainStoreResult;
import com.veltara.hicdmacoupon2.json.bean.Coupon;
import com.veltara.hicdmacoupon2.json.bean.CouponItemResult;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.veltara.hicdmacoupon2.view.DynamicListView;

import java.util.ArrayList;
import java.util.List;

public class CouponItemListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AsyncDataLoader.ICallBackData {
	private static final String TAG = CouponItemListActivity.class
			.getSimpleName();
	/**
	 * Request code for the chain list; GET_LIST below marks the per-item detail request, and
	 * handleData branches on the two.
	 */
	private static final int COUPON_ITEM = 1;
	private ChainStoreResult chainStoreResult;
	private List<ChainStore> body;
	private static final int GET_LIST = 444;
	private DynamicListView mCouponItemView;
	private CouponItemAdapter adapter;
	private String shopName;
	private TextView shop_content;
	private String description;
	private String chain_store_id;
	private Coupon coupon;
	private CouponImageLoader mPhotoLoader;
	private ImageView logo_chain;
	/**
	 * Position of the last tapped row in the filtered list, forwarded to the detail screen.
	 */
	private int selectID = 0;
	/**
	 * Remembers the tapped entry, so the later detail callback can still read its discount id.
	 */
	private ChainStore couponItem_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_area_itmelist);
		mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(
				R.drawable.img_yiyouhui, 400, 300, 0, ImageType.COUPON_IMG,
				true));
		// initView must come first, since it sets chain_store_id, which initData sends.
		initView();
		initData();
	}

	private void initView() {
		Intent intent = getIntent();
		if (intent != null) {
			// Callers must supply this extra; the getters below and the logo load dereference it
			// without checks.
			coupon = (Coupon) intent.getSerializableExtra("Coupon");
			description = coupon.getDescription();
			chain_store_id = coupon.getChain_store_id();
			shopName = coupon.getChain_store_name();
		}
		setLButton("返回", R.drawable.top_button_arrow);
		setTitle(shopName);
		setRButton("", 0);
		mCouponItemView = (DynamicListView) findViewById(R.id.listview_cou);
		shop_content = (TextView) findViewById(R.id.shop_content);
		logo_chain = (ImageView) findViewById(R.id.shopicon);
		mPhotoLoader.loadPhoto(logo_chain,
				MainActivity.getPicURL(coupon.getChain_store_logo()), new BaseImageLoader.LoaderConfig(
						R.drawable.img_yiyouhui, 300, 300, 0,
						ImageType.COUPON_IMG, false));
		shop_content.setText(description);
	}

	private void initData() {
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(chain_store_id);
		AsyncDataLoader loader = new AsyncDataLoader();
		loader.execute(this, "Chainstore", paramList, COUPON_ITEM);
		loader.setCallBack(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes body directly; this works because the adapter shows that same filtered
		// list.
		ChainStore couponItem = body.get(position);
		couponItem_1 = body.get(position);
		selectID = position;
		AsyncDataLoader loader = new AsyncDataLoader();
		List<String> param = new ArrayList<String>();
		param.add(couponItem.getDiscount_info_id());
		// Only the tapped entry's discount id is sent; the answer comes back in handleData with
		// type GET_LIST.
		loader.execute(this, "getDiscountInfoById", param, GET_LIST);
		loader.setCallBack(this);
	}

	@Override
	public void handleData(Message msg, Object result, int type) {
		if (result != null && type == COUPON_ITEM) {
			chainStoreResult = (ChainStoreResult) result;
			if (chainStoreResult.isSuccess()) {
				body = chainStoreResult.getRoot();
				// drop entries of category "1" from the list
				for (int i = 0; i < body.size(); i++) {
					ChainStore coupon = body.get(i);
					String status = coupon.getCategory();
					// Every entry needs a non-null category, because equals is called on it.
					if (status.equals("1")) {
						body.remove(coupon);
						// Removing shifts the next element into index i, so i steps back; for
						// categories ["1","1","2"] both "1" entries go and ["2"] remains.
						i--;
					}
				}
				adapter = new CouponItemAdapter(body);
				mCouponItemView.setAdapter(adapter);
				mCouponItemView.setOnItemClickListener(this);
				// Returning skips the detail branch; an unsuccessful chain result falls through
				// but cannot match it, since its type is COUPON_ITEM.
				return;
			}
		}
		if (type == GET_LIST && result != null) {
			CouponItemResult couponitemResult = (CouponItemResult) result;
			Intent intent = new Intent(this, CouponItemDetailActivity.class);
			intent.putExtra("CouponItemResult", couponitemResult);
			intent.putExtra("discountInfoId",couponItem_1.getDiscount_info_id());
			// Forwards the tapped position of the filtered list along with the fetched detail
			// result.
			intent.putExtra("selectID",selectID);
			startActivity(intent);
		}
	}

	private class CouponItemAdapter extends BaseAdapter implements
			android.widget.AbsListView.OnScrollListener {
		private List<ChainStore> mDataList;

		public CouponItemAdapter(List<ChainStore> dataList) {
			mDataList = dataList;
		}

		public void appendData(List<ChainStore> appendList) {
			mDataList.addAll(appendList);
		}

		public int getCount() {
			return mDataList.size();
		}

		public Object getItem(int position) {
			return mDataList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.coupon_area_itemlist_item, null);
				holder = new ViewHolder();
				holder.logo_shop = (ImageView) convertView
						.findViewById(R.id.shop_dish_item);
				holder.DishName = (TextView) convertView
						.findViewById(R.id.cooking_item);
				holder.time = (TextView) convertView
						.findViewById(R.id.dish_time_item);
				holder.discount_value = (TextView) convertView
						.findViewById(R.id.dish_price_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ChainStore couponItem = (ChainStore) getItem(position);
			holder.DishName.setText(couponItem.getDiscount_title());
			// A null discount value leaves the field empty; otherwise the 折 suffix is added, e.g.
			// 7 shows as "7折".
			if (couponItem.getDiscount_value() == null) {
				holder.discount_value.setText("");
			} else {
				holder.discount_value.setText(couponItem.getDiscount_value()
						+ "折");
			}
			// Blanked only when both times are null; with one missing, the concatenation shows
			// "null" for that side.
			if (couponItem.getBegin_time() == null
					&& couponItem.getEnd_time() == null) {
				holder.time.setText("");
			} else {
				holder.time.setText(couponItem.getBegin_time()
						+ "到"
						+ couponItem.getEnd_time());
			}
			// The photo is requested on every bind, so a recycled row gets the image for its new
			// entry.
			mPhotoLoader.loadPhoto(holder.logo_shop,
					MainActivity.getPicURL(couponItem.getOriginal_pic()), new BaseImageLoader.LoaderConfig(
							R.drawable.img_yiyouhui, 300, 300, 0,
							ImageType.COUPON_IMG, false));
			return convertView;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Pauses photo loading during a fling and resumes it once scrolling slows or stops.
			if (scrollState == SCROLL_STATE_FLING) {
				mPhotoLoader.pause();
			} else {
				mPhotoLoader.resume();
			}
		}

	}

	private class ViewHolder {
		ImageView logo_shop;
		TextView DishName;
		TextView discount_value;
		TextView time;
	}
}
