package com.brinevik.mbank.psbc.android.activity.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * 通讯录：列出手机联系人，按字母分组；选中的联系人交给发起的页面（extras "hashcode"、"callback"）。
 */
public class ContactsActivity extends Activity {

	private ListView listView;
	private ContactAdapter adapter;
	private int hashCode;
	private String callback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			hashCode = bundle.getInt("hashcode");
			callback = bundle.getString("callback");
		}
		((TextView) findViewById(R.id.tvTitle)).setText("通讯录");
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.lvContacts);
		adapter = new ContactAdapter(this, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ContactBean contact = (ContactBean) adapter.getItem(position);
				EventBus.getDefault().post(new JsCallEvent(hashCode, ContactsActivity.this, contact, callback));
			}
		});
		if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			adapter.setItems(loadContacts());
		} else {
			requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			adapter.setItems(loadContacts());
		} else {
			finish();
		}
	}

	private List<ContactBean> loadContacts() {
		List<ContactBean> contacts = new ArrayList<ContactBean>();
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER,
						ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY},
				null, null, null);
		if (cursor == null) {
			return contacts;
		}
		try {
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				String sort = cursor.getString(2) != null ? cursor.getString(2) : name;
				String letter = sort == null || sort.isEmpty() ? "#" : sort.substring(0, 1).toUpperCase(Locale.CHINESE);
				contacts.add(new ContactBean(name, cursor.getString(1), letter.matches("[A-Z]") ? letter : "#"));
			}
		} finally {
			cursor.close();
		}
		Collections.sort(contacts, new ContactComparator());
		return contacts;
	}
}
