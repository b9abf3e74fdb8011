/*
 * Base for the app's screens, giving each a one-call short toast.
 */
package jiangsu.com.cn;

import android.app.Activity;
import android.widget.Toast;

public class BaseActivity extends Activity {

	protected void showToastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
