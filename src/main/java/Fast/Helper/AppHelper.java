/*
 * Keeps a static list of live activities so exit and logout can finish them all at once. Each
 * activity registers itself so the list stays current.
 */
package Fast.Helper;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * 记录打开的页面，退出或注销时全部关闭
 */
public class AppHelper {
	private static final ArrayList<Activity> activities = new ArrayList<Activity>();

	// 页面创建、恢复时登记
	public static void registerActivity(Context context) {
		if (context instanceof Activity && !activities.contains(context))
			activities.add((Activity) context);
		// Also prunes activities that are already finishing; walking backwards keeps indices valid
		// while removing.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).isFinishing())
				activities.remove(i);
		}
	}

	// 退出程序：关闭所有页面
	public static void exitActivity(Context context) {
		finishAll();
		if (context instanceof Activity)
			((Activity) context).finish();
	}

	// 注销：关闭所有页面，调用者随后打开登录页
	public static void logoutActivity(Context context) {
		finishAll();
	}

	private static void finishAll() {
		for (Activity activity : activities)
			activity.finish();
		// Cleared after finishing so no finished screens stay in the list.
		activities.clear();
	}

	// 版本名
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
