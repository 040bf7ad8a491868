/*
 * Prints over Bluetooth. One button shows the printer dialog, and three others send it a fixed
 * string, a decoded drawable bitmap or a snapshot of a WebView. Each handler fetches the dialog
 * again with getInstance and stores it in the bluetoothDialog field instead of reading the earlier
 * value. The WebView is loaded once in _OnInit and set to GONE, so its page is never shown on
 * screen and is only captured for printing.
 */
package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.Bluetooth.BluetoothDialog;
import Fast.Helper.BitmapHelper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class test__Fast_Bluetooth_BluetoothDialog extends BaseActivity {
    BluetoothDialog bluetoothDialog;
    private WebView webview;

    @Override
    protected void _OnInit() {
        setContentView(R.layout.test__fast_bluetooth_bluetoothdialog);

        //点击事件
        __.get("蓝牙打印").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bluetoothDialog = BluetoothDialog.getInstance(CurrContext);
                bluetoothDialog.show();

            }
        });
        //打印文字
        __.get("打印文字").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bluetoothDialog = BluetoothDialog.getInstance(CurrContext);
                bluetoothDialog.PrintString("beltadex.beltadex.beltadex.beltadex.beltadex");
            }
        });
        //打印图片
        __.get("打印图片").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap = BitmapFactory.decodeResource(CurrContext.getResources(), R.drawable.fast_api_payment_pay_001);
                bluetoothDialog = BluetoothDialog.getInstance(CurrContext);
                bluetoothDialog.PrintImage(bitmap);

            }
        });
        //打印网页
        __.get("打印网页").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The snapshot is taken at click time from the hidden WebView. Nothing checks
                // whether the page has finished loading first.
                Bitmap bitmap = BitmapHelper.getBitmapFromView(webview);

                bluetoothDialog = BluetoothDialog.getInstance(CurrContext);
                bluetoothDialog.PrintImage(bitmap);
            }
        });

        // The webview field is set here, after the click listeners are registered. The print-page
        // handler only reads it when clicked, and by then _OnInit has assigned it.
        webview = (WebView) findViewById(R.id.webview);
        webview.setVisibility(View.GONE);
        String url="http://192.168.1.102:8001/GetQR.aspx?RowGuid=696d5504-2296-4ac4-8aa8-f111f39aaw22";
        showWebView(url);
    }

    /**
     * 显示网页
     *
     * @param path 网页地址
     */
    private void showWebView(String path) {
        webview.loadUrl(path);
        webview.setWebViewClient(new WebViewClient() {

            // The url is loaded into the same view and true is returned. This keeps followed links
            // and redirects inside this WebView instead of passing them to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在当前WebView中打开链接
                view.loadUrl(url);
                return true;
            }

            // This callback and onPageStarted below only call the superclass and add no behaviour
            // of their own.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

        });

        //启用JavaScript
        webview.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void _OnResume() {

    }

    @Override
    protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
