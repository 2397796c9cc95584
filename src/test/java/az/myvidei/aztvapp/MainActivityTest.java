/*
 * Robolectric tests of the launcher screen. They check which views show when online or offline,
 * that refresh finishes the activity and starts a new one, and that each channel tap opens the
 * player on the URL from the streams reply. Replies come from StreamsService on a free local port,
 * whose address goes into the serviceUrl system property, so serveStreams must run before the tap
 * that fetches. Offline tests set the connectivity shadow before the activity is set up.
 */
package az.myvidei.aztvapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import stubs.StreamsService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Order matters: eachChannelTapOpensPlayerOnItsStream pairs index i with the i-th key of its
	 * keys array.
	 */
	static final int[] CHANNELS = {R.id.radio, R.id.aztv, R.id.idman, R.id.medeniyet};

	static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what isInternet reads as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Starts the streams service stand-in on a free port with the given file and points the app at it. */
	static void serveStreams(Path streams) throws Exception {
		int port;
		// Port 0 lets the system pick a free port, and the socket is closed again so the stub can
		// bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// The HTTP server runs on its own threads, so main returns once it has started.
		StreamsService.main(new String[] {streams.toString(), String.valueOf(port)});
		System.setProperty("serviceUrl", "http://127.0.0.1:" + port + "/?ci_m=aztvStreams");
	}

	/**
	 * Polls up to 500 times, 20 ms apart (about 10 s), idling the main looper each round so
	 * results posted by the background fetch run. On timeout it returns quietly and leaves the
	 * failure to the caller's assertions.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void onlineLaunchShowsChannelButtonsOnly() {
		Activity main = Robolectric.setupActivity(MainActivity.class);
		for (int id : CHANNELS) {
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
		assertEquals(View.INVISIBLE, main.findViewById(R.id.warn_msg).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.refresh).getVisibility());
	}

	@Test
	public void offlineLaunchWarnsAndRefreshRestarts() {
		goOffline();
		Activity main = Robolectric.setupActivity(MainActivity.class);
		for (int id : CHANNELS) {
			assertEquals(View.INVISIBLE, main.findViewById(id).getVisibility());
		}
		assertEquals(View.VISIBLE, main.findViewById(R.id.warn_msg).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.refresh).getVisibility());
		// The click should finish this activity and queue a fresh MainActivity.
		main.findViewById(R.id.refresh).performClick();
		assertTrue(main.isFinishing());
		Intent restart = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
	}

	@Test
	public void eachChannelTapOpensPlayerOnItsStream() throws Exception {
		Path file = Path.of("stubs/streams.json");
		JSONObject streams = new JSONObject(Files.readString(file));
		serveStreams(file);
		Activity main = Robolectric.setupActivity(MainActivity.class);
		String[] keys = {"radio-republic", "aztv", "idman", "medeniyet"};
		for (int i = 0; i < CHANNELS.length; i++) {
			main.findViewById(CHANNELS[i]).performClick();
			// A one-element array lets the lambda store the intent it polled, since lambdas cannot
			// assign locals.
			Intent[] started = new Intent[1];
			await(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
			assertEquals(VideoActivity.class.getName(), started[0].getComponent().getClassName());
			assertEquals(streams.getString(keys[i]), started[0].getStringExtra("stream_url"));
		}
	}

	@Test
	public void replyWithoutTheChannelOrUnreadableOpensNoPlayer() throws Exception {
		Activity main = Robolectric.setupActivity(MainActivity.class);
		// Two bad replies: valid JSON lacking the idman key, then text that is not JSON.
		for (String reply : new String[] {"{\"aztv\": \"http://streams.example/live/aztv/playlist.m3u8\"}", "<html>"}) {
			Path file = Files.createTempFile("streams", ".json");
			Files.writeString(file, reply);
			// Each round starts another stub on a new port and repoints serviceUrl at it.
			serveStreams(file);
			main.findViewById(R.id.idman).performClick();
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress.isShowing());
			// The dialog closing marks the end of the fetch, after which no player may have been
			// started.
			await(() -> !progress.isShowing());
			assertFalse(progress.isShowing());
			assertNull(shadowOf(main).getNextStartedActivity());
		}
	}
}
