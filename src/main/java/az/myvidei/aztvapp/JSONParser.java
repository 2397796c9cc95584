package az.myvidei.aztvapp;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class JSONParser {

	// Returns the reply of a GET on url as a JSONObject, or null when the fetch or the parse fails.
	public JSONObject getJSONFromUrl(String url) {
		try (InputStream in = new URL(url).openStream()) {
			// The \A delimiter makes next() return the whole reply as one token; an empty reply
			// throws and also yields null.
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
