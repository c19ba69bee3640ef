/*
 * Holds the single signed-in account in static state and drives the login flows that fill it:
 * identifier lookup, user creation, password-grant token request, /me load, or the auth view. Each
 * network step passes a handler that starts the next step or reports an error, and the flows end
 * in b(Exception), which calls each login listener and drops those that return true. The account
 * is saved as JSON in "EpAccountPrefsFile" by g() and restored by a(), and d() clears it and tells
 * the logout listeners.
 */
package com.galvera.Galvera.a;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.ListIterator;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class c {
	
	/**
	 * Null means signed out; c() and the early returns in a(boolean, n) and c(n) test this.
	 */
	static a account;
	
	/**
	 * Listeners stay registered until removed explicitly or until their callback returns true.
	 */
	private static ArrayList loginListeners;
	private static ArrayList logoutListeners;
	
	static {
		loginListeners = new ArrayList();
		logoutListeners = new ArrayList();
	}
	
	// Restores the account persisted on the device
	public static void a() {
		
		String data = com.galvera.Galvera.communication.g.b().getSharedPreferences("EpAccountPrefsFile", Context.MODE_PRIVATE).getString("data", "");
		
		// g() stores "" when signed out, so that case leaves the account null with no
		// notification; malformed JSON also leaves it null.
		if (data != null && data.length() != 0) {
			
			try {
				JSONObject json = new JSONObject(data);
				account = new a(json);
				b((Exception) null);
				
			} catch (JSONException e) {
				account = null;
			}
		}
	}
	
	public static void a(final a account) {
		
		c.account = account;
		// Listeners hear onLogin before the account is written, so g() runs only after every
		// listener has returned.
		b((Exception) null);
		
		g();
	}
	
	public static void a(final n listener) {
		
		loginListeners.add(listener);
	}
	
	public static void a(final o listener) {
		
		logoutListeners.add(listener);
	}
	
	static void notifyLoginListeners(final Exception e) {
		
		b(e);
	}
	
	// Loads the user data that belongs to the access token
	static void loadUser(final String accessToken) {
		
		com.galvera.Galvera.communication.b.a.a(com.galvera.Galvera.communication.b.e.GET,
				com.galvera.Galvera.communication.b.a.a("/me", "access_token", accessToken), (HttpEntity) null,
				new UserDataHandler(accessToken));
	}
	
	// Fetches the user's connections, requesting a login first when needed
	public static void a(final String service, final p listener) {
		
		// Without an account, a ConnectionLoginListener is queued and the login view opened; the
		// connections request is not sent in that case.
		if (!c()) {
			c(new ConnectionLoginListener(service, listener));
			return;
		}
		
		com.galvera.Galvera.communication.b.a.a(com.galvera.Galvera.communication.b.e.GET, "/me/connections",
				(HttpEntity) null, new ConnectionsHandler(service, listener));
	}
	
	// Requests an access token with the password grant
	static void requestAccessToken(final String username, final String password) {
		
		// JSONException from put is ignored, and a null value leaves its key out of the grant.
		final JSONObject grant = new JSONObject();
		
		try {
			grant.put("grant_type", "password");
			grant.put("username", username);
			grant.put("password", password);
			grant.put("client_id", com.galvera.Galvera.e.b.a);
			grant.put("client_secret", com.galvera.Galvera.e.b.b);
		}
		catch (JSONException e) {}
		
		com.galvera.Galvera.communication.b.a.a(com.galvera.Galvera.communication.b.e.POST,
				com.galvera.Galvera.e.a.a("kGalveraAccessTokenURLKey"), grant, new AccessTokenHandler());
	}
	
	// Looks up the user registered for the identifier
	private static void a(final String identifier, final boolean autocreate) {
		
		// Builds the lookup URL from the configured app API base, a "verified" part and an
		// identifier parameter; f() builds the same URL but passes a different handler.
		String url = com.galvera.Galvera.communication.b.a.a(com.galvera.Galvera.communication.b.a.a(com.galvera.Galvera.e.a.a("kGalveraAppAPIURLKey"),
				"verified"), "identifier", identifier);
		
		com.galvera.Galvera.communication.b.a.a(com.galvera.Galvera.communication.b.e.GET, url,
				(HttpEntity) null, new UserLookupHandler(autocreate, identifier));
	}
	
	public static void a(final boolean allowAutoCreate, final n callback) {
		
		// With an account present, the callback gets onLogin directly and is not registered, so
		// later notifications do not reach it.
		if (account != null) {
            callback.onLogin(account);
            return;
        }

        // Registering before the lookup lets the callback hear the outcome of the chain that
        // follows, which ends in a listener notification.
        a(callback);
        a(com.galvera.Galvera.d.d.b(), allowAutoCreate);
	}
	
	public static a b() {
		
		return account;
	}
	
	public static void b(final n listener) {
		
		loginListeners.remove(listener);
	}
	
	public static void b(final o listener) {
		
		logoutListeners.remove(listener);
	}
	
	// Notifies the login listeners and drops those that ask for it
	private static void b(final Exception e) {
		
		synchronized (loginListeners) {
			
			boolean shouldRemove;
			
			// A ListIterator lets iter.remove() drop a listener during the loop; a non-null error
			// selects onError, otherwise onLogin receives the current account, which may be null.
			for (ListIterator iter = loginListeners.listIterator(); iter.hasNext(); ) {
				
				shouldRemove = false;
	            n listener = (n) iter.next();
	            
	            if (e != null) {
	                shouldRemove = listener.onError(e);
	            }
	            else {
	                shouldRemove = listener.onLogin(account);
	            }

	            if (shouldRemove) {
	                iter.remove();
	            }
			}
		}
	}
	
	static void retrieveUser(final String identifier) {
		
		a(identifier, false);
	}
	
	// Opens the view that connects the account to the service
	static void addConnection(final String service, final p listener) {
		
		Intent intent = com.galvera.Galvera.view.g.a(com.galvera.Galvera.view.j.ADD_CONNECTION);
		intent.putExtra("service", service);
		// This redirect URI is fixed, unlike the configured one the login view uses.
		intent.putExtra("redirect_uri", "x-galvera://connection");
		
		com.galvera.Galvera.view.g.a(intent, new ConnectionViewResult(listener, service));
	}
	
	// Opens the login view unless an account is already present
	public static void c(final n listener) {
		
		// Same pattern as a(boolean, n): an existing account answers at once, otherwise the
		// listener waits for the auth view's result in LoginViewResult.
		if (account != null) {
			listener.onLogin(account);
			return;
		}
		
		// As in a(boolean, n), the listener is registered before the view opens so
		// LoginViewResult's notification reaches it.
		a(listener);
		
		Intent intent = com.galvera.Galvera.view.g.a(com.galvera.Galvera.view.j.AUTH);
        intent.putExtra("client_secret", com.galvera.Galvera.e.b.b);
        intent.putExtra("client_id", com.galvera.Galvera.e.b.a);
        intent.putExtra("redirect_uri", com.galvera.Galvera.e.b.c);
        
        com.galvera.Galvera.view.g.a(intent, new LoginViewResult());
	}
	
	// Creates a user for the identifier
	static void createUser(final String identifier) {
		
		final JSONObject user = new JSONObject();
		
		try {
			user.put("identifier", identifier);
		}
		catch (JSONException e) {}
		
		com.galvera.Galvera.communication.b.a.a(com.galvera.Galvera.communication.b.e.POST, "/users", user,
				new UserCreatedHandler(identifier));
	}
	
	public static boolean c() {
		
		return account != null;
	}
	
	// Logs out and notifies the logout listeners
	public static void d() {
		
		// The old account is kept because the field is already null when the logout listeners run,
		// and they receive the removed account.
		final a accountToRemove = account;
		
		account = null;
		// With no account, g() writes "", which a() treats as nothing to restore.
		g();
		
		CookieManager.getInstance().removeAllCookie();
		
		synchronized (logoutListeners) {
			
			for (ListIterator iter = logoutListeners.listIterator(); iter.hasNext(); ) {
				
				// Same removal rule as the login loop: a true result from onLogout drops the
				// listener.
				if (((o) iter.next()).onLogout(accountToRemove)) {
					iter.remove();
				}
			}
		}
	}
	
	// Resets the verification of this device
	public static void e() {
		
		String identifier = com.galvera.Galvera.d.d.b();
		String resetUrl = com.galvera.Galvera.communication.b.a.a(com.galvera.Galvera.communication.b.a.a(com.galvera.Galvera.e.a.a("kGalveraAppAPIURLKey"),
				"connect/verify/reset"), "identifier", identifier);
		
		com.galvera.Galvera.communication.b.a.a(com.galvera.Galvera.communication.b.e.GET, resetUrl,
				(HttpEntity) null, new VerificationResetHandler());
	}
	
	// Requests the verification state of this device
	public static void f() {
		
		String identifier = com.galvera.Galvera.d.d.b();
		String url = com.galvera.Galvera.communication.b.a.a(com.galvera.Galvera.communication.b.a.a(com.galvera.Galvera.e.a.a("kGalveraAppAPIURLKey"),
				"verified"), "identifier", identifier);
		
		com.galvera.Galvera.communication.b.a.a(com.galvera.Galvera.communication.b.e.GET, url,
				(HttpEntity) null, new VerificationStateHandler());
	}
	
	// Persists the account data on the device
	public static void g() {
		
		String userData = "";
		
		if (c()) {
			// The string form of account.a() is what a() later parses back into an account.
			userData = account.a().toString();
		}
		
		SharedPreferences.Editor editor = com.galvera.Galvera.communication.g.b().getSharedPreferences("EpAccountPrefsFile", Context.MODE_PRIVATE).edit();
		editor.putString("data", userData);
		// commit writes synchronously, so the data is stored before the method returns.
		editor.commit();
	}
}
