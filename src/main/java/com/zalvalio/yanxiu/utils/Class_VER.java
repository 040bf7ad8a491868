/*
 * Binds the DbModel base to User_Model.ClassInfo rows for a given Context.
 */
package com.zalvalio.yanxiu.utils;

import Fast.SQLite.DbModel;

import android.content.Context;

public class Class_VER extends DbModel<User_Model.ClassInfo> {

	public Class_VER(Context context) {
		super(context);
	}

}
