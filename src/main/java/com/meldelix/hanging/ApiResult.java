package com.meldelix.hanging;

import android.text.TextUtils;

/**
 * Represents the result of a domain-specific API request.
 *
 */
public abstract class ApiResult {

	/**
	 * <p>Code for the error.</p>
	 */
	public String errorCode;

	/**
	 * <p>A message that describes the error.</p>
	 */
	public String errorMessage;

	public ApiResult() {
		this.errorCode = null;
		this.errorMessage = null;
	}

	public boolean hasError() {
	    // A null or empty errorCode both mean success.
	    return !TextUtils.isEmpty(this.errorCode);
	}
}
