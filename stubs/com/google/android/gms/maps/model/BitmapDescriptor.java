/*
 * Stand-in for the Google Maps SDK (see GoogleMap): a marker's icon, by its drawable resource.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
