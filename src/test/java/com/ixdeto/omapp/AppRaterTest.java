/*
 * Checks the rate prompt by starting Om_Chant again and again within one test, so the counter in
 * the shared preferences grows from start to start. launch reports whether a start opened a new
 * dialog, and press clicks one of that dialog's buttons.
 */
package com.ixdeto.omapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rate prompt, as each start of the main screen brings it. */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest
{
	Om_Chant activity;

	/** Starts the main screen and returns the rate prompt that the start showed, or null. */
	AlertDialog launch()
	{
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		activity = Robolectric.buildActivity(Om_Chant.class).setup().get();
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		// Compares by identity: a start that shows no dialog leaves the latest dialog unchanged,
		// so null means no prompt.
		return latest == before ? null : latest;
	}

	void press(AlertDialog prompt, int button)
	{
		prompt.getButton(button).performClick();
		// Dialog button clicks reach their listeners through a posted message, so the main looper
		// is idled before the next start reads the stored flag.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void promptsFromTheThirdLaunchUntilNoThanks()
	{
		assertNull(launch());
		assertNull(launch());
		// The third start is the first to prompt, and Later keeps the prompt coming on the fourth.
		press(launch(), AlertDialog.BUTTON_NEUTRAL);
		press(launch(), AlertDialog.BUTTON_NEGATIVE);
		assertNull(launch());
	}

	@Test
	public void rateOpensTheMarketAndStopsThePrompt()
	{
		launch();
		launch();
		press(launch(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.ixdeto.omapp", shadowOf(activity).getNextStartedActivity().getDataString());
		assertNull(launch());
	}
}
