/*
 * Callback for a view whose click starts a purchase, given the clicked view.
 */
package com.obvetix.info.pro.util;

import android.view.View;

public interface MainMenu {

	public void onPurchaseItemClick(View item);
	
}
