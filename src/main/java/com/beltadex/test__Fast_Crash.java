/*
 * A button throws an exception that the click handler does not catch.
 */
package com.beltadex;

import Fast.Activity.BaseActivity;

import android.content.Intent;
import android.view.View;

public class test__Fast_Crash extends BaseActivity {
    @Override
    protected void _OnInit() {
        setContentView(R.layout.test__fast_crash);

        //触发崩溃的按钮
        __.get(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String a="a";
                // Parsing "a" throws NumberFormatException. Nothing here catches it, so it
                // propagates out of onClick.
                Integer.parseInt(a);
            }
        });
    }

    @Override
    protected void _OnResume() {

    }

    @Override
    protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
