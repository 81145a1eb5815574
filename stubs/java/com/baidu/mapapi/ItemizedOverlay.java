// Stand-in for the old Baidu map SDK (com.baidu.mapapi), which no registry serves:
// ItemizedOverlay, a layer of markers. populate() collects the items through size() and
// createItem(int); a tap at an item's point goes to onTap(index). No markers are drawn.
package com.baidu.mapapi;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final List<Item> mItems = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
	}

	/** Moves the marker's bounds so that its bottom centre sits on the item's point. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		Rect bounds = marker.getBounds();
		int width = bounds.width();
		int height = bounds.height();
		marker.setBounds(-width / 2, -height, width - width / 2, 0);
		return marker;
	}

	protected final void populate() {
		mItems.clear();
		int count = size();
		for (int i = 0; i < count; i++) {
			mItems.add(createItem(i));
		}
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Hands a tap at a populated item's point to onTap(index). */
	public boolean onTap(GeoPoint point, MapView mapView) {
		for (int i = 0; i < mItems.size(); i++) {
			// A tap counts here only at exactly an item's point, whereas the SDK hit-tests it
			// against the item's marker bounds.
			if (mItems.get(i).getPoint().equals(point)) {
				return onTap(i);
			}
		}
		return false;
	}

	protected boolean onTap(int index) {
		return false;
	}

	/** The focused item is drawn on top in the real SDK; nothing is drawn here. */
	public void setFocus(Item item) {
	}
}
