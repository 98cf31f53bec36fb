/*
 * Opens the system share chooser with a plain-text invitation. The message, links and subject
 * depend on whether the running build is the tournament edition.
 */
package com.bralerix.games.wordsmith.support;

import android.app.Activity;

import androidx.core.app.ShareCompat;

import com.bralerix.games.wordsmith.WordsUtils;

public class AppInviteHelper {
	
	public static void showAppInvite(final Activity activity) {
	    if (WordsUtils.isTournamentVersion(activity)) {
			// The tournament edition shares a single Android store link; the other build lists
			// both an Android and an iOS link.
			ShareCompat.IntentBuilder.from(activity)
					.setType("text/plain")
					.setChooserTitle("Share App")
					.setText("Hey, check out the Wordsmith Tournament application.  Let's play a game together!\n\nhttps://play.google.com/store/apps/details?id=com.bralerix.games.wordsmith.tournament\n\n")
					.setSubject("Wordsmith Tournament").startChooser();
		} else {
			ShareCompat.IntentBuilder.from(activity)
					.setType("text/plain")
					.setChooserTitle("Share App")
					.setText("Hey, check out the Wordsmith application.  Let's play a game together!\n\n" +
							 "Android: https://play.google.com/store/apps/details?id=com.bralerix.games.wordsmith.free\n\n" +
							 "iOS: https://itunes.apple.com/us/app/wordsmith-lite/id444500767\n")
					.setSubject("Wordsmith").startChooser();
		}
	}

}
