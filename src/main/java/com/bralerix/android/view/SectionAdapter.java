/*
 * Joins several section adapters into one flat list adapter, giving each section an optional
 * header row before its items and footer row after them. A flat position is resolved by walking
 * the sections in order and subtracting each section's row count until it falls inside one,
 * yielding an IndexPath whose row is −1 for a header, −2 for a footer, or else the index in that
 * section's adapter. Header and footer rows are inflated from constructor resources and show the
 * section label. One observer on every section adapter forwards their change notifications to this
 * adapter's observers.
 */
package com.bralerix.android.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bralerix.android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends BaseAdapter {

    /**
     * Flat view types 0 and 1 are reserved for header and footer rows; adapter types are offset
     * after them.
     */
    private static final int TYPE_SECTION_HEADER = 0;
    private static final int TYPE_SECTION_FOOTER = 1;

    /**
     * Sections in display order; list indexes here are the section values in IndexPath.
     */
    private List<SectionInfo> sections;
    private LayoutInflater mInflater;
    /**
     * A resource of 0 turns that row kind off for sections added later; mHeaderFieldId 0 means the
     * header layout itself is used as the TextView.
     */
    protected int mHeaderResource;
    protected int mHeaderFieldId;
    protected int mFooterResource;
    /**
     * One shared instance, registered on each section adapter in addSection and unregistered in
     * removeSection and clear.
     */
    private DataSetObserver mProxyObserver;

    /**
     * The section is a list index, not a section id; the row is −1 for a header, −2 for a footer,
     * otherwise a position in that section's adapter.
     */
    public static class IndexPath {
        private int mSection;
        private int mRow;

        public IndexPath(int section, int row) {
            mSection = section;
            mRow = row;
        }

        public int getSection() {
            return mSection;
        }

        public int getRow() {
            return mRow;
        }
    }

    /**
     * Turns a change in any section adapter into a change of the whole flattened list, since later
     * positions may shift.
     */
    private class ProxyDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    }

    public SectionAdapter(Context context, int headerResource) {
        this(context, headerResource, 0);
    }

    public SectionAdapter(Context context, int headerResource, int headerFieldId) {
        this(context, headerResource, headerFieldId, 0);
    }

    public SectionAdapter(Context context, int headerResource, int headerFieldId,
                          int footerResource) {
        this.sections = new ArrayList<SectionInfo>();

        mHeaderResource = headerResource;
        mHeaderFieldId = headerFieldId;
        mFooterResource = footerResource;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mProxyObserver = new ProxyDataSetObserver();
    }

    public SectionInfo addSection(int sectionId, CharSequence label, Adapter adapter) {
        final SectionInfo sectionInfo = createSectionInfo(sectionId, label, adapter);

        // Header and footer rows are shown only when a layout resource was given for them.
        sectionInfo.setHeaderVisible(mHeaderResource != 0);
        sectionInfo.setFooterVisible(mFooterResource != 0);

        this.sections.add(sectionInfo);

        Adapter actualAdapter = sectionInfo.getAdapter();
        // Registered on the adapter held by the section info, so a subclass that wraps the adapter
        // in createSectionInfo gets the wrapper observed.
        actualAdapter.registerDataSetObserver(mProxyObserver);

        return sectionInfo;
    }

    /**
     * Hook for subclasses to supply their own SectionInfo; addSection sets both visibility flags
     * after it returns.
     */
    protected SectionInfo createSectionInfo(int sectionId, CharSequence label, Adapter adapter) {
        final SectionInfo sectionInfo = new SectionInfo(sectionId, label, adapter);
        sectionInfo.setFooterVisible(mFooterResource != 0);
        return sectionInfo;
    }

    /**
     * The argument is a position in the section list, not a section id; getSectionById looks up by
     * id.
     */
    public SectionInfo getSection(int seccionId) {
        return sections.get(seccionId);
    }

    public SectionInfo getSectionById(int sectionId) {
        // Linear search; the first match wins if ids repeat, and null means no section has that
        // id.
        for (SectionInfo info : sections) {
            if (info.getSectionId() == sectionId) {
                return info;
            }
        }
        return null;
    }

    public SectionInfo removeSection(int seccionId) {
        // Removes by list index and detaches the proxy observer so the removed adapter no longer
        // notifies this one.
        SectionInfo info = sections.remove(seccionId);
        info.getAdapter().unregisterDataSetObserver(mProxyObserver);
        return info;
    }

    public void clear() {
        // Observers are detached before the list is emptied.
        for (SectionInfo info : sections) {
            info.getAdapter().unregisterDataSetObserver(mProxyObserver);
        }
        sections.clear();
    }

    public int getSectionCount() {
        return sections.size();
    }

    public IndexPath getIndexPathForPosition(int position) {
        int currentSection = 0;
        for (SectionInfo sectionInfo : sections) {
            final int count = sectionInfo.getItemCount();
            // Example: a section with header, footer and three items has five rows. Position 0
            // gives row 0 − 1 = −1 (header), 4 gives −2 (footer), 2 gives item 1; position 6 moves
            // on to the next section as position 1.
            if (position < count) {
                if (sectionInfo.isFooterVisible() && position == (count - 1)) {
                    return new IndexPath(currentSection, -2);
                }

                return new IndexPath(currentSection, position - (sectionInfo.isHeaderVisible() ?
                        1 : 0));
            }

            position -= count;
            currentSection++;
        }

        // Null for a position past the last row; getItem, getItemId and getView then give null or
        // 0.
        return null;
    }

    // -- Adapter methods

    @Override
    public boolean areAllItemsEnabled() {
        // Header and footer rows are disabled, so not all items are enabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        for (SectionInfo sectionInfo : sections) {
            final int count = sectionInfo.getItemCount();
            if (position < count) {
                // The position passed on is relative to the section, with the header still
                // counted.
                return sectionInfo.isEnabled(position);
            }
            position -= count;
        }
        // Positions past the end report enabled.
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // Sum of the view type counts of earlier sections' adapters, giving each section its own
        // range of types.
        int typeOffset = 0;
        int result = -1;
        for (SectionInfo sectionInfo : sections) {
            final int count = sectionInfo.getItemCount();
            if (position < count) {
                int type = sectionInfo.getItemViewType(position);
                if (type == TYPE_SECTION_HEADER) {
                    return TYPE_SECTION_HEADER;
                } else if (type == TYPE_SECTION_FOOTER) {
                    return TYPE_SECTION_FOOTER;
                } else {
                    // Section item types are shifted by the offset of earlier sections.
                    result = typeOffset + type;
                }
                return result;
            }
            position -= count;
            typeOffset += sectionInfo.getAdapter().getViewTypeCount();
        }

        // -1 when the position is past the last section.
        return result;
    }

    @Override
    public int getViewTypeCount() {
        // Starts at 2 for the header and footer types.
        int count = 2;
        for (SectionInfo sectionInfo : sections) {
            count += sectionInfo.getAdapter().getViewTypeCount();
        }
        return count;
    }

    @Override
    public int getCount() {
        int total = 0;
        for (SectionInfo sectionInfo : sections) {
            // Empty sections add 0, since getItemCount hides their header and footer too.
            total += sectionInfo.getItemCount();
        }
        return total;
    }

    @Override
    public Object getItem(int i) {
        return getItem(getIndexPathForPosition(i));
    }

    public Object getItem(IndexPath indexPath) {
        Object result = null;
        if (indexPath != null) {
            // The IndexPath row already has the header removed, so it is handed to the section as
            // is.
            result = sections.get(indexPath.getSection()).getItem(indexPath);
        }
        return result;
    }

    @Override
    public long getItemId(int i) {
        final IndexPath indexPath = getIndexPathForPosition(i);
        long result = 0;
        if (indexPath != null) {
            result = sections.get(indexPath.getSection()).getItemId(indexPath);
        }
        return result;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View result = null;

        final IndexPath indexPath = getIndexPathForPosition(position);
        if (indexPath != null) {
            // The recycled view is not passed on; each row is built with convertView null.
            result = sections.get(indexPath.getSection()).getView(indexPath, null, viewGroup);
        }
        return result;
    }

    public class SectionInfo {
        private Adapter mAdapter;
        private boolean mHeaderVisible = true;
        /**
         * Both default to true, and addSection sets them from the resources.
         */
        private boolean mFooterVisible = true;
        private CharSequence mLabel;
        private int mSectionId;
        /**
         * When true, a section whose adapter is empty has no rows at all, header and footer
         * included.
         */
        private boolean mHideWhenEmpty = true;

        public SectionInfo(int sectionId, CharSequence label, Adapter adapter) {
            mLabel = label;
            mAdapter = adapter;
            mSectionId = sectionId;
        }

        public Adapter getAdapter() {
            return mAdapter;
        }

        public CharSequence getLabel() {
            return mLabel;
        }

        public boolean isHeaderVisible() {
            return mHeaderVisible;
        }

        public void setHeaderVisible(boolean headerVisible) {
            this.mHeaderVisible = headerVisible;
        }

        public boolean isFooterVisible() {
            return mFooterVisible;
        }

        public void setFooterVisible(boolean footerVisible) {
            this.mFooterVisible = footerVisible;
        }

        public int getSectionId() {
            return mSectionId;
        }

        public int getItemCount() {
            int count = mAdapter.getCount();
            // Rows including header and footer: three adapter items with both shown gives 5; zero
            // items gives 0 while mHideWhenEmpty holds.
            if (count == 0 && mHideWhenEmpty) {
                return 0;
            }
            if (mHeaderVisible) {
                count = count + 1;
            }
            if (mFooterVisible) {
                count = count + 1;
            }
            return count;
        }

        public Object getItem(IndexPath indexPath) {
            Object result;
            // Header and footer rows carry no data item.
            if (mHeaderVisible && indexPath.getRow() == -1) {
                result = null;
            } else if (mFooterVisible && indexPath.getRow() == -2) {
                result = null;
            } else {
                result = mAdapter.getItem(indexPath.getRow());
            }
            return result;
        }

        public long getItemId(IndexPath indexPath) {
            long result;
            // Header and footer rows get id 0.
            if (mHeaderVisible && indexPath.getRow() == -1) {
                result = 0;
            } else if (mFooterVisible && indexPath.getRow() == -2) {
                result = 0;
            } else {
                result = mAdapter.getItemId(indexPath.getRow());
            }
            return result;
        }

        public boolean isHeader(int position) {
            // Unlike getItem, these take the position within the section, where the header is row
            // 0 and the footer the last row.
            return mHeaderVisible && position == 0;
        }

        public boolean isFooter(int position) {
            return mFooterVisible && position == getItemCount() - 1;
        }

        public int getItemViewType(int position) {
            if (mHeaderVisible && position == 0) {
                return TYPE_SECTION_HEADER;
            }

            if (mFooterVisible && position == getItemCount() - 1) {
                return TYPE_SECTION_FOOTER;
            }

            // Drops the header row to get the adapter position; adapter types are passed up
            // shifted by one.
            int adapterPosition = mHeaderVisible ? position - 1 : position;

            return mAdapter.getItemViewType(adapterPosition) + 1;
        }

        public boolean isEnabled(int position) {
            if (isHeader(position)) {
                return false;
            } else if (isFooter(position)) {
                return false;
            }

            if (mHeaderVisible) position--;
            // Other adapters have no per-item enabled state, so their items count as enabled.
            if (mAdapter instanceof ListAdapter) {
                return ((ListAdapter) mAdapter).isEnabled(position);
            }

            return true;
        }

        public View getView(IndexPath indexPath, View convertView, ViewGroup parent) {
            View result;
            if (mHeaderVisible && indexPath.getRow() == -1) {
                result = createSectionViewFromResource(indexPath, convertView, parent,
                        mHeaderResource, mHeaderFieldId);
            } else if (mFooterVisible && indexPath.getRow() == -2) {
                // No text field id is given for footers, so a footer shows the label only when its
                // layout root is a TextView.
                result = createSectionViewFromResource(indexPath, convertView, parent,
                        mFooterResource, 0);
            } else {
                result = mAdapter.getView(indexPath.getRow(), convertView, parent);
            }
            return result;
        }

        protected View createSectionViewFromResource(IndexPath indexPath, View convertView,
                                                     ViewGroup parent, int resource,
                                                     int textViewResourceId) {
            // A header or footer row requested while its resource is 0 fails here.
            if (resource == 0) {
                throw new IllegalStateException(
                        "Tried to create header or footer view without resource being set.");
            }

            View view;
            TextView text = null;

            // A given convertView is reused as is, without checking which resource it came from.
            if (convertView == null) {
                view = mInflater.inflate(resource, parent, false);
            } else {
                view = convertView;
            }

            // A ClassCastException from the cast below, when the view with that id is not a
            // TextView, is rethrown as IllegalStateException.
            try {
                if (textViewResourceId == 0) {
                    //  If no custom field is assigned, assume the whole resource is a TextView
                    text = view instanceof TextView ? (TextView) view : null;
                } else {
                    //  Otherwise, find the TextView field within the layout
                    text = (TextView) view.findViewById(textViewResourceId);

                    // A missing view with that id is an error, unlike the whole-layout case, where
                    // a non-TextView just gets no label.
                    if (text == null) {
                        Log.e("SectionAdapter", "The specified resource ID must be a TextView");
                        throw new IllegalStateException(
                                "SectionAdapter requires the specified resource ID to be a " +
                                        "TextView");
                    }
                }
            } catch (ClassCastException e) {
                Log.e("SectionAdapter", "You must supply a resource ID for a TextView");
                throw new IllegalStateException(
                        "SectionAdapter requires the resource ID to be a TextView", e);
            }

            // Null only in the whole-layout case when the layout is not a TextView; the row is
            // then returned without a label.
            if (text != null) {
                text.setText(mLabel);
            }

            return view;
        }
    }
}
