/*
 * Shows the page named by the url extra in a WebView, with the title extra in the header. The
 * custom WebViewClient loads every followed link in this same WebView and returns true, so
 * navigation stays inside the activity.
 */
package com.zalvalio.yanxiu.home;

import Fast.Activity.BaseActivity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvalio.yanxiu.R;

public class Web_View extends BaseActivity
{
	String title, url;
	WebView w;

	@Override
	protected void _OnInit()
	{
		setContentView(R.layout.web_view);
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		__.get(R.id.left).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Web_View.this.finish();
			}
		});
		__.setText(R.id.title, title);
		w = (WebView) __.get(R.id.web1);
		// These settings are applied before the first loadUrl, so the first page already loads
		// with them.
		WebSettings wvset = w.getSettings();
		wvset.setLoadsImagesAutomatically(true); // 支持自动加载图片
		wvset.setJavaScriptEnabled(true); // 支持js
		wvset.setAllowFileAccess(true); // 支持文件
		wvset.setLoadWithOverviewMode(true); // 适应缩放
		w.loadUrl(url);
		w.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	protected void _OnResume()
	{

	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data)
	{

	}
}
