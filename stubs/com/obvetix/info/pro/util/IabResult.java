/*
 * Stand-in: the billing service's answer, as IabHelper (the billing stand-in) gives it.
 */
package com.obvetix.info.pro.util;

public class IabResult {

	public static final int OK = 0;
	public static final int USER_CANCELED = 1;
	public static final int BILLING_UNAVAILABLE = 3;

	private final int response;

	public IabResult(int response) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == OK;
	}
}
