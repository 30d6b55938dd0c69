/*
 * Stand-in for the Google Maps SDK (see GoogleMap): the map draws nothing, so its controls and
 * gestures have nothing to change.
 */
package com.google.android.gms.maps;

public class UiSettings {

    public void setAllGesturesEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
