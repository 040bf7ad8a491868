package com.zalvalio.Application;

import Fast.Config.AppConfig;

import android.app.Application;

import com.bumptech.glide.request.target.ViewTarget;
import com.zalvalio.yanxiu.R;

import java.io.File;
import java.util.Locale;

/**
 * 程序：缓存（网络、图片缓存目录和系统缓存目录）的大小与清空，供设置界面用
 */
public class Page extends Application {
	private static Page instance;

	static {
		// 图片控件带着按 tag 查找用的 tag，Glide 的请求另存在 glide_tag 下（每个进程只能设一次）
		ViewTarget.setTagId(R.id.glide_tag);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static Page getInstance() {
		return instance;
	}

	private File[] cacheDirs() {
		AppConfig config = AppConfig.get(this);
		return new File[] { new File(config.getCurrUrlDir()), new File(config.getCurrImageDir()), getCacheDir() };
	}

	/** 缓存大小，如 "1.25MB" */
	public String getCurrAppCacheDirSize() {
		long size = 0;
		for (File dir : cacheDirs()) {
			size += size(dir);
		}
		return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0);
	}

	/** 清空缓存目录（目录本身留下） */
	public void deleteCurrAppCacheDir() {
		for (File dir : cacheDirs()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File f : files) {
					delete(f);
				}
			}
		}
	}

	private static long size(File file) {
		File[] files = file.listFiles();
		if (files == null) {
			return file.length();
		}
		long size = 0;
		for (File f : files) {
			size += size(f);
		}
		return size;
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
		file.delete();
	}
}
