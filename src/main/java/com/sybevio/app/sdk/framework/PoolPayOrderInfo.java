/*
 * Holds the queryId that PoolPayCreateOrder reads from the server's order answer.
 */
package com.sybevio.app.sdk.framework;

public class PoolPayOrderInfo {
	private String queryId;

	public String getQueryId() {
		return queryId;
	}

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}
}
