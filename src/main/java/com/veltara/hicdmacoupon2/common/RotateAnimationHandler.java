/*
 * Flips a container between two child views in two half-turns. applyRotation turns the container
 * to the given angle, and when that half ends DisplayNextView posts SwapViews. SwapViews toggles
 * mShowBack, swaps which child is visible and turns the container back from the opposite angle to
 * 0. RotateFinish then reports the new side through onRotateFinish. mShowBack is the only shared
 * state, and it flips once per full flip whatever the sign of the angle.
 */
package com.veltara.hicdmacoupon2.common;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.veltara.hicdmacoupon2.utils.Rotate3dAnimation;

/**
 * 列表/地图翻转动画：容器先转到侧面（此时看不见），交换正反两面的显示，再转回正面。
 * 每翻转一次正反面互换，翻转结束后回调 onRotateFinish。
 */
public abstract class RotateAnimationHandler {

	/**
	 * Each half lasts 500 ms, so a full flip takes about one second.
	 */
	private static final int DURATION = 500;
	private static final float DEPTH_Z = 310.0f;

	private final View mContainer;
	private final View mFrontView;
	private final View mBackView;
	/** 当前显示的是否为背面（地图） */
	private boolean mShowBack = false;

	public RotateAnimationHandler(View container, View frontView, View backView) {
		mContainer = container;
		mFrontView = frontView;
		mBackView = backView;
	}

	/**
	 * 前半段：从 start 转到 end（如 0 到 90 去地图，0 到 -90 回列表）
	 */
	public void applyRotation(float start, float end) {
		// The pivot is the container's centre, read at the start of each half so it follows the
		// current size.
		final float centerX = mContainer.getWidth() / 2.0f;
		final float centerY = mContainer.getHeight() / 2.0f;

		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY, DEPTH_Z, true);
		rotation.setDuration(DURATION);
		// fillAfter holds the container at the end angle, edge-on, until the second half starts,
		// so the views are swapped while neither face can be seen.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(end));
		mContainer.startAnimation(rotation);
	}

	/**
	 * 翻转结束；showBack 为 true 表示停在背面（地图）
	 */
	protected abstract void onRotateFinish(boolean showBack);

	/**
	 * 前半段结束后，容器已转到侧面，交换视图并开始后半段
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final float mEnd;

		DisplayNextView(float end) {
			mEnd = end;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// Posting runs the swap on a later pass of the view's message queue rather than inside
			// the animation callback.
			mContainer.post(new SwapViews(mEnd));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * 交换正反面，后半段从 -end 转回 0
	 */
	private final class SwapViews implements Runnable {
		private final float mEnd;

		SwapViews(float end) {
			mEnd = end;
		}

		public void run() {
			final float centerX = mContainer.getWidth() / 2.0f;
			final float centerY = mContainer.getHeight() / 2.0f;

			mShowBack = !mShowBack;
			if (mShowBack) {
				mFrontView.setVisibility(View.GONE);
				mBackView.setVisibility(View.VISIBLE);
				mBackView.requestFocus();
			} else {
				mBackView.setVisibility(View.GONE);
				mFrontView.setVisibility(View.VISIBLE);
				mFrontView.requestFocus();
			}

			// Starting from -end makes the new side come in from the opposite edge: for end 90 the
			// first half goes 0 to 90 and this half goes -90 to 0.
			Rotate3dAnimation rotation = new Rotate3dAnimation(-mEnd, 0, centerX,
					centerY, DEPTH_Z, false);
			rotation.setDuration(DURATION);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			rotation.setAnimationListener(new RotateFinish());
			mContainer.startAnimation(rotation);
		}
	}

	private final class RotateFinish implements Animation.AnimationListener {

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			onRotateFinish(mShowBack);
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}
}
