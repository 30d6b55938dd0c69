package com.obvetix.info.pro.dialog;

import com.obvetix.info.pro.R;

/**
 * DialogMeerweer for the weather warnings app: shown when that app is not installed.
 */
public class DialogWaarschuwing extends DialogMeerweer {

    @Override
    protected String appPakket() {
        return "com.surfcheck.weerwaarschuwer";
    }

    @Override
    protected int layout() {
        return R.layout.dialogwaarschuwing;
    }
}
