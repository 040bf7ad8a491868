package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.Helper.BitmapHelper;
import Fast.Helper.PhotoHelper;

import android.content.Intent;
import android.view.View;

import java.io.File;

/**
 * 拍照,相册,写字板: the popup offers the camera, the gallery and the write pad; the picked picture
 * and its path are shown.
 */
public class test__Fast_Helper_PhotoHelper extends BaseActivity {
	@Override
	protected void _OnInit() {
		setContentView(R.layout.test__fast_helper_photohelper);
		__.get("选择图片").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final PhotoHelper photo = PhotoHelper.getInstance(CurrContext);
				photo.setPhotoType(PhotoHelper.PhotoType.Full);
				photo.doPhotoDialog(new PhotoHelper.OnPhotoListener() {
					@Override
					public void onSelected(String filePath) {
						photo.exitPopup();
						__.setText("路径", filePath);
						__.getImage("图片").setImageBitmap(BitmapHelper.getBitmap(new File(filePath), 400, 400));
					}
				});
			}
		});
	}

	@Override
	protected void _OnResume() {
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera and the gallery report back through this screen.
		PhotoHelper.getInstance(CurrContext).onActivityResult(requestCode, resultCode, data);
	}
}
