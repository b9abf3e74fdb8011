// Stand-in for the WeChat SDK, which no registry serves: it hands each request to the WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class IWXAPI {

	private final Context context;

	IWXAPI(Context context) {
		this.context = context;
	}

	public boolean sendReq(SendMessageToWX.Req req) {
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra("transaction", req.transaction)
				.putExtra("scene", req.scene)
				.putExtra("title", req.message.title)
				.putExtra("description", req.message.description)
				.putExtra("thumbData", req.message.thumbData)
				.putExtra("webpageUrl", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		context.startActivity(intent);
		return true;
	}
}
