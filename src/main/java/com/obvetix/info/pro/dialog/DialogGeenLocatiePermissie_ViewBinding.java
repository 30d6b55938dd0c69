package com.obvetix.info.pro.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvetix.info.pro.R;

/**
 * Binds both buttons of the permission dialog. Each lookup throws if its view is absent or has the
 * wrong type.
 */
public class DialogGeenLocatiePermissie_ViewBinding implements Unbinder {
  private DialogGeenLocatiePermissie target;

  public DialogGeenLocatiePermissie_ViewBinding(DialogGeenLocatiePermissie target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogGeenLocatiePermissie_ViewBinding(DialogGeenLocatiePermissie target, View source) {
    this.target = target;

    target.button_ok = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'button_ok'", Button.class);
    target.button_recensie = Utils.findRequiredViewAsType(source, R.id.button_recensie, "field 'button_recensie'", Button.class);
  }

  @Override
  public void unbind() {
    DialogGeenLocatiePermissie target = this.target;
    // unbind may run only once. Afterwards both fields are null, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_ok = null;
    target.button_recensie = null;
  }
}
