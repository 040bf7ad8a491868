/*
 * Shows a MyWebView that loads a fixed goods-detail page.
 */
package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.View.MyWebView;

import android.content.Intent;

/**
 * 文件名：test__Fast_View_MyWebView
 **/
public class test__Fast_View_MyWebView extends BaseActivity {




    @Override
    protected void _OnInit() {
        setContentView(R.layout.test__fast_view_mywebview);


    }

    @Override
    protected void _OnResume() {
        // The page is loaded in _OnResume, not _OnInit, so it is requested again each time
        // _OnResume runs. The layout set in _OnInit must already hold webview1.
        MyWebView webview = (MyWebView)__.get(R.id.webview1);
        String url="http://shop.example/API/goods_detail.aspx?code=sjQ1AunPVMv7FTb";
        webview.loadUrl(url);

    }

    @Override
    protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

    }



}
