/*
 * Reports whether the device has an active network that is connected, treating a missing active
 * network as offline.
 */
package az.myvidei.aztvapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class isInternetAvailable {

	public Boolean isInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}
}
