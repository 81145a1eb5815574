/*
 * A looping carousel of adapter items shown through three FrameLayout slots used as a ring.
 * mCenter holds the current item, the next slot holds the following item and the third holds the
 * previous one, and all three move together by mOffset. Drags change mOffset directly. A move
 * rotates mCenter and shifts mOffset by one width so nothing jumps on screen. It then refills the
 * slot that wrapped round and animates mOffset back to 0. Positions wrap modulo the adapter count.
 * Touch input arrives only through onGalleryTouchEvent, and nothing shows until setAdapter.
 */
package com.veltara.hicdmacoupon2.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 循环滑动的广告栏：三个容器分别放上一项、当前项、下一项（取自adapter），拖动时一起平移，
 * 快速滑动或拖过半屏切到下一项/上一项，最后一项之后回到第一项。moveNext供定时翻页调用。
 * 触摸事件由外层通过onGalleryTouchEvent交给它处理。
 */
public class FlingGallery extends FrameLayout {

	public interface FlingGalleryListener {
		/** 切到了下一项，position为新的当前项 */
		void next(int position);

		/** 切到了上一项，position为新的当前项 */
		void Previous(int position);

		/** 长按当前项 */
		void LongPress(Object item);

		/** 点击当前项 */
		void OnClickPress(Object item);
	}

	private static final int ANIMATION_DURATION = 300;

	/**
	 * Three slots are enough because a drag is clamped to one width, so only one neighbour on each
	 * side can be visible.
	 */
	private final FrameLayout[] mSlots = new FrameLayout[3];
	/** 放当前项的容器；(mCenter+1)%3 放下一项，(mCenter+2)%3 放上一项 */
	private int mCenter;
	private int mCurrent;
	/** 相对静止位置的横向偏移 */
	private float mOffset;
	private boolean mDragging;
	private ValueAnimator mAnimator;

	private Adapter mAdapter;
	private FlingGalleryListener mListener;
	private Handler mLongPressHandler;
	private final GestureDetector mGestureDetector;

	public FlingGallery(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		for (int i = 0; i < mSlots.length; i++) {
			mSlots[i] = new FrameLayout(context);
			addView(mSlots[i]);
		}
		mGestureDetector = new GestureDetector(context, new GestureListener());
	}

	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		// Resets the ring so slot 0 holds item 0, slot 1 item 1 and slot 2 the last item.
		mCurrent = 0;
		mCenter = 0;
		mOffset = 0;
		for (int i = 0; i < mSlots.length; i++) {
			fillSlot(i);
		}
		applyOffset();
	}

	public void setFlingGalleryListener(FlingGalleryListener listener) {
		mListener = listener;
	}

	public void setLongPressHandler(Handler handler) {
		mLongPressHandler = handler;
	}

	/** 当前项的位置 */
	public int getID() {
		return mCurrent;
	}

	/** 切到下一项，最后一项之后回到第一项；用户正在拖动时不动 */
	public void moveNext() {
		// An outside call, such as the paging timer, is ignored while the user drags. The listener
		// hears only about moves that happened, which needs at least two items.
		if (!mDragging && move(1) && mListener != null) {
			mListener.next(mCurrent);
		}
	}

	private void movePrevious() {
		if (move(-1) && mListener != null) {
			mListener.Previous(mCurrent);
		}
	}

	public boolean onGalleryTouchEvent(MotionEvent ev) {
		boolean consumed = mGestureDetector.onTouchEvent(ev);
		int action = ev.getActionMasked();
		// onFling has already cleared mDragging, so only a slow release reaches this branch.
		if (mDragging && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			// 没有快速滑动：拖过半屏就切过去，否则回到原位
			mDragging = false;
			// With width 480, an offset below -240 moves to the next item and one above 240 to the
			// previous.
			if (mOffset < -getWidth() / 2f) {
				moveNext();
			} else if (mOffset > getWidth() / 2f) {
				movePrevious();
			} else {
				animateOffset();
			}
		}
		return consumed;
	}

	private int count() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	private int wrap(int position) {
		int count = count();
		// The double modulo keeps the result non-negative; with count 5, position -1 gives 4.
		// Callers make sure count is not zero: move needs at least two items and fillSlot returns
		// on zero.
		return (position % count + count) % count;
	}

	/** 只有一项时不移动 */
	private boolean move(int direction) {
		if (count() < 2) {
			return false;
		}
		mCurrent = wrap(mCurrent + direction);
		// The +3 keeps the index non-negative when the direction is -1. The slot refilled below is
		// the one across from the old centre: going next, the old previous slot becomes the new
		// next; going back, the old next slot becomes the new previous.
		mCenter = (mCenter + direction + 3) % 3;
		// Going next from offset -300 with width 480 gives 180, exactly where the old next slot
		// already sat (-300+480), so the new centre does not jump before it animates to 0.
		mOffset += direction * getWidth();
		// 移出去的容器放到另一侧，装入新的相邻项
		fillSlot((mCenter + direction + 3) % 3);
		animateOffset();
		return true;
	}

	/** 给容器装入它对应位置的项，复用原来的子视图 */
	private void fillSlot(int slot) {
		FrameLayout container = mSlots[slot];
		// With one item only the centre slot shows it, and the neighbours are emptied.
		if (count() == 0 || (count() == 1 && slot != mCenter)) {
			container.removeAllViews();
			return;
		}
		// The item offset is 0 for the centre slot, +1 for the slot after it and -1 for the other.
		int position = wrap(mCurrent + (slot == mCenter ? 0 : slot == (mCenter + 1) % 3 ? 1 : -1));
		View old = container.getChildCount() > 0 ? container.getChildAt(0) : null;
		// The old child is passed as the convertView and is swapped only when the adapter returns
		// a different view.
		View view = mAdapter.getView(position, old, container);
		if (view != old) {
			container.removeAllViews();
			container.addView(view);
		}
	}

	private void applyOffset() {
		int width = getWidth();
		// Also called from onLayout because the translations depend on the width, which is 0
		// before the first layout.
		mSlots[mCenter].setTranslationX(mOffset);
		mSlots[(mCenter + 1) % 3].setTranslationX(mOffset + width);
		mSlots[(mCenter + 2) % 3].setTranslationX(mOffset - width);
	}

	/** 平移回静止位置 */
	private void animateOffset() {
		// The earlier animator is cancelled so two animators never write mOffset at once.
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofFloat(mOffset, 0);
		mAnimator.setDuration(ANIMATION_DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mOffset = (Float) animation.getAnimatedValue();
				applyOffset();
			}
		});
		mAnimator.start();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		applyOffset();
	}

	private Object currentItem() {
		return count() > 0 ? mAdapter.getItem(mCurrent) : null;
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true on down is what lets GestureDetector deliver the later scroll and
			// fling events.
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// With fewer than two items nothing drags.
			if (count() < 2) {
				return false;
			}
			if (!mDragging) {
				mDragging = true;
				if (mAnimator != null) {
					mAnimator.cancel();
				}
			}
			// distanceX is the old position minus the new one, so subtracting it moves the slots
			// with the finger. The clamp to one width keeps the drag within the neighbours.
			mOffset = Math.max(-getWidth(), Math.min(getWidth(), mOffset - distanceX));
			applyOffset();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Mostly vertical flings are ignored and left to the release handling in
			// onGalleryTouchEvent.
			if (Math.abs(velocityX) <= Math.abs(velocityY)) {
				return false;
			}
			// Cleared before moveNext, which refuses to move during a drag; this also stops the
			// release branch from moving a second time. A leftward fling, with negative velocity,
			// goes to the next item.
			mDragging = false;
			if (velocityX < 0) {
				moveNext();
			} else {
				movePrevious();
			}
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (mListener != null && count() > 0) {
				mListener.OnClickPress(currentItem());
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			Object item = currentItem();
			if (item == null) {
				return;
			}
			if (mListener != null) {
				mListener.LongPress(item);
			}
			if (mLongPressHandler != null) {
				// The message's what is the current position and its obj is the item.
				mLongPressHandler.obtainMessage(mCurrent, item).sendToTarget();
			}
		}
	}
}
