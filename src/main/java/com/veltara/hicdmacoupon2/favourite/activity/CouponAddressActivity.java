/*
 * Shows one coupon picked from a result list passed in the launching intent and asks the server
 * for the branch addresses where that coupon can be used. The intent supplies the serialized
 * result, the index of the chosen entry and a discount id. initView reads them, starts the
 * background request through initData, then fills the header views from the chosen entry. When the
 * loader calls back with a successful result, its address list is bound to the list view, and
 * tapping a row opens the available-shop screen.
 */
package com.veltara.hicdmacoupon2.favourite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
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
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.CouponAddress;
import com.veltara.hicdmacoupon2.json.bean.CouponAddressResult;
import com.veltara.hicdmacoupon2.json.bean.CouponItem;
import com.veltara.hicdmacoupon2.json.bean.CouponItemResult;
import com.veltara.hicdmacoupon2.market.activity.AvailableShopActivity;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.veltara.hicdmacoupon2.view.DynamicListView;

import java.util.ArrayList;
import java.util.List;

public class CouponAddressActivity extends BaseActivity implements
		AsyncDataLoader.ICallBackData, AdapterView.OnItemClickListener {
	private CouponItemResult couponitemResult;
	private CouponAddressResult couponAddressResult;
	private List<CouponAddress> body;
	/**
	 * Request code given to the loader and checked in handleData, so only this request's result is
	 * bound to the list.
	 */
	private static final int COUPON_ADDRESS_ITEM = 1;
	private DynamicListView mCouponItemView;
	private CouponAddreAdapter adapter;
	/**
	 * Index into the result's root list for the coupon shown in the header; 0 when the intent
	 * carries no selectID extra.
	 */
	private int selectID;
	private TextView discount_value;
	private TextView discount_title;
	private TextView time;
	private CouponItem couponItem;
	private CouponImageLoader mPhotoLoader;
	private ImageView logo_shop;
	private PreferencesHelper mHelper;
	/**
	 * Taken from the chosen entry; the request and the next screen use discount_info_id_this from
	 * the intent instead.
	 */
	private String discount_info_id;
	private String discount_info_id_this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_area_address);
		// Default loader setup; each loadPhoto call below passes its own config with a different
		// placeholder.
		mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(
				R.drawable.ic_launcher, 200, 200, 0, ImageType.COUPON_IMG,
				true));
		// The "config" preferences supply the cityId sent with the address request.
		mHelper = new PreferencesHelper(this, "config");
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		if (intent != null) {
			Log.e("getIntent", "getIntent");
			// Callers must supply this extra and a selectID inside its root list, because the
			// header code below dereferences both without checks.
			couponitemResult = (CouponItemResult) intent
					.getSerializableExtra("CouponItemResult");
			selectID = intent.getIntExtra("selectID", 0);
			discount_info_id_this = intent.getStringExtra("discount_info_id");
		}
		// initData reads couponitemResult and selectID, so it has to run after the intent values
		// above are read.
		initData();
		setLButton("返回", R.drawable.top_button_arrow);
		setTitle("可用分店");
		setRButton("", R.drawable.top_button_home);
		logo_shop = (ImageView) findViewById(R.id.shop_dish_item);
		discount_title = (TextView) findViewById(R.id.cooking_item);
		time = (TextView) findViewById(R.id.dish_time_item);
		discount_value = (TextView) findViewById(R.id.dish_price_item);
		mPhotoLoader.loadPhoto(
				logo_shop,
				MainActivity.getPicURL(couponitemResult.getRoot().get(selectID)
						.getOriginal_pic()),
				new BaseImageLoader.LoaderConfig(R.drawable.no_picture, 200, 200, 0,
						ImageType.COUPON_IMG, false));
		discount_title.setText(couponitemResult.getRoot().get(selectID)
				.getDiscount_title());
		// The period is blanked only when both ends are null; if just one is null, concatenation
		// prints "null" for it, e.g. begin "X" and no end gives "X到null".
		if (couponitemResult.getRoot().get(selectID).getBegin_time() == null
				&& couponitemResult.getRoot().get(selectID).getEnd_time() == null) {
			time.setText("");
		} else {
			time.setText(couponitemResult.getRoot().get(selectID)
					.getBegin_time()
					+ "到"
					+ couponitemResult.getRoot().get(selectID).getEnd_time());
		}
		if (couponitemResult.getRoot().get(selectID).getDiscount_value() == null) {
			discount_value.setText("");
		} else {
			// Appends the 折 discount suffix, so a value of 8 shows as "8折".
			discount_value.setText(couponitemResult.getRoot().get(selectID)
					.getDiscount_value() + "折");
		}
		mCouponItemView = (DynamicListView) findViewById(R.id.listview_addre);
	}

	private void initData() {
		discount_info_id = couponitemResult.getRoot().get(selectID)
				.getDiscount_info_id();
		List<Object> paramList = new ArrayList<Object>();
		// Parameter order is fixed for the loader: the intent's discount id first, then the stored
		// city id, or an empty string when none is stored.
		paramList.add(discount_info_id_this);
		paramList.add(mHelper.getString("cityId", ""));
		AsyncDataLoader loader = new AsyncDataLoader();
		loader.execute(this, "couponaddress", paramList, COUPON_ADDRESS_ITEM);
		loader.setCallBack(this);
	}

	@Override
	protected void onRButtonClick() {
		super.onRButtonClick();
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Finishing here keeps Back from returning to this screen after going home.
		finish();
	}

	@Override
	public void handleData(Message msg, Object result, int type) {
		// Null results and other request types are ignored; an unsuccessful result leaves the list
		// without an adapter.
		if (result != null && type == COUPON_ADDRESS_ITEM) {
			couponAddressResult = (CouponAddressResult) result;
			if (couponAddressResult.isSuccess()) {
				body = couponAddressResult.getRoot();
				adapter = new CouponAddreAdapter(body);
				mCouponItemView.setAdapter(adapter);
				mCouponItemView.setOnItemClickListener(this);
			}
		}
	}

	private class CouponAddreAdapter extends BaseAdapter implements
			android.widget.AbsListView.OnScrollListener {
		private List<CouponAddress> mDataList;

		public CouponAddreAdapter(List<CouponAddress> dataList) {
			// Keeps the caller's list itself, so appendData grows the same list that body refers
			// to.
			mDataList = dataList;
		}

		public void appendData(List<CouponAddress> appendList) {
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
			// Inflates a row only when no recycled view is offered; recycled rows reuse the holder
			// stored in their tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.coupon_area_address_item, null);
				holder = new ViewHolder();
				holder.shopName = (TextView) convertView.findViewById(R.id.stree);
				holder.streetName = (TextView) convertView.findViewById(R.id.detail_address);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CouponAddress couponItem = (CouponAddress) getItem(position);
			holder.shopName.setText(couponItem.getShop_name());
			holder.streetName.setText(couponItem.getAddress());
			return convertView;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Photo loading is paused while the list flings and resumed in the other scroll
			// states.
			if (scrollState == SCROLL_STATE_FLING) {
				mPhotoLoader.pause();
			} else {
				mPhotoLoader.resume();
			}
		}

	}

	private class ViewHolder {
		TextView shopName;
		TextView streetName;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The tapped position is not used; every row sends the discount id received in the intent.
		Intent intent = new Intent(this, AvailableShopActivity.class);
		intent.putExtra("discountInfoId",discount_info_id_this);
		startActivity(intent);
	}
}
