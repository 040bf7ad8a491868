/*
 * The share button sets up the Manager returned by getInstance with an app name, image address,
 * link, title and description, attaches a listener and then opens the share interface. The
 * listener receives success, failure or cancel for a ShareAPI value. Every branch is empty, so
 * share results are not acted on here.
 */
package com.beltadex;

import Fast.API.Share.Manager;
import Fast.API.Share.ShareAPI;
import Fast.API.Share.ShareAPIListener;
import Fast.Activity.BaseActivity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

public class test__Fast_API_Share extends BaseActivity {
    @Override
    protected void _OnInit() {
        setContentView(R.layout.test__fast_api_share);
        //分享按钮
        __.get("分享").setOnClickListener(new View.OnClickListener() {
            // All setters and the listener are applied before show is called, so the share
            // interface opens with these values already in place. Each click sets them again with
            // the same values.
            @Override
            public void onClick(View view) {
                //分享图标
                BitmapFactory.decodeResource(CurrContext.getResources(), R.drawable.default_img);
                //分享管理器
                Manager fx = Manager.getInstance(CurrContext);
                //设置应用名
                fx.setAppName("来自fastframework");
                //设置分享图标
                fx.setImageUrl("http://limg1.qunarzz.com/T1ZzATB4DT1R49Ip6K.jpeg_r_1920x1079x90_1270ad6f.jpeg");
                //设置连接
                fx.setUrl("http://www.baidu.com");
                //设置Title
                fx.setTitle("标题");
                //设置内容
                fx.setDescription("简要");

                //设置事件
                fx.setShareAPIListener(new ShareAPIListener() {
                    @Override
                    public void onSuccess(ShareAPI api) {
                        // Only the QQ, WeiXin and SinaWeiBo cases are listed, and each just
                        // breaks. Any other ShareAPI value matches no case.
                        switch (api)
                        {
                            case QQ:
                                break;
                            case WeiXin:
                                break;
                            case SinaWeiBo:
                                break;
                        }
                    }

                    // onFail also gets a message string. Like onCancel, it is ignored.
                    @Override
                    public void onFail(ShareAPI api, String message) {

                    }

                    @Override
                    public void onCancel(ShareAPI api) {

                    }
                });
                //弹出界面
                fx.show();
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
