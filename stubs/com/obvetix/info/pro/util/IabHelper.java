/*
 * Stand-in for the in-app billing service: the store can't be had on these machines. Setup
 * succeeds and every purchase answers unpaid. Only a test's own call (voorTest) may make setup
 * fail or a purchase paid; nothing in the app calls it, and there is no key.
 */
package com.obvetix.info.pro.util;

public class IabHelper {

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	private static boolean setupMislukt = false;
	private static boolean betaald = false;

	// For tests only
	public static void voorTest(boolean setupMislukt, boolean betaald) {
		IabHelper.setupMislukt = setupMislukt;
		IabHelper.betaald = betaald;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(setupMislukt ? IabResult.BILLING_UNAVAILABLE : IabResult.OK));
	}

	public void launchPurchaseFlow(String sku, OnIabPurchaseFinishedListener listener) {
		if (betaald) {
			listener.onIabPurchaseFinished(new IabResult(IabResult.OK), new Purchase(sku));
		} else {
			listener.onIabPurchaseFinished(new IabResult(IabResult.USER_CANCELED), null);
		}
	}
}
