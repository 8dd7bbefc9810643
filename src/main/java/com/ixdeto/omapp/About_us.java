package com.ixdeto.omapp;

import android.app.Activity;
import android.os.Bundle;

/**
 * About screen opened from the main screen's About button; it shows the information text.
 */
public class About_us extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The about test reads the first view of this layout and expects the text of
		// R.string.information.
		setContentView(R.layout.about_us);
	}
}
