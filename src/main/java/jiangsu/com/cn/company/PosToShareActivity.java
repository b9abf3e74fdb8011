/*
 * Lets a company user share a job posting to the WeChat timeline. onCreate reads the
 * back-navigation flag, position id and position name from the launching intent. The share button
 * picks a thumbnail URL, checks that the WeChat package is installed and calls
 * sendToFriendsCircle. That method downloads and scales the thumbnail on a worker thread, then
 * hands it to a Handler that builds the webpage message from getShareUrl, getShareContent and
 * getShareDesc and sends it through the application-wide API. The back key and the top-bar left
 * button behave the same way, depending on from.
 */
package jiangsu.com.cn.company;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import jiangsu.com.cn.BaseActivity;
import jiangsu.com.cn.R;
import jiangsu.com.cn.WuerbaApplication;
import jiangsu.com.cn.common.util.SharedPreferencesKeeper;
import jiangsu.com.cn.common.util.Util;

public class PosToShareActivity extends BaseActivity implements View.OnClickListener {

	private Activity context ;
	private LinearLayout share_btn ;
	private Button comm_top_bar_left_btn ;
	private TextView comm_top_bar_mid_text ;
	/**
	 * A value of 1 makes back navigation reopen CompanyMainActivity before finishing. Any other
	 * value, including the default 0 when the extra is absent, only finishes.
	 */
	private int from = 0;
	private String posId = "";
	private String postName = "";
	//微信分享缩略图地址
	String img_url = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;
		setContentView(R.layout.pos_to_share) ;

		context = this ;
		
		share_btn = findViewById(R.id.share_btn) ;
		share_btn.setOnClickListener(this) ;
		comm_top_bar_left_btn = findViewById(R.id.comm_top_bar_left_btn) ;
		comm_top_bar_left_btn.setOnClickListener(this) ;
		comm_top_bar_mid_text = findViewById(R.id.comm_top_bar_mid_text) ;
		comm_top_bar_mid_text.setText("发布职位");
		
		try {
			from = getIntent().getIntExtra("from", 0);
			// getStringExtra yields null for a missing extra, so a null here is concatenated as
			// "null" into the share URL and title.
			posId = getIntent().getStringExtra("posId");
			postName = getIntent().getStringExtra("postName");
		} catch (Exception e) {
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_btn:
			//微信分享缩略图
			if (SharedPreferencesKeeper.readInfomation(context,
					13).equals("")) {
				img_url = "http://img.jobsite.example/upload/userHead/2015/12/31/defaultLogo.png";
			} else {
				img_url = SharedPreferencesKeeper.readInfomation(context,
						13);
			}
			boolean hasInstallWeChat = hasInstallWechat();
			// Written before the install check, so it is stored even when no share follows.
			SharedPreferencesKeeper.writeInfomation(context, 28, "position");
			if (hasInstallWeChat) {
				sendToFriendsCircle();// 微信朋友圈
			} else {
				showToastMsg("请先安装微信");
			}
			break;
		case R.id.comm_top_bar_left_btn:
			if(from == 1){
				startActivity(new Intent(context, CompanyMainActivity.class)) ;
				finish() ;
			} else {
				finish();
			}
			break;
		}
	}
	
	private String getShareContent() {
		// The title joins the values stored under keys 30 and 10 with the position name.
		String shareContent = "【江苏直聘】"
		+ SharedPreferencesKeeper.readInfomation(context,
				30)
		+ SharedPreferencesKeeper.readInfomation(context,
				10)
		+ "，正在直聘" + postName
		+ "职位，来江苏直聘，我们直接聊";
		return shareContent;
	}
	
	private String getShareDesc(){
		return "如果一份简历写不尽你的才华，来江苏直聘，我们直接聊！";
	}
	
	private String getShareUrl() {
		// The value stored under key 2 fills both userId and shareId.
		String url = "http://www.jobsite.example/position/getPositionInfoDetail.do?userId="
				+ SharedPreferencesKeeper.readInfomation(context,2)
				+ "&posId="+posId
				+ "&shareId="
				+ SharedPreferencesKeeper.readInfomation(context,2)
				+ "&appType=JS";
		return url;
	}
	
	/**
	 * 是否安装微信
	 */
	private boolean hasInstallWechat() {
		boolean hasInstallWechat = false;
		// Scans every installed package. The flag is never reset, so one match anywhere makes the
		// result true.
		List<PackageInfo> pklist = getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < pklist.size(); i++) {
			PackageInfo pak = pklist.get(i);
			if (pak.applicationInfo.packageName.equals("com.tencent.mm")) {
				hasInstallWechat = true;
			}
		}
		return hasInstallWechat;
	}
	
	/**
	 * 发送到朋友圈
	 * */
	private void sendToFriendsCircle() {
		// Created inside onClick on the UI thread, so handleMessage runs there. It expects msg.obj
		// to hold the scaled thumbnail Bitmap.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = getShareUrl();
				WXMediaMessage wxMediaMessage = new WXMediaMessage(webpage);
				wxMediaMessage.title = getShareContent();
				wxMediaMessage.description = getShareDesc();
				wxMediaMessage.thumbData = Util.bmpToByteArray((Bitmap) msg.obj, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = wxMediaMessage;
				// WXSceneTimeline posts to the timeline rather than to a single chat.
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				WuerbaApplication.api.sendReq(req);
			};
		};
		new Thread() {
			public void run() {
				try {
					Message msg = new Message();
					// Network fetch and decode stay off the main thread. If decoding fails, the
					// null bitmap makes createScaledBitmap throw, the catch below tells the user, and
					// nothing is shared.
					InputStream in = new URL(img_url).openStream();
					Bitmap bmp = BitmapFactory.decodeStream(in);
					in.close();
					// Scaled to 120 by 120 for the thumbnail. The full-size bitmap is recycled
					// right after, since only the scaled copy is sent.
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
					bmp.recycle();
					msg.obj = thumbBmp;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// The catch runs on the worker thread, so the toast has to be posted to the UI
					// thread.
					context.runOnUiThread(new Runnable() {
						public void run() {
							showToastMsg("分享失败");
						}
					});
				}
			};
		}.start();
	}
	
	private String buildTransaction(final String type) {
		// Gives "webpage" followed by the current milliseconds, or only the digits when type is
		// null. Two calls within the same millisecond get the same id.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key after the custom navigation, so the default back
		// handling does not also run.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(from == 1){
				startActivity(new Intent(context, CompanyMainActivity.class)) ;
				finish() ;
			} else {
				finish();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
