/*
 * Shows a single-choice list dialog in which each label is paired with the int value at the same
 * index, and tracks which value is picked. The factory puts the title, labels, values and starting
 * value into the arguments bundle. onCreate reads them back and turns the starting value into a
 * row index, and onCreateDialog uses that index to pre-check a row. Tapping a row stores its
 * index, calls the onSelectedItem hook and closes the dialog.
 */
package com.bralerix.games.wordsmith.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.fragment.app.DialogFragment;

import com.bralerix.games.wordsmith.R;

public class IntListDialogFragment extends DialogFragment {

    protected String mTitle;
    protected String[] mLabels;
    protected int[] mValues;
    /**
     * Holds -1 while no row matches. AlertDialog's single-choice list takes -1 as "no item
     * checked".
     */
    protected int mSelectedIndex = -1;

    public static IntListDialogFragment newInstance(String title, String[] labels, int[] values, int currentValue) {
        IntListDialogFragment f = new IntListDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArray("labels", labels);
        args.putIntArray("values", values);
        args.putInt("currentValue", currentValue);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mTitle = args.getString("title");
            mLabels = args.getStringArray("labels");
            mValues = args.getIntArray("values");
            if (args.containsKey("currentValue"))
                setCurrentValue(args.getInt("currentValue"));
        }
    }
    
    /**
     * Searches for the first index whose value equals the argument, and stays -1 when none does.
     * For example, values {5, 10, 15} with 10 gives index 1. mValues must be non-null, so this
     * only works once the arguments are read.
     */
    public void setCurrentValue(int value) {
        mSelectedIndex = -1;
        for (int i = 0; i < mValues.length; i++) {
            if (mValues[i] == value) {
                mSelectedIndex = i;
                break;
            }
        }
    }
    
    /**
     * Gives -1 both when nothing is selected and when the selected value itself is -1.
     */
    public int getCurrentValue() {
        return mSelectedIndex != -1 ? mValues[mSelectedIndex] : -1;
    }
    
    public String getCurrentLabel() {
        return mSelectedIndex != -1 ? mLabels[mSelectedIndex] : null;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppTheme_Dialog));
        alertDialogBuilder.setTitle(mTitle);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder
            .setSingleChoiceItems(mLabels, mSelectedIndex, new DialogInterface.OnClickListener() {               
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mSelectedIndex = which;
                    onSelectedItem(which);
                    dialog.dismiss();
                }

            });
        
        return alertDialogBuilder.create();
    }
    
    /**
     * Runs after mSelectedIndex holds the tapped row and before the dialog is dismissed. The base
     * version does nothing, so subclasses react here.
     */
    protected void onSelectedItem(int position) {
    }

}
