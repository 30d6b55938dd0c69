/*
 * Buys the "verkeerpro_premium" item once in-app billing is set up and reports the outcome through
 * the activity result. The result stays RESULT_CANCELED unless a purchase succeeds, and the
 * activity finishes after a setup failure, a successful purchase or a failed one.
 */
package com.obvetix.info.pro.util;

import android.os.Bundle;

public class PurchasePassportActivity extends PurchaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Cancelled until a purchase succeeds
		setResult(RESULT_CANCELED); 
	}
	
	@Override
	protected void dealWithIabSetupFailure() {
		popBurntToast("Sorry buying Wegwijzer Pro is not available at this current time");
		finish();
		
	}

	@Override
	protected void dealWithIabSetupSuccess() {

		// Starts the purchase at once, without waiting for user input.
		purchaseItem("verkeerpro_premium");
	}

	@Override
	protected void dealWithPurchaseSuccess(IabResult result, Purchase info) {

		super.dealWithPurchaseSuccess(result, info);
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	protected void dealWithPurchaseFailed(IabResult result) {
		super.dealWithPurchaseFailed(result); 
		setResult(RESULT_CANCELED);
		finish();
	}
	


}
