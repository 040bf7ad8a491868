/*
 * Shows the About screen: a title, a back button, and the app's version name prefixed with "v",
 * read from the PackageManager for this package.
 */
package com.zalvalio.yanxiu;

import Fast.Activity.BaseActivity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

public class About_Us extends BaseActivity{

	@Override
	protected void _OnInit() {
		setContentView(R.layout.about_us);
		__.setText(R.id.title , "关于");
		__.get(R.id.left).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		__.setText("版本号", "v"+getAppInfo());
	}
	
	
	/**
	 * Returns the versionName from this package's PackageInfo. If the lookup throws, it returns
	 * null, and the label then reads "vnull".
	 */
	private String getAppInfo(){
		 
	        try{
	            String pkName=this.getPackageName();
	            String versionName=this.getPackageManager().getPackageInfo(pkName, 0).versionName;
	            int versionCode = this.getPackageManager().getPackageInfo(pkName, 0).versionCode;
	            return  versionName;
	           }catch(Exception e){
	        	   
	           }
	           return null;
	           
	 }
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void _OnResume() {

	}

}
