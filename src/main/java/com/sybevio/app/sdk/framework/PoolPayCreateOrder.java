/*
 * Sends a payment's product, role, server and custom fields, with the sdk user id and
 * gamechannelid, to the given order url. A success answer becomes a PoolPayOrderInfo holding the
 * server's queryId.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Creates the game server's order for a payment. The result reaches the listener on the main thread.
 */
public class PoolPayCreateOrder {

	private final PoolPayInfo payInfo;
	private final String sdkUserId;
	/**
	 * PoolProxy.createPayCreateOrderUrl builds serverurl + "/order/create" for this.
	 */
	private final String url;

	public PoolPayCreateOrder(PoolPayInfo payInfo, String sdkUserId, String url) {
		this.payInfo = payInfo;
		this.sdkUserId = sdkUserId;
		this.url = url;
	}

	public void createOrder(Activity activity, final PoolPayOrderListener listener) {
		final Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("amount", payInfo.getAmount());
		fields.put("productID", payInfo.getProductID());
		fields.put("productName", payInfo.getProductName());
		fields.put("roleID", payInfo.getRoleID());
		fields.put("roleName", payInfo.getRoleName());
		fields.put("serverID", payInfo.getServerID());
		fields.put("serverName", payInfo.getServerName());
		// roleLevel, productDesc and exchange from PoolPayInfo are not among the posted fields.
		fields.put("custom", payInfo.getCustom());
		fields.put("sdkUserId", sdkUserId);
		fields.put("gamechannelid", PoolSdkConfig.getConfigByKey("gamechannelid"));
		PoolHttp.postInBackground(url, fields, "create order failed", new PoolHttp.Result() {
			@Override
			public void onAnswer(JSONObject answer) {
				PoolPayOrderInfo order = new PoolPayOrderInfo();
				// An answer without queryId still counts as success, with an empty queryId.
				order.setQueryId(answer.optString("queryId"));
				listener.onCreateOrderSuccess(order);
			}

			@Override
			public void onFailed(String msg) {
				listener.onCreateOrderFailed(msg);
			}
		});
	}
}
