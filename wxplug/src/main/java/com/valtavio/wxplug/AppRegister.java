/*
 * On each broadcast it receives, registers the app id through a WeChat OpenSDK API object.
 */
package com.valtavio.wxplug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver
{
	
	/**
	 * The intent's contents are ignored, and each call creates a new API object.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// 将该app注册到微信
		WXAPIFactory.createWXAPI(context, null).registerApp("YOUR_WECHAT_APP_ID");
	}
}
