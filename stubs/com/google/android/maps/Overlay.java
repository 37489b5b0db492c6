// Stand-in for the Google Maps add-on's Overlay, which no registry serves: a layer over a MapView.
package com.google.android.maps;

public abstract class Overlay {
}
