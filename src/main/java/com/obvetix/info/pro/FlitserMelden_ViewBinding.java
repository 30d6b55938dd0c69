/*
 * Looks up FlitserMelden's two buttons, three text fields and checkbox in a root view and stores
 * them in the activity's fields. unbind clears all of those fields again, and
 * findRequiredViewAsType fails with the field's name if an id is missing or has the wrong type.
 */
package com.obvetix.info.pro;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FlitserMelden_ViewBinding implements Unbinder {
  private FlitserMelden target;

  public FlitserMelden_ViewBinding(FlitserMelden target) {
    // The one-argument form searches the window's decor view, which holds all of the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public FlitserMelden_ViewBinding(FlitserMelden target, View source) {
    this.target = target;

    target.button10 = Utils.findRequiredViewAsType(source, R.id.button10, "field 'button10'", Button.class);
    target.button12 = Utils.findRequiredViewAsType(source, R.id.button12, "field 'button12'", Button.class);
    target.WegnummerDoorgeven = Utils.findRequiredViewAsType(source, R.id.WegnummerDoorgeven, "field 'WegnummerDoorgeven'", EditText.class);
    target.HmpDoorgeven = Utils.findRequiredViewAsType(source, R.id.HmpDoorgeven, "field 'HmpDoorgeven'", EditText.class);
    target.RichtingDoorgeven = Utils.findRequiredViewAsType(source, R.id.RichtingDoorgeven, "field 'RichtingDoorgeven'", EditText.class);
    target.suggestiecheckbox = Utils.findRequiredViewAsType(source, R.id.suggestiecheckbox, "field 'suggestiecheckbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    FlitserMelden target = this.target;
    // A second unbind throws, because target was already set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button10 = null;
    target.button12 = null;
    target.WegnummerDoorgeven = null;
    target.HmpDoorgeven = null;
    target.RichtingDoorgeven = null;
    target.suggestiecheckbox = null;
  }
}
