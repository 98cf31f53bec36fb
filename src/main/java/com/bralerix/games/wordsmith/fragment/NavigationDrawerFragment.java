/*
 * Shows the app's navigation drawer, with a header for the current player and a list of action
 * buttons. The header comes from a CursorLoader that queries the Players content URI for the
 * application's player id and feeds the first row into a PlayerModel that refresh() draws. The
 * button rows come from the static BUTTONS table, minus the store entry on Amazon installs. A tap
 * closes the drawer and passes that row's action id to the host activity through Callback. The
 * host must call setUp() once the views exist, because the toggle it builds is used later by
 * onConfigurationChanged and onOptionsItemSelected.
 */
package com.bralerix.games.wordsmith.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.imagefx.CircleTransformation;
import com.bralerix.games.wordsmith.model.PlayerModel;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * These action ids are what Callback receives, not list positions; HELP_ITEM is 7 and
     * BLOCKED_PLAYERS_ITEM is 8, but rows appear in BUTTONS array order, so Blocked players is
     * shown before Help.
     */
    public static final int MY_PROFILE_ITEM = 1;
    public static final int FRIENDS_ITEM = 2;
    public static final int SETTINGS_ITEM = 3;
    public static final int FACEBOOK_PAGE_ITEM = 4;
    public static final int APP_INVITE_ITEM = 5;
    public static final int STORE_ITEM = 6;
    public static final int BLOCKED_PLAYERS_ITEM = 8;
    public static final int HELP_ITEM = 7;

    /**
     * Array order is display order; the third argument is an icon drawable, where 0 means no icon
     * and bindView leaves the row's image alone.
     */
    private static final ButtonInfo[] BUTTONS = {
        new ButtonInfo(MY_PROFILE_ITEM, R.string.title_my_profile, 0),
        new ButtonInfo(FRIENDS_ITEM, R.string.title_friends, 0),
        new ButtonInfo(SETTINGS_ITEM, R.string.title_settings, 0),
        new ButtonInfo(FACEBOOK_PAGE_ITEM, R.string.title_facebook_page, R.drawable.facebook_icon),
        new ButtonInfo(APP_INVITE_ITEM, R.string.title_app_invite, 0),
        new ButtonInfo(STORE_ITEM, R.string.title_store, 0),
        new ButtonInfo(BLOCKED_PLAYERS_ITEM, R.string.title_blocked_players, 0),
        new ButtonInfo(HELP_ITEM, R.string.title_help, 0)
    };

    /**
     * Shared preference key recording whether the user has opened the drawer.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private Callback mCallback;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Assigned only in setUp(), so it stays null until then; isDrawerOpen() and selectItem() check
     * for that.
     */
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private View mFragmentContainerView;
    private TextView mPlayerNameView;
    private TextView mPlayerMemberDateView;
    private ImageView mPlayerPictureView;
    private View mDrawerView;
    private View mPlayerHeaderView;
    /**
     * Null when the loader returned no row or was reset, which makes refresh() show an empty
     * header with the default picture.
     */
    private PlayerModel mMyPlayerModel;

    /**
     * Loaded from preferences in onCreate and set to true, then saved, the first time the drawer
     * opens.
     */
    private boolean mUserLearnedDrawer;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer. See PREF_USER_LEARNED_DRAWER for details.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to false when the key has never been written.
        mUserLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // Loader id 0 uses this fragment's callbacks, and onCreateLoader builds the player query;
        // refresh() runs now because the header views already exist and the load result only
        // arrives later.
        getLoaderManager().initLoader(0, null, this);
        refresh();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        mDrawerView = inflater.inflate(
                R.layout.fragment_navigation_drawer, container, false);
        mDrawerListView = (ListView) mDrawerView.findViewById(R.id.list);
        mPlayerHeaderView = mDrawerView.findViewById(R.id.player_header);
        mPlayerNameView = (TextView) mDrawerView.findViewById(R.id.player_name);
        mPlayerMemberDateView = (TextView) mDrawerView.findViewById(R.id.player_member_date);
        mPlayerPictureView = (ImageView) mDrawerView.findViewById(R.id.player_picture);

        // The position reported here indexes the adapter's current list, which selectItem() maps
        // back to a ButtonInfo, since positions shift when rows are skipped.
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                selectItem(position);
            }
        });

        List<ButtonInfo> buttonInfoList = new ArrayList<ButtonInfo>();
        for (ButtonInfo info : BUTTONS) {
            // skip the store button if the app was installed from the Amazon store
            if (info.getActionId() != STORE_ITEM || !WordsUtils.isAmazonInstall(getContext())) {
                buttonInfoList.add(info);
            }
        }
        mDrawerListView.setAdapter(new ButtonAdapter(getActivity(), buttonInfoList));
        return mDrawerView;
    }

    /**
     * Returns false before setUp() has supplied the layout.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(final int fragmentId, final DrawerLayout drawerLayout, final Toolbar toolBar) {
        // The host layout must contain a view with this id; it is the view the drawer opens and
        // closes.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // The host must be an AppCompatActivity with a support action bar, because the result is
        // used directly.
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(),                    /* host Activity */
                mDrawerLayout,                    /* DrawerLayout object */
                toolBar,
                R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(final View drawerView) {
                super.onDrawerClosed(drawerView);
                // Drawer events can arrive after the fragment is detached, when getActivity()
                // would return null, so the handler stops early.
                if (!isAdded()) {
                    return;
                }

                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerOpened(final View drawerView) {
                // The list is rebuilt by the adapter's filter() on every open before the flag and
                // the menu are updated.
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }

                ((ButtonAdapter) mDrawerListView.getAdapter()).filter();

                // Only the first open writes the flag, using commit(), which saves it
                // synchronously.
                if (!mUserLearnedDrawer) {
                    // The user manually opened the drawer; remember this flag.
                    mUserLearnedDrawer = true;
                    SharedPreferences sp = PreferenceManager
                            .getDefaultSharedPreferences(getActivity());
                    sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).commit();
                }

                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }
        };

        // Sync the toggle's indicator state on a later pass of the UI loop.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                // Makes the toolbar indicator match the drawer's current open or closed state.
                mDrawerToggle.syncState();
            }
        });

        // Without this registration the overridden onDrawerOpened and onDrawerClosed above would
        // never run.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Closes the drawer even when no callback is attached, then looks up the tapped row in the
     * adapter's current list and reports its action id.
     */
    private void selectItem(final int position) {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (mCallback != null) {
            ButtonInfo buttonInfo = ((ButtonAdapter) mDrawerListView.getAdapter())
                    .getItem(position);
            if (buttonInfo != null) {
                mCallback.onNavigationDrawerItemSelected(buttonInfo.getActionId());
            }
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // Any host that does not implement Callback fails here with a clearer message.
            mCallback = (Callback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerFragment.Callback.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that taps arriving after detach are ignored by selectItem().
        mCallback = null;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Needs setUp() to have created the toggle.
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toggle consumes taps on the home icon, opening or closing the drawer, and other
        // items fall through to the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the hosting activity's support action bar.
     */
    private ActionBar getActionBar() {
        return ((AppCompatActivity)getActivity()).getSupportActionBar();
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface Callback {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int actionId);
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // The player id is appended as a path segment, so the query addresses one player row with
        // no selection or sort order.
        WordsmithApplication wordsApplication = (WordsmithApplication) getActivity().getApplication();
        String playerId = wordsApplication.getPlayerId();
        Uri uri = Uri.withAppendedPath(WordsStore.Players.CONTENT_URI, playerId);
        // These three columns are the only ones the cursor passed to PlayerModel will contain.
        String[] projection = {"player_name",
                "member_date",
                "picture_url"};
        String sortOrder = null;
        String whereClause = null;
        String selectionArgs[] = null;
        CursorLoader cursorLoader = new CursorLoader(getActivity(),
                uri,
                projection,
                whereClause,
                selectionArgs,
                sortOrder);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        // Only the first row is used; an empty cursor clears the model.
        if (cursor.moveToFirst()) {
            mMyPlayerModel = new PlayerModel(cursor);
        } else {
            mMyPlayerModel = null;
        }
        refresh();
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        // The old cursor is no longer usable after a reset, so the model built from it is dropped.
        mMyPlayerModel = null;
        refresh();
    }
    /**
     * One transformation instance is reused for every picture load.
     */
    private CircleTransformation mCircleTransformation = new CircleTransformation();

    /**
     * Writes to the header views, so it must only run after onCreateView() has assigned them.
     */
    public void refresh() {
        if (mMyPlayerModel != null) {
            mPlayerNameView.setText(mMyPlayerModel.getPlayerName());
            // The label is the member_since string, a space, then the date in the default locale's
            // medium date style.
            mPlayerMemberDateView.setText(getText(R.string.member_since)
                + " " + formatDate(mMyPlayerModel.getMemberDate()));
            String pictureUrl = mMyPlayerModel.getPictureUrl();
            // Picasso shows the default picture while loading and if loading fails, crops the
            // image to a circle, and fit() scales it to the ImageView's measured size.
            Picasso.get().load(pictureUrl)
                    .placeholder(R.drawable.default_profile_picture)
                    .error(R.drawable.default_profile_picture)
                    .transform(mCircleTransformation).fit()
                .into(mPlayerPictureView);

        } else {
            // Setting null text clears both labels when no player row is available.
            mPlayerNameView.setText(null);
            mPlayerMemberDateView.setText(null);
            mPlayerPictureView.setImageResource(R.drawable.default_profile_picture);
        }
    }

    /**
     * Returns null when the model has no member date.
     */
    private String formatDate(final Date memberDate) {
        if (memberDate != null) {
            DateFormat dateFormat = DateFormat.getDateInstance();
            return dateFormat.format(memberDate);
        }
        return null;
    }

    /**
     * Holds one drawer row: the id reported to Callback, the title string resource and an optional
     * icon drawable.
     */
    private static class ButtonInfo {

        private int mActionId;
        private int mTitleId;
        private int mIconId;

        public ButtonInfo(final int actionId, final int titleId, final int iconId) {
            mActionId = actionId;
            mTitleId = titleId;
            mIconId = iconId;
        }

        public int getActionId() {
            return mActionId;
        }

        public int getTitleId() {
            return mTitleId;
        }

        public int getIconId() {
            return mIconId;
        }
    }
    /**
     * Adapter for the buttons shown in the navigation drawer list.
     */
    private class ButtonAdapter extends BaseAdapter {
        private Context mContext;

        private LayoutInflater mInflater;

        /**
         * The list given to the constructor, used as the source every time filter() runs.
         */
        private List<ButtonInfo> mFullList;

        /**
         * The rows actually displayed; filter() replaces it, and all positions index into it.
         */
        private List<ButtonInfo> mButtonInfos;

        public ButtonAdapter(final Context context, final List<ButtonInfo> buttonInfos) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            mFullList = buttonInfos;
            filter();
        }

        /**
         * Builds a fresh list holding every entry of mFullList in its original order, then
         * notifies the ListView to redraw; it runs from the constructor and each time the drawer
         * opens.
         */
        public void filter() {
            WordsmithApplication wordsApplication = (WordsmithApplication)
                mContext.getApplicationContext();
            wordsApplication.isFacebookLinked();
            List<ButtonInfo> buttonInfoList = new ArrayList<ButtonInfo>();
            for (ButtonInfo info : mFullList) {
                buttonInfoList.add(info);
            }
            mButtonInfos = buttonInfoList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mButtonInfos.size();
        }

        @Override
        public ButtonInfo getItem(final int position) {
            return mButtonInfos.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // The id is the position, not the action id; the action id is read through getItem().
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            View view;
            // A recycled row is reused as it is, and binding overwrites its title.
            if (convertView == null) {
                view = mInflater.inflate(R.layout.navigation_list_item, parent, false);
            } else {
                view = convertView;
            }
            bindView(view, mContext, getItem(position));
            return view;
        }

        public void bindView(final View view, final Context context, final ButtonInfo buttonInfo) {
            TextView titleView = (TextView) view.findViewById(android.R.id.text1);
            titleView.setText(buttonInfo.getTitleId());
            ImageView iconView = (ImageView) view.findViewById(R.id.icon);
            // Only nonzero icon ids are applied.
            if (buttonInfo.getIconId() != 0) {
                iconView.setImageResource(buttonInfo.getIconId());
            }
        }
    }

}
