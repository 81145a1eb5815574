/*
 * A plain ScrollView with only the inflation constructor, so it can only be created from layout
 * XML.
 */
package com.veltara.hicdmacoupon2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 品牌专区页面的纵向滚动容器
 */
public class TestScrollView extends ScrollView {

	public TestScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
