/*
 * Holds one process-wide settings object, built on the first call to get(). It keeps the
 * application context when there is one, so the settings never hold on to a screen. It carries the
 * font setting and one settings object per third-party platform. It also derives the storage
 * folders: the external app files directory first, the internal files directory when that is
 * unavailable, and named subfolders created on demand.
 */
package Fast.Config;

import android.content.Context;

import java.io.File;

/**
 * 框架设置：程序目录与系统字体
 */
public class AppConfig {

	/**
	 * 系统字体：assets中的字体路径，空串表示用系统字体
	 */
	public static class Font {
		private String fontPath = "";

		public String getFontPath() {
			return fontPath;
		}
	}

	private static AppConfig instance;

	public Font SystemFont = new Font();

	// 第三方平台的应用设置
	public Fast.Const.QQ QQ = new Fast.Const.QQ();
	public Fast.Const.WeiXin WeiXin = new Fast.Const.WeiXin();
	public Fast.Const.SinaWeiBo SinaWeiBo = new Fast.Const.SinaWeiBo();
	public Fast.Const.Alipay Alipay = new Fast.Const.Alipay();

	private final Context context;

	private AppConfig(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Synchronized so two threads calling it first at the same time cannot build two instances;
	 * the Context passed on later calls is ignored.
	 */
	public static synchronized AppConfig get(Context context) {
		if (instance == null)
			instance = new AppConfig(context);
		return instance;
	}

	// 程序目录，有外部存储时用外部的
	public String getCurrAppDir() {
		File dir = context.getExternalFilesDir(null);
		if (dir == null)
			dir = context.getFilesDir();
		return dir.getPath();
	}

	/**
	 * mkdirs runs on every call, so a folder deleted at runtime is created again; for example,
	 * dir("image") gives the app dir plus /image.
	 */
	private String dir(String name) {
		File dir = new File(getCurrAppDir(), name);
		dir.mkdirs();
		return dir.getPath();
	}

	// 网络缓存目录
	public String getCurrUrlDir() {
		return dir("url");
	}

	// 图片缓存目录
	public String getCurrImageDir() {
		return dir("image");
	}

	// 拍照目录
	public String getCurrCameraDir() {
		return dir("camera");
	}

	// 下载目录
	public String getCurrDownLoadDir() {
		return dir("download");
	}
}
