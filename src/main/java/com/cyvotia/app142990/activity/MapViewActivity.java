/*
 * Shows one point on a Google map. onCreate parses the "lat" and "long" extras, converts them to a
 * microdegree GeoPoint, centres and zooms on it, and adds a marker overlay whose title and snippet
 * are both the caption. The find-address menu item reverse-geocodes the stored coordinates and
 * opens the first address as a geo: query with ACTION_VIEW. onActivityResult finishes this
 * activity when the request code is GOOGLE_MAP_VIEW.
 */
package com.cyvotia.app142990.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app142990.R;
import com.cyvotia.app142990.error.ErrorHandler;
import com.cyvotia.app142990.map.MapOverlay;
import com.cyvotia.app142990.util.GeoUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity {

    /**
     * Request code that onActivityResult answers by finishing this activity.
     */
    public static final int GOOGLE_MAP_VIEW = 9000;
    /**
     * Kept in degrees, because the geocoder takes degrees rather than microdegrees.
     */
    private double originalLat;
    private double originalLong;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This class does not extend BaseActivity, so it requests no title itself; the request
        // must precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.feed_map_view);
        MapView mapView = (MapView) findViewById(R.id.feed_map_view);
        mapView.setBuiltInZoomControls(true);
        String longStr = getIntent().getExtras().getString("long");
        String latStr = getIntent().getExtras().getString("lat");
        String caption = getIntent().getExtras().getString("caption");
        // Double.parseDouble throws on a null or non-numeric extra, and nothing here catches it.
        originalLong = Double.parseDouble(longStr);
        originalLat = Double.parseDouble(latStr);
        // GeoPoint takes microdegrees
        Double longPoint = originalLong * 1E6;
        Double latPoint = originalLat * 1E6;
        GeoPoint point = new GeoPoint(latPoint.intValue(), longPoint.intValue());
        List<Overlay> mapOverlays = mapView.getOverlays();
        Drawable drawable = getResources().getDrawable(R.drawable.maps_icon);
        MapOverlay itemizedoverlay = new MapOverlay(drawable);
        OverlayItem overlayitem = new OverlayItem(point, caption, caption);
        mapView.getController().animateTo(point);
        // Spans are in microdegrees, so 10000 asks for about 0.01 degrees of latitude and of
        // longitude.
        mapView.getController().zoomToSpan(10000, 10000);
        // The item is added to the overlay before the overlay joins the map's overlay list.
        itemizedoverlay.addOverlay(overlayitem);
        mapOverlays.add(itemizedoverlay);
    }

    @Override
    protected boolean isRouteDisplayed() {
        // Required by MapActivity; this map draws no route.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.map_context_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.mnu_find_address: {
                Geocoder geocoder = new Geocoder(MapViewActivity.this, Locale.getDefault());
                try {
                    // Reverse-geocodes the original coordinates to at most one address; with no
                    // result (an empty list or null), nothing happens.
                    List<Address> fromLocation = geocoder.getFromLocation(originalLat, originalLong, 1);
                    if (fromLocation != null && fromLocation.size() > 0) {
                        Address addr = fromLocation.get(0);
                        // A geo:0,0 URI with a q= parameter asks the map app to search for the
                        // address text built by GeoUtils.
                        String uri = "geo:0,0?q=" + GeoUtils.getAddressForMaps(addr);
                        Uri geoUri = Uri.parse(uri);
                        Intent mapCall = new Intent(Intent.ACTION_VIEW, geoUri);
                        startActivity(mapCall);
                    }
                } catch (IOException e) {
                    // The geocoder throws IOException when its lookup service cannot be reached;
                    // the item still counts as handled.
                    ErrorHandler.handleException(e);
                }
                handled = true;
                break;
            }
        }
        // Other items return false for default handling.
        return handled;
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Other request codes leave this activity open.
        if (requestCode == GOOGLE_MAP_VIEW) {
            finish();
        }
	}
}
