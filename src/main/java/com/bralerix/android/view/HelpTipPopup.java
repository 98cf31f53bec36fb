/*
 * Popup that shows tip text with an optional close button. The constructor passes a layout to the
 * base class through setView, then looks up the text view and close button, and wires the button
 * to onCloseClick, which dismisses the popup. When the layout lacks either view, the text and
 * button methods quietly do nothing.
 */
package com.bralerix.android.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bralerix.games.wordsmith.R;

public class HelpTipPopup extends ViewPopup {
    private TextView mTextView;
    private View mCloseButton;

    public HelpTipPopup(Context context) {
        this(context, R.layout.message_tip);
    }

    /**
     * setView must run first, because the lookups below read views held by the base class: the
     * text comes from mView, the button from mPopupView.
     */
    public HelpTipPopup(Context context, int layoutResID) {
        super(context);
        setView(layoutResID);
        this.mTextView = (TextView) mView.findViewById(R.id.text);
        mCloseButton = mPopupView.findViewById(R.id.close_button);
        // With no close button in the layout the field stays null, and every method that touches
        // it checks for null first.
        if (mCloseButton != null)
            mCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCloseClick();
                }
            });
    }

    /**
     * False when the button is missing, and also when it is INVISIBLE or GONE.
     */
    public boolean isShowingCloseButton() {
        return mCloseButton != null && mCloseButton.getVisibility() == View.VISIBLE;
    }

    public void setShowingCloseButton(boolean show) {
        if (mCloseButton != null)
            mCloseButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Subclasses can override this to react to the close button in some other way than dismissing.
     */
    protected void onCloseClick() {
        dismiss();
    }

    @Override
    protected void initPopup() {
        // Supplies the outer help_tip_popup layout as content, apart from the tip layout given to
        // setView.
        setContentView(R.layout.help_tip_popup);
    }

    @Override
    protected void onBeforeShow() {
        super.onBeforeShow();
    }

    public void setText(CharSequence text) {
        if (mTextView != null)
            mTextView.setText(text);
    }

    public CharSequence getText() {
        // Null when the layout has no text view.
        return mTextView != null ? mTextView.getText() : null;
    }
}
