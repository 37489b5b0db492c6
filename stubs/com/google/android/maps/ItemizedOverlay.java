// Stand-in for the Google Maps add-on's ItemizedOverlay, which no registry serves: an overlay of
// items drawn with one marker.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    /**
     * The marker is kept but never drawn, while the Maps add-on draws it for each item.
     */
    private final Drawable marker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable marker) {
        this.marker = marker;
    }

    /** Anchors the marker's bottom centre on the point. */
    protected static Drawable boundCenterBottom(Drawable marker) {
        marker.setBounds(-marker.getIntrinsicWidth() / 2, -marker.getIntrinsicHeight(),
                marker.getIntrinsicWidth() / 2, 0);
        return marker;
    }

    /** Reads the items from createItem. */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public Item getItem(int i) {
        return items.get(i);
    }

    protected abstract Item createItem(int i);

    public abstract int size();
}
