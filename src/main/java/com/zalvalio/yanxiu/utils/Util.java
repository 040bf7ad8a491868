package com.zalvalio.yanxiu.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈：一组界面（找回密码、支付、录视频等）登记在这里，完成后 exit 一起关闭
 */
public class Util {
	private static Util instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized Util getInstance() {
		if (instance == null) {
			instance = new Util();
		}
		return instance;
	}

	/** 登记一个界面 */
	public void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** 关闭登记过的所有界面，清空 */
	public void exit() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
