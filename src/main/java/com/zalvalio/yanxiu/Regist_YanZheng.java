/*
 * Verification step of registration. A 30-second TimeCount starts as soon as the screen opens; it
 * keeps the get-code button unclickable and shows the seconds left. When the countdown ends, the
 * button becomes clickable again and the label resets. Each tap on the button starts a new
 * countdown, and submit opens Regist_Info without finishing this screen.
 */
package com.zalvalio.yanxiu;

import Fast.Activity.BaseActivity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

public class Regist_YanZheng extends BaseActivity {
	private TimeCount time;
	@Override
	protected void _OnInit() {
		
		setContentView(R.layout.activity_register_yanzheng);
		
		__.get(R.id.left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// Disabled at once so the button cannot be tapped before the first tick arrives.
		__.get("获取").setClickable(false);
		
		 // Runs for 30000 ms in total and ticks every 1000 ms.
		 time = new TimeCount(30000, 1000);
		
		 time.start();
		
		__.get("获取").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Each tap assigns a new timer to time and starts its own 30-second countdown.
				time = new TimeCount(30000, 1000);
				time.start();
			}
		});
		
		__.get("提交").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			startActivity(new Intent(CurrContext,Regist_Info.class));
			}
		});
		
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void _OnResume() {

	}

	
	
	/*
	 * 定义一个倒计时的内部类
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			__.get("获取").setClickable(true);
			__.setText("重新获取", "重新获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			__.get("获取").setClickable(false);
			// Integer division drops the fraction, so 29500 ms left is shown as "29秒".
			__.setText("重新获取", millisUntilFinished / 1000+"秒");
		}
	}
	

}
