/*
 * Groups a list position, the owning ContactsActivity, a contact and a search keyword into one
 * object with public mutable fields.
 */
package com.brinevik.mbank.psbc.android.activity.contacts;

public class ContactRequest {
	public int position;
	public ContactsActivity activity;
	public ContactBean contact;
	public String keyword;

	public ContactRequest(int position, ContactsActivity activity, ContactBean contact, String keyword) {
		this.position = position;
		this.activity = activity;
		this.contact = contact;
		this.keyword = keyword;
	}
}
