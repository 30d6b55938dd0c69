/*
 * Binds the three buttons of DialogRecensie from views found by id and sets them to null on
 * unbind. The one-argument constructor looks in the window's decor view, so the content view must
 * be set first.
 */
package com.obvetix.info.pro.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvetix.info.pro.R;

public class DialogRecensie_ViewBinding implements Unbinder {
  private DialogRecensie target;

  public DialogRecensie_ViewBinding(DialogRecensie target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogRecensie_ViewBinding(DialogRecensie target, View source) {
    this.target = target;

    target.button_ok = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'button_ok'", Button.class);
    target.button_recensie = Utils.findRequiredViewAsType(source, R.id.button_recensie, "field 'button_recensie'", Button.class);
    target.button_email = Utils.findRequiredViewAsType(source, R.id.button_email, "field 'button_email'", Button.class);
  }

  @Override
  public void unbind() {
    DialogRecensie target = this.target;
    // The target reference is cleared before the fields, so any later unbind fails here instead of
    // clearing them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_ok = null;
    target.button_recensie = null;
    target.button_email = null;
  }
}
