// Stand-in for Appodeal's banner view (com.appodeal.ads.BannerView), not served here: a plain
// grey strip with the word "Ad" where the ad network's banner would show.
package com.appodeal.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
        setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
