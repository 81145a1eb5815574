/*
 * A horizontal pager that lays each child one full width apart, inset by mHGap and mVGap, and
 * scrolls its own content by multiples of its width. A touch becomes a drag once horizontal
 * movement passes the touch slop and exceeds the vertical movement. onInterceptTouchEvent takes
 * such gestures from children, onTouchEvent follows the finger, and on release scrollToScreen
 * snaps by velocity or to the nearest screen. Animated snaps run on a Scroller that computeScroll
 * advances. mSettling makes each snap end with exactly one onScrollComplete, and every scroll step
 * reports onScrolling.
 */
package com.veltara.hicdmacoupon2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分屏容器：每个子视图占一屏，拖动或快速滑动切换一屏，也可用scrollToScreen切换。
 * 只拦截超过touchSlop的横向拖动，子视图仍可纵向滚动和响应点击；只有一屏时不拖动，横向滑动留给子视图（如首页的广告栏）。
 */
public class Workspace extends ViewGroup {

	public interface ScrollListener {
		/** 用户开始拖动 */
		void onStartScroll(int curScreen);

		/** 移动中：delta为这次移动的像素（向后一屏为正），width为一屏的宽度 */
		void onScrolling(int delta, int width);

		/** 停稳在curScreen，curChild为该屏的子视图 */
		void onScrollComplete(int prevScreen, int curScreen, View curChild);
	}

	private static final int SNAP_DURATION = 400;
	/** 快速滑动切屏的最小速度(dip/s) */
	private static final int SNAP_VELOCITY = 500;

	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private ScrollListener mScrollListener;

	private int mCurrentScreen;
	/** 上次通知停稳的屏 */
	private int mReportedScreen;
	/** 有一次滚动在进行，结束时需要通知 */
	private boolean mSettling;

	private int mHGap;
	private int mVGap;
	private int mTouchSlop;
	private final int mSnapVelocity;
	private final int mMaximumVelocity;

	private float mDownX;
	private float mDownY;
	private float mLastMotionX;
	private boolean mDragging;

	public Workspace(Context context) {
		this(context, null);
	}

	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		// Converts dip per second to pixels per second; density 2 gives 1000 px/s.
		mSnapVelocity = (int) (SNAP_VELOCITY * getResources().getDisplayMetrics().density);
	}

	public void setScrollListener(ScrollListener listener) {
		mScrollListener = listener;
	}

	/** 设置每屏左右的空隙 */
	public void setHGap(int gap) {
		mHGap = gap;
		requestLayout();
	}

	/** 设置每屏上下的空隙 */
	public void setVGap(int gap) {
		mVGap = gap;
		requestLayout();
	}

	/** 横向移动超过这个距离才开始拖动 */
	public void setTouchSlop(int touchSlop) {
		mTouchSlop = touchSlop;
	}

	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	public void scrollToScreen(int screen) {
		scrollToScreen(screen, SNAP_DURATION);
	}

	/**
	 * 滚动到第screen屏，duration为0时直接跳过去。停稳后通知onScrollComplete，已在该屏时也通知。
	 */
	public void scrollToScreen(int screen, int duration) {
		// With no children everything resets to screen 0, and no completion is reported.
		if (getChildCount() == 0) {
			mScroller.forceFinished(true);
			mSettling = false;
			mCurrentScreen = 0;
			mReportedScreen = 0;
			scrollTo(0, 0);
			return;
		}
		// Out-of-range screens are clamped; 5 with three children becomes 2.
		mCurrentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		mScroller.forceFinished(true);
		// With width 480, scrollX 300 and target screen 1, dx is 180.
		int dx = mCurrentScreen * getWidth() - getScrollX();
		// When already in place or with no duration, it jumps and reports at once. prevScreen can
		// then equal curScreen.
		if (dx == 0 || duration <= 0) {
			moveTo(mCurrentScreen * getWidth());
			mSettling = false;
			reportComplete();
			return;
		}
		// Tells computeScroll to report once the Scroller finishes.
		mSettling = true;
		mScroller.startScroll(getScrollX(), 0, dx, 0, duration);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// True while the animation runs; invalidating brings the next computeScroll call.
		if (mScroller.computeScrollOffset()) {
			moveTo(mScroller.getCurrX());
			invalidate();
		} else if (mSettling) {
			// The first call after the Scroller finishes reports and clears mSettling, so later
			// redraws do not report again.
			mSettling = false;
			reportComplete();
		}
	}

	/** 横向滚动到x并通知移动的距离 */
	private void moveTo(int x) {
		// delta is positive toward later screens, and zero-length moves are not reported.
		int delta = x - getScrollX();
		scrollTo(x, 0);
		if (delta != 0 && mScrollListener != null) {
			mScrollListener.onScrolling(delta, getWidth());
		}
	}

	private void reportComplete() {
		int prev = mReportedScreen;
		mReportedScreen = mCurrentScreen;
		if (mScrollListener != null) {
			mScrollListener.onScrollComplete(prev, mCurrentScreen, getChildAt(mCurrentScreen));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Every child gets exactly the width minus both horizontal gaps.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - 2 * mHGap),
				MeasureSpec.EXACTLY);
		// When the height is not fixed, the children are measured once to find the tallest. The
		// height becomes tallest plus both gaps, capped by the AT_MOST limit: with AT_MOST 800,
		// gap 10 and tallest 500, the height is 520.
		if (heightMode != MeasureSpec.EXACTLY) {
			// 高度随内容：取最高的一屏
			int childHeightSpec = heightMode == MeasureSpec.AT_MOST ? MeasureSpec.makeMeasureSpec(
					Math.max(0, height - 2 * mVGap), MeasureSpec.AT_MOST) : heightMeasureSpec;
			int maxHeight = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.measure(childWidthSpec, childHeightSpec);
				maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
			}
			height = heightMode == MeasureSpec.AT_MOST ? Math.min(height, maxHeight + 2 * mVGap)
					: maxHeight + 2 * mVGap;
		}
		// All children are measured again at exactly the final height, so every screen is the same
		// height.
		int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, height - 2 * mVGap),
				MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Screen i starts at i*width, so scrollX = i*width shows it.
			int left = i * width + mHGap;
			child.layout(left, mVGap, left + child.getMeasuredWidth(), mVGap + child.getMeasuredHeight());
		}
		// 大小变化或布局前的跳转后，对准当前屏
		if (mScroller.isFinished() && !mDragging) {
			// Runs only when no snap or drag is in progress, so layout passes do not cut them
			// short.
			scrollTo(mCurrentScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Velocity is tracked from the first intercepted event, so a drag taken over mid-gesture
		// keeps its history.
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastMotionX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			startDragIfNeeded(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			endTouch();
			break;
		}
		// Returning true once dragging sends the rest of the gesture to onTouchEvent and cancels
		// the child's touch.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastMotionX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			startDragIfNeeded(ev);
			if (mDragging) {
				// Clamped between the first and last screen; moving the finger left increases
				// scrollX.
				int maxX = (getChildCount() - 1) * getWidth();
				int x = Math.max(0, Math.min(maxX, getScrollX() + (int) (mLastMotionX - ev.getX())));
				mLastMotionX = ev.getX();
				moveTo(x);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				// Pixels per second, capped at the system's maximum fling velocity.
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int velocityX = (int) mVelocityTracker.getXVelocity();
				// Positive velocity means the finger moved right, which goes to the previous
				// screen. It switches only past the snap velocity and when a screen exists that
				// way; otherwise it snaps to the nearest screen.
				if (velocityX > mSnapVelocity && mCurrentScreen > 0) {
					scrollToScreen(mCurrentScreen - 1);
				} else if (velocityX < -mSnapVelocity && mCurrentScreen < getChildCount() - 1) {
					scrollToScreen(mCurrentScreen + 1);
				} else {
					snapToNearest();
				}
			} else {
				// A release without a drag that reaches here counts as a click on the Workspace.
				performClick();
			}
			endTouch();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				snapToNearest();
			}
			endTouch();
			break;
		}
		return true;
	}

	private void startDragIfNeeded(MotionEvent ev) {
		// A single screen never drags, which leaves horizontal swipes to the children.
		if (mDragging || getChildCount() < 2) {
			return;
		}
		float dx = Math.abs(ev.getX() - mDownX);
		// The movement since the down event must pass the slop and be more horizontal than
		// vertical.
		if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
			mDragging = true;
			mLastMotionX = ev.getX();
			// 打断进行中的滚动，松手后再通知停稳
			mScroller.forceFinished(true);
			mSettling = false;
			if (getParent() != null) {
				// Stops ancestors such as a ScrollView from taking the gesture once paging has
				// started.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (mScrollListener != null) {
				mScrollListener.onStartScroll(mCurrentScreen);
			}
		}
	}

	private void snapToNearest() {
		int width = getWidth();
		// Rounds scrollX to the nearest screen: with width 480, scrollX 700 gives (700+240)/480 =
		// 1, and 750 gives 2.
		scrollToScreen(width > 0 ? (getScrollX() + width / 2) / width : mCurrentScreen);
	}

	private void trackVelocity(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	private void endTouch() {
		mDragging = false;
		if (mVelocityTracker != null) {
			// The tracker is released after each gesture, and trackVelocity obtains a new one on
			// the next event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
