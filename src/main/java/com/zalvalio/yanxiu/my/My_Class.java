/*
 * Shows a static screen from the my_class layout titled 我的班级, whose only behavior is the left
 * button closing it; the result and resume hooks do nothing.
 */
package com.zalvalio.yanxiu.my;

import Fast.Activity.BaseActivity;

import android.content.Intent;
import android.view.View;

import com.zalvalio.yanxiu.R;

public class My_Class extends BaseActivity {
    
    @Override
    protected void _OnInit() {
        setContentView(R.layout.my_class);
        __.get(R.id.left).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        
        __.setText(R.id.title, "我的班级");
    }

    @Override
    protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void _OnResume() {

    }

    

}
