// Stand-in for the Google Maps add-on's MapController, which no registry serves: keeps the centre
// and span that the map shows.
package com.google.android.maps;

public class MapController {
    private GeoPoint center;
    private int latSpanE6;
    private int lonSpanE6;

    public void animateTo(GeoPoint point) {
        // Jumps at once, while the add-on animates there.
        center = point;
    }

    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        this.latSpanE6 = latSpanE6;
        this.lonSpanE6 = lonSpanE6;
    }

    public GeoPoint getCenter() {
        return center;
    }
}
