/*
 * Moves a horizontal tab strip in step with a pager by scrolling this layout's content. During a
 * drag, it scrolls in proportion to the page offset. When a page is chosen, it animates to that
 * tab's position with a Scroller, which computeScroll steps on each redraw until the animation
 * finishes.
 */
package com.veltara.hicdmacoupon2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.utils.Log;

public class TabScroller extends LinearLayout {
	private static String TAG = TabScroller.class.getSimpleName();
	private Scroller scroller;

	private int mChildWidth;

	public TabScroller(Context context) {
		this(context, null);
	}

	public TabScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.debug(TAG, "TabScroller");
		scroller = new Scroller(getContext());
		mChildWidth = (int) context.getResources().getDimension(R.dimen.tab_width);
	}

	/**
	 * 页面滑动跟随指示器
	 * 
	 * @param delta
	 */
	public void scrollByPosition(int delta, int width) {
		Log.debug(TAG, "scrollByPosition detla= " + delta + " width= " + width);
		// This scales the page drag to tab width: with 100 px tabs, a 360 px drag on a 720 px page
		// scrolls 50 px, using integer division.
		int scrollX = mChildWidth * delta / width;
		scrollBy(scrollX, 0);
	}

	/**
	 * 当页面选择发生变化时，重新定位起始坐标
	 * 
	 * @param curScreen
	 */
	public void scrollByPosition(int curScreen) {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		int newX = curScreen * mChildWidth;
		int delta = newX - getScrollX();
		Log.debug(TAG, "scrollByPosition curScreen = " + curScreen + " newX= "
				+ newX + " delta= " + delta);
		// The duration equals the distance, so a 200 px move lasts 200 ms, and a zero delta gives
		// a zero-length animation.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		// While the scroller is still running, each frame moves to its current position and asks
		// for another redraw.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
