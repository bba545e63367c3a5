/*
 * Checks under Robolectric that a refresh broadcast makes the app send a register broadcast
 * carrying its appid, once a package with the SDK's expected signature is installed.
 */
package com.valtavio.wxplug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest
{
	private static final String ACTION_REFRESH_WXAPP = "com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP";
	private static final String ACTION_HANDLE_APP_REGISTER = "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER";

	@Test
	public void refreshBroadcastRegistersTheAppWithWeChat() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		// Stand-in for the WeChat app: a package entry signed with the certificate the SDK checks.
		Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
		// The field is private, so reflection must open it before the static value is read with a
		// null receiver.
		signature.setAccessible(true);
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		weChat.signatures = new Signature[] { new Signature((String) signature.get(null)) };
		// Installing into the shadow package manager lets lookups of com.tencent.mm during the
		// broadcast find this signature.
		shadowOf(application.getPackageManager()).installPackage(weChat);

		application.sendBroadcast(new Intent(ACTION_REFRESH_WXAPP));
		// Idling the main looper delivers the broadcast and runs anything the receiver sends
		// before the asserts.
		shadowOf(application.getMainLooper()).idle();

		List<Intent> sent = shadowOf(application).getBroadcastIntents();
		// The last recorded intent is taken because the list also holds the refresh broadcast sent
		// above.
		Intent register = sent.get(sent.size() - 1);
		assertEquals(ACTION_HANDLE_APP_REGISTER, register.getAction());
		// The payload is compared as an exact string, so any change to the appid or URI format
		// fails this test.
		assertEquals("weixin://registerapp?appid=YOUR_WECHAT_APP_ID", register.getStringExtra("_mmessage_content"));
	}
}
