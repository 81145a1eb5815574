package com.veltara.hicdmacoupon2.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltara.hicdmacoupon2.LoginOnClickListener;
import com.veltara.hicdmacoupon2.R;

import java.util.List;

/**
 * Vertical stack of tabitem rows built from the TabBean list; nothing is added until init() runs.
 */
public class TabLayout extends android.widget.LinearLayout {

	private Context context;
	private LayoutInflater mInflater;
	private List<TabBean> list = null;
	private TabLayoutListener listener;
	private LoginOnClickListener.LoginListener listener2;

	public TabLayout(Context context, List<TabBean> list) {
		super(context);
		mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	public void setListener(TabLayoutListener listener) {
		this.listener = listener;
	}

	public void setLoginListener(LoginOnClickListener.LoginListener listener) {
		this.listener2 = listener;
	}

	/**
	 * Call once, after setLoginListener: login rows capture listener2 here, while other rows read
	 * listener only when clicked.
	 */
	public void init() {
		setOrientation(VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		for (int i = 0; i < list.size(); i++) {
			final TabBean bean = list.get(i);
			View view = mInflater.inflate(R.layout.tabitem, null);
			ImageView iv_logo = (ImageView) view
					.findViewById(R.id.tab_item_logo_id);
			TextView tv_txt = (TextView) view.findViewById(R.id.tab_item_txt_id);
			iv_logo.setImageResource(bean.imgID);
			tv_txt.setText(bean.txtString);
			view.setId(bean.ID);
			// 设置首、中、尾项的背景图
			if (i == 0) {
				view.setBackgroundResource(R.drawable.blackkuang22_03);
			} else if (i == list.size() - 1) {
				view.setBackgroundResource(R.drawable.blackkuang22_06);
			} else {
				view.setBackgroundResource(R.drawable.blackkuang22_05);
			}
			if (bean.isLogin) {
				// The context must be an Activity or this cast fails.
				view.setOnClickListener(new LoginOnClickListener(
						(Activity) context, "请先登陆后再进行操作！", listener2, bean.flag));
			} else {
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							// The bean goes in the tag so the listener can read it from the view.
							v.setTag(bean);
							listener.itemListener(v);
						}

					}
				});
			}

			addView(view);
		}
	}

	public static class TabBean {
		public int ID; // 对应的ViewID
		public int imgID;
		public String txtString;
		public boolean isLogin = false; // 是否需要登陆
		/**
		 * Used only when isLogin is true.
		 */
		public int flag; // 需要登陆时待登陆完成后跳转界面的标识号

		public TabBean(int ID, int imgID, String txString) {
			super();
			this.ID = ID;
			this.imgID = imgID;
			this.txtString = txString;
		}

		public TabBean(int ID, int imgID, String txString, boolean isLogin,
				int flag) {
			super();
			this.ID = ID;
			this.imgID = imgID;
			this.txtString = txString;
			this.isLogin = isLogin;
			this.flag = flag;
		}

		public TabBean() {

		}
	}

	public interface TabLayoutListener {
		public void itemListener(View v);
	}
}
