/*
 * Scans codes and generates new ones. The scan button starts the helper's scan flow and writes the
 * decoded text into the 文本 field. The two generate buttons turn that same text into a QR image or
 * a barcode, and both results go into the one 二维码 image view. _OnActivityResult passes every
 * activity result to the helper's onActivityResult.
 */
package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.Helper.BarCodeHepler;
import Fast.Helper.MobileHelper;
import Fast.Helper.UtilHelper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

public class test__Fast_Activity_BarCodeActivity extends BaseActivity {

    @Override
    protected void _OnInit() {
        setContentView(R.layout.test__fast_activity_barcodeactivity);

        //扫描二维码
        __.get("扫描二维码").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After a scan, the code is shown first. Then a progress dialog with an empty
                // message opens, and a Handler posts its dismissal 5000 ms later. The dialog stays
                // up for that fixed time whatever else happens.
                BarCodeHepler.getInstance(CurrContext).doBarCode(new BarCodeHepler.BarCodeEvent() {
                    @Override
                    public void onFinish(String code) {
                        //把二维码内容显示在文本控件
                        __.setText("文本", code);

                        //显示等待对话框
                        UtilHelper.showProgrssDialog(CurrContext,"");

                        //扫完结果，延迟5秒关闭对话框
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                UtilHelper.hideProgressDialog();
                            }
                        },5000);
                    }
                });
            }
        });

        // Does nothing when the text is empty. Otherwise the QR bitmap is square, with each side
        // set to the dip2px result for 200 cast to int, which drops any fraction.
        __.get("生成二维码").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果文本输入不为空，则生成二维码
                if(!__.getText("文本").isEmpty()){
                    //二维码大小
                    int size = (int) MobileHelper.dip2px(CurrContext, 200);
                    //生成二维码返回的Bitmap
                    Bitmap bitmapBar = BarCodeHepler.createQRCode(__.getText("文本"), size);
                    //显示二维码
                    __.getImage("二维码").setImageBitmap(bitmapBar);
                }
            }
        });


        // The barcode is sized from 200 by 40 dp, each cast to int. It is written into the same
        // 二维码 view, replacing any QR image already shown there.
        __.get("生成条形码").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果文本输入不为空，则生成条形码
                if(!__.getText("文本").isEmpty()){
                    //条形码大小
                    int w_size = (int) MobileHelper.dip2px(CurrContext, 200);
                    int h_size = (int) MobileHelper.dip2px(CurrContext, 40);

                    //生成条形码返回的Bitmap
                    Bitmap bitmapBar = BarCodeHepler.creatBarCode(__.getText("文本"),w_size,h_size);
                    //显示条形码
                    __.getImage("二维码").setImageBitmap(bitmapBar);
                }
            }
        });
    }

    @Override
    protected void _OnResume() {

    }

    @Override
    protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the helper unfiltered, whatever its requestCode or resultCode.
        BarCodeHepler.getInstance(CurrContext).onActivityResult(requestCode,resultCode,data);
    }
}
