/*
 * Stand-in: a purchase as IabHelper (the billing stand-in) reports it.
 */
package com.obvetix.info.pro.util;

public class Purchase {

	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}
}
