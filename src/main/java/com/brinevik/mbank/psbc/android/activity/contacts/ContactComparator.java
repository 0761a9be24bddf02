/*
 * Orders ContactBean objects by sortKey: "@" first, "#" last, everything else by String.compareTo.
 */
package com.brinevik.mbank.psbc.android.activity.contacts;

import java.util.Comparator;

public class ContactComparator implements Comparator {

	public int compareContacts(ContactBean lhs, ContactBean rhs) {
		// "@" 排在最前，"#" 排在最后
		if (lhs.sortKey.equals(rhs.sortKey))
			return 0;
		else if (lhs.sortKey.equals("@") || rhs.sortKey.equals("#"))
			return -1;
		else if (lhs.sortKey.equals("#") || rhs.sortKey.equals("@"))
			return 1;
		else
			return lhs.sortKey.compareTo(rhs.sortKey);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// Anything that is not a ContactBean fails the cast with ClassCastException.
		return compareContacts((ContactBean) lhs, (ContactBean) rhs);
	}
}
