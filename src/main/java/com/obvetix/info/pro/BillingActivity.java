/*
 * Shows whether the pro version is owned, judged by the "gekocht" flag in the default shared
 * preferences, and sends the user to the purchase screen when the purchase item is clicked.
 */
package com.obvetix.info.pro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.obvetix.info.pro.util.CentraleActivity;
import com.obvetix.info.pro.util.MainMenu;

public class BillingActivity extends CentraleActivity implements MainMenu {
	
	@Override

	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.billingmain);
		
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);	
		// A missing key reads as false, so a fresh install shows the melding1 string rather than
		// the owned message.
		final boolean gekocht = prefs.getBoolean("gekocht", false);
		
		if (gekocht){
		((TextView)findViewById(R.id.status)).setText("U heeft de pro-versie");
		}
		else
		{
			((TextView)findViewById(R.id.status)).setText(R.string.melding1);			
		}

	}

	@Override
	public void onPurchaseItemClick(View view) {
// The purchase screen is started for a result, but this screen closes right after starting it.
navigate().toPurchasePassportActivityForResult();
finish();
}
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
}
}
