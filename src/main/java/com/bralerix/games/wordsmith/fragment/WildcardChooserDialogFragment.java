/*
 * Dialog that lets the player choose which letter a wildcard tile stands for. It fills the buttons
 * of a table layout with tile backgrounds labelled in order from 'A'. A click reads the letter
 * back from the tile text, passes it to the listener and dismisses the dialog. Canceling sends
 * onWildcardCancel instead.
 */
package com.bralerix.games.wordsmith.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.view.TileDrawable;

public class WildcardChooserDialogFragment extends DialogFragment {

	public static interface WildcardChooserListener {
		public void onWildcardAssigned(WildcardChooserDialogFragment dialog, char letter);
		public void onWildcardCancel(WildcardChooserDialogFragment dialog);
	}

	private WildcardChooserListener listener;

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return A new instance of fragment WildcardChooserDialogFragment.
	 */
	public static WildcardChooserDialogFragment newInstance() {
		WildcardChooserDialogFragment fragment = new WildcardChooserDialogFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Create a new Dialog.
		final Dialog dialog = new Dialog(new ContextThemeWrapper(getActivity(), R.style.AppTheme_Dialog));

		// Set the content and title for the Dialog
		dialog.setContentView(R.layout.wildcard_select_dialog);
		dialog.setTitle(R.string.wildcard_select_dialog_title);

		View.OnClickListener buttonClick = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Relies on every button's background being the TileDrawable set in the loop
				// below.
				TileDrawable onTile = (TileDrawable)view.getBackground();
				char letter = WordsUtils.textToLetter(onTile.getText());
				if (listener != null) {
					listener.onWildcardAssigned(WildcardChooserDialogFragment.this, letter);
				}
				// dismiss() does not trigger onCancel, so a chosen letter never also produces a
				// cancel callback.
				dismiss();
			}
		};

		// One tile icon, sized to its intrinsic bounds, is shared by every button's TileDrawable.
		Drawable tileDrawable = getResources().getDrawable(R.drawable.tile);
		tileDrawable.setBounds(0, 0, tileDrawable.getIntrinsicWidth(), tileDrawable.getIntrinsicHeight());

		ViewGroup tableLayout = (ViewGroup)dialog.findViewById(R.id.layout_letters_table);
		// The counter runs on across rows in row-major order; for example, with seven buttons per
		// row, the first row gets A to G and the second starts at H.
		int letter = 'A';
		for (int r = 0; r < tableLayout.getChildCount(); r++) {
			ViewGroup table = (ViewGroup)tableLayout.getChildAt(r);
			for (int c = 0; c < table.getChildCount(); c++) {
				// Every child of every row is cast to Button, so the rows must hold only buttons.
				Button button = (Button)table.getChildAt(c);
				TileDrawable background = new TileDrawable(getActivity());
				background.setIcon(tileDrawable);
				background.setText(Character.toString((char)letter));
				letter++;
				// Chooser tiles show no point value.
				background.setPoints(0);
				button.setBackgroundDrawable(background);
				button.setOnClickListener(buttonClick);
			}
		}
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Cancel (back or outside touch) only notifies the listener when one is set.
		if (listener != null) {
			listener.onWildcardCancel(this);
		}
	}

	public WildcardChooserListener getListener() {
		return listener;
	}

	public void setWildcardChooserListener(WildcardChooserListener listener) {
		this.listener = listener;
	}
}
