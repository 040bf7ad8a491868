/*
 * Shows three image views, and each one starts a login through one of the QQ, WeiXin or SinaWeibo
 * wrappers. All three wrappers are created once in _OnInit with the activity context and kept in
 * fields, so every click reuses the same objects. Each success callback is empty, so the OAuthInfo
 * a login returns is discarded.
 */
package com.beltadex;

import Fast.API.OAuth.LoginCallback;
import Fast.API.OAuth.QQ;
import Fast.API.OAuth.SinaWeibo;
import Fast.API.OAuth.WeiXin;
import Fast.Activity.BaseActivity;
import Fast.Model.OAuthInfo;

import android.content.Intent;
import android.util.Log;
import android.view.View;

public class test__Fast_API_OAuth extends BaseActivity implements View.OnClickListener {
    private QQ qq;
    private WeiXin wx;
    private SinaWeibo swb;

    @Override
    protected void _OnInit() {
        setContentView(R.layout.test__fast_api_oauth);
        //QQ登录
        qq=new QQ(CurrContext);
        //微信登录
        wx=new WeiXin(CurrContext);
        //新浪微博登录
        swb=new SinaWeibo(CurrContext);

        //事件
        __.get(R.id.imageView1).setOnClickListener(this);
        __.get(R.id.imageView2).setOnClickListener(this);
        __.get(R.id.imageView3).setOnClickListener(this);
    }

    @Override
    protected void _OnResume() {

    }

    @Override
    protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * The three id checks are separate ifs. A view whose id matches none of them does nothing, and
     * a matching view only logs its choice before starting the login.
     */
    @Override
    public void onClick(View view) {
        //QQ登录
        if(view.getId()==R.id.imageView1)
        {
            Log.d("login","qq登录");
            // Only success is overridden. The OAuthInfo model it receives is not read or stored.
            qq.login(new LoginCallback() {
                @Override
                public void success(OAuthInfo model) {

                }
            });
        }
        //微信登录
        if(view.getId()==R.id.imageView2)
        {
            Log.d("login","微信登录");
            wx.login(new LoginCallback() {
                @Override
                public void success(OAuthInfo model) {
                }
            });
        }
        //新浪微博登录
        if(view.getId()==R.id.imageView3)
        {
            Log.d("login","微博登录");
            swb.login(new LoginCallback() {
                @Override
                public void success(OAuthInfo model) {

                }
            });
        }
    }

}
