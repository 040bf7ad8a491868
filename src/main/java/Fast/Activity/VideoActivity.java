/*
 * Screen for recording a short video by press-and-hold, built on the recorder view and five
 * buttons looked up by tag. _OnInit sets the layout, then finds the views before wiring listeners,
 * because initEvents dereferences the fields that initViews fills. Holding the record button
 * starts recording and releasing it stops recording. Play and submit stay hidden until a recording
 * is ready, and subclasses decide what playing and submitting do through the two abstract hooks.
 */
package Fast.Activity;

import Fast.View.MyMovieRecorderView;

import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.beltadex.R;

public abstract class VideoActivity extends BaseActivity {
	private MyMovieRecorderView movieRV;
	private View cancelBtn;
	private View changeBtn;
	private View playBtn;
	private View recordBtn;
	private View submitBtn;

	@Override
	protected void _OnInit() {
		setContentView(R.layout.fast_activity_videoactivity);

		initViews();
		initEvents();
	}

	@Override
	protected void _OnResume() {
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	private void initViews() {
		movieRV = __.get(R.id.movieRecorderView1);

		cancelBtn = __.get("取消");
		changeBtn = __.get("旋转");
		playBtn = __.get("播放");
		recordBtn = __.get("按住录");
		submitBtn = __.get("提交");

		playBtn.setClickable(true);
		recordBtn.setClickable(true);
		submitBtn.setClickable(true);
		changeBtn.setClickable(true);

		// Hidden at start; the record button's touch listener shows them once a recording
		// finishes.
		playBtn.setVisibility(View.GONE);
		submitBtn.setVisibility(View.GONE);
	}

	private void initEvents() {
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		changeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				movieRV.changeCamera();
			}
		});
		playBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_OnVideoPlay(movieRV.getmVecordFile().getAbsolutePath());
			}
		});
		recordBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, final MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A new press hides play and submit again, so the previous recording's buttons
					// are gone while a new one is taken.
					playBtn.setVisibility(View.GONE);
					submitBtn.setVisibility(View.GONE);
					movieRV.pressKeyDown(new MyMovieRecorderView.OnRecordFinishListener() {
						@Override
						public void onRecordFinish() {
							// Posting through the main looper runs the visibility changes on the
							// UI thread one second later, whatever thread calls onRecordFinish.
							Handler handler = new Handler(CurrContext.getMainLooper());
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									event.setAction(MotionEvent.ACTION_CANCEL);
									playBtn.setVisibility(View.VISIBLE);
									submitBtn.setVisibility(View.VISIBLE);
								}
							}, 1000);

						}
					});
					break;
				case MotionEvent.ACTION_UP:
					movieRV.pressKeyUp();
					// On release the buttons appear only when getTimeCount reports at least 2; a
					// shorter press leaves them hidden.
					if (movieRV.getTimeCount() >= 2) {
						playBtn.setVisibility(View.VISIBLE);
						submitBtn.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				return false;
			}

		});
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_OnVideoSubmit(movieRV.getCaptureFile().getPath(), movieRV.getmVecordFile().getAbsolutePath());
			}
		});
	}

	protected abstract void _OnVideoSubmit(String imagepath, String videopath);

	protected abstract void _OnVideoPlay(String abpath);
}
