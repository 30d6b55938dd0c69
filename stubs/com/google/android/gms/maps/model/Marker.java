/*
 * Stand-in for the Google Maps SDK (see GoogleMap): a marker on the map, as its options made it.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }
}
