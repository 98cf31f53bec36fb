/*
 * Draws a score as bold, anti-aliased text over a horizontal or vertical background, using
 * TextDrawable's text and padding support. setScore keeps the stored number and the drawn text in
 * step.
 */
package com.bralerix.games.wordsmith;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.bralerix.android.drawable.TextDrawable;

public class ScorePreviewDrawable extends TextDrawable {
  private int score;

  /**
   * Padding is 3dp vertical and 6dp horizontal converted to pixels; at density 2 that is 6 px and
   * 12 px.
   */
  public ScorePreviewDrawable(Context context, int score, boolean horizontal) {
    super();
    Resources res = context.getResources();
    setScore(score);
    
    int textSize = res.getDimensionPixelSize(R.dimen.score_preview_text_size);
    

    if (horizontal) {
      setBackground(res.getDrawable(R.drawable.score_preview_horizontal));
    } else {
      setBackground(res.getDrawable(R.drawable.score_preview_vertical));
    }
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setTextSize(textSize);
    paint.setTypeface(Typeface.create("normal", Typeface.BOLD));
    paint.setColor(res.getColor(R.color.score_preview_text));

    setTextPaint(paint);
    
    float density = res.getDisplayMetrics().density;
    setVeriticalPad((int)(3 * density));
    setHorizontalPad((int)(6 * density));
  }
  
  public int getScore() {
    return score;
  }
  
  /**
   * Sets the field and the text together so getScore always matches what is drawn.
   */
  public void setScore(int score) {
    this.score = score;
    setText(Integer.toString(score));
  }
}
