/*
 * Creates one WeChat API object at process start and keeps it static for every screen.
 */
package jiangsu.com.cn;

import android.app.Application;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WuerbaApplication extends Application {

	public static IWXAPI api;

	@Override
	public void onCreate() {
		super.onCreate();
		api = WXAPIFactory.createWXAPI(this);
	}
}
