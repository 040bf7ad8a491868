/*
 * Binds the DbModel base to User_Model.PermissionInfo rows for a given Context.
 */
package com.zalvalio.yanxiu.utils;

import Fast.SQLite.DbModel;

import android.content.Context;

public class Permission_VER extends DbModel<User_Model.PermissionInfo> {

    public Permission_VER(Context context) {
        super(context);
    }
    
}
