/*
 * Plays a course video from a path in the launching Intent and reports viewing progress. With no
 * video id it just plays. Otherwise getlastPlayProgress asks the server where the user stopped,
 * and on state 0 playfunction plays with prepared and completion listeners attached. Those
 * listeners resume at the saved second, start a one-minute timer that uploads the position, and
 * start a second timer that pauses playback to ask whether the user is still watching. Both timers
 * reach the UI through handler messages: what 1 uploads a time and what 2 shows the prompt, while
 * completion and onDestroy cancel both timers.
 */
package com.zalvalio.yanxiu;

import Fast.Activity.BaseActivity;
import Fast.Dialog.BaseDialog;
import Fast.Helper.JsonHelper;
import Fast.Helper.UtilHelper;
import Fast.Http.Connect;
import Fast.Http.HttpParams;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvalio.yanxiu.utils.CommonUtily;
import com.zalvalio.yanxiu.utils.User_Common;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.utils.Log;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.Timer;
import java.util.TimerTask;

public class VideoView_Play extends BaseActivity {

	private long mPosition = 0;
	/**
	 * Toggle state read by changeLayout: 0 means the next click returns to portrait, and any other
	 * value switches to landscape.
	 */
	private int mVideoLayout = 1;

	VideoView mVideoView;
	String path = "";
	private String course_id;
	private String vedio_id;
	boolean isPlay;
	/**
	 * Timer behind the still-watching prompt; it is created in onPrepared and cancelled on
	 * completion or destroy.
	 */
	private Timer timer2;

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void _OnInit() {

		setContentView(R.layout.videoview_play);
		path = getIntent().getStringExtra("path");
		Log.i("test2", "path=" + path);
		course_id = getIntent().getStringExtra("course_id");
		vedio_id = getIntent().getStringExtra("vedio_id");
		Log.i("test2", "vedio_id=" + vedio_id);
		mVideoView = (VideoView) __.get(R.id.surface_view);
		// Without a video id nothing is fetched and playfunction gets null, so resume, progress
		// upload and the prompt are never set up.
		if (CommonUtily.isNull(vedio_id)) {
			playfunction(null);
		} else {
			getlastPlayProgress();
		}
	}


	//播放的方法
	void playfunction(final rootStartVideo startVideo) {

		if (path == null || path.length() == 0) {
			Toast.makeText(this, "视频地址错误", Toast.LENGTH_LONG).show();
		} else {
			mVideoView.setVideoPath(path);
			mVideoView.setMediaController(new MediaController(CurrContext));
			mVideoView.requestFocus();
			// The listeners are attached only when saved progress was loaded; a null startVideo
			// plays without them.
			if (startVideo != null) {
				mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						mediaPlayer.setPlaybackSpeed(1.0f);
						// The seek runs 300 ms after preparation; the saved time is in seconds, so
						// 125 becomes seekTo(125000).
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (startVideo.is_jump == 1) {
									mVideoView.seekTo(startVideo.mem_video_time * 1000);
								}
							}
						}, 300);
						sendTimeToSerer(mediaPlayer);
					}

					private void sendTimeToSerer(final MediaPlayer mediaPlayer) {
						timer2 = new Timer();
						TimerTask task = new TimerTask() {
							@Override
							public void run() {
								// Runs on the timer thread: it pauses the player only while
								// playing, then hands it to handler so the dialog is built on the
								// main thread.
								if (mediaPlayer.isPlaying()) {
									Message message = new Message();
									message.obj = mediaPlayer;
									message.what = 2;
									mediaPlayer.pause();
									handler.sendMessage(message);
								}
							}
						};
						// Videos longer than 300000 ms prompt every 5 minutes; shorter ones prompt
						// at half their length, so a 240000 ms video prompts at 120000 ms and
						// every 120000 ms after that.
						if (mediaPlayer.getDuration() > 5 * 60 * 1000) {

							timer2.schedule(task, 5 * 60 * 1000, 5 * 60 * 1000);
						} else {
							timer2.schedule(task, mediaPlayer.getDuration() / 2, mediaPlayer.getDuration() / 2);
						}
						// Daemon Timer; the field is shared with onCompletion and onDestroy, which
						// cancel it.
						timer = new Timer(true);
						//间隔一分钟将学习进度传给服务器
						timer.schedule(new TimerTask() {
							public void run() {
								Message message = new Message();
								message.what = 1;
								// Milliseconds become whole seconds, the same unit the resume seek
								// multiplies by 1000.
								message.arg1 = (int) (mediaPlayer.getCurrentPosition() / 1000);
								handler.sendMessage(message);
							}

						}, 60000, 60000);
					}
				});

				mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						Log.i("Always", "Play to success");
						// Uploads the full length as watched time; the cast happens before the
						// division, so 300500 ms gives 300.
						setCurrentPlayTime((int) mp.getDuration() / 1000);
						if (timer != null) {
							timer.cancel();
							timer = null;//这个功能也就是传播放时长的时候会用到
						}
						if (timer2 != null) {
							timer2.cancel();
							timer2 = null;
						}
					}
				});
			}
		}
	}

	private Timer timer;

	/**
	 * Created during field initialisation on the thread that builds the activity; timer threads
	 * send messages here instead of calling the UI or network themselves.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				setCurrentPlayTime(msg.arg1);
			}
			if (msg.what == 2) {
				MediaPlayer media = (MediaPlayer) msg.obj;
				showCheckWindow(media);
			}
		}
	};

	@Override
	protected void onPause() {
		// Uploads the position when leaving the screen, but only while playing, so a video already
		// paused by the prompt is not uploaded here.
		if (mVideoView != null && mVideoView.isPlaying()) {
			Message message = new Message();
			message.what = 1;
			message.arg1 = (int) (mVideoView.getCurrentPosition() / 1000);
			handler.sendMessage(message);
		}

		super.onPause();
	}


	@Override
	protected void onDestroy() {
		// Cancelling here stops both timers from sending messages after the activity is gone.
		if (timer != null) {
			Log.i("Always", "Destroy this activity");
			timer.cancel();
			timer = null;
		}
		if (timer2 != null) {
			timer2.cancel();
			timer2 = null;
		}
		super.onDestroy();
	}

	@Override
	protected void _OnResume() {

	}

	//改变屏幕分辨率
	public void changeLayout(View view) {
		// mVideoLayout starts at 1, so the first click goes landscape with layout 3 and stores 0,
		// and the next click returns to portrait with layout 1.
		if (mVideoLayout == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mVideoLayout = 1;
			view.setBackgroundResource(R.drawable.mediacontroller_screen_fit);
			mVideoView.setVideoLayout(mVideoLayout, 0);
			mVideoLayout = 1;
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//全屏
			mVideoLayout = 3;
			view.setBackgroundResource(R.drawable.mediacontroller_sreen_size_crop);
			mVideoView.setVideoLayout(mVideoLayout, 0);
			mVideoLayout = 0;
		}
	}

	/**
	 * 提示是否继续播放
	 *
	 * @param media
	 */
	private void showCheckWindow(final MediaPlayer media) {
		// The dialog ignores back and outside touches, and its cancel button is hidden, so
		// confirming is the only way out; confirming restarts the paused player.
		final BaseDialog dia = new BaseDialog(CurrContext, R.layout.dia_exit);
		dia.show();
		dia.dialog.setCanceledOnTouchOutside(false);
		dia.dialog.setCancelable(false);
		((TextView) dia.findViewById(R.id.Tv)).setText("您还在观看吗？");
		((TextView) dia.findViewById(R.id.Tv)).setTextColor(Color.parseColor("#F64666"));
		((TextView) dia.findViewById(R.id.Tv)).setTextSize(15);
		dia.findViewById(R.id.quxiao).setVisibility(View.GONE);
		dia.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.hide();
			}
		});
		dia.findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				media.start();
				dia.hide();
			}
		});
	}

	/**
	 * Parsed saved-progress reply: mem_video_time is in seconds, and is_jump 1 asks for a seek
	 * there; the defaults mean no seek.
	 */
	public static class rootStartVideo {
		public int state = 0;
		public int mem_video_time = 0;
		public int is_jump = 0;
		public String info = "";
	}

	private void getlastPlayProgress() {
		// The username and password are percent-encoded into the query; on state 0 playback
		// starts, and with any other state nothing is played.
		new Connect(CurrContext).get(CommonUtily.url + "/SERPC/StartVideo?video_id=" + vedio_id + "&user_name=" + Uri.encode(User_Common.getVerify(CurrContext).username) + "&password=" + Uri.encode(User_Common.getVerify(CurrContext).password), new Connect.HttpListener() {
			@Override
			public void success(String string) {
				final rootStartVideo startVideo = new rootStartVideo();
				JsonHelper.JSON(startVideo, string);
				if (startVideo.state == 0) {
					playfunction(startVideo);
				}
			}

			@Override
			public void progress(int max, int progress) {

			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int state, String info) {

			}

		});
	}

	/**
	 * 上传当前学习时间（秒）
	 */
	private void setCurrentPlayTime(long currentPlayTime) {
		// Sends the video id, course id and seconds with the stored credentials; the reply body is
		// not read.
		HttpParams data = new HttpParams();
		data.put("video_id", vedio_id);
		data.put("course_id", course_id);
		data.put("mem_video_time", Long.valueOf(currentPlayTime));
		data.put("user_name", User_Common.getVerify(CurrContext).username);
		data.put("password", User_Common.getVerify(CurrContext).password);
		new Connect(CurrContext).post(CommonUtily.url + "/SER/UpdateCourseStudy", data, new Connect.HttpListener() {
			@Override
			public void success(String string) {
			}

			@Override
			public void progress(int max, int progress) {

			}

			@Override
			public void finish() {
				UtilHelper.MessageShowProHide();
			}

			@Override
			public void fail(int state, String info) {

			}

		});
	}
}
