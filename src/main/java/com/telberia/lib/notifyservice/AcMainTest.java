package com.telberia.lib.notifyservice;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

public class AcMainTest extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the layout named main.
		setContentView(R.layout.main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ac_main, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

}
