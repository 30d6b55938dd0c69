/*
 * Stand-in for the in-app billing service: the store can't be had on these machines. Setup
 * succeeds and every purchase answers unpaid. Only a test's own call (voorTest) may make setup
 * fail or a purchase paid; nothing in the app calls it, and there is no key.
 */
package com.obvetix.info.pro.util;

import android.os.Handler;
import android.os.Looper;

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

	// Like the store, it answers later, on the main thread
	public void startSetup(final OnIabSetupFinishedListener listener) {
		final IabResult result = new IabResult(setupMislukt ? IabResult.BILLING_UNAVAILABLE : IabResult.OK);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onIabSetupFinished(result);
			}
		});
	}

	public void launchPurchaseFlow(String sku, final OnIabPurchaseFinishedListener listener) {
		final IabResult result = new IabResult(betaald ? IabResult.OK : IabResult.USER_CANCELED);
		final Purchase info = betaald ? new Purchase(sku) : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onIabPurchaseFinished(result, info);
			}
		});
	}
}
