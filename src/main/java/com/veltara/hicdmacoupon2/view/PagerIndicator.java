/*
 * Draws a row of dot images centred in the view, one TransitionDrawable per dot, with the current
 * dot switched to its second layer. setTotalItems and every layout pass rebuild all dots.
 * setCurrentItem only flips the drawables of existing dots. rollLeft and rollRight move the
 * highlight as a pager scrolls, so it can slide within a window of mTotalItems dots.
 */
package com.veltara.hicdmacoupon2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.utils.Log;

public class PagerIndicator extends ViewGroup {

	public static int mMaxTotalItems = 9;

	private int mCurrentItem;
	private int mTotalItems;
	private int mDotDrawableId;
	private int mWidth;
	private int mHeight;
	private int mSeparation;

	public PagerIndicator(Context context) {
		this(context, null);
	}

	public PagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.PagerIndicator);
		// Attributes are read by styleable index: width, height and separation, with separation
		// defaulting to 5 px.
		mWidth = ta.getDimensionPixelOffset(0, 0);
		mHeight = ta.getDimensionPixelOffset(1, 0);
		mSeparation = ta.getDimensionPixelOffset(2, 5);
		ta.recycle();
		initPager();
	}

	private void initPager() {
		setFocusable(false);
		setWillNotDraw(false);

		mDotDrawableId = R.drawable.pager_dots;
	}

	public void setDrawableID(int drawableID) {
		this.mDotDrawableId = drawableID;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mTotalItems > 0) {
			createLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// If either size is unset, both take the drawable's intrinsic width, which gives square
		// dots.
		if (mWidth == 0 || mHeight == 0) {
			mWidth = mHeight = getResources().getDrawable(mDotDrawableId)
					.getIntrinsicWidth();
		}
		int count = getChildCount();
		// Width is count × dot + gaps; for example, 3 children with 10 px dots and a 5 px gap give
		// 40 px.
		setMeasuredDimension(mWidth * count + mSeparation * (count - 1),
				mHeight);
	}

	private void updateLayout() {// 指示器只是图标变化
		for (int i = 0; i < getChildCount(); i++) {
			ImageView img = (ImageView) getChildAt(i);
			// The cast requires mDotDrawableId to be a transition drawable; startTransition(0)
			// swaps to the second layer instantly, and resetTransition swaps back.
			TransitionDrawable tmp = (TransitionDrawable) img.getDrawable();
			if (i == mCurrentItem) {
				tmp.startTransition(0);
			} else {
				tmp.resetTransition();
			}
		}
	}

	private void createLayout() {
		// The old dots are dropped so that each call builds exactly mTotalItems fresh dots.
		detachAllViewsFromParent();
		// This centres the row horizontally: in a 200 px view, 3 dots of 10 px with 5 px gaps give
		// 100 − (15 + 5) = 80, so the dots start at 80, 95 and 110.
		int marginLeft = getWidth()
				/ 2
				- (mTotalItems * mWidth / 2 + (mTotalItems - 1) * mSeparation
						/ 2);
		int marginTop = getHeight() / 2 - mHeight / 2;
		for (int i = 0; i < mTotalItems; i++) {
			ImageView dot = new ImageView(getContext());
			TransitionDrawable td = (TransitionDrawable) getResources()
					.getDrawable(mDotDrawableId);
			td.setCrossFadeEnabled(true);
			dot.setImageDrawable(td);

			LayoutParams p = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			dot.setLayoutParams(p);
			int childHeightSpec = ViewGroup.getChildMeasureSpec(
					MeasureSpec.makeMeasureSpec(mHeight,
							MeasureSpec.UNSPECIFIED), 0, p.height);
			int childWidthSpec = ViewGroup.getChildMeasureSpec(MeasureSpec
					.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY), 0, p.width);
			dot.measure(childWidthSpec, childHeightSpec);

			int left = marginLeft + (mWidth + mSeparation) * i;
			dot.layout(left, marginTop, left + mWidth, marginTop + mHeight);
			// addViewInLayout with preventRequestLayout set adds the dot without requesting
			// another layout, which stops onLayout from re-entering itself.
			addViewInLayout(dot, getChildCount(), p, true);
			if (i == mCurrentItem) {
				((TransitionDrawable) dot.getDrawable()).startTransition(0);
			}
		}
		postInvalidate();
	}

	public int getTotalItems() {
		return mTotalItems;
	}

	public void setTotalItems(int totalItems) {
		mTotalItems = totalItems;
		// This rebuild uses the current getWidth; onLayout rebuilds again once the real size is
		// known.
		createLayout();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int currentItem) {
		Log.debug("", "mCurrentItem= " + mCurrentItem + " currentItem= " + currentItem);
		if (currentItem != mCurrentItem) {
			mCurrentItem = currentItem;
			updateLayout();
		}
	}

	public void rollLeft(int currentPage, int totalChild) {
		if (mCurrentItem == 0) {
			// From the first dot, the highlight jumps back into the row; with 9 dots and page 6 it
			// becomes min(6,4)−1 = 3.
			setCurrentItem(Math.min(currentPage, mTotalItems/2)-1);
		} else {
			setCurrentItem(Math.max(0, mCurrentItem-1));
		}
	}

	public void rollRight(int currentPage, int totalChild) {
		if (mCurrentItem == mTotalItems-1) {
			// This counts the pages remaining after the current one; with 12 pages, page 9 and 9
			// dots, 2 remain, which is below 4, so the highlight becomes 9−2 = 7.
			int pageLeave = totalChild-currentPage-1;
			if (pageLeave < mTotalItems/2) {
				setCurrentItem(mTotalItems - pageLeave);
			} else {
				setCurrentItem(mTotalItems/2);
			}
		} else {
			setCurrentItem(Math.min(mCurrentItem+1, mTotalItems-1));
		}
	}
}
