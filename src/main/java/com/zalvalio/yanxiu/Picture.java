/*
 * Splash screen that waits 1.5 seconds and then routes the user. With a saved username it opens
 * MainActivity when loginstate is 0, or My_Class_List otherwise. Without one it opens Login. Every
 * branch finishes the splash, so pressing back does not return to it.
 */
package com.zalvalio.yanxiu;

import Fast.Activity.BaseActivity;

import android.content.Intent;
import android.os.Handler;

import com.zalvalio.yanxiu.my.My_Class_List;
import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

public class Picture extends BaseActivity {
	@Override
	protected void _OnInit() {
		setContentView(R.layout.picture);
		
			Handler handler = new Handler();
			// The Runnable is posted to a Handler made on the UI thread and runs after 1500 ms.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!CommonUtily.isNull(User_Common.getVerify(CurrContext).username)) {
						if (loginstate==0) {
						startActivity(new Intent(CurrContext,MainActivity.class));
						finish();
						}else{
							Intent  intent=new Intent(CurrContext, My_Class_List.class);
							startActivity(intent);
							finish();
						}
					} else {
						startActivity(new Intent(CurrContext,Login.class));
						finish();
					}
					
				}
				
			}, 1500);
	}
	
	/**
	 * Belongs to Picture and is separate from Login's loginstate; it starts at 0.
	 */
	public  int loginstate=0;
	
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void _OnResume() {

	}


}
