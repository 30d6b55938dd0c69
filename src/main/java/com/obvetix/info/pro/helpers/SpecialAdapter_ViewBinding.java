/*
 * Assigns the views of one list row to SpecialAdapter's annotated fields and clears them again.
 * ButterKnife.bind in SpecialAdapter.getView creates one of these for each call. The constructor
 * looks up each id in the given row view and checks its class, and unbind nulls every field, once
 * per binding.
 */
package com.obvetix.info.pro.helpers;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvetix.info.pro.R;

public class SpecialAdapter_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks this binding as cleared.
   */
  private SpecialAdapter target;

  public SpecialAdapter_ViewBinding(SpecialAdapter target, View source) {
    this.target = target;

    // Throws when the id is missing from the row or the view has another class; the string names
    // the field in that error.
    target.kaartknop = Utils.findRequiredViewAsType(source, R.id.kaartknop, "field 'kaartknop'", Button.class);
    target.verdwenen = Utils.findRequiredViewAsType(source, R.id.verdwenen, "field 'verdwenen'", Button.class);
    target.aanwezig = Utils.findRequiredViewAsType(source, R.id.aanwezig, "field 'aanwezig'", Button.class);
    target.weg = Utils.findRequiredViewAsType(source, R.id.weg, "field 'weg'", TextView.class);
    target.listnaarplaats = Utils.findRequiredViewAsType(source, R.id.listnaarplaats, "field 'listnaarplaats'", TextView.class);
    target.richting = Utils.findRequiredViewAsType(source, R.id.richting, "field 'richting'", TextView.class);
    target.aanmeldingstijd = Utils.findRequiredViewAsType(source, R.id.aanmeldingstijd, "field 'aanmeldingstijd'", TextView.class);
    target.hmptxt = Utils.findRequiredViewAsType(source, R.id.hmptxt, "field 'hmptxt'", TextView.class);
    target.lijstid = Utils.findRequiredViewAsType(source, R.id.lijstid, "field 'lijstid'", TextView.class);
    target.lat = Utils.findRequiredViewAsType(source, R.id.lat, "field 'lat'", TextView.class);
    target.lon = Utils.findRequiredViewAsType(source, R.id.lon, "field 'lon'", TextView.class);
  }

  @Override
  public void unbind() {
    SpecialAdapter target = this.target;
    // A second unbind throws instead of nulling fields that a newer binding may have set since.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kaartknop = null;
    target.verdwenen = null;
    target.aanwezig = null;
    target.weg = null;
    target.listnaarplaats = null;
    target.richting = null;
    target.aanmeldingstijd = null;
    target.hmptxt = null;
    target.lijstid = null;
    target.lat = null;
    target.lon = null;
  }
}
