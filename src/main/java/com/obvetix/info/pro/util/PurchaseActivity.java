package com.obvetix.info.pro.util;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Buys through in-app billing. On create it sets billing up and answers dealWithIabSetupSuccess()
 * or dealWithIabSetupFailure(); purchaseItem() answers dealWithPurchaseSuccess() or
 * dealWithPurchaseFailed().
 */
public abstract class PurchaseActivity extends Activity {

	private IabHelper billingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		billingHelper = new IabHelper();
		billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()) {
					dealWithIabSetupSuccess();
				} else {
					dealWithIabSetupFailure();
				}
			}
		});
	}

	protected abstract void dealWithIabSetupSuccess();

	protected abstract void dealWithIabSetupFailure();

	protected void purchaseItem(String sku) {
		billingHelper.launchPurchaseFlow(sku, new IabHelper.OnIabPurchaseFinishedListener() {
			@Override
			public void onIabPurchaseFinished(IabResult result, Purchase info) {
				if (result.isSuccess()) {
					dealWithPurchaseSuccess(result, info);
				} else {
					dealWithPurchaseFailed(result);
				}
			}
		});
	}

	/**
	 * The only place that turns the pro version on: "gekocht" is read by BillingActivity,
	 * MainActivity, DialogInformatie and the widgets.
	 */
	protected void dealWithPurchaseSuccess(IabResult result, Purchase info) {
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("gekocht", true).commit();
	}

	protected void dealWithPurchaseFailed(IabResult result) {
		// Nothing is stored: the free version stays
	}

	protected void popBurntToast(String tekst) {
		Toast.makeText(this, tekst, Toast.LENGTH_LONG).show();
	}
}
