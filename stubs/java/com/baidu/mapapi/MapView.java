// Stand-in for the old Baidu map SDK (com.baidu.mapapi), which no registry serves:
// MapView, the map. This one draws a plain placeholder instead of map tiles. Layouts inflate it
// with (Context, AttributeSet). Views added with MapView.LayoutParams are placed at their
// GeoPoint, projected around the controller's centre at its zoom level, or at the top left
// when they have no point.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	private static final int PLACEHOLDER_COLOR = Color.rgb(0xE8, 0xE6, 0xDF);

	private final MapController mController = new MapController(this);
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return mController;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	/** The placeholder has no zoom controls. */
	public void setBuiltInZoomControls(boolean on) {
	}

	/** The placeholder never zooms, so there is nothing to hide while zooming. */
	public void setDrawOverlayWhenZooming(boolean on) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(PLACEHOLDER_COLOR);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		GeoPoint center = mController.getCenter();
		// Web-map scale: 256 pixels span 360 degrees at zoom 0, doubling with each level.
		double pixelsPerE6 = 256.0 * Math.pow(2, mController.getZoom()) / 360E6;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			int x = 0;
			int y = 0;
			if (lp.point != null) {
				x = getWidth() / 2 + (int) ((lp.point.getLongitudeE6() - center.getLongitudeE6()) * pixelsPerE6);
				y = getHeight() / 2 - (int) ((lp.point.getLatitudeE6() - center.getLatitudeE6()) * pixelsPerE6);
			}
			if ((lp.align & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
				x -= width / 2;
			}
			if ((lp.align & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
				y -= height;
			}
			child.layout(x, y, x + width, y + height);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, LayoutParams.TOP_LEFT);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height, null, LayoutParams.TOP_LEFT);
	}

	/** Where a child view sits on the map: a point (or none) and which part of the view is on it. */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		public static final int TOP_LEFT = Gravity.TOP | Gravity.LEFT;
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		public GeoPoint point;
		public int align;

		public LayoutParams(int width, int height, GeoPoint point, int align) {
			super(width, height);
			this.point = point;
			this.align = align;
		}
	}
}
