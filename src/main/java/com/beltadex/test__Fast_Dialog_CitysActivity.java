/*
 * Tapping the 省市区 view opens a CityDialog. The address string passed back on selection is written
 * into that same view. The province, city and area arguments are not used. The dialog is built
 * once in _OnInit and held in a final local, so the click listener captures it and shows the same
 * instance each time.
 */
package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.Dialog.CityDialog;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class test__Fast_Dialog_CitysActivity extends BaseActivity {

    @Override
    protected void _OnInit() {
        setContentView(R.layout.test__fast_dialog_citysdialog);

        List<String> test=new ArrayList<>();

        final CityDialog cityDialog = new CityDialog(CurrContext);
        // The listener is attached before any click can show the dialog, so every selection goes
        // through it.
        cityDialog.setOnCityListener(new CityDialog.OnCityListener() {
            @Override
            public void onSelected(String province, String city, String area, String address) {

                //给编辑框赋值
                __.setText("省市区", address);
            }
        });

        //省市区
        __.get("省市区").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示选择框
                cityDialog.show();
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
