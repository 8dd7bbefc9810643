/*
 * Keeps a launch counter in the private "apprater" preferences and, once the count reaches
 * LAUNCHES_UNTIL_PROMPT, shows a rating dialog on every call. Rate and No thanks both set
 * dontshowagain, which makes later calls return before counting. Later sets nothing, so the next
 * call prompts again.
 */
package com.ixdeto.omapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the launches of the main screen and, from LAUNCHES_UNTIL_PROMPT on, asks the user to
 * rate the app until the user rates it or chooses No thanks.
 */
public class AppRater
{
	private final static int LAUNCHES_UNTIL_PROMPT = 3;

	public static void app_launched(final Context mContext)
	{
		final SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false))
		{
			return;
		}

		// The first call stores 1 and the second 2. The third stores 3, which is no longer below
		// 3, so it reaches the dialog.
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		// commit writes synchronously, so the new count is stored before the dialog can appear.
		prefs.edit().putLong("launch_count", launch_count).commit();
		if (launch_count < LAUNCHES_UNTIL_PROMPT)
		{
			return;
		}

		new AlertDialog.Builder(mContext)
		.setTitle("Rate Om Chant")
		.setMessage("If you enjoy Om Chant, please take a moment to rate it. Thanks for your support!")
		.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean("dontshowagain", true).commit();
				mContext.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.ixdeto.omapp")));
			}
		})
		.setNeutralButton("Later", null)
		.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean("dontshowagain", true).commit();
			}
		})
		.show();
	}
}
