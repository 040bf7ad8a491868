/*
 * Binds the DbModel base to User_Model.Verify rows, used by getVerify.
 */
package com.zalvalio.yanxiu.utils;

import Fast.SQLite.DbModel;

import android.content.Context;

public class User_VER extends DbModel<User_Model.Verify> {

	public User_VER(Context context) {
		super(context);
	}

}
