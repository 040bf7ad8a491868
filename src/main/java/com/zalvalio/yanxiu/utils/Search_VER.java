/*
 * Binds the DbModel base to User_Model.SearchInfo rows, used by the search-history helpers.
 */
package com.zalvalio.yanxiu.utils;

import Fast.SQLite.DbModel;

import android.content.Context;

public class Search_VER extends DbModel<User_Model.SearchInfo> {

    public Search_VER(Context context) {
        super(context);
    }
    
}
