package com.bralerix.android.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bralerix.games.wordsmith.activity.BaseFragmentActivity;

/**
 * A screen built around a list, as ListActivity is, on the app's AppCompat base: its layout holds
 * a ListView with the id android.R.id.list.
 */
public class FragmentListActivity extends BaseFragmentActivity {

    /**
     * Looked up on first use, so the layout holding android.R.id.list must be set before this;
     * without it the next line fails on a null list.
     */
    private ListView mList;

    public ListView getListView() {
        if (mList == null) {
            mList = (ListView) findViewById(android.R.id.list);
            mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onListItemClick((ListView) parent, view, position, id);
                }
            });
        }
        return mList;
    }

    public void setListAdapter(ListAdapter adapter) {
        getListView().setAdapter(adapter);
    }

    public ListAdapter getListAdapter() {
        return getListView().getAdapter();
    }

    /**
     * Does nothing here; subclasses override it to handle a click on a row.
     */
    protected void onListItemClick(ListView l, View v, int position, long id) {
    }
}
