/*
 * Lays several ListAdapters end to end in one list: each position-based call walks the adapters in
 * order, subtracting each one's count until the position falls inside one, and passes the local
 * position on. View types are shifted into separate ranges, and one shared observer forwards each
 * child's change to this adapter's own observers.
 */
package com.bralerix.games.wordsmith.support;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Shows several adapters one after another in one list; each keeps its own view types.
 */
public class CompositeAdapter extends BaseAdapter {

    private final ListAdapter[] mAdapters;

    public CompositeAdapter(ListAdapter... adapters) {
        mAdapters = adapters;
        // One observer serves all children, so a change in any child redraws the whole list.
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };
        for (ListAdapter adapter : adapters) {
            adapter.registerDataSetObserver(observer);
        }
    }

    /** The list position of the first row of the given adapter. */
    public int getPositionOffset(ListAdapter adapter) {
        int offset = 0;
        for (ListAdapter a : mAdapters) {
            if (a == adapter) {
                break;
            }
            offset += a.getCount();
        }
        // If the adapter is not among the children, the loop adds every count and the result is
        // the total.
        return offset;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (ListAdapter adapter : mAdapters) {
            count += adapter.getCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        for (ListAdapter adapter : mAdapters) {
            if (position < adapter.getCount()) {
                return adapter.getItem(position);
            }
            position -= adapter.getCount();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        for (ListAdapter adapter : mAdapters) {
            if (position < adapter.getCount()) {
                return adapter.getItemId(position);
            }
            position -= adapter.getCount();
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        int count = 0;
        for (ListAdapter adapter : mAdapters) {
            count += adapter.getViewTypeCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int typeOffset = 0;
        for (ListAdapter adapter : mAdapters) {
            if (position < adapter.getCount()) {
                int type = adapter.getItemViewType(position);
                // Example: with a first adapter of 2 types and a second of 3, the second's type 1
                // becomes 2 + 1 = 3. Negative types such as IGNORE_ITEM_VIEW_TYPE pass through
                // unshifted.
                return type < 0 ? type : typeOffset + type;
            }
            position -= adapter.getCount();
            typeOffset += adapter.getViewTypeCount();
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (ListAdapter adapter : mAdapters) {
            if (position < adapter.getCount()) {
                // convertView can go straight to the child: the list recycles views by type, and
                // the shifted types keep another child's views from arriving here.
                return adapter.getView(position, convertView, parent);
            }
            position -= adapter.getCount();
        }
        return null;
    }
}
