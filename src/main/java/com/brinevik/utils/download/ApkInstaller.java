package com.brinevik.utils.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Builds the intent that hands a downloaded package to the system installer. The file is passed as
 * a file:// address; MyApplication turns off the file-address check for that.
 */
public class ApkInstaller {

	public static Intent getInstallIntent(Context context, String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
