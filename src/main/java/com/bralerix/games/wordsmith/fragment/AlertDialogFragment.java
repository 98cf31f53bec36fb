/*
 * Shows an AlertDialog whose title, message, icon, buttons and cancelable flag are read from the
 * fragment's arguments bundle, and passes button clicks and cancels on to optional listener
 * objects. The factory overloads fill in defaults and pass down to configureInstance, which writes
 * the bundle and sets the listeners. onCreateDialog later reads that bundle back, so the same keys
 * must be used on both sides. The listeners live only in fields, not in the bundle, so a fragment
 * the framework re-creates from its arguments has none, and its buttons then just close the
 * dialog.
 */
package com.bralerix.games.wordsmith.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.fragment.app.DialogFragment;

import com.bralerix.games.wordsmith.R;

public class AlertDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private AlertDialogFragmentListener mAlertDialogFragmentListener;
    private AlertDialogFragmentCancelListener mAlertDialogFragmentCancelListener;

    public static AlertDialogFragment newInstance(CharSequence title, CharSequence message,
                                                  CharSequence positiveButton, AlertDialogFragmentListener listener) {
        // A null negative label leaves that key out of the bundle, so the dialog shows only the
        // positive button.
        return newInstance(title, message, positiveButton, null, listener);
    }

    public static AlertDialogFragment newInstance(CharSequence title, CharSequence message,
                                                  CharSequence positiveButton, CharSequence negativeButton,
                                                  AlertDialogFragmentListener listener) {
        // Icon 0 means no icon, and the dialog is cancelable by default.
        return newInstance(title, 0, message, positiveButton, negativeButton, true, listener);
    }

    public static AlertDialogFragment newInstance(CharSequence title, int iconResource, CharSequence message,
                                                  CharSequence positiveButton, CharSequence negativeButton,
                                                  boolean cancelable, AlertDialogFragmentListener listener) {
        // No cancel listener, so a back press or outside touch closes the dialog with no callback.
        return newInstance(title, iconResource, message, positiveButton, negativeButton, cancelable, listener, null);
    }

    public static AlertDialogFragment newInstance(CharSequence title, int iconResource, CharSequence message,
                                                  CharSequence positiveButton, CharSequence negativeButton,
                                                  boolean cancelable, AlertDialogFragmentListener listener, AlertDialogFragmentCancelListener cancelListener) {
        AlertDialogFragment frag = new AlertDialogFragment();
        configureInstance(frag, title, iconResource, message, positiveButton, negativeButton, cancelable, listener, cancelListener);
        return frag;
    }

    /**
     * Takes an existing instance so that a subclass can set up its own object the same way; null
     * texts are left out of the bundle, and onCreateDialog then leaves that part out.
     */
    protected static void configureInstance(AlertDialogFragment frag,
                                            CharSequence title, int iconResource, CharSequence message,
                                            CharSequence positiveButton, CharSequence negativeButton,
                                            boolean cancelable, AlertDialogFragmentListener listener,
                                            AlertDialogFragmentCancelListener cancelListener) {
        Bundle args = new Bundle();
        if (title != null) {
            args.putCharSequence("title", title);
        }
        if (message != null) {
            args.putCharSequence("message", message);
        }
        if (positiveButton != null) {
            args.putCharSequence("positiveButton", positiveButton);
        }
        if (negativeButton != null) {
            args.putCharSequence("negativeButton", negativeButton);
        }
        // The icon is always stored; onCreateDialog treats 0 as no icon.
        args.putInt("icon", iconResource);
        args.putBoolean("cancelable", cancelable);
        frag.setArguments(args);
        frag.setAlertDialogFragmentListener(listener);
        frag.setAlertDialogFragmentCancelListener(cancelListener);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Assumes the fragment was set up through configureInstance; with no arguments bundle the
        // calls below would throw NullPointerException.
        Bundle arg = getArguments();

        // Wraps the activity in the app's dialog style so the builder uses that theme rather than
        // the activity's own.
        ContextThemeWrapper theme = new ContextThemeWrapper(getActivity(),
                R.style.AppTheme_Dialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(theme);

        CharSequence title = arg.getCharSequence("title");
        if (title != null) {
            builder.setTitle(title);
        }
        CharSequence message = arg.getCharSequence("message");
        if (message != null) {
            builder.setMessage(message);
        }

        int iconResource = arg.getInt("icon");
        if (iconResource != 0) {
            builder.setIcon(iconResource);
        }

        CharSequence positiveButton = arg.getCharSequence("positiveButton");
        if (positiveButton != null) {
            // Every button sends its click to this fragment's onClick; the which value (for
            // example DialogInterface.BUTTON_POSITIVE) tells them apart.
            builder.setPositiveButton(positiveButton, this);
        }

        CharSequence negativeButton = arg.getCharSequence("negativeButton");
        if (negativeButton != null) {
            builder.setNegativeButton(negativeButton, this);
        }

        CharSequence neutralButton = arg.getCharSequence("neutralButton");
        if (neutralButton != null) {
            builder.setNeutralButton(neutralButton, this);
        }

        // Defaults to cancelable when the key is absent.
        builder.setCancelable(arg.getBoolean("cancelable", true));

        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no listener a click does nothing beyond the dialog closing itself as usual.
        if (mAlertDialogFragmentListener != null) {
            mAlertDialogFragmentListener.onClick(this, dialog, which);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mAlertDialogFragmentCancelListener != null) {
            mAlertDialogFragmentCancelListener.onCancel(this, dialog);
        }
    }

    public AlertDialogFragmentListener getAlertDialogFragmentListener() {
        return mAlertDialogFragmentListener;
    }

    public void setAlertDialogFragmentListener(AlertDialogFragmentListener alertDialogFragmentListener) {
        mAlertDialogFragmentListener = alertDialogFragmentListener;
    }

    public AlertDialogFragmentCancelListener getAlertDialogFragmentCancelListener() {
        return mAlertDialogFragmentCancelListener;
    }

    public void setAlertDialogFragmentCancelListener(AlertDialogFragmentCancelListener alertDialogFragmentCancelListener) {
        mAlertDialogFragmentCancelListener = alertDialogFragmentCancelListener;
    }

    /**
     * Receives the fragment, the dialog and the DialogInterface button constant for each click.
     */
    @FunctionalInterface
    public interface AlertDialogFragmentListener {
        void onClick(AlertDialogFragment alertDialogFragment, DialogInterface dialog, int which);
    }

    /**
     * Receives the fragment and the dialog when the dialog is cancelled.
     */
    @FunctionalInterface
    public interface AlertDialogFragmentCancelListener {
        void onCancel(AlertDialogFragment alertDialogFragment, DialogInterface dialog);
    }
}
