/*
 * An ImageView that, while loading with PorterDuff mode on, darkens the part below the progress
 * line and draws the percentage in the middle. Every setter invalidates, so the next onDraw shows
 * the new state. The porterduffMode attribute sets the starting mode, and DownloadImgTask drives
 * the progress and clears both flags at the end.
 */
package com.veltara.hicdmacoupon2.utils.loader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.veltara.hicdmacoupon2.R;

/**
 * 显示下载进度的ImageView：加载中且开启PorterDuff模式时，未下载的部分用DARKEN混合压暗，
 * 中间显示百分比。
 */
public class PorterDuffView extends ImageView {

	private boolean mLoading;
	private boolean mPorterDuffMode;
	/** 0-100 */
	private int mProgress;
	private final Paint mMaskPaint = new Paint();
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PorterDuffView(Context context) {
		this(context, null);
	}

	public PorterDuffView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PorterDuffView);
		mPorterDuffMode = a.getBoolean(R.styleable.PorterDuffView_porterduffMode, false);
		a.recycle();
		mMaskPaint.setColor(0x99000000);
		mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
		mTextPaint.setColor(0xffffffff);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
	}

	public boolean isLoading() {
		return mLoading;
	}

	public void setLoading(boolean loading) {
		mLoading = loading;
		invalidate();
	}

	public void setPorterDuffMode(boolean porterDuffMode) {
		mPorterDuffMode = porterDuffMode;
		invalidate();
	}

	public void setProgress(int progress) {
		// Clamped so the mask stays inside the view; 130 becomes 100.
		mProgress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mLoading && mPorterDuffMode) {
			int width = getWidth();
			int height = getHeight();
			// The mask covers from the progress fraction of the height down to the bottom. With
			// height 200 at 30%, it darkens y 60 to 200, so the uncovered part grows downward.
			canvas.drawRect(0, height * mProgress / 100f, width, height, mMaskPaint);
			// The y value is the text baseline, so the text sits slightly above the vertical
			// centre.
			canvas.drawText(mProgress + "%", width / 2f, height / 2f, mTextPaint);
		}
	}
}
