/*
 * Row types for the local SQLite store, each with one field marked @DbKEY as its key. Verify,
 * SearchInfo, Video, ClassInfo and PermissionInfo are read through the DbModel subclasses and
 * User_Common. None of the fields has an initializer, so a fresh instance holds null Strings and
 * zero ints. That matters because User_Common returns freshly built instances whenever a lookup
 * finds nothing or fails.
 */
package com.zalvalio.yanxiu.utils;

import Fast.SQLite.DbKEY;

public class User_Model {

	public static class Info {
		@DbKEY
		public String id;
		public String password;
		public String wx昵称;
		public String 手机号;
		public String wx头像;
		
	}
	
	public static class SearchInfo {
		/**
		 * The key is an int here, while several other classes use a String key.
		 */
		@DbKEY
		public int id;
		public String searchcount;
		public String username;
		public String password;
	}
	
	//缓存登录信息
		public static class LoginInfo {
			@DbKEY
			public String id;
			public String password;
			public String wx昵称;
			public String 手机号;
			public String wx头像;
		
	}
	
	public static class Count {
		@DbKEY
		public String id;
		public String 关键词;
	}
	
	public static class YuanTu1 {
		@DbKEY
		public String id;
		public String state;
	}
	
	public static class Wifi1 {
		@DbKEY
		public String id;
		public String state;
	}
	
	public static class Xiaoxi1 {
		@DbKEY
		public String id;
		public String state;
	}

	public static class SQInfo {
		@DbKEY
		public String id;
		public String state;
	}
	/**
	 * The record that getVerify returns; with nothing stored, every field is null or 0, including
	 * member_id and identity_attr.
	 */
	public static class Verify {
		@DbKEY
		public int id;
		public String username;
		public String password;

		public int member_id;
		public String head_portrait;
		public String full_name;
		public String telephone;
		public String gender;
		public String email;
		public String province;
		public String city;
		public String school_name;
		public String district;
		public String work_unit;
		public int identity_attr;
		public String workexperienceList;		//工作经历
		public String trainingexperienceList;	//培训经历
		public String eduexperienceList;		//教育经历
		public String professionalskillsList;	//专业技能
	}
	
	public static class Video {
		@DbKEY
		public String id;
		public String videopath;
	}
	
	public static class ClassInfo{
		@DbKEY
		public String id;
		public String class_id;
		public String class_name;
	}
	
	public static class PermissionInfo{
		@DbKEY
		public String id;
		/**
		 * Defaults to 0 when getPermission falls back to a new instance.
		 */
		public int permission;
	}
	
	//家长模式宝宝信息
	public static class BaoBaoInfo{
		@DbKEY
		public int id ;
		public String member_id ;
		public String baobaoid ;
		public String baobaoname ;
		public String head_pic ;
		
	}
	
	//家长模式信息
		public static class BaoBaoJLInfo{
			/**
			 * Same fields as BaoBaoInfo, plus username and password.
			 */
			@DbKEY
			public int id ;
			public String member_id ;
			public String baobaoid ;
			public String baobaoname ;
			public String head_pic ;
			public String username;
			public String password;
			
	}
	
}
