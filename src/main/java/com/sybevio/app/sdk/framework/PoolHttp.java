/*
 * Form-encodes a map, posts it with HttpURLConnection and returns the body as text.
 * postInBackground runs that on a new thread, parses the body as JSON and reports back through
 * Result on the main looper. PoolReport calls postForm directly from its own sender thread.
 */
package com.sybevio.app.sdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/** The form-encoded POST that the login check, the order and the reports send. */
class PoolHttp {

	/**
	 * Applies both to connecting and to each read, so a stalled server fails after about 15
	 * seconds per wait.
	 */
	private static final int TIMEOUT_MS = 15000;

	/** Posts fields (null values as "") as UTF-8 form data and gives the answer's body. */
	static String postForm(String url, Map<String, String> fields) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			// Pairs are joined with '&' in the map's iteration order, so a="x y" and b=null give
			// "a=x+y&b=".
			if (form.length() > 0) {
				form.append('&');
			}
			String value = field.getValue() == null ? "" : field.getValue();
			form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		}
		byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The fixed length sends a Content-Length header and lets the connection stream the
			// body without buffering it again.
			conn.setFixedLengthStreamingMode(body.length);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body);
			}
			int status = conn.getResponseCode();
			// A status of 400 or more reads the error stream, so the server's error body still
			// comes back as text instead of an exception.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				// An error status with no body ends here, for example as "HTTP 500".
				throw new IOException("HTTP " + status);
			}
			try (InputStream stream = in) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] chunk = new byte[4096];
				int n;
				while ((n = stream.read(chunk)) != -1) {
					buf.write(chunk, 0, n);
				}
				return new String(buf.toByteArray(), StandardCharsets.UTF_8);
			}
		} finally {
			conn.disconnect();
		}
	}

	/** Told on the main thread how a request in the background ended. */
	interface Result {
		void onAnswer(JSONObject answer);

		void onFailed(String msg);
	}

	/**
	 * Posts fields on a background thread. An answer with code 0 goes to onAnswer; any other code gives
	 * onFailed with the answer's msg (or failure), and a network error its text.
	 */
	static void postInBackground(final String url, final Map<String, String> fields, final String failure,
			final Result result) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String error;
				try {
					final JSONObject answer = new JSONObject(postForm(url, fields));
					// A body without a code, or whose code is not a number, counts as -1 and so as
					// a failure.
					if (answer.optInt("code", -1) == 0) {
						main.post(new Runnable() {
							@Override
							public void run() {
								result.onAnswer(answer);
							}
						});
						return;
					}
					// {"code":2,"msg":"no such user"} reports "no such user", while {"code":2}
					// reports failure.
					error = answer.optString("msg", failure);
				} catch (Exception e) {
					PoolSdkLog.logError(failure, e);
					// Network errors and bodies that are not JSON both land here; they are logged
					// under failure as the message.
					error = errorText(e);
				}
				final String msg = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						result.onFailed(msg);
					}
				});
			}
		}, "poolsdk-http").start();
	}

	/** The text a caller is told when a request fails. */
	static String errorText(Exception e) {
		return e.getMessage() != null ? e.getMessage() : e.toString();
	}
}
