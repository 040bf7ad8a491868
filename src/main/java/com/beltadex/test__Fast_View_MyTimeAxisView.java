/*
 * Builds a vertical timeline in a MyTimeAxisView: a head layout with a remote image, then 19
 * entries whose layout is chosen at random. Each entry's textView1 is labelled with its loop
 * number.
 */
package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.View.MyTimeAxisView;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import java.util.Random;

/**
 * 文件名：test__Fast_View_MyTimeAxisView.java
 **/
public class test__Fast_View_MyTimeAxisView extends BaseActivity {

    @Override
    protected void _OnInit() {
        setContentView(R.layout.test__fast_view_mytimeaxisview);

        MyTimeAxisView axis = (MyTimeAxisView) __.get(R.id.timeAxisView1);
        axis.setAxisHeadView(R.layout.test__fast_view_mytimeaxisview_item0);

        // getHeadView is read only after setAxisHeadView, so imageView1 is found inside the head
        // layout that was just set.
        ImageView img = (ImageView) axis.getHeadView().findViewById(R.id.imageView1);
        imageHelper.setImageViewTask(img, "http://h.hiphotos.baidu.com/image/h%3D200/sign=7237860f952397ddc9799f046983b216/dc54564e9258d109a4d1165ad558ccbf6c814d23.jpg");


        // i runs from 1 to 19, which adds 19 entries labelled "no:1" to "no:19".
        for (int i = 1;i < 20;i++){
            View view = null;
            // nextInt(i) returns a value from 0 to i-1. For i = 1 it is always 0, so the first
            // entry always gets item2. For i = 4, v = 3 gives item1 and v = 2 gives item2.
            int v = new Random().nextInt(i);
            if(v%2 == 1){
                view = axis.addAxisItemView(R.layout.test__fast_view_mytimeaxisview_item1);
            }
            else{
                view = axis.addAxisItemView(R.layout.test__fast_view_mytimeaxisview_item2);
            }
            // The label is set on the view returned by addAxisItemView, so it lands on the entry
            // that was just added.
            __.setText(view,R.id.textView1,"no:"+i);
        }
    }

    @Override
    protected void _OnResume() {

    }

    @Override
    protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
