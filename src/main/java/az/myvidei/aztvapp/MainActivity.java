/*
 * Lets the user pick a live channel and opens it in VideoActivity. On create, a connectivity check
 * chooses between two layouts: offline hides the channel buttons and shows a warning with a
 * refresh button, while online wires each channel button. A click stores the channel name in the
 * shared chanName field, then runs JSONParse. That task fetches the service's JSON reply off the
 * UI thread, looks up the stream URL under chanName, and passes it to VideoActivity as the
 * "stream_url" extra.
 */
package az.myvidei.aztvapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	ImageButton radioBtn;
	/**
	 * Written by a click and read only when the task finishes, so a second click before the first
	 * reply arrives makes both tasks open the later channel.
	 */
	String chanName;
	Intent intent;
	private static String serviceUrl = "http://streams.example/?CIA=1&ci_d=mobile&ci_c=livetv&ci_m=aztvStreams";

	String hlsUrl;

	ImageButton aztvBtn, idmanBtn, medeniyetBtn, refreshBtn;
	TextView warn_msg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Internet check to guarantee the app is ready to load the streams
		isInternetAvailable inetCheck = new isInternetAvailable();
		// Checked once, before any listener is set; a connection that returns later is picked up
		// only through the refresh button.
		Boolean inetAvailable = inetCheck.isInternet(MainActivity.this);
		//=============================end of check	========================================

		setContentView(R.layout.activity_main);
		radioBtn = findViewById(R.id.radio);
		aztvBtn = findViewById(R.id.aztv);
		idmanBtn = findViewById(R.id.idman);
		medeniyetBtn = findViewById(R.id.medeniyet);
		refreshBtn = findViewById(R.id.refresh);
		warn_msg = findViewById(R.id.warn_msg);

		if(!inetAvailable) {
			//Buttons are inactive until the internet connection is back
			radioBtn.setVisibility(View.INVISIBLE);
			aztvBtn.setVisibility(View.INVISIBLE);
			idmanBtn.setVisibility(View.INVISIBLE);
			medeniyetBtn.setVisibility(View.INVISIBLE);

			//Let the user know about the connectivity problem
			warn_msg.setVisibility(View.VISIBLE);
			refreshBtn.setVisibility(View.VISIBLE);

			refreshBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				// Finishing and restarting with the same intent runs onCreate again, which repeats
				// the connectivity check.
				MainActivity.this.finish();
				startActivity(getIntent());
				}
			});


		} else {

			radioBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// This must be set before execute, since onPostExecute reads the field rather
					// than a task argument.
					chanName = "radio-republic";

					JSONParse jp = new JSONParse();
					jp.execute();
				}
			});

			aztvBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					chanName = "aztv";

					JSONParse jp = new JSONParse();
					jp.execute();

				}
			});

			idmanBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					chanName = "idman";

					JSONParse jp = new JSONParse();
					jp.execute();

				}
			});

			medeniyetBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					chanName = "medeniyet";

					JSONParse jp = new JSONParse();
					jp.execute();
				}
			});
		} //=========================end of itnernet check

	}

	private class JSONParse extends AsyncTask<String, String, JSONObject> {

		/**
		 * Lives only for one task: created in onPreExecute and dismissed in onPostExecute.
		 */
		private ProgressDialog pDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MainActivity.this);
			pDialog.setMessage("подключение к сервису...");
			// Not cancelable, so the back key cannot dismiss the dialog while the request is
			// pending.
			pDialog.setCancelable(false);
			pDialog.setIndeterminate(false);
			pDialog.show();
		}

		/**
		 * A system property named serviceUrl, when set, replaces the built-in service address.
		 */
		@Override
		protected JSONObject doInBackground(String... args) {
			JSONParser jParser = new JSONParser();

			// Getting JSON from URL
			return jParser.getJSONFromUrl(System.getProperty("serviceUrl", serviceUrl));
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			// Dismissed before the null check so that a failed fetch does not leave the dialog on
			// screen.
			pDialog.dismiss();
			// A null reply, when the fetch fails, opens no player.
			if (json == null) {
				return;
			}
			try {
				// The service reply is one object keyed by channel name; a missing key throws
				// JSONException and no player opens.
				String stream_url = json.getString(chanName);
				intent = new Intent(getApplicationContext(), VideoActivity.class);
				intent.putExtra("stream_url", stream_url);
				startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
