/*
 * Demonstrates a MyBannerView. init sets its indicator colors and an 800 by 600 image size, and
 * registers a listener that toasts the position on click and on switch. It then replaces the URL
 * list with five images and refreshes.
 */
package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.View.MyBannerView;

import android.content.Intent;
import android.view.View;

public class test__Fast_View_MyBannerView extends BaseActivity {

	@Override
	protected void _OnResume() {
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.test__fast_view_mybannerview);
		init();
	}
	
	private void init(){
		MyBannerView my=(MyBannerView)__.get(R.id.bannerView1);
		my.setCircleActiveColor("#f841e0");
		my.setCircleInActiveColor("#faa6ef");
		my.imageHelper.setImageSize(800,600);
		my.setBannerListener(new MyBannerView.MyBannerListener() {
			@Override
			public void Item_Click(View view, int position) {
				showToast("点击"+position);
			}
			@Override
			public void Item_Switch(View view, int position) {
				showToast("移动"+position);
			}
		});
		// Empties the list first, so the five URLs below are the only entries.
		my.clearImageUrl();
		my.addImageUrl("http://h.hiphotos.baidu.com/image/pic/item/4ec2d5628535e5dd2820232370c6a7efce1b623a.jpg");
		my.addImageUrl("http://f.hiphotos.baidu.com/image/pic/item/dbb44aed2e738bd4f60e4017a48b87d6277ff9ed.jpg");
		my.addImageUrl("http://d.hiphotos.baidu.com/image/pic/item/f31fbe096b63f6241072cb258244ebf81a4ca3ed.jpg");
		my.addImageUrl("http://c.hiphotos.baidu.com/image/pic/item/b7fd5266d0160924b97e503dd10735fae6cd34b8.jpg");
		my.addImageUrl("http://g.hiphotos.baidu.com/image/pic/item/d53f8794a4c27d1ed408c9e21ed5ad6eddc438ed.jpg");
		// Refreshes once, after every URL has been added, rather than once per add.
		my.notifyDataSetChanged();
	}
}
