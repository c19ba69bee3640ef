/*
 * Each request call starts its own thread and posts the outcome through a Handler on the main
 * looper. Paths beginning with "/" are joined to the API URL, and the current account's token is
 * added as a query parameter unless the URL already carries one. On a 2xx status the handler gets
 * the body's byte size and then the parsed JSON; any other status, I/O failure or unparsable body
 * goes to its exception method instead.
 */
package com.galvera.Galvera.communication.b;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

// The SDK's HTTP client: requests run off the main thread, handlers hear on it
public final class a {

	// Joins a path to a URL
	public static String a(final String base, final String path) {

		return base.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
	}

	// Adds a query parameter
	public static String a(final String url, final String key, final String value) {

		return url + (url.contains("?") ? "&" : "?") + key + "=" + Uri.encode(value);
	}

	public static void a(final e method, final String url, final JSONObject body, final l handler) {

		// The conditional's type is StringEntity even when it yields null, so this resolves to the
		// HttpEntity overload; l extends m, so the handler fits.
		a(method, url, body == null ? null : new StringEntity(body.toString(), ContentType.APPLICATION_JSON), handler);
	}

	public static void a(final e method, final String url, final HttpEntity body, final m handler) {

		final Handler main = new Handler(Looper.getMainLooper());
		String target = url.startsWith("/") ? a(com.galvera.Galvera.e.a.a("kGalveraAppAPIURLKey"), url) : url;
		final com.galvera.Galvera.a.a account = com.galvera.Galvera.a.c.b();

		// A request made while signed in carries the account's token when the call gives none.
		final String full = account != null && !target.contains("access_token=") ? a(target, "access_token", account.b()) : target;

		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(full).openConnection();
					connection.setRequestMethod(method.name());

					if (body != null) {
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", body.getContentType().getValue());
						OutputStream out = connection.getOutputStream();
						body.writeTo(out);
						out.close();
					}

					int status = connection.getResponseCode();
					// A status of 400 or more is read from the error stream, which may be null;
					// that body text ends up in the exception message, as in "HTTP 404: ...".
					InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();

					if (in != null) {
						byte[] buffer = new byte[4096];
						for (int n; (n = in.read(buffer)) > 0; ) {
							bytes.write(buffer, 0, n);
						}
						in.close();
					}

					final String text = bytes.toString("UTF-8");
					final long size = bytes.size();

					if (status / 100 != 2) {
						throw new IOException("HTTP " + status + ": " + text);
					}

					final JSONObject json = new JSONObject(text);

					main.post(new Runnable() {

						@Override
						public void run() {

							handler.a(size);
							handler.a(json);
						}
					});
				}
				catch (final Exception e) {

					main.post(new Runnable() {

						@Override
						public void run() {

							handler.a(e);
						}
					});
				}
			}
		}).start();
	}
}
