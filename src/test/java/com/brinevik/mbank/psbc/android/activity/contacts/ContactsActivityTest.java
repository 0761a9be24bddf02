package com.brinevik.mbank.psbc.android.activity.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.brinevik.mbank.psbc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactsActivityTest {

    /** The phone's contacts: name, number, sort key. */
    public static class Phonebook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Zhang San", "138-0000 1111", "ZHANG SAN"});
            cursor.addRow(new Object[]{"Li Si", "139 2222 3333", "LI SI"});
            cursor.addRow(new Object[]{"110", "110", "110"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ContactRequest received;

    public void onEvent(ContactRequest request) {
        received = request;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void theChosenContactGoesBackToThePageThatAsked() {
        Robolectric.setupContentProvider(Phonebook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        EventBus.getDefault().register(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class)
                .putExtra("hashcode", 4242).putExtra("callback", "onContact");
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.lvContacts);
        // sorted by letter, "#" (no letter) last
        assertEquals("Li Si", ((ContactBean) list.getAdapter().getItem(0)).name);
        assertEquals("#", ((ContactBean) list.getAdapter().getItem(2)).sortKey);

        shadowOf(list).performItemClick(1);
        assertNotNull(received);
        assertEquals(4242, received.position);
        assertEquals("onContact", received.keyword);
        assertEquals("138-0000 1111", received.contact.number);
        assertSame(activity, received.activity);
    }
}
