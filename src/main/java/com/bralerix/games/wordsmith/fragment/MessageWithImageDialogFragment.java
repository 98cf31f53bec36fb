/*
 * Shows a dialog with a custom layout that holds the title and message from the arguments and one
 * play button. A press of the button is passed to this fragment's onClick as BUTTON_POSITIVE,
 * which forwards it to the stored click listener before the dialog closes. A cancel goes through
 * onCancel to the optional cancel listener. Both listeners live only in fields set by the factory
 * or the setters, not in the arguments, so a fragment re-created from its arguments starts with
 * neither.
 */
package com.bralerix.games.wordsmith.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bralerix.games.wordsmith.R;

public class MessageWithImageDialogFragment extends DialogFragment implements DialogInterface.OnClickListener { 

    private DialogInterface.OnClickListener mOnClickListener;
    private DialogInterface.OnCancelListener mOnCancelListener;
    
    public static MessageWithImageDialogFragment newInstance(String title, String message, DialogInterface.OnClickListener onClickListener) {
        MessageWithImageDialogFragment f = new MessageWithImageDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        f.setArguments(args);
        f.setOnClickListener(onClickListener);
        return f;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(new ContextThemeWrapper(getActivity(), R.style.AppTheme_Dialog));
        dialog.setContentView(R.layout.pass_and_play_dialog);

        Bundle args = getArguments();
        // Arguments are read without a null check, so the fragment must be built through
        // newInstance.
        dialog.setTitle(args.getString("title"));
        TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setText(args.getString("message"));

        Button startButton = (Button) dialog.findViewById(R.id.play_button);
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The POSITIVE constant lets a listener treat this button like an alert dialog's
                // positive button.
                MessageWithImageDialogFragment.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
            }
        });
        // A cancel, such as the back key, is routed through the fragment's onCancel so that both
        // DialogFragment and the external listener hear about it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                MessageWithImageDialogFragment.this.onCancel(dialogInterface);
                dialogInterface.cancel();
            }
        });

        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no listener set, the click is simply ignored.
        if (mOnClickListener  != null) {
            mOnClickListener.onClick(dialog, which);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // DialogFragment handles its own cancel first, and only then is the external listener
        // told.
        super.onCancel(dialog);
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }
    }
    
    public DialogInterface.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
    
    public DialogInterface.OnCancelListener getOnCancelListener() {
        return mOnCancelListener;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        mOnCancelListener = onCancelListener;
    }

}
