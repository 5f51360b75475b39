/*
 * Passes the anti-addiction SDK's exit-game notification on to the UniSDK extension channel. When
 * onAasExitGame fires, it builds a JSON message with methodId "onAasExitGame" and hands it to the
 * held SdkNetease through extendFuncCall.
 */
package com.netease.ntunisdk.netease;

import com.netease.mpay.AasExitGameCallback;
import com.netease.ntunisdk.SdkNetease;
import com.netease.ntunisdk.base.UniSdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AasExitCallback implements AasExitGameCallback {
	public final SdkNetease sdk;

	public AasExitCallback(SdkNetease sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void onAasExitGame() {
		UniSdkUtils.d("UniSDK aas_netease", "onAasExitGame");
		JSONObject json = new JSONObject();
		try {
			json.put("methodId", "onAasExitGame");
			sdk.extendFuncCall(json.toString());
		} catch (JSONException e) {
			UniSdkUtils.d("UniSDK aas_netease", "onAasExitGame JSONException:" + e.getMessage());
		}
	}
}
