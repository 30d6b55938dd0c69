package com.obvetix.info.pro.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvetix.info.pro.R;

/**
 * Binds button_ok and keuzespinner. Each lookup throws if its view is absent or has the wrong
 * type.
 */
public class DialogGeoFence_ViewBinding implements Unbinder {
  private DialogGeoFence target;

  public DialogGeoFence_ViewBinding(DialogGeoFence target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogGeoFence_ViewBinding(DialogGeoFence target, View source) {
    this.target = target;

    target.button_ok = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'button_ok'", Button.class);
    target.keuzespinner = Utils.findRequiredViewAsType(source, R.id.keuzespinner, "field 'keuzespinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    DialogGeoFence target = this.target;
    // unbind may run only once. A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_ok = null;
    target.keuzespinner = null;
  }
}
