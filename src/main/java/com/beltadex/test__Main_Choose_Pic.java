package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.Helper.BitmapHelper;
import Fast.Helper.PhotoHelper;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择多图(+): the + tile adds a picture from the camera, the gallery or the write pad; each picture
 * has a delete button. The strip is rebuilt from the list, so + always stays last.
 */
public class test__Main_Choose_Pic extends BaseActivity {
	private List<String> pics = new ArrayList<String>();
	private LinearLayout filesView;

	@Override
	protected void _OnInit() {
		setContentView(R.layout.test__main_choose_pic);
		filesView = __.get(R.id.files);
		bindFiles();
	}

	private void bindFiles() {
		filesView.removeAllViews();
		for (final String path : pics) {
			View view = viewBinding.set(filesView, R.layout.test__main_choose_pic_item, null);
			__.getImage(view, "filePicPath").setImageBitmap(BitmapHelper.getBitmap(new File(path), 200, 200));
			view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pics.remove(path);
					bindFiles();
				}
			});
		}
		View add = viewBinding.set(filesView, R.layout.test__main_choose_pic_item_add, null);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final PhotoHelper photo = PhotoHelper.getInstance(CurrContext);
				photo.setPhotoType(PhotoHelper.PhotoType.Full);
				photo.doPhotoDialog(new PhotoHelper.OnPhotoListener() {
					@Override
					public void onSelected(String filePath) {
						photo.exitPopup();
						pics.add(filePath);
						bindFiles();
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
		PhotoHelper.getInstance(CurrContext).onActivityResult(requestCode, resultCode, data);
	}
}
