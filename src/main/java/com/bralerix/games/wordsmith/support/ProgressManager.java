/*
 * Callback pair for showing a progress message and dismissing it.
 */
package com.bralerix.games.wordsmith.support;

public interface ProgressManager {
    public void showProgress(CharSequence message);
    public void dismissProgress();
}
