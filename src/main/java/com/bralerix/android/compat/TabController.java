/*
 * Single-method contract for selecting the current tab by a string id.
 */
package com.bralerix.android.compat;

public interface TabController {
	 public void setCurrentTab(String tabId);
}
