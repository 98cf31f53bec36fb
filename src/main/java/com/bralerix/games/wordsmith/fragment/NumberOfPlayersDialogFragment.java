/*
 * Lets the user choose a number of players from parallel arrays of labels and values, using
 * IntListDialogFragment for the list. newInstance stores the arrays and current value in the
 * fragment arguments, onCreate sets the title, and every selection is passed to an optional
 * listener along with getCurrentValue().
 */
package com.bralerix.games.wordsmith.fragment;

import android.os.Bundle;

import com.bralerix.games.wordsmith.R;

public class NumberOfPlayersDialogFragment extends IntListDialogFragment {
    private NumberOfPlayersListener mListener;

    /**
     * Fragment arguments are restored when the fragment is recreated, but the listener is not, so
     * callers must set it again afterwards.
     */
    public static NumberOfPlayersDialogFragment newInstance(final String[] labels,
                                                          final int[] values, final int currentValue) {
        NumberOfPlayersDialogFragment fragment = new NumberOfPlayersDialogFragment();
        Bundle args = new Bundle();
        args.putStringArray("labels", labels);
        args.putIntArray("values", values);
        args.putInt("currentValue", currentValue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mTitle is inherited from the base class and is assigned after the base onCreate has run.
        mTitle = getString(R.string.number_of_players_label);
    }

    @Override
    protected void onSelectedItem(final int selectedItem) {
        // The base handling runs first; the listener is optional, and if none is set, nothing else
        // is notified.
        super.onSelectedItem(selectedItem);
        if (mListener != null) {
            mListener.onNumberOfPlayersChanged(this, getCurrentValue());
        }
    }

    public NumberOfPlayersListener getNumberOfPlayersListener() {
        return mListener;
    }

    public void setNumberOfPlayersListener(final NumberOfPlayersListener listener) {
        mListener = listener;
    }

    /**
     * Listener that fields interested in the number of players can implement to listen for
     * changes.
     */
    public interface NumberOfPlayersListener {
        /**
         * Receives the dialog itself together with its current value after each selection.
         */
        void onNumberOfPlayersChanged(NumberOfPlayersDialogFragment fragment, int numberOfPlayers);
    }
}
