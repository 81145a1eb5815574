/*
 * A ListView measured with an AT_MOST height large enough for every row, so it takes its full
 * content height inside a scrolling parent.
 */
package com.veltara.hicdmacoupon2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView：高度包含全部行，用于放在ScrollView中
 */
public class ConvertNoscrollListView extends ListView {

	public ConvertNoscrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifted right by two because MeasureSpec keeps the size in its low 30 bits; the full
		// Integer.MAX_VALUE would spill into the mode bits.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
