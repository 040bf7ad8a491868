/*
 * Builds a screen with a MyRadioGroup of three text options and sets up its look from code in
 * _OnInit through test_001.
 */
package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.View.MyRadioGroup;

import android.content.Intent;

/**
 * 文件名：test__Fast_View_MyRadioGroup
 **/
public class test__Fast_View_MyRadioGroup extends BaseActivity {

    @Override
    protected void _OnInit() {
        setContentView(R.layout.test__fast_view_myradiogroup);
        test_001();
    }

    @Override
    protected void _OnResume() {

    }

    @Override
    protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Every option is added with addText before setRadioIndex(1) and the styling calls, so there
     * are three options when the index and colours are applied.
     */
    private void test_001() {
        MyRadioGroup myGroup = (MyRadioGroup) __.get(R.id.myRadioGroup1);
        myGroup.addText("未完成");
        myGroup.addText("已完成");
        myGroup.addText("我的发布");

        myGroup.setRadioIndex(1);
        myGroup.setRoundRadius(35);
        myGroup.setStrokeWidth(1);
        myGroup.setStrokeColor("#000000");

        // The text colours are the fill colours swapped ("#ff6600" on "#ffffff" and "#ffffff" on
        // "#ff6600"), so text stays readable against either fill.
        myGroup.setFillColor("#ffffff","#ff6600");
        myGroup.setTextColor("#ff6600","#ffffff");

        // The listener gets the clicked option's position but does nothing with it.
        myGroup.setRadioGroupListener(new MyRadioGroup.MyRadioGroupListener(){
            @Override
            public void onClick(int postion) {

            }
        });
    }
}
