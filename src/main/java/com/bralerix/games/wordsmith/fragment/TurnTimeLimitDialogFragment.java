/*
 * Dialog for choosing a turn time limit from parallel label and value arrays, built on
 * IntListDialogFragment, which reports the chosen value to an optional TurnTimeLimitListener.
 */
package com.bralerix.games.wordsmith.fragment;

import android.content.Context;
import android.os.Bundle;

import com.bralerix.games.wordsmith.R;

public class TurnTimeLimitDialogFragment extends IntListDialogFragment {

	private TurnTimeLimitListener	mListener;

	public static interface TurnTimeLimitListener {
		public void onTurnTimeLimitChanged(TurnTimeLimitDialogFragment dialog, int turnTimeLimit);
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return A new instance of fragment TurnTimeLimitDialogFragment.
	 */
	public static TurnTimeLimitDialogFragment newInstance(Context context, String[] labels, int[] values,
														  int currentTurnLimit) {
		TurnTimeLimitDialogFragment fragment = new TurnTimeLimitDialogFragment();
		Bundle args = new Bundle();
		// The labels, the values and the current value travel in the fragment arguments under
		// these keys.
		args.putStringArray("labels", labels);
		args.putIntArray("values", values);
		args.putInt("currentValue", currentTurnLimit);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is set after super.onCreate, on the title field inherited from the parent
		// fragment.
		mTitle = getString(R.string.turn_time_limit_title);
	}

	@Override
	protected void onSelectedItem(int value) {
		super.onSelectedItem(value);
		if (mListener != null) {
			// Reports getCurrentValue() after the parent has handled the selection, not the raw
			// value argument.
			mListener.onTurnTimeLimitChanged(this, getCurrentValue());
		}
	}

	public TurnTimeLimitListener getTurnTimeLimitListener() {
		return mListener;
	}

	public void setTurnTimeLimitListener(TurnTimeLimitListener listener) {
		mListener = listener;
	}

}
