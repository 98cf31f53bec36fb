/*
 * Hosts a banner ad view inside this fragment's layout and loads an ad into it once both the view
 * and an ad unit id are available. The ad unit id arrives through a callback from
 * AppodealSetupAction, based on the ad location argument, and is kept across state saves. On
 * resume the view is taken from an AdViewFactory and moved into this layout. On pause it is given
 * back to the factory, and onDetach releases the factory. The ad view is held in a static field,
 * so all instances of this class share it.
 */
package com.bralerix.games.wordsmith.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import com.appodeal.ads.BannerView;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.activity.actions.AppodealSetupAction;
import com.bralerix.games.wordsmith.support.AdViewFactory;

public class BannerAdFragment extends Fragment {
    private static final String TAG = "BannerAdFrag";
    private String mAdUnitId;
    private ViewGroup mView;
    /**
     * Static, so a connect or disconnect by any instance replaces the view that every instance
     * sees.
     */
    private static BannerView mAdView;
    private AdViewFactory mAdViewFactory;

    public BannerAdFragment() {
    }

    public static BannerAdFragment newInstance(Context context, int adLocation) {
        BannerAdFragment frag = new BannerAdFragment();
        Bundle args = new Bundle();
        args.putInt("adLocation", adLocation);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restore value of members from saved state
            String adUnitId = savedInstanceState.getString("adUnitId");
            if (adUnitId != null) {
                mAdUnitId = adUnitId;
            }
        }

        Bundle args = getArguments();
        // Falls back to location 2 when the fragment has no arguments.
        int adLocation = args != null ? args.getInt("adLocation") : 2;

        mAdViewFactory = AdViewFactory.create(getActivity());

        // The id may arrive before or after onResume; setAdUnitId refreshes at once, which loads
        // only if a view is connected, and otherwise onResume loads it later.
        AppodealSetupAction.getAdUnitId(getActivity(), adLocation, (adUnitId) -> {
            Log.i(TAG, "Connecting banner ad fragment: " + adUnitId);
            setAdUnitId(adUnitId);
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the current ad unit id
        outState.putString("adUnitId", mAdUnitId);
    }

    private void setAdUnitId(String adUnitId) {
        Bundle args = new Bundle();
        if (adUnitId != null) {
            args.putString("adUnitId", adUnitId);
        }
        mAdUnitId = adUnitId;
        refreshAd();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the factory once the fragment leaves its activity; the next onCreate creates a
        // new one.
        if (mAdViewFactory != null) {
            mAdViewFactory.onDestroy();
            mAdViewFactory = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = (ViewGroup) inflater.inflate(R.layout.fragment_ad_banner, container, false);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        connectAdView();
        refreshAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        disconnectAdView();
    }

    private void connectAdView() {
        Log.i(TAG, "connectAdView mAdView=" + mAdView);

        // mAdUnitId may still be null here, so connecting the view can happen before any ad can be
        // loaded.
        mAdView = mAdViewFactory.getAdView(mView, mAdUnitId);

        // move the ad view into this fragment's container if it is attached elsewhere
        if (mAdView.getParent() != mView) {
            ViewParent parentView = mAdView.getParent();
            if (parentView instanceof ViewGroup) {
                ViewGroup parentViewGroup = (ViewGroup) parentView;
                // A View can have only one parent, and addView throws IllegalStateException if it
                // still has one, so it is detached from the old container first.
                parentViewGroup.removeView(mAdView);
            }

            mView.addView(mAdView);
        }
    }

    private void disconnectAdView() {
        Log.i(TAG, "disconnectAdView mAdView=" + mAdView);
        if (null != mAdView) {
            // Giving the view back to the factory and clearing the field means a second pause does
            // not return it again.
            mView.removeView(mAdView);
            mAdViewFactory.returnAdView(mAdView);
            mAdView = null;
        }
    }

    public void refreshAd() {
        // Both are required: the view comes from onResume and the id from the async callback, and
        // whichever arrives last starts the load.
        if (null != mAdView && null != mAdUnitId) {
            Log.i(TAG, "refreshAd mAdView=" + mAdView + ", mAdUnitId=" + mAdUnitId);
            new AppodealSetupAction().execute(getActivity(), mAdView, mAdUnitId);
        } else {
            Log.i(TAG, "refreshAd no ad view or ad unit specified.  mAdView=" + mAdView + ", mAdUnitId=" + mAdUnitId);
        }
    }
}
