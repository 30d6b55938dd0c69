/*
 * Looks up each required view of a CardFragment in the given root view and stores it in the
 * matching fragment field, then sets all of those fields back to null on unbind.
 * Utils.findRequiredViewAsType fails with a message naming the field when a view is missing or has
 * the wrong type, so the layout must contain every id listed here. The binding keeps a reference
 * to the fragment only until unbind.
 */
package com.obvetix.info.pro;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnykov.fab.FloatingActionButton;

public class CardFragment_ViewBinding implements Unbinder {
  private CardFragment target;

  public CardFragment_ViewBinding(CardFragment target, View source) {
    this.target = target;

    target.listviewcontainer = Utils.findRequiredViewAsType(source, R.id.listviewcontainer, "field 'listviewcontainer'", LinearLayout.class);
    target.webviewcontainer = Utils.findRequiredViewAsType(source, R.id.webviewcontainer, "field 'webviewcontainer'", LinearLayout.class);
    target.progressiebalk = Utils.findRequiredViewAsType(source, R.id.progressiebalk, "field 'progressiebalk'", LinearLayout.class);
    target.button10 = Utils.findRequiredViewAsType(source, R.id.button10, "field 'button10'", Button.class);
    target.button11 = Utils.findRequiredViewAsType(source, R.id.button11, "field 'button11'", Button.class);
    target.button12 = Utils.findRequiredViewAsType(source, R.id.button12, "field 'button12'", Button.class);
    target.button13 = Utils.findRequiredViewAsType(source, R.id.button13, "field 'button13'", Button.class);
    target.button14 = Utils.findRequiredViewAsType(source, R.id.button14, "field 'button14'", Button.class);
    target.meerdetailsbutton = Utils.findRequiredViewAsType(source, R.id.meerdetailsbutton, "field 'meerdetailsbutton'", Button.class);
    target.WebView = Utils.findRequiredViewAsType(source, R.id.WebView, "field 'WebView'", WebView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    // The list is found by the platform id android.R.id.list, not by an app id.
    target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", ListView.class);
    // The swipe layout field is bound to the view whose id is verversen.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.verversen, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CardFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later call sees the cleared
    // state.
    this.target = null;

    target.listviewcontainer = null;
    target.webviewcontainer = null;
    target.progressiebalk = null;
    target.button10 = null;
    target.button11 = null;
    target.button12 = null;
    target.button13 = null;
    target.button14 = null;
    target.meerdetailsbutton = null;
    target.WebView = null;
    target.fab = null;
    target.list = null;
    target.mSwipeRefreshLayout = null;
  }
}
