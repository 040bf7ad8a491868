package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.Helper.DownLoadHelper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

/**
 * 下载类: downloads the address in the text box into the app's files folder, showing the progress
 * and the saved path. The address starts at a news picture of the demo server.
 */
public class test__Fast_Hepler_DownLoadHepler extends BaseActivity {
	@Override
	protected void _OnInit() {
		setContentView(R.layout.test__fast_hepler_downloadhepler);
		__.setText("地址", test__Page.getInstance().getHost() + "/upload/news30.png");
		__.get("下载").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = __.getText("地址");
				final ProgressBar bar = __.get("进度");
				DownLoadHelper.downLoadFile(url, getFilesDir().getPath(), Uri.parse(url).getLastPathSegment(), new DownLoadHelper.DownloadListener() {
					@Override
					public void onStart() {
						__.setText("状态", "开始下载");
					}
					@Override
					public void onProcess(int value, int maxLength) {
						bar.setMax(maxLength);
						bar.setProgress(value);
						__.setText("状态", value + "/" + maxLength);
					}
					@Override
					public void onSuccess(String path) {
						__.setText("状态", "下载完成:" + path);
					}
					@Override
					public void onFail() {
						__.setText("状态", "下载失败");
					}
					@Override
					public void onCancel() {
						__.setText("状态", "已取消");
					}
				});
			}
		});
		__.get("取消").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownLoadHelper.cancelAll();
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
