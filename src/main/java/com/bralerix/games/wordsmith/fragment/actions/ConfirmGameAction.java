/*
 * Serves as the base for actions that need a yes/no dialog first. showConfirmDialog shows an
 * AlertDialogFragment with this object as its listener, and onClick calls the subclass's doAction
 * only for the positive button.
 */
package com.bralerix.games.wordsmith.fragment.actions;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.fragment.AlertDialogFragment;

public abstract class ConfirmGameAction implements AlertDialogFragment.AlertDialogFragmentListener {

	protected void showConfirmDialog(FragmentActivity activity, Uri gameUri,
			String title, String message) {
		AlertDialogFragment alertDialogFragment = AlertDialogFragment
				.newInstance(title, android.R.drawable.ic_dialog_alert,
						message, activity.getText(R.string.ok_text), 
						activity.getText(R.string.cancel_button), true, 
						this);
		// The game Uri is kept in the fragment's arguments, so onClick reads it back from the
		// dialog rather than from a field on this object.
		alertDialogFragment.getArguments().putParcelable("gameUri", gameUri);
		alertDialogFragment.show(activity.getSupportFragmentManager(),
				"confirmGameDialog");
	}

	@Override
	public void onClick(AlertDialogFragment dialog, DialogInterface unused,
			int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Bundle args = dialog.getArguments();
			Uri gameUri = args.getParcelable("gameUri");
			doAction(dialog.getActivity(), gameUri);
		}
	}

	protected abstract void doAction(FragmentActivity activity, Uri gameUri);

}
