/*
 * Plays one of four looping audio tracks alongside a frame animation, and offers buttons to share,
 * rate and open an about screen. The field mp holds the current MediaPlayer: each path that starts
 * a track first stops and releases any existing player, and each stop path releases it and sets it
 * to null, so null means nothing is loaded. The start button opens a track-choice dialog, and
 * picking an item there creates the player. The stop button, the about button, the key handling
 * and onDestroy each tear the player down. frameAnimation is assigned at the end of onCreate, and
 * every handler that starts or stops it relies on that.
 */
package com.ixdeto.omapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Om_Chant extends Activity implements View.OnClickListener
{
	/**
	 * Start and stop are dispatched by this activity's own onClick, while the other buttons get
	 * anonymous listeners.
	 */
	Button btstart;
		Button btstop;
		Button share;
		Button rate;
		Button about;
		Button background;
		Button tracks;
		Button close;
		
		/**
		 * Hosts the frame animation; onCreate replaces its background and reads it back as
		 * frameAnimation.
		 */
		ImageView animationview;
		AnimationDrawable frameAnimation;
		RelativeLayout l;
		/**
		 * Current player, or null when no track is loaded; every release site also nulls it so
		 * later null checks stay accurate.
		 */
		MediaPlayer mp;
		TextView tv;
		private PopupWindow pwindo;
		
	



	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		
		
		animationview = findViewById(R.id.AnimatedIview);
		btstart = findViewById(R.id.btStart);
		btstop= findViewById(R.id.btStop);
		share = findViewById(R.id.share);
		rate = findViewById(R.id.rate);
		about = findViewById(R.id.about);
		
		
		AppRater.app_launched(this);
		
		about.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) 
					{
		
						// Stops playback and frees the player before opening the about screen, so
						// the track does not keep playing behind it.
						if (mp != null) 
						{
							frameAnimation.stop();
							mp.stop();
							mp.release();
							mp = null;
						}
						
						
							Intent intent = new Intent(Om_Chant.this, About_us.class);
							startActivity(intent);
						
						
					}
				});
				
				share.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Builds a plain-text send intent and wraps it in a chooser, so the user
						// picks which app shares the message.
						Intent shareIntent = new Intent(
								Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						shareIntent.putExtra(Intent.EXTRA_SUBJECT,
								"Om Chant Application");
						String shareMessage = "Wow, Om Chant is a great application!\n Now you can install it from the Google Play Store! \n \n"
								+ "To download app click on URL:- https://play.google.com/store/apps/details?id=com.ixdeto.omapp \n"
								+ "Website:-http://www.chantapp.example/  \n"
								+ "Email-Id=info@chantapp.example \n";
						shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
						startActivity(Intent.createChooser(shareIntent, "Share"));
					}
				});
				
				rate.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Tries the market scheme first; MyStartActivity returns false instead of
						// throwing when nothing handles it, which leads to the web URI and finally
						// to a toast.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri
								.parse("market://details?id=com.ixdeto.omapp"));

						boolean marketFound = MyStartActivity(intent);
						if (!marketFound) {
							// market app didn't open, let's try the phone's
							// browser.
							intent.setData(Uri
									.parse("https://play.google.com/store/apps/details?id=com.ixdeto.omapp"));

							marketFound = MyStartActivity(intent);
							if (!marketFound) {
								// no browser either? give up.
								Toast.makeText(
										getApplicationContext(),
										"Could not open Android market, please install the market app.",
										Toast.LENGTH_LONG).show();

							}
						}

					}
				});
			
			// Start is enabled and stop disabled until a track is chosen.
			btstart.setEnabled(true);
			btstop.setEnabled(false);
			
			btstart.setOnClickListener(this);
			btstop.setOnClickListener(this);
		
		// The animation-list resource becomes the view background, and the cast relies on it
		// producing an AnimationDrawable. The listeners above are registered earlier but can only
		// fire after onCreate returns, by which time frameAnimation is set.
		animationview.setBackgroundResource(R.anim.horseanimation);
		frameAnimation = (AnimationDrawable) animationview.getBackground();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	@Override
	public void onClick(View v) {

		// Both buttons share this handler, which dispatches on the clicked view's id.
		int id = v.getId();

		switch (id) 
		{
			case R.id.btStart:
				// Opening the dialog plays nothing by itself; playback begins only when an item is
				// picked, and stop is enabled here so it can end that playback.
				showDialog(v);
				btstart.setEnabled(true);
				btstop.setEnabled(true);
				break;
			
			case R.id.btStop:
				// The player is released only when one exists, but the animation is stopped either
				// way, so pressing stop with nothing loaded still halts the frames.
				if (mp != null)
				{
					frameAnimation.stop();
					mp.stop();
					mp.release();
					mp = null;
				}
				frameAnimation.stop();
				btstart.setEnabled(true);
				btstop.setEnabled(true);
			break;
	
		}
		
	}
	public void showDialog(View v)
	{
		// The labels double as keys: the selection listener compares items[which] against these
		// strings, so renaming a label means changing its matching branch too.
		final CharSequence[] items = { "Track 1" , "Track 2" , "Track 3", "Track 4"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Track");
		// OK only closes the dialog; a choice takes effect as soon as it is selected.
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
			}
		});
		
		// Checked index -1 means no item is preselected. Each pick replaces the current player.
		// For example, choosing Track 2 while Track 1 plays stops and releases the Track 1 player,
		// then creates one from music1, starts it, sets its volume and makes it loop.
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
				{
				if( "Track 1".equals( items[which]))
				{
					Toast.makeText(getApplicationContext(), "Track 1 Selected", Toast.LENGTH_SHORT).show();
					
					// Releasing before creating means two native players are never held at once;
					// apart from that, both branches run the same steps.
					if (mp != null) 
					{
						frameAnimation.start();
						mp.stop();
						mp.release();
						mp = null;
						mp = MediaPlayer.create(getApplicationContext(), R.raw.music);
						mp.start();
						mp.setVolume(100, 100);
						mp.setLooping(true);
						
					} else
					{
						
						frameAnimation.start();
						mp = MediaPlayer.create(getApplicationContext(), R.raw.music);
						mp.start();
						mp.setVolume(100, 100);
						mp.setLooping(true);
					}
					
				}
				else if( "Track 2".equals(items[which]))
				{
					Toast.makeText(getApplicationContext(), "Track 2 Selected", Toast.LENGTH_SHORT).show();
					if (mp != null) 
					{
						frameAnimation.start();
						mp.stop();
						mp.release();
						mp = null;
						mp = MediaPlayer.create(getApplicationContext(), R.raw.music1);
						mp.start();
						mp.setVolume(100, 100);
						mp.setLooping(true);
						
					} else
					{
						frameAnimation.start();
						mp = MediaPlayer.create(getApplicationContext(), R.raw.music1);
						mp.start();
						mp.setVolume(100, 100);
						mp.setLooping(true);
					}
					
				}
				else if ("Track 3".equals(items[which]))
				{
					Toast.makeText(getApplicationContext(), "Track 3 Selected", Toast.LENGTH_LONG).show();
					if (mp != null) 
					{
						
						frameAnimation.start();
						mp.stop();
						mp.release();
						mp = null;
						mp = MediaPlayer.create(getApplicationContext(), R.raw.music2);
						mp.start();
						mp.setVolume(100, 100);
						mp.setLooping(true);
						
					} else
					{
						
						frameAnimation.start();
						mp = MediaPlayer.create(getApplicationContext(), R.raw.music2);
						mp.start();
						mp.setVolume(100, 100);
						mp.setLooping(true);
						
					}
					
				}
				else if ("Track 4".equals(items[which]))
				{
					Toast.makeText(getApplicationContext(), "Track 4 Selected", Toast.LENGTH_LONG).show();
					if (mp != null) 
					{
						
						frameAnimation.start();
						mp.stop();
						mp.release();
						mp = null;
						
						mp = MediaPlayer.create(getApplicationContext(), R.raw.music3);
						mp.start();
						mp.setVolume(100, 100);
						mp.setLooping(true);
						
					} else
					{
						
						frameAnimation.start();
						mp = MediaPlayer.create(getApplicationContext(), R.raw.music3);
						mp.start();
						mp.setVolume(100, 100);
						mp.setLooping(true);
						
					}
					
				}
			} 
		});
		builder.show();
	}
	
	/**
	 * Wraps startActivity so a missing handler becomes a false return, letting the rate button
	 * fall back to its next URI.
	 */
	private boolean MyStartActivity(Intent aIntent) {
		try {
			startActivity(aIntent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	
	/**
	 * HOME and BACK both unmute the music stream and release any player before leaving. HOME then
	 * kills the process, while BACK finishes the activity and moves its task to the background.
	 * Any other key shows a hint dialog. Every branch returns false, reporting the key as
	 * unhandled.
	 */
	public boolean onKeyDown(int keycode, KeyEvent event) 
	{
		 if (keycode == KeyEvent.KEYCODE_HOME) 
		 {
			
			
			 AudioManager amanager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
			    amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
			 if (mp != null) 
				{
					mp.stop();
					mp.release();
					mp = null;
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					super.onDestroy();
				} 
				else 
				{
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					super.onDestroy();
				}
		    } 
		 else if (keycode == KeyEvent.KEYCODE_BACK)
		    {
			
			 AudioManager amanager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
			    amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
			 if (mp != null) 
				{
					mp.stop();
					mp.release();
					mp = null;
					finish();
					moveTaskToBack(true);
				} 
				else 
				{
					finish();
					moveTaskToBack(true);
				}
				
				
			
		    }
		 else 
		    {
			
					AlertDialog.Builder builder = new AlertDialog.Builder(this);  
					builder.setTitle("Use Back button to Close App");
					builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
			             public void onClick(DialogInterface dialog, int which) {
			             }
			                  
			             });	    	 
					builder.show();
					}
		    
			return false;
		    
		
		
	}
	
	/**
	 * Yes sends a HOME intent in a new task, bringing the launcher to the front; it does not
	 * finish this activity or stop a playing track.
	 */
	public void onBackPressed()
	{
		new AlertDialog.Builder(this)
	   .setMessage("Do you want to Quit ?")
	   .setCancelable(true)	  
	   .setPositiveButton("Yes",
	          new DialogInterface.OnClickListener() 
	   		{
	           public void onClick(DialogInterface dialog, int id) {
	           
	        	  
	        	   Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					
	           }
	       })
	   .setNegativeButton("No", null)
	   .show();
	}

	@Override
	protected void onDestroy()
	{
		// A rotation or the system destroys this instance: its player is released with it.
		if (mp != null)
		{
			mp.stop();
			mp.release();
			mp = null;
		}
		super.onDestroy();
	}

}
