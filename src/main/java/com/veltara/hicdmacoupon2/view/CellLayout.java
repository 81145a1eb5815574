/*
 * Places children in index order, row by row, into a grid of mCountX by mCountY cells. Cell size
 * comes from attributes, or, when it is zero, from the measured size minus the axis padding.
 * onMeasure sizes the view and measures every child to exactly one cell. onLayout then spreads the
 * leftover space evenly between cells. Children beyond countX*countY go into extra rows below the
 * grid.
 */
package com.veltara.hicdmacoupon2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.veltara.hicdmacoupon2.R;

/**
 * Workspace中的一页网格：子视图按顺序从左到右、从上到下排进countX列countY行的格子。
 * 列数、行数默认取R.integer.cellLayout_countX/countY；格子宽高为0时均分可用空间，
 * 格子之间的剩余空间平均分作间隔。竖屏时短轴为横向、长轴为纵向。
 */
public class CellLayout extends ViewGroup {

	private final int mCellWidth;
	private final int mCellHeight;
	private final int mLongAxisStartPadding;
	private final int mLongAxisEndPadding;
	private final int mShortAxisStartPadding;
	private final int mShortAxisEndPadding;
	private final int mCountX;
	private final int mCountY;

	public CellLayout(Context context) {
		this(context, null);
	}

	public CellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CellLayout);
		mCellWidth = a.getDimensionPixelSize(R.styleable.CellLayout_cellWidth, 0);
		mCellHeight = a.getDimensionPixelSize(R.styleable.CellLayout_cellHeight, 0);
		mLongAxisStartPadding = a.getDimensionPixelSize(R.styleable.CellLayout_longAxisStartPadding, 0);
		mLongAxisEndPadding = a.getDimensionPixelSize(R.styleable.CellLayout_longAxisEndPadding, 0);
		mShortAxisStartPadding = a.getDimensionPixelSize(R.styleable.CellLayout_shortAxisStartPadding, 0);
		mShortAxisEndPadding = a.getDimensionPixelSize(R.styleable.CellLayout_shortAxisEndPadding, 0);
		// Both counts are at least 1, so the divisions in cellWidth, cellHeight and onLayout never
		// divide by zero.
		mCountX = Math.max(1, a.getInt(R.styleable.CellLayout_shortAxisCells,
				getResources().getInteger(R.integer.cellLayout_countX)));
		mCountY = Math.max(1, a.getInt(R.styleable.CellLayout_longAxisCells,
				getResources().getInteger(R.integer.cellLayout_countY)));
		a.recycle();
	}

	/**
	 * Uses the measured width, so it is only valid after setMeasuredDimension; width 480 with
	 * padding 10+10 and 4 columns gives 115.
	 */
	private int cellWidth() {
		return mCellWidth > 0 ? mCellWidth
				: (getMeasuredWidth() - mShortAxisStartPadding - mShortAxisEndPadding) / mCountX;
	}

	private int cellHeight() {
		return mCellHeight > 0 ? mCellHeight
				: (getMeasuredHeight() - mLongAxisStartPadding - mLongAxisEndPadding) / mCountY;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The desired size is the padding plus count times the fixed cell size. With zero cell
		// sizes this is just the padding, and the parent's spec decides through getDefaultSize.
		setMeasuredDimension(
				getDefaultSize(mShortAxisStartPadding + mShortAxisEndPadding + mCountX * mCellWidth,
						widthMeasureSpec),
				getDefaultSize(mLongAxisStartPadding + mLongAxisEndPadding + mCountY * mCellHeight,
						heightMeasureSpec));
		// Called after setMeasuredDimension so derived cell sizes use the new size; the max(0)
		// covers padding larger than the view.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth()), MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, cellHeight()), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cellWidth = cellWidth();
		int cellHeight = cellHeight();
		// Leftover space is split over countX-1 gaps, so the outer columns touch the padding.
		// Width 480, padding 20 in total and four 100-pixel cells leave 60, giving a gap of 20.
		// Negative leftover gives a gap of 0.
		int spaceX = r - l - mShortAxisStartPadding - mShortAxisEndPadding - mCountX * cellWidth;
		int spaceY = b - t - mLongAxisStartPadding - mLongAxisEndPadding - mCountY * cellHeight;
		// A single column or row has no gap, which also avoids dividing by zero.
		int gapX = mCountX > 1 ? Math.max(0, spaceX / (mCountX - 1)) : 0;
		int gapY = mCountY > 1 ? Math.max(0, spaceY / (mCountY - 1)) : 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = mShortAxisStartPadding + (i % mCountX) * (cellWidth + gapX);
			int top = mLongAxisStartPadding + (i / mCountX) * (cellHeight + gapY);
			child.layout(left, top, left + cellWidth, top + cellHeight);
		}
	}
}
