package com.obvetix.info.pro;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The launcher's part that Robolectric lacks: an update for a whole widget provider reaches each
 * of its placed widgets.
 */
@Implements(AppWidgetManager.class)
public class LauncherWidgets extends ShadowAppWidgetManager {

    @RealObject
    private AppWidgetManager beheer;

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        beheer.updateAppWidget(beheer.getAppWidgetIds(provider), views);
    }
}
