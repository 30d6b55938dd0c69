/*
 * Sets the six annotated view fields of DialogInformatie from views found by id, and clears them
 * again on unbind. The single-argument constructor searches the window's decor view, so it only
 * finds the views after setContentView has run. Each lookup fails when the id is missing or the
 * view has another type, and the quoted field description names the field in the error.
 */
package com.obvetix.info.pro.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvetix.info.pro.R;

public class DialogInformatie_ViewBinding implements Unbinder {
  private DialogInformatie target;

  public DialogInformatie_ViewBinding(DialogInformatie target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogInformatie_ViewBinding(DialogInformatie target, View source) {
    this.target = target;

    target.button_ok = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'button_ok'", Button.class);
    target.button_recensie = Utils.findRequiredViewAsType(source, R.id.button_recensie, "field 'button_recensie'", Button.class);
    target.button_email = Utils.findRequiredViewAsType(source, R.id.button_email, "field 'button_email'", Button.class);
    target.langerdancheckbox = Utils.findRequiredViewAsType(source, R.id.langerdancheckbox, "field 'langerdancheckbox'", CheckBox.class);
    target.zoomcheckbox = Utils.findRequiredViewAsType(source, R.id.zoomcheckbox, "field 'zoomcheckbox'", CheckBox.class);
    target.keuzespinner = Utils.findRequiredViewAsType(source, R.id.keuzespinner, "field 'keuzespinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    DialogInformatie target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_ok = null;
    target.button_recensie = null;
    target.button_email = null;
    target.langerdancheckbox = null;
    target.zoomcheckbox = null;
    target.keuzespinner = null;
  }
}
