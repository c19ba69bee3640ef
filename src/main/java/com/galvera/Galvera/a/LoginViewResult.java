/*
 * Handles the result of the auth view opened by c.c(n): code 0 means canceled, 1 means failure,
 * and 2 carries a JSON grant in the "data" extra whose access token starts c.loadUser. The two
 * failure codes and any parsing error reach the login listeners as exceptions.
 */
package com.galvera.Galvera.a;

import android.content.Intent;
import android.os.Bundle;

import com.galvera.Galvera.communication.ax;

import java.util.ArrayList;

import org.json.JSONObject;

final class LoginViewResult implements ax {

	@Override
	public final void a(int resultCode, Intent data, Bundle extras) {
		
		// Any other result code leaves the switch with no notification, so waiting listeners stay
		// registered.
		switch (resultCode) {
		
			case 0:
				c.notifyLoginListeners(new Exception("Auth canceled"));
				break;
				
			case 1:
				c.notifyLoginListeners(new Exception("Auth failed, invalid clientId/secret/redirectUri?"));
				break;
				
			case 2:
				
				String grantData = extras.getString("data");
				
				try {
					JSONObject res = new JSONObject(grantData);
					
					// A missing key throws here and is reported through the catch, after the stack
					// trace is printed.
					String accessToken = res.getString("access_token");
		            String[] scopesArray = res.getString("scope").split(",");         
		            
		            final ArrayList scopes = new ArrayList();
		            
		            for (String scope : scopesArray) {
		            	scopes.add(scope);
		            }
		            
		            c.loadUser(accessToken);
				}
				catch (Exception e) {
					e.printStackTrace();
					c.notifyLoginListeners(e);
				}
				
				break;
		}
	}
}
