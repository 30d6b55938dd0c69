/*
 * Binds the six view fields of GmapFragment from an inflated layout and clears them again;
 * ButterKnife.bind in GmapFragment creates an instance. Every lookup is required and typed, so a
 * layout lacking one of these ids fails at bind time rather than leaving a field null.
 */
package com.obvetix.info.pro;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GmapFragment_ViewBinding implements Unbinder {
  private GmapFragment target;

  public GmapFragment_ViewBinding(GmapFragment target, View source) {
    this.target = target;

    target.button_stop = Utils.findRequiredViewAsType(source, R.id.button_stop, "field 'button_stop'", Button.class);
    target.button_weer = Utils.findRequiredViewAsType(source, R.id.button_weer, "field 'button_weer'", Button.class);
    target.button_kaartupdate = Utils.findRequiredViewAsType(source, R.id.button_kaartupdate, "field 'button_kaartupdate'", Button.class);
    target.button_sat = Utils.findRequiredViewAsType(source, R.id.button_sat, "field 'button_sat'", Button.class);
    target.sluitbutton = Utils.findRequiredViewAsType(source, R.id.sluitbutton, "field 'sluitbutton'", Button.class);
    target.meldbutton = Utils.findRequiredViewAsType(source, R.id.meldbutton, "field 'meldbutton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    GmapFragment target = this.target;
    // A second unbind finds target already null and throws, so the bindings can be cleared only
    // once; the fields are nulled so the fragment keeps no views afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_stop = null;
    target.button_weer = null;
    target.button_kaartupdate = null;
    target.button_sat = null;
    target.sluitbutton = null;
    target.meldbutton = null;
  }
}
