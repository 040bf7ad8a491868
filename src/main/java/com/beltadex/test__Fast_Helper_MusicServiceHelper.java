package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.Helper.MusicServiceHelper;
import Fast.Helper.MusicServiceHelper.MusicInfo;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 音乐服务类(service): plays the demo's two songs in the music service, with play, pause, previous,
 * next and play mode; the current song and its progress are shown. The songs ship in the assets
 * and are copied to files, because the player opens them by path.
 */
public class test__Fast_Helper_MusicServiceHelper extends BaseActivity implements View.OnClickListener {
	private static final String[] SONGS = {"1.wav", "2.wav"};
	private MusicServiceHelper music;

	@Override
	protected void _OnInit() {
		setContentView(R.layout.test__fast_helper_musicservicehelper);
		music = new MusicServiceHelper(CurrContext, MusicServiceHelper.MusicPlayerService.class);
		ArrayList<MusicInfo> list = new ArrayList<MusicInfo>();
		for (int i = 0; i < SONGS.length; i++) {
			MusicInfo info = new MusicInfo();
			info.song_name = "歌曲" + (i + 1);
			info.media_path = songFile(SONGS[i]);
			list.add(info);
		}
		music.loadMusicInfo(list);
		final ProgressBar bar = __.get("进度");
		music.setMusicPlayServiceListener(new MusicServiceHelper.MusicPlayServiceListener() {
			@Override
			public void playProgress(int currentPosition, int MusicDuration) {
				bar.setMax(MusicDuration);
				bar.setProgress(currentPosition);
			}
			@Override
			public void playInfo(MusicInfo music_info, int player_state, int play_mode) {
				__.setText("歌名", music_info.song_name);
			}
			@Override
			public void playBuffer(int bufferProgress, int maxProgress) {
			}
			@Override
			public void lyricIndex(int lyricIndex) {
			}
		});
		__.get("播放").setOnClickListener(this);
		__.get("暂停").setOnClickListener(this);
		__.get("上一首").setOnClickListener(this);
		__.get("下一首").setOnClickListener(this);
		__.get("模式").setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String tag = (String) v.getTag();
		if ("播放".equals(tag)) music.play();
		if ("暂停".equals(tag)) music.pause();
		if ("上一首".equals(tag)) music.previous();
		if ("下一首".equals(tag)) music.next();
		// 0 steps through single loop, all loop, sequence and random.
		if ("模式".equals(tag)) music.changeMode(0);
	}

	/** Copies a song from the assets to the files folder and returns its path. */
	private String songFile(String name) {
		File file = new File(getFilesDir(), name);
		try {
			InputStream in = getAssets().open("music/" + name);
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getPath();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		music.destroy();
	}

	@Override
	protected void _OnResume() {
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
