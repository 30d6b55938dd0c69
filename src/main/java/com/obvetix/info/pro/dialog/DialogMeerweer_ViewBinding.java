/*
 * Binds button_goedplan and button_nuniet of DialogMeerweer to views found by id, searching the
 * window's decor view when no source view is given. Calling unbind clears both fields and detaches
 * the target, so calling it twice throws IllegalStateException.
 */
package com.obvetix.info.pro.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvetix.info.pro.R;

public class DialogMeerweer_ViewBinding implements Unbinder {
  private DialogMeerweer target;

  public DialogMeerweer_ViewBinding(DialogMeerweer target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogMeerweer_ViewBinding(DialogMeerweer target, View source) {
    this.target = target;

    target.button_goedplan = Utils.findRequiredViewAsType(source, R.id.button_goedplan, "field 'button_goedplan'", Button.class);
    target.button_nuniet = Utils.findRequiredViewAsType(source, R.id.button_nuniet, "field 'button_nuniet'", Button.class);
  }

  @Override
  public void unbind() {
    DialogMeerweer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_goedplan = null;
    target.button_nuniet = null;
  }
}
