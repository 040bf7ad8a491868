/*
 * Defines a BaseFragmentV2 that shows test__fast_view_tabframentview02 and adds no behaviour of
 * its own.
 */
package com.beltadex;

import Fast.Activity.BaseFragmentV2;

import android.view.View;

/**
 * 文件名：test__Fast_View_TabFramentView02
 * 功    能：跟TabHost配合使用的frament类
 **/
public class test__Fast_View_TabFramentView02 extends BaseFragmentV2 {

    /**
     * The only setup is passing the layout id to BaseFragmentV2 through the no-argument
     * constructor.
     */
    public test__Fast_View_TabFramentView02(){
        super(R.layout.test__fast_view_tabframentview02);
    }

    @Override
    public void _OnCreate() {


    }

    @Override
    public void _OnRefresh() {

    }

    @Override
    public void _OnResume() {

    }

    @Override
    public void _OnInit(View v) {


    }
}
