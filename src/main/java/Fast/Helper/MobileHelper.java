/*
 * Screen metrics and package installation helpers. dip2px scales by the density read through
 * getDisplayMetrics, and installApk gives a package file to the system installer as a FileProvider
 * content uri.
 */
package Fast.Helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * 手机屏幕与安装
 */
public class MobileHelper {
	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	// dp转像素
	public static float dip2px(Context context, float dp) {
		// The result is not rounded: at density 2.0, 10 dp gives 20.0f pixels.
		return dp * getDisplayMetrics(context).density;
	}

	// 安装apk，经FileProvider交出content://（Android 7起不许交出file://）
	public static void installApk(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The authority is the package name plus ".fileprovider", so the manifest must declare a
		// provider with that authority whose paths cover the file; otherwise getUriForFile throws.
		intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
