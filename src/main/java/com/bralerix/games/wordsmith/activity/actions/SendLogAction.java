/*
 * Reads the whole application log file into memory and offers it as plain text through a chooser
 * for sending. If the file is missing or cannot be read, a toast reports it and nothing is sent.
 */
package com.bralerix.games.wordsmith.activity.actions;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.bralerix.android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class SendLogAction {
  public void execute(Activity activity) {
    StringBuilder sb = new StringBuilder();
    File dst = Log.getApplicationLogFile();
    // isFile() is false both for a missing path and for a directory.
    if (!dst.isFile()) {
      Toast.makeText(activity, "Log file doesn't exist.", Toast.LENGTH_LONG).show();
      return;
    }
    try {
      BufferedReader in = new BufferedReader(new FileReader(dst));
      try {
        String line;
        // readLine drops line endings, so each line gets a '\n' to keep the original line breaks.
        while ((line = in.readLine()) != null) {
          sb.append(line);
          sb.append('\n');
        }
      } finally {
        // Closing in finally releases the file even if reading fails partway.
        in.close();
      }
    }
    catch (IOException ie) {
      Toast.makeText(activity, "Cannot read log file.", Toast.LENGTH_LONG).show();
      return;
    }

    Intent sendIntent = new Intent(Intent.ACTION_SEND);
    sendIntent.setType("text/plain");
    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Wordsmith Log File");
    sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
    // The chooser makes the user pick a target app each time instead of using a saved default.
    activity.startActivity(Intent.createChooser(sendIntent, "Send Log"));
  }
}
