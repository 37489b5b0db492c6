/*
 * Keeps overlay items in a list and hands them to the ItemizedOverlay base by index. All items are
 * drawn with one marker, whose bounds boundCenterBottom sets so its bottom centre sits on the
 * point.
 */
package com.cyvotia.app142990.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Map overlay that draws its items with one marker drawable.
 */
public class MapOverlay extends ItemizedOverlay<OverlayItem> {
    private final List<OverlayItem> items = new ArrayList<OverlayItem>();

    public MapOverlay(Drawable marker) {
        super(boundCenterBottom(marker));
    }

    public void addOverlay(OverlayItem item) {
        items.add(item);
        // populate makes the base class read size and createItem again; without it a newly added
        // item would not be drawn.
        populate();
    }

    @Override
    protected OverlayItem createItem(int i) {
        return items.get(i);
    }

    @Override
    public int size() {
        return items.size();
    }
}
