/*
 * Defines a BaseFragmentV2 whose layout has button1, and clicking it shows a toast.
 */
package com.beltadex;

import Fast.Activity.BaseFragmentV2;

import android.view.View;
import android.widget.Button;

/**
 * 文件名：test__Fast_View_TabFramentView01
 * 功    能：跟TabHost配合使用的frament类
 **/
public class test__Fast_View_TabFramentView01 extends BaseFragmentV2 {

    /**
     * The layout id goes to BaseFragmentV2 through the constructor, so no other setup is needed
     * here.
     */
    public test__Fast_View_TabFramentView01(){
        super(R.layout.test__fast_view_tabframentview01);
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

        // button1 is looked up in v, the view passed to _OnInit, so it must be part of
        // test__fast_view_tabframentview01.
        Button btnButton=(Button)v.findViewById(R.id.button1);
        btnButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showToast("1111");
            }
        });
    }
}
