// Stand-in for the vendor SDK's exception: an error answer of the API (its message is the answer's body).
package com.sina.weibo.sdk.exception;

public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
