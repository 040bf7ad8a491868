/*
 * Fills two MyGridImageView widgets from one layout with image URLs: the first receives nine and
 * the second receives the same URL twice. Everything happens in _OnInit after setContentView,
 * because the views must exist before they are looked up; the other lifecycle hooks are empty.
 */
package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.View.MyGridImageView;

import android.content.Intent;

public class test__Fast_View_MyGridImageView extends BaseActivity {
	@Override
	protected void _OnResume() {
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode,Intent data) {
	}

	@Override
	protected void _OnInit() {
		setContentView(R.layout.test__fast_view_mygridimageview);
		// The cast expects gridImageView1 in this layout to be a MyGridImageView; any other type
		// throws ClassCastException here.
		MyGridImageView grid = (MyGridImageView) __.get(R.id.gridImageView1);
		
		grid.addImageUrl("http://img.ugirls.com/uploads/cooperate/baidu/20160401xn1.jpg");
		grid.addImageUrl("http://dynamic-image.yesky.com/220x294/uploadImages/2016/053/24/Y9J6X3807WVD_H.jpg");
		grid.addImageUrl("http://dynamic-image.yesky.com/220x294/uploadImages/2016/056/33/YIG9W687H18J_H.jpg");
		grid.addImageUrl("http://dynamic-image.yesky.com/220x294/uploadImages/2015/218/42/ZN0GH66UQYS0_H.jpg");
		grid.addImageUrl("http://dynamic-image.yesky.com/220x294/uploadImages/2015/216/30/16YG1FE2N307_H.jpg");
		grid.addImageUrl("http://dynamic-image.yesky.com/220x294/uploadImages/2015/218/47/5LV4B133AVVR_H.jpg");
		grid.addImageUrl("http://dynamic-image.yesky.com/220x294/uploadImages/2015/218/19/3I95LXBR838P_H.jpg");
		grid.addImageUrl("http://dynamic-image.yesky.com/220x294/uploadImages/2016/053/41/QNY87F47UT6N_H.jpg");
		grid.addImageUrl("http://dynamic-image.yesky.com/220x294/uploadImages/2016/053/45/M0312Y77E868_H.jpg");
		
		
		// The second grid gets only two URLs, both identical, so the two widgets show different
		// image counts.
		MyGridImageView grid1 = (MyGridImageView) __.get(R.id.gridImageView3);
		grid1.addImageUrl("http://img.ugirls.com/uploads/cooperate/baidu/20160401xn1.jpg");
		grid1.addImageUrl("http://img.ugirls.com/uploads/cooperate/baidu/20160401xn1.jpg");
	}
	
}
