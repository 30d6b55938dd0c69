/*
 * Binds button_goedplan and button_nuniet of DialogWaarschuwing to views found by id, failing with
 * the quoted field name when a view is missing or is not a Button. unbind sets both fields and its
 * own target to null, and a repeat call throws.
 */
package com.obvetix.info.pro.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvetix.info.pro.R;

public class DialogWaarschuwing_ViewBinding implements Unbinder {
  private DialogWaarschuwing target;

  public DialogWaarschuwing_ViewBinding(DialogWaarschuwing target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogWaarschuwing_ViewBinding(DialogWaarschuwing target, View source) {
    this.target = target;

    target.button_goedplan = Utils.findRequiredViewAsType(source, R.id.button_goedplan, "field 'button_goedplan'", Button.class);
    target.button_nuniet = Utils.findRequiredViewAsType(source, R.id.button_nuniet, "field 'button_nuniet'", Button.class);
  }

  @Override
  public void unbind() {
    DialogWaarschuwing target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_goedplan = null;
    target.button_nuniet = null;
  }
}
