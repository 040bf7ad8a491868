/*
 * Builds a screen with a MyViewGroup found through the string key "分组". Two copies of one item
 * layout are inflated into it, and each gets its own background and name.
 */
package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.View.MyViewGroup;

import android.content.Intent;
import android.view.View;

/**
 * 文件名：test__Fast_View_MyViewGroup
 **/
public class test__Fast_View_MyViewGroup extends BaseActivity {

    @Override
    protected void _OnInit() {
        setContentView(R.layout.test__fast_view_myviewgroup);
        MyViewGroup group = (MyViewGroup)__.get("分组");


        // Both children come from the same layout, so their inner views share the keys "背景" and
        // "名称". They are told apart only by child index.
        group.addView(View.inflate(CurrContext, R.layout.test__fast_view_myviewgroup_item,null));
        group.addView(View.inflate(CurrContext, R.layout.test__fast_view_myviewgroup_item,null));



        // The children are read by index only after both addView calls, so indices 0 and 1 exist.
        __.setBackgroundResource(group.getChildAt(0),"背景",R.drawable.test_fast_view_myviewgroup_001);
        __.setBackgroundResource(group.getChildAt(1),"背景",R.drawable.test_fast_view_myviewgroup_002);

        __.setText(group.getChildAt(0),"名称","经藏");
        __.setText(group.getChildAt(1),"名称","菠萝菠萝蜜");
    }

    @Override
    protected void _OnResume() {

    }

    @Override
    protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
