package com.obvetix.info.pro.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvetix.info.pro.R;

/**
 * Binds button_ok. findRequiredViewAsType throws if the view is absent or of another type.
 */
public class DialogGMapje_ViewBinding implements Unbinder {
  private DialogGMapje target;

  public DialogGMapje_ViewBinding(DialogGMapje target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogGMapje_ViewBinding(DialogGMapje target, View source) {
    this.target = target;

    target.button_ok = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'button_ok'", Button.class);
  }

  @Override
  public void unbind() {
    DialogGMapje target = this.target;
    // Bindings can be cleared only once. A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_ok = null;
  }
}
