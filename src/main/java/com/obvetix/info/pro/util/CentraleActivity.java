package com.obvetix.info.pro.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Base of the screens that lead on to another one: navigate() names where to go.
 */
public class CentraleActivity extends Activity {

	// Request code of the purchase screen
	public static final int AANKOOP = 1;

	protected Navigator navigate() {
		return new Navigator();
	}

	public class Navigator {

		/**
		 * Opens the purchase screen; its result says whether the pro version was bought.
		 */
		public void toPurchasePassportActivityForResult() {
			startActivityForResult(new Intent(CentraleActivity.this, PurchasePassportActivity.class), AANKOOP);
		}
	}
}
