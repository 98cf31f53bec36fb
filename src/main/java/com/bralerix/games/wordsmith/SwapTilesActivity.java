package com.bralerix.games.wordsmith;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Picks the rack tiles to swap: takes the rack as the extra "tiles" and returns the chosen tiles,
 * in rack order, as the extra "selected". Nothing chosen returns an empty selection: a pass.
 */
public class SwapTilesActivity extends AppCompatActivity {

	private String mTiles;
	private ViewGroup mTileViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swap_tiles);

		mTiles = getIntent().getStringExtra("tiles");
		if (mTiles == null) {
			mTiles = "";
		}
		mTileViews = (ViewGroup) findViewById(R.id.tiles);
		for (int i = 0; i < mTiles.length(); i++) {
			ToggleButton tile = new ToggleButton(this);
			String letter = mTiles.charAt(i) == '?' ? " " : String.valueOf(mTiles.charAt(i)).toUpperCase();
			tile.setText(letter);
			tile.setTextOn(letter);
			tile.setTextOff(letter);
			// The tiles share the row's width, so that all seven fit a narrow screen.
			mTileViews.addView(tile, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}

		findViewById(R.id.swap_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				swap();
			}
		});
		findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
	}

	protected void swap() {
		StringBuilder selected = new StringBuilder();
		for (int i = 0; i < mTileViews.getChildCount(); i++) {
			if (((ToggleButton) mTileViews.getChildAt(i)).isChecked()) {
				selected.append(mTiles.charAt(i));
			}
		}
		// Nothing chosen is a pass: the board sends an empty selection as one.
		setResult(Activity.RESULT_OK, new Intent().putExtra("selected", selected.toString()));
		finish();
	}
}
