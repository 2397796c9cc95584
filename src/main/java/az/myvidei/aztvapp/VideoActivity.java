package az.myvidei.aztvapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoActivity extends Activity {

	VideoView video;
	String stream_url;
	MediaController mc;
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Internet check to guarantee the app is ready to load the streams
		isInternetAvailable inetCheck = new isInternetAvailable();
		Boolean inetAvailable = inetCheck.isInternet(VideoActivity.this);
		//=============================end of check	========================================

		if(!inetAvailable) {
			// Without a connection the activity closes before any layout or player is created.
			finish();
		} else {

			setContentView(R.layout.video_view);
			// Throws if started without extras; MainActivity always supplies "stream_url".
			stream_url = getIntent().getExtras().getString("stream_url");
			video = findViewById(R.id.videoView);
			video.setVideoURI(Uri.parse(stream_url));
			mc = new MediaController(this);
			video.setMediaController(mc);
			//Status indicator until the stream is loaded
			dialog = new ProgressDialog(this);
			dialog.setCancelable(false);
			dialog.setIndeterminate(false);
			dialog.setMessage("подключение к сервису...");
			dialog.show();
			// Playback starts only after preparation; the non-cancelable dialog stays up until then,
			// or until the stream fails.
			video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				public void onPrepared(MediaPlayer mp) {
					dialog.dismiss();
					mc.show();
					video.start();
				}
			});
			video.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				public boolean onError(MediaPlayer mp, int what, int extra) {
					dialog.dismiss();
					return false;
				}
			});
		}
	}
}
