/*
 * Activity that shows one server page in a WebView and watches for navigation to the redirect URI.
 * In auth mode it opens the authorize page and, on a code, posts an authorization_code grant to
 * the token URL before closing; otherwise it opens the connect page for the named service. Either
 * way it reports through close(), which hands its code and any data to the listener stored in
 * view.g.
 */
package com.galvera.Galvera.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvera.Galvera.communication.b.e;
import com.galvera.Galvera.communication.b.l;

import org.json.JSONException;
import org.json.JSONObject;

// The SDK's web view: closes with 2 on success, 1 on an error, 0 when backed out
public final class a extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		// The view extra holds the enum name put in by view.g; any other value opens the connect
		// page.
		final boolean auth = j.AUTH.name().equals(intent.getStringExtra("view"));
		final String redirect = intent.getStringExtra("redirect_uri");
		final String server = com.galvera.Galvera.e.a.a;
		String url;

		if (auth) {
			url = com.galvera.Galvera.communication.b.a.a(server, "oauth/authorize");
			url = com.galvera.Galvera.communication.b.a.a(url, "client_id", intent.getStringExtra("client_id"));
		}
		else {
			url = com.galvera.Galvera.communication.b.a.a(server, "connect/" + Uri.encode(intent.getStringExtra("service")));
			// The connect page carries the current account's token, so c.b() must return an
			// account when this view opens.
			url = com.galvera.Galvera.communication.b.a.a(url, "access_token", com.galvera.Galvera.a.c.b().b());
		}

		WebView web = new WebView(this);
		web.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String next) {

				// Only the redirect URI is intercepted; returning false lets the WebView load
				// every other page itself.
				if (!next.startsWith(redirect)) {
					return false;
				}

				Uri uri = Uri.parse(next);

				// An error query parameter takes precedence over a code.
				if (uri.getQueryParameter("error") != null) {
					close(1, null);
				}
				else if (!auth) {
					close(2, null);
				}
				else {
					// The code is exchanged for a token with the client's credentials.
					JSONObject grant = new JSONObject();

					try {
						grant.put("grant_type", "authorization_code");
						grant.put("code", uri.getQueryParameter("code"));
						grant.put("client_id", intent.getStringExtra("client_id"));
						grant.put("client_secret", intent.getStringExtra("client_secret"));
						grant.put("redirect_uri", redirect);
					}
					catch (JSONException e) {}

					// The view closes only when the grant's answer is posted back: a failure,
					// including a non-2xx status, gives 1, and success gives 2 with the token JSON
					// as text.
					com.galvera.Galvera.communication.b.a.a(e.POST, com.galvera.Galvera.e.a.a("kGalveraAccessTokenURLKey"), grant, new l() {

						@Override
						public void a(long curr) {}

						@Override
						public void a(Exception e) {

							close(1, null);
						}

						@Override
						public void a(Object obj) {

							close(2, obj.toString());
						}
					});
				}

				// Returning true keeps the WebView from loading the redirect URI itself.
				return true;
			}
		});
		setContentView(web);
		web.loadUrl(com.galvera.Galvera.communication.b.a.a(url, "redirect_uri", redirect));
	}

	@Override
	public void onBackPressed() {

		close(0, null);
	}

	// Closes the view and hands its result on
	final void close(final int resultCode, final String data) {

		Intent result = new Intent();

		if (data != null) {
			result.putExtra("data", data);
		}

		setResult(resultCode, result);
		finish();
		// With no data the Intent carries no extras, so getExtras() is null here; the auth path's
		// code 2 always comes with the token JSON.
		g.result.a(resultCode, result, result.getExtras());
	}
}
