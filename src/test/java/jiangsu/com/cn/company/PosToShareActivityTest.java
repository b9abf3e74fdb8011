/*
 * Robolectric tests that start the app's launcher screen, the position-sharing screen, and check
 * its top bar title, how back navigation depends on the "from" extra, and sharing to WeChat
 * Moments. The share test serves a PNG from a local HTTP server and clicks the share button. It
 * then polls the main looper until the send intent appears and inspects that intent's title, link
 * and thumbnail. With no WeChat package installed, the share only shows a toast.
 */
package jiangsu.com.cn.company;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.*;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import jiangsu.com.cn.R;
import jiangsu.com.cn.WuerbaApplication;
import jiangsu.com.cn.common.util.SharedPreferencesKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PosToShareActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Starts whichever activity the manifest marks as launcher, with the given extras, and runs it
	 * through create, start and resume via setup().
	 */
	private Activity launch(Intent extras) throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtras(extras);
		Class<?> screen = Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
	}

	@Test
	public void startsOnShareScreen() throws Exception {
		Activity activity = launch(new Intent());
		assertTrue(app instanceof WuerbaApplication);
		assertEquals("发布职位", ((TextView) activity.findViewById(R.id.comm_top_bar_mid_text)).getText().toString());
	}

	@Test
	public void backButtonFromCompanyOpensCompanyMain() throws Exception {
		Activity activity = launch(new Intent().putExtra("from", 1));
		activity.findViewById(R.id.comm_top_bar_left_btn).performClick();
		assertEquals(CompanyMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyOtherwiseOnlyCloses() throws Exception {
		Activity activity = launch(new Intent());
		// Calls onKeyDown directly rather than dispatching the event, so only the activity's own
		// key handling runs; with no "from" extra, no further screen is started.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sharesPositionToMoments() throws Exception {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(wechat);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Port 0 lets the OS pick a free port, which is read back below to build the address.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		SharedPreferencesKeeper.writeInfomation(app, 13, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		launch(new Intent().putExtra("posId", "p9").putExtra("postName", "会计")).findViewById(R.id.share_btn).performClick();
		Intent sent = null;
		// Waits up to 200 rounds of 50 ms, about ten seconds, and drains the main looper each
		// round so callbacks posted from other threads can run.
		for (int i = 0; i < 200 && sent == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			sent = shadowOf(app).getNextStartedActivity();
		}
		server.stop(0);
		assertTrue(sent.getStringExtra("title").contains("正在直聘会计职位"));
		assertTrue(sent.getStringExtra("webpageUrl").contains("&posId=p9&"));
		byte[] thumb = sent.getByteArrayExtra("thumbData");
		Bitmap bmp = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
		// The 300x200 source image arrives as a 120x120 thumbnail, so the screen scales it to a
		// fixed square.
		assertEquals(120, bmp.getWidth());
		assertEquals(120, bmp.getHeight());
	}

	@Test
	public void shareWithoutWechatAsksToInstall() throws Exception {
		launch(new Intent()).findViewById(R.id.share_btn).performClick();
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
		// Key 28 holds "position" even though no share was sent.
		assertEquals("position", SharedPreferencesKeeper.readInfomation(app, 28));
	}
}
