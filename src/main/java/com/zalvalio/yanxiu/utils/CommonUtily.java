package com.zalvalio.yanxiu.utils;

import Fast.Helper.JsonHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.zalvalio.yanxiu.Login;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import uk.co.senab.photoview.ImagePagerActivity;

/**
 * 程序设置与常用方法
 */
public class CommonUtily {
	// 服务器地址（默认本机），/SER、/SERPC 接口在 url 下，/YB 接口在 url1 下
	public static String url = "http://127.0.0.1:8080";
	public static String url1 = "http://127.0.0.1:8080";
	// 分享出去的下载地址
	public static String downloadurl = "http://127.0.0.1:8080/download";
	// 短信网关：Find_YanZheng 的 sendOnce 用 smsurl，SendSms 用 smsurl1
	public static String smsurl = "http://127.0.0.1:8080/OpenPlatform/OpenApi";
	public static String smsurl1 = "http://127.0.0.1:8080/sms.aspx";
	// 短信网关账号（本地值）
	public static String ac = "yanxiu";
	public static String authkey = "local-sms-key";
	public static String cgid = "1";

	/** null、空白或文字 "null" */
	public static boolean isNull(Object value) {
		return value == null || value.toString().trim().length() == 0 || "null".equals(value.toString());
	}

	public static boolean isMobile(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/** 保存登录的用户：账号、密码和 LoginInfo 返回的资料 */
	public static void save(String username, String password, Login.Info info, Context context) {
		Login.Info.UserInfo user = new Login.Info.UserInfo();
		JsonHelper.JSON(user, info.info);
		User_Model.Verify v = new User_Model.Verify();
		v.username = username;
		v.password = password;
		v.member_id = user.member_id;
		v.head_portrait = user.head_portrait;
		v.full_name = user.full_name;
		v.telephone = user.telephone;
		v.gender = user.gender;
		v.email = user.email;
		v.province = user.province;
		v.city = user.city;
		v.district = user.district;
		v.school_name = user.school == null ? null : user.school.school_name;
		v.work_unit = user.work_unit;
		v.identity_attr = user.identity_attr;
		v.workexperienceList = JsonHelper.ToJSON(user.work_experienceList);
		v.trainingexperienceList = JsonHelper.ToJSON(user.training_experienceList);
		v.eduexperienceList = JsonHelper.ToJSON(user.edu_experienceList);
		v.professionalskillsList = JsonHelper.ToJSON(user.professional_skillsList);
		User_VER dal = new User_VER(context);
		dal.deleteWhere("1=1");
		dal.save(v);
	}

	/** 重新登录一次，保存最新的用户资料 */
	public static void LoginInfo(final Context context, final String username, final String password) {
		HttpParams params = new HttpParams();
		params.put("user_name", username);
		params.put("password", password);
		new Connect(context).post(url + "/SER/LoginInfo", params, new Connect.HttpListener() {
			@Override
			public void success(String json) {
				Login.Info info = new Login.Info();
				JsonHelper.JSON(info, json);
				if (info.state == 0) {
					save(username, password, info, context);
				}
			}

			@Override
			public void progress(int progress, int amount) {
			}

			@Override
			public void finish() {
			}

			@Override
			public void fail(int statusCode, String result) {
			}
		});
	}

	// ------------------------------------------------------------ 时间

	private static final String DATE = "yyyy-MM-dd";
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	private static Date parse(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException | RuntimeException e) {
			return null;
		}
	}

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** 现在，yyyy-MM-dd HH:mm:ss */
	public static String nowtime() {
		return format(new Date(), DATE_TIME);
	}

	/** 明天，yyyy-MM-dd */
	public static String tomorrowtime() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		return format(c.getTime(), DATE);
	}

	/** 按日期比较：前者晚返回1，早返回-1，同一天或读不出返回0 */
	public static int compare_date(String date1, String date2) {
		Date d1 = parse(date1, DATE), d2 = parse(date2, DATE);
		if (d1 == null || d2 == null) {
			return 0;
		}
		return Integer.signum(d1.compareTo(d2));
	}

	public static int compare_date1(String date1, String date2) {
		return compare_date(date1, date2);
	}

	/** 一天内显示“刚刚”“N分钟前”“N小时前”，更早的显示 time 的 [begin, end) 一段 */
	public static String getTimeDiff(String time, int begin, int end) {
		if (isNull(time)) {
			return "";
		}
		Date d = parse(time, DATE_TIME);
		if (d != null) {
			long minutes = (System.currentTimeMillis() - d.getTime()) / 60000;
			if (minutes >= 0 && minutes < 1) {
				return "刚刚";
			} else if (minutes >= 0 && minutes < 60) {
				return minutes + "分钟前";
			} else if (minutes >= 0 && minutes < 24 * 60) {
				return minutes / 60 + "小时前";
			}
		}
		return time.substring(Math.min(begin, time.length()), Math.min(end, time.length()));
	}

	public static String getTimeDiff1(String time, int begin, int end) {
		return getTimeDiff(time, begin, end);
	}

	/** 聊天时间：今天 HH:mm、昨天 HH:mm，更早的 yyyy-MM-dd HH:mm */
	public static String formatDateTime(String time) {
		Date d = isNull(time) ? null : parse(time, DATE_TIME);
		if (d == null) {
			return isNull(time) ? "" : time;
		}
		Calendar day = Calendar.getInstance();
		String today = format(day.getTime(), DATE);
		day.add(Calendar.DAY_OF_MONTH, -1);
		String date = format(d, DATE);
		if (date.equals(today)) {
			return "今天 " + format(d, "HH:mm");
		} else if (date.equals(format(day.getTime(), DATE))) {
			return "昨天 " + format(d, "HH:mm");
		}
		return format(d, "yyyy-MM-dd HH:mm");
	}

	/** 价格保留两位小数 */
	public static String format(String price) {
		if (isNull(price)) {
			return "0.00";
		}
		try {
			return String.format(Locale.US, "%.2f", Double.parseDouble(price.trim()));
		} catch (NumberFormatException e) {
			return price;
		}
	}

	// ------------------------------------------------------------ 界面

	private static void size(View view, int width, int height, int ratioWidth) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(width, 0);
		}
		lp.width = width;
		lp.height = width * height / ratioWidth;
		view.setLayoutParams(lp);
	}

	private static int screenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 宽为屏幕宽，高按 height:width 的比例 */
	public static void Screenwidth(Context context, View view, int height, int width) {
		size(view, screenWidth(context), height, width);
	}

	/** 宽为半个屏幕宽（两列的图片），高按 height:width 的比例 */
	public static void Screenwidth1(Context context, View view, int height, int width) {
		size(view, screenWidth(context) / 2, height, width);
	}

	public static void Screenwidth2(Context context, View view, int height, int width) {
		size(view, screenWidth(context), height, width);
	}

	public static void Bannerwidth(Context context, View view, int height, int width) {
		size(view, screenWidth(context), height, width);
	}

	/** 收起键盘（按窗口） */
	public static void hintKbOne(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	/** 收起键盘（按有焦点的控件） */
	public static void hintKbTwo(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** 键盘弹出时界面上移，进入时不弹出 */
	public static void SoftInputMode(Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/** 看大图 */
	public static void ShowbigPic(Context context, String picUrl) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", new String[] { picUrl });
		intent.putExtra("image_index", 0);
		context.startActivity(intent);
	}
}
