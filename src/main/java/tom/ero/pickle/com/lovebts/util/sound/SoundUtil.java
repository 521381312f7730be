package tom.ero.pickle.com.lovebts.util.sound;

import android.content.Context;
import android.media.MediaPlayer;

import tom.ero.pickle.com.lovebts.sharedpreferences.SettingPreferences;

/**
 * Utility functions for playing sounds/music files
 */
public class SoundUtil {

	/**
	 * One static player per channel, shared by all callers.
	 */
	private static MediaPlayer backgroundSoundPlayer;
	private static MediaPlayer ringtonePlayer;
	private static MediaPlayer dialogPlayer;


	/**
	 * Plays the ringtone chosen in the settings.
	 */
	public static void playRingtone(Context context) {
		// Releasing the old player first means only one ringtone plays at a time.
		try {
			if (ringtonePlayer != null) {
				ringtonePlayer.release();
				ringtonePlayer = null;
			}
			// create() returns null when the sound can't be loaded, and then nothing plays.
			ringtonePlayer = MediaPlayer.create(context, SettingPreferences.loadRingtone(context).getResourceId());
			// if it can be played, then play it
			if (ringtonePlayer != null) {
				ringtonePlayer.start(); // no need to call prepare(); create() does that for you
				ringtonePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mp.stop();
						mp.reset();
						mp.release(); // we should call release() otherwise we will get a memory leak
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Plays the given sound as a ringtone preview.
	 */
	public static void previewRingtone(Context context, int resourceId) {
		// Same flow as playRingtone, but with the given resource instead of the saved setting.
		try {
			if (ringtonePlayer != null) {
				ringtonePlayer.release();
				ringtonePlayer = null;
			}
			ringtonePlayer = MediaPlayer.create(context, resourceId);
			// if it can be played, then play it
			if (ringtonePlayer != null) {
				ringtonePlayer.start(); // no need to call prepare(); create() does that for you
				ringtonePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mp.stop();
						mp.reset();
						mp.release(); // we should call release() otherwise we will get a memory leak
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Starts or resumes the looping background music, or pauses it if music is turned off.
	 */
	public static void startBackgroundMusic(Context context, int soundRes) {
		if (!SettingPreferences.loadMusicPref(context)) {
			stopBackgroundMusic();
		} else {
			try {
				// An existing player is resumed, so soundRes is used only when the first player is
				// created.
				if (backgroundSoundPlayer != null) {
					backgroundSoundPlayer.start();
				} else {
					backgroundSoundPlayer = MediaPlayer.create(context, soundRes);
					// if it can be played, then play it
					if (backgroundSoundPlayer != null) {
						backgroundSoundPlayer.start(); // no need to call prepare(); create() does that for you
						backgroundSoundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							// Rewinding and restarting on completion makes the music loop.
							public void onCompletion(MediaPlayer mp) {
								mp.pause();
								mp.seekTo(0);
								mp.start();
							}
						});
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Pauses the background music so it can be resumed later.
	 */
	public static void stopBackgroundMusic() {
		if (backgroundSoundPlayer != null) {
			// Only pauses; the player is kept so the next start resumes from the same spot.
			backgroundSoundPlayer.pause();
		}
	}

	/**
	 * Stops and releases the ringtone sound.
	 */
	public static void stopRingtone() {
		if (ringtonePlayer != null) {
			ringtonePlayer.release();
			ringtonePlayer = null;
		}
	}

	/**
	 * Plays a talk dialog for a character.
	 */
	public static void playDialog(Context context, int resourceId, final Runnable runWhenComplete) {
		try {
			if (dialogPlayer != null) {
				dialogPlayer.release();
				dialogPlayer = null;
			}
			dialogPlayer = MediaPlayer.create(context, resourceId);
			// if it can be played, then play it
			if (dialogPlayer != null) {
				dialogPlayer.start(); // no need to call prepare(); create() does that for you
				// runWhenComplete runs only when the dialog ends on its own, not after stopDialog
				// or when create() fails.
				dialogPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mp.stop();
						mp.reset();
						mp.release(); // we should call release() otherwise we will get a memory leak
						if (runWhenComplete != null) {
							runWhenComplete.run();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Stops and releases the dialog sound.
	 */
	public static void stopDialog() {
		if (dialogPlayer != null) {
			dialogPlayer.release();
			dialogPlayer = null;
		}
	}

	/**
	 * Defines the talk dialog audio resource for a character and the dialog text.
	 */
	public static class SoundDialog {
		public int rawResourceId;
		public String dialog;

		public SoundDialog(int rawResourceId, String dialog) {
			this.rawResourceId = rawResourceId;
			this.dialog = dialog;
		}
	}
}
