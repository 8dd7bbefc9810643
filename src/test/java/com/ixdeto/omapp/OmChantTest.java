/*
 * Tests the main screen through its package-visible fields. Each test gets a fresh Om_Chant built
 * through setup, presses its buttons or keys, and reads the outcome from Robolectric shadows:
 * started intents, toasts, dialogs and player states. play is the shared way to start a track: it
 * clicks start, picks a row of the list dialog that start shows, and returns the player the
 * activity holds after that choice.
 */
package com.ixdeto.omapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the main screen, started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class OmChantTest
{
	Om_Chant activity;

	@Before
	public void start()
	{
		// The host's set-up: the shadow player plays only data sources that it has media info for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The provider is set before the activity is built, so every player the tests start gets a
		// 1000 ms duration and no preparation delay.
		activity = Robolectric.buildActivity(Om_Chant.class).setup().get();
	}

	MediaPlayer play(int track)
	{
		activity.btstart.performClick();
		// track is a zero-based row of the list dialog, and activity.mp is read after the click,
		// so it is the player made for this choice.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(track);
		return activity.mp;
	}

	@Test
	public void launchShowsButtonsWithStopDisabledAndSettingsMenu()
	{
		for (Button button : new Button[] { activity.btstart, activity.btstop, activity.share, activity.rate, activity.about })
		{
			assertTrue(button.isShown() && button.getText().length() > 0);
			// Stop is the only button expected to start disabled.
			assertEquals(button != activity.btstop, button.isEnabled());
		}
		RoboMenu menu = new RoboMenu(activity);
		// For the options panel this calls onCreateOptionsMenu, which must return true for the
		// menu to be shown.
		assertTrue(activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
		assertEquals("Settings", menu.getItem(0).getTitle().toString());
	}

	@Test
	public void eachTrackPlaysItsOwnLoopAndReplacesThePrevious()
	{
		// Row i must load tracks[i], while the toast counts from one: row 0 gives "Track 1
		// Selected" and R.raw.music.
		int[] tracks = { R.raw.music, R.raw.music1, R.raw.music2, R.raw.music3 };
		MediaPlayer previous = null;
		for (int i = 0; i < tracks.length; i++)
		{
			MediaPlayer mp = play(i);
			assertEquals("Track " + (i + 1) + " Selected", ShadowToast.getTextOfLatestToast());
			assertEquals(tracks[i], shadowOf(mp).getSourceResId());
			assertTrue(mp.isPlaying() && mp.isLooping() && activity.frameAnimation.isRunning());
			if (previous != null)
			{
				// Choosing a new track must release the old player, which the shadow records as
				// END.
				assertEquals(ShadowMediaPlayer.State.END, shadowOf(previous).getState());
			}
			previous = mp;
		}
		assertTrue(activity.btstart.isEnabled() && activity.btstop.isEnabled());
	}

	@Test
	public void stopOrRotationReleasesThePlayerAndStopIsHarmlessWhenIdle()
	{
		// Stop is pressed before any track is chosen, when no player exists, and must not throw.
		activity.btstop.performClick();
		MediaPlayer mp = play(1);
		activity.btstop.performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		assertNull(activity.mp);
		assertFalse(activity.frameAnimation.isRunning());

		// A fresh controller is kept because recreate needs one; recreating destroys the old
		// instance, which must release its player.
		ActivityController<Om_Chant> rotated = Robolectric.buildActivity(Om_Chant.class).setup();
		activity = rotated.get();
		mp = play(3);
		rotated.recreate();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
	}

	@Test
	public void shareOffersThePlainTextMessage()
	{
		activity.share.performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Om Chant Application", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.ixdeto.omapp"));
	}

	@Test
	public void rateTriesTheMarketThenTheWebThenToasts()
	{
		String web = "https://play.google.com/store/apps/details?id=com.ixdeto.omapp";
		activity.rate.performClick();
		assertEquals("market://details?id=com.ixdeto.omapp", shadowOf(activity).getNextStartedActivity().getDataString());

		// With checkActivities, an intent that nothing handles throws as on a phone without a store.
		shadowOf(activity.getApplication()).checkActivities(true);
		// The market intent now fails, and nothing handles the web address either, so the activity
		// falls back to its toast.
		activity.rate.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not open Android market"));

		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// A handler for the web address lets the web fallback succeed on the next click.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		activity.rate.performClick();
		assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void aboutStopsTheTrackAndOpensTheInformation()
	{
		MediaPlayer mp = play(0);
		activity.about.performClick();
		// Opening the about screen first releases the player and stops the animation.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		assertFalse(activity.frameAnimation.isRunning());

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(About_us.class.getName(), intent.getComponent().getClassName());
		About_us about = Robolectric.buildActivity(About_us.class, intent).setup().get();
		// The about layout is the first child of the content frame and must show the information
		// string.
		ViewGroup content = about.findViewById(android.R.id.content);
		assertEquals(activity.getString(R.string.information), ((TextView) content.getChildAt(0)).getText().toString());
	}

	void key(Om_Chant activity, int code)
	{
		// Only a key-down event is dispatched, and each check expects that event alone to trigger
		// the reaction.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	@Test
	public void keysUnmuteReleaseAndLeaveOrHintAtBack()
	{
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		shadowOf(audio).setIsStreamMute(AudioManager.STREAM_MUSIC, true);
		MediaPlayer mp = play(2);
		key(activity, KeyEvent.KEYCODE_HOME);
		assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		// Home also finishes the activity and kills the process, which the shadow records rather
		// than performs.
		assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(android.os.Process.myPid()));

		Om_Chant second = Robolectric.buildActivity(Om_Chant.class).setup().get();
		// The stream is muted again, so the next check shows that Back unmutes it too.
		shadowOf(audio).setIsStreamMute(AudioManager.STREAM_MUSIC, true);
		key(second, KeyEvent.KEYCODE_BACK);
		assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		// Back moves the task to the back instead of killing the process.
		assertTrue(second.isFinishing() && shadowOf(second).isTaskMovedToBack());

		Om_Chant third = Robolectric.buildActivity(Om_Chant.class).setup().get();
		key(third, KeyEvent.KEYCODE_VOLUME_UP);
		// Volume up is expected to show a dialog whose title tells the user to close with Back.
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(hint.isShowing());
		assertEquals("Use Back button to Close App", shadowOf(hint).getTitle().toString());
	}

	@Test
	public void backPressedAsksBeforeGoingHome()
	{
		activity.onBackPressed();
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to Quit ?", shadowOf(quit).getMessage().toString());
		// No must leave the activity running and start nothing.
		quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		// Yes must start the home screen as a new task, with no other flags set.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
	}
}
