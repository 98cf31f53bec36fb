/*
 * Wraps a platform ProgressDialog in a DialogFragment, so its title, message, indeterminate flag
 * and cancelable flag travel in the fragment's argument bundle and are applied when the dialog is
 * built. The factory stores those values and a listener, onCreateDialog reads them back, and
 * onCancel passes a cancellation on to the listener.
 */
package com.bralerix.games.wordsmith.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.bralerix.games.wordsmith.R;

public class ProgressDialogFragment extends DialogFragment {
	private ProgressDialogFragmentListener mProgressDialogFragmentListener;
	
	public static ProgressDialogFragment newInstance(CharSequence title, CharSequence message, ProgressDialogFragmentListener l) {
		// Shorthand for an indeterminate dialog that the user cannot cancel.
		return newInstance(title, message, true, false, l);
	}
	
	public static ProgressDialogFragment newInstance(CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, ProgressDialogFragmentListener l) {
		ProgressDialogFragment f = new ProgressDialogFragment();
		Bundle args = new Bundle();
		// A null title or message is left out of the bundle, so onCreateDialog reads null and
		// leaves that part of the dialog unset.
		if (null!=title) args.putCharSequence("title", title);
		if (null!=message) args.putCharSequence("message", message);
		args.putBoolean("indeterminate", indeterminate);
		args.putBoolean("cancelable", cancelable);
		f.setArguments(args);
		// The listener is kept in a field rather than in the arguments, so only this instance
		// carries it.
		f.setProgressDialogFragmentListener(l);
		return f;
	}

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	Bundle args = getArguments();
    	ProgressDialog dialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dialog);
    	CharSequence title = args.getCharSequence("title");
    	if (null!=title) dialog.setTitle(title);
    	CharSequence message = args.getCharSequence("message");
    	if (null!=message) dialog.setMessage(message);
    	dialog.setIndeterminate(args.getBoolean("indeterminate", true));
    	// Cancelability is set on the fragment, not on the dialog, because DialogFragment applies
    	// its own flag to the dialog it shows.
    	setCancelable(args.getBoolean("cancelable", false));
    	return dialog;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
    	super.onCancel(dialog);
    	// With no listener set, cancelling only dismisses the dialog.
    	if (null!=mProgressDialogFragmentListener) mProgressDialogFragmentListener.onCancel(this, dialog);
    }

	public interface ProgressDialogFragmentListener {
		public void onCancel(ProgressDialogFragment f, DialogInterface di);
	}

	public ProgressDialogFragmentListener getProgressDialogFragmentListener() {
		return mProgressDialogFragmentListener;
	}

	public void setProgressDialogFragmentListener(
			ProgressDialogFragmentListener l) {
		mProgressDialogFragmentListener = l;
	}
    
}
