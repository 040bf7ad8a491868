/*
 * Static helpers that open a fresh table accessor on each call and never return null. The
 * single-record getters pass the condition 1=1, which excludes no row. Any exception is printed
 * and swallowed, and a new empty object or list is returned instead, so a caller cannot tell an
 * empty table from a failure. The search-history helpers query by username and delete by id.
 */
package com.zalvalio.yanxiu.utils;

import android.content.Context;

import java.util.ArrayList;

public class User_Common {
	public static User_Model.Verify getVerify(Context context){
		User_Model.Verify nimd=null;
		try {
			User_VER dal=new User_VER(context);
			// Whatever findWhere returns for an all-rows condition becomes the result; a null
			// falls through to the fallback below.
			nimd=dal.findWhere("1=1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(nimd==null){
			// The fallback Verify has id 0 and all String fields null, so callers must allow for
			// nulls.
			nimd=new User_Model.Verify();
		}
		return nimd;
	}
	
	//查询搜索历史记录
	public static ArrayList<User_Model.SearchInfo> getSearchInfo(Context context,String username,String password){
		ArrayList<User_Model.SearchInfo> nimds=null;
		try {
			Search_VER dal=new Search_VER(context);
			// username is quoted and escaped as an SQL string literal
			String usernameLiteral=username==null?"null":"'"+username.replace("'","''")+"'";
			// Raw SQL against a table named after the SearchInfo class; a null username yields
			// "username=null", which in SQL matches no row.
			nimds=dal.sql("SELECT * FROM SearchInfo where username="+usernameLiteral);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(nimds==null){
			nimds=new ArrayList<User_Model.SearchInfo>();
		}
		return nimds;
	}
	
	//根据id删除搜索记录
	public static ArrayList<User_Model.SearchInfo> deleteSearchInfo(Context context,int id){
		ArrayList<User_Model.SearchInfo> nimds=null;
		try {
			Search_VER dal=new Search_VER(context);
			// id is an int, so the condition contains only digits, e.g. id 7 gives "id=7".
			dal.deleteWhere("id="+id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// nimds is never assigned in the try, so this method always returns a new empty list
		// rather than the remaining records.
		if(nimds==null){
			nimds=new ArrayList<User_Model.SearchInfo>();
		}
		return nimds;
	}
	
	
	public static User_Model.Video getVideo(Context context){
		User_Model.Video nimd=null;
		try {
			DAL_User_Video dal=new DAL_User_Video(context);
			nimd=dal.findWhere("1=1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(nimd==null){
			nimd=new User_Model.Video();
		}
		return nimd;
	}
	
	public static User_Model.ClassInfo getClassInfo(Context context){
		User_Model.ClassInfo nimd=null;
		try {
			Class_VER dal=new Class_VER(context);
			nimd=dal.findWhere("1=1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(nimd==null){
			nimd=new User_Model.ClassInfo();
		}
		return nimd;
	}
	
	public static User_Model.PermissionInfo getPermission(Context context){
		User_Model.PermissionInfo nimd=null;
		try {
			Permission_VER dal=new Permission_VER(context);
			nimd=dal.findWhere("1=1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(nimd==null){
			nimd=new User_Model.PermissionInfo();
		}
		return nimd;
	}
}
