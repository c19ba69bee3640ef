/*
 * Robolectric tests of the SDK's sign-in and connection flows against a SignInServer started fresh
 * for each test. Requests run on real threads, so the tests wait with until(), which idles the
 * main looper where answers are posted. Heard records each listener call as text and await(n)
 * returns the n-th line. The view activity is built from the intent the SDK starts, and browse()
 * fetches its pages over HTTP and hands the redirect to the WebView client.
 */
package com.galvera.Galvera.a;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galvera.Galvera.c.v;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.SignInServer;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {

	// Hears every listener call as one line
	public static class Heard implements n, o, p {
		/**
		 * Every listener call comes through the main looper, which until() idles on the test
		 * thread.
		 */
		public final List<String> lines = new ArrayList<>();

		public boolean onLogin(a account) {
			// ArrayList.add returns true, so each listener is dropped after one call; this is why
			// the tests register Heard again before each request. A null account prints as "login
			// null".
			return lines.add("login " + (account == null ? null : account.a().optJSONObject("user").optString("name")));
		}

		public boolean onError(Exception e) {
			return lines.add("error " + e.getMessage());
		}

		public boolean onLogout(a account) {
			return lines.add("logout " + account.a().optJSONObject("user").optString("name"));
		}

		public boolean onConnection(JSONObject connection) {
			return lines.add("connection " + connection.optString("service"));
		}

		public String await(int n) throws InterruptedException {
			until(() -> lines.size() >= n);
			// If fewer than n lines arrived within the wait, get(n - 1) throws and the test fails.
			return lines.get(n - 1);
		}
	}

	// Runs the main looper until the condition holds, as the app's main thread would
	public static void until(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of idling and a 10 ms sleep, about five seconds; the loop stops early
		// once done holds and returns quietly when time runs out.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	public static HttpServer server;

	// The game's start-up call, against the stand-in
	public static void start() {
		com.galvera.Galvera.communication.g.a(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort(), "client", "secret", "x-game://auth");
	}

	// Opens the view that the SDK started
	public static Activity open() throws InterruptedException {
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(com.galvera.Galvera.view.a.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
	}

	// Does the browser's part on the stand-in's page (posting the sign-in form when a username is given) and hands the redirect on
	public static void browse(String username) throws Exception {
		WebView web = (WebView) ((ViewGroup) open().findViewById(android.R.id.content)).getChildAt(0);
		// Robolectric's WebView only records the last URL, so the page is fetched here directly,
		// without following the redirect, so that its Location header can be read.
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		page.setInstanceFollowRedirects(false);
		if (username != null) {
			// Writing a body turns the request into a POST of the sign-in form.
			page.setDoOutput(true);
			try (OutputStream out = page.getOutputStream()) {
				out.write(("username=" + username).getBytes("UTF-8"));
			}
		}
		// The redirect goes to the client as a WebView would pass it, and true means the view
		// handled it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getHeaderField("Location")));
	}

	@Before
	public void setUp() throws Exception {
		server = SignInServer.start(0);
		start();
		// As deviceLoginKeepsAccountUntilLogout asserts, a start after c.d() restores no account,
		// so each test begins signed out.
		c.d();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void deviceLoginKeepsAccountUntilLogout() throws Exception {
		Heard heard = new Heard();
		c.a(true, heard);
		assertEquals("login device-1", heard.await(1));
		String token = c.b().b();

		// The held account is cleared and start() runs again, so the token must come back from
		// storage.
		c.account = null;
		start();
		assertEquals(token, c.b().b());

		c.a((o) heard);
		c.d();
		assertEquals("logout device-1", heard.await(2));
		assertFalse(c.c());
		start();
		assertNull(c.b());
	}

	@Test
	public void stateRequestSignsInAndResetLogsOut() throws Exception {
		Heard heard = new Heard();
		c.a(true, heard);
		heard.await(1);
		c.account = null;

		c.a((n) heard);
		c.f();
		assertEquals("login device-1", heard.await(2));

		c.a((o) heard);
		c.e();
		assertEquals("logout device-1", heard.await(3));

		// After the reset's logout, the next state request is expected to call onLogin with no
		// account, and a second reset to fail with a 404 status.
		c.a((n) heard);
		c.f();
		assertEquals("login null", heard.await(4));
		c.a((n) heard);
		c.e();
		assertTrue(heard.await(5).startsWith("error HTTP 404"));
	}

	@Test
	public void failingRequestsReachOnError() throws Exception {
		Heard heard = new Heard();
		// An account with the token "bad" makes the connections request fail with 401.
		c.a(new a(new v(new JSONObject()), "bad", new ArrayList()));
		c.a("photos", heard);
		assertTrue(heard.await(1).startsWith("error HTTP 401"));

		c.d();
		// With the server stopped, the request fails before any status arrives, and the error
		// still reaches onError.
		server.stop(0);
		c.a(true, heard);
		assertTrue(heard.await(2).startsWith("error"));
	}

	@Test
	public void loginViewSignsInOrCancels() throws Exception {
		Heard heard = new Heard();
		c.c(heard);
		open().onBackPressed();
		assertEquals("error Auth canceled", heard.await(1));

		c.c(heard);
		browse("alice");
		assertEquals("login alice", heard.await(2));
		assertEquals("alice", c.b().a().getJSONObject("user").getString("name"));
	}

	@Test
	public void connectionsSignInThenAddTheService() throws Exception {
		Heard heard = new Heard();
		c.a("photos", heard);
		browse("alice");
		browse(null);
		assertEquals("connection photos", heard.await(1));

		c.a("photos", heard);
		assertEquals("connection photos", heard.await(2));
		// An existing connection is answered by the request alone, so no view is started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

		c.a("music", heard);
		open().onBackPressed();
		assertEquals("error Connection canceled", heard.await(3));
	}
}
