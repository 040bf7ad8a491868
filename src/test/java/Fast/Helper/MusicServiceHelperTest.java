/*
 * Drives MusicPlayerService directly through onStartCommand, using intents that carry a control
 * code and a value. One test shows that a restart with a null intent is accepted and keeps the
 * service sticky. The other saves one song with a local file path through MusicDAL, sets sequence
 * mode and plays. It then ends the song through the media player's completion listener and plays
 * again. ShadowMediaPlayer must know the path's media info before the player uses it.
 */
package Fast.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Fast.Helper.MusicServiceHelper.ConstUtil;
import Fast.Helper.MusicServiceHelper.MusicInfo;
import Fast.Helper.MusicServiceHelper.MusicPlayerService;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceHelperTest {
	/**
	 * Builds a command intent: control picks the action, such as setting the mode or playing, and
	 * value carries its argument.
	 */
	private static Intent command(int control, int value) {
		return new Intent().putExtra("control", control).putExtra("value", value);
	}

	// A sticky service is started again by the system with no intent.
	@Test
	public void theServiceRestartedWithoutACommandKeepsRunning() {
		MusicPlayerService service = Robolectric.buildService(MusicPlayerService.class).create().get();
		// A null intent must not throw. START_STICKY asks the system to start the service again if
		// it is killed.
		assertEquals(Service.START_STICKY, service.onStartCommand(null, Service.START_FLAG_RETRY, 1));
	}

	// A song with only a file path, in sequence mode.
	@Test
	public void aSongOnFilePlaysAndPlaysAgainAfterTheSequenceEnds() {
		String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "1.wav").getPath();
		// Registers a 1000 ms duration with no preparation delay for this path with the shadow
		// player, which otherwise has no media data for it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		MusicInfo song = new MusicInfo();
		song.song_name = "歌曲1";
		song.media_url = path;
		new MusicServiceHelper.MusicDAL(RuntimeEnvironment.getApplication()).save(song);
		ServiceController<MusicPlayerService> controller = Robolectric.buildService(MusicPlayerService.class).create();
		MusicPlayerService service = controller.get();
		service.onStartCommand(command(ConstUtil.STATE_MODE, ConstUtil.MODE_SEQUENCE), 0, 1);
		service.onStartCommand(command(ConstUtil.STATE_PLAY, 0), 0, 2);
		// Idling runs whatever the service posted to the main looper, so state reflects the play
		// command.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ConstUtil.STATE_PLAY, service.state);

		// The last song ends; play starts the list again.
		shadowOf(MusicPlayerService.mediaPlayer).invokeCompletionListener();
		// mediaPlayer is a static field reached through the class. With one saved song, this
		// completion ends the sequence, and the play command below must start it again.
		service.onStartCommand(command(ConstUtil.STATE_PLAY, 0), 0, 3);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MusicPlayerService.mediaPlayer.isPlaying());
		// Destroys the service so onDestroy runs before the next test, since mediaPlayer is static
		// and outlives this instance.
		controller.destroy();
	}
}
