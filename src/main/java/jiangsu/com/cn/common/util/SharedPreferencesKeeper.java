package jiangsu.com.cn.common.util;

import android.content.Context;

/** The signed-in user's details under numbered keys; an unwritten key reads as "". */
public class SharedPreferencesKeeper {

	private static final String NAME = "user_info";

	public static String readInfomation(Context context, int key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(String.valueOf(key), "");
	}

	public static void writeInfomation(Context context, int key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(String.valueOf(key), value).commit();
	}
}
