/*
 * Voice recording demo. The record button's state listener swaps its label among normal, recording
 * and cancel texts. When a recording ends, its file path is handed to the sound view, so tapping
 * the sound view plays the most recent recording. Playback through MediaPlayerHelper is paused,
 * resumed and released with the activity's lifecycle.
 */
package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.Helper.MediaPlayerHelper;
import Fast.View.MySoundView;
import Fast.WeChatRecorder.AudioRecordButton;

import android.content.Intent;
import android.view.View;

public class test__Fast_WeChatRecorder extends BaseActivity {
	@Override
	protected void _OnInit() {
		this.setContentView(R.layout.test__fast_wechatrecorder);
		test001();
	}
	@Override
	protected void _OnResume() {
	}
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
	}
	private void test001(){
			// Declared final because both the click listener and the record-finish listener use
			// it.
			final MySoundView voiceView=(MySoundView)__.get(R.id.voiceView1);
			voiceView.setBackgroundResource(R.drawable.fast_wechatrecorder_voice_ripple);  //设置播放音频的背景动画
			voiceView.setSoundAnim(R.drawable.fast_wechatrecorder_anim_play_audio);//设置播放音频时的动画
			voiceView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					voiceView.play();				
			}});
			
			final AudioRecordButton btnRecord = (AudioRecordButton)__.get(R.id.btnRecord);
			// Each recording state sets its own label, so the button text always matches the last
			// state reported.
			btnRecord.setRecordStateListener(new AudioRecordButton.RecordStateListener() {
				@Override
				public void onNormal() {
					btnRecord.setText(R.string.btn_recorder_normal);
				}
				@Override
				public void onRecording() {
					btnRecord.setText(R.string.btn_recorder_recording);
				}
				@Override
				public void onCancel() {
					btnRecord.setText(R.string.btn_recorder_want_cancel);
				}
			}); 
			// The duration argument is ignored; only the file path is used.
			btnRecord.setAudioRecordFinishListener(new AudioRecordButton.AudioRecordFinishListener(){
				@Override
				public void onFinish(float second, String filePath) {
					//录音结束,设置相关信息				
					voiceView.setSoundFilePath(filePath);
				}
			});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MediaPlayerHelper.release();//释放播放资源
	}
	@Override
	protected void onPause() {
		super.onPause();
		MediaPlayerHelper.pause();//暂停播放资源
	}
	@Override
	protected void onResume() {
		super.onResume();
		MediaPlayerHelper.resume();//继续播放资源
	}

}
