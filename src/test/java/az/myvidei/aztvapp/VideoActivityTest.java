/*
 * Robolectric tests of the player screen, each built from an intent carrying stream_url. They
 * check that the video view gets that URI and a progress dialog shows until the prepared callback,
 * which starts playback, that the error callback also closes the dialog, and that with no active
 * network the activity finishes during setup. The tests fire callbacks straight through the
 * shadow's stored listeners, since no media is loaded.
 */
package az.myvidei.aztvapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

	static final String STREAM = "http://streams.example/live/aztv/playlist.m3u8";

	static Intent playerIntent() {
		return new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("stream_url", STREAM);
	}

	@Test
	public void playsTheStreamOncePrepared() {
		Activity player = Robolectric.buildActivity(VideoActivity.class, playerIntent()).setup().get();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
		assertEquals(STREAM, video.getVideoURIString());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The listener is called with a null MediaPlayer, so the tested code must not need it to
		// close the dialog and start.
		video.getOnPreparedListener().onPrepared(null);
		assertFalse(dialog.isShowing());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void streamErrorClosesTheProgressDialog() {
		Activity player = Robolectric.buildActivity(VideoActivity.class, playerIntent()).setup().get();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
		video.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void offlineFinishesAtOnce() {
		// Offline must be set before build, as the check runs during setup.
		MainActivityTest.goOffline();
		Activity player = Robolectric.buildActivity(VideoActivity.class, playerIntent()).setup().get();
		assertTrue(player.isFinishing());
	}
}
