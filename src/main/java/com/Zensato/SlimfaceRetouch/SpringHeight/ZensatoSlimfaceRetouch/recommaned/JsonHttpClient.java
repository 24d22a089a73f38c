/*
 * Builds a form-encoded query from the pairs, then sends it as a POST body or appends it to the
 * url for any other method. It reads the whole response and parses it as one JSON object.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.recommaned;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a JSON object over HTTP. A failed fetch or a body that is not a JSON object gives an
 * empty JSONObject, never null, so callers that read keys get a JSONException.
 */
public class JsonHttpClient {

	public JSONObject makeHttpRequest(String url, String method,
			List<NameValuePair> params) {
		try {
			// name=value pairs joined with '&', both URL-encoded as UTF-8
			StringBuilder query = new StringBuilder();
			// An empty list gives an empty query, and a GET then uses the url unchanged.
			for (NameValuePair pair : params) {
				if (query.length() > 0)
					query.append('&');
				query.append(URLEncoder.encode(pair.getName(), "UTF-8"))
						.append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}

			HttpURLConnection connection;
			// The match is case-sensitive, so "post" goes out as a GET.
			if (method.equals("POST")) {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			} else {
				if (query.length() > 0)
					url = url + "?" + query;
				connection = (HttpURLConnection) new URL(url).openConnection();
			}

			// HttpURLConnection throws an IOException here for error statuses such as 404, so an
			// error page also ends as an empty object.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			connection.disconnect();
			// A body whose top level is a JSON array throws JSONException and so also yields the
			// empty object.
			return new JSONObject(body.toString("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new JSONObject();
	}
}
