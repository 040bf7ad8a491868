/*
 * Binds the DbModel base to User_Model.Video rows for a given Context.
 */
package com.zalvalio.yanxiu.utils;

import Fast.SQLite.DbModel;

import android.content.Context;

public class DAL_User_Video extends DbModel<User_Model.Video> {

	public DAL_User_Video(Context context) {
		super(context);
	}

}
