/*
 * Gathers a list of etags together with the earliest check date among them, so one expiry test
 * covers them all.
 */
package com.bralerix.games.wordsmith.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ETagInfo {
    private List<String> mEtags = new ArrayList<String>();
    private Date mEtagCheckDate;

    public String getEtag() {
        if (mEtags.isEmpty()) {
            return null;
        } else {
            return mEtags.get(0);
        }
    }

    /**
     * Returns null rather than an empty list, and otherwise the internal list itself.
     */
    public List<String> getEtagList() {
        if (mEtags.isEmpty()) {
            return null;
        } else {
            return mEtags;
        }
    }

    public void addEtag(String etag) {
        mEtags.add(etag);
    }

    public Date getEtagCheckDate() {
        return mEtagCheckDate;
    }

    /**
     * Keeps the earliest time given: adding 5000 ms and then 3000 ms keeps 3000.
     */
    public void addEtagCheckDate(Date etagCheckDate) {
        if (mEtagCheckDate == null || etagCheckDate.before(mEtagCheckDate)) {
            mEtagCheckDate = etagCheckDate;
        }
    }

    /**
     * With a check at time t and seconds 60, this is expired once now passes t + 60000 ms; no
     * check date counts as expired.
     */
    public boolean isExpired(int seconds) {
        if (mEtagCheckDate == null) {
            return true;
        }
        return (mEtagCheckDate.getTime() + ((long) seconds * 1000L) < System.currentTimeMillis());
    }
}
