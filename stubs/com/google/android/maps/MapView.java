// Stand-in for the Google Maps add-on's MapView, which no registry serves: a plain view that holds
// the controller and the overlays; it draws no map tiles.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final MapController controller = new MapController();
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private boolean builtInZoomControls;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBuiltInZoomControls(boolean on) {
        // Only stored. The add-on shows zoom controls.
        builtInZoomControls = on;
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }
}
