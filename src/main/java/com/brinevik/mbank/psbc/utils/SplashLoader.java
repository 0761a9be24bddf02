/*
 * Chooses what the launch screen shows and keeps the media for it in cache directories.
 * getSplashView and getSplashAdView each turn the first file found in their directory into an
 * image or video view, falling back to a bundled drawable. prepareAd keeps the ad directory in
 * step with the first banner. It reports at once through LoadCallback whether that banner's file
 * is already stored; if not, it clears the directory and starts a background download, so the file
 * only reaches a later getSplashAdView call. The static BitmapManager is replaced on every
 * getInstance call and decodes all images.
 */
package com.brinevik.mbank.psbc.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.entity.DynamicBannersVo;
import com.brinevik.mbank.util.security.Md5Hasher;
import com.brinevik.service.PathConfig;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.utils.BitmapManager;
import com.brinevik.utils.FileUtils;
import com.brinevik.utils.IoUtils;
import com.brinevik.utils.StringUtils2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class SplashLoader {

	/**
	 * Shared by every ImageSplashView; the loader passed to the latest getInstance call is the one
	 * used.
	 */
	private static BitmapManager imageLoader = null;
	private static volatile SplashLoader instance = null;
	private LoadCallback callback;

	public static interface LoadCallback {
		public void onResult(boolean cacheHit);
	}

	/**
	 * Wraps either an ImageView or a VideoView that fills a RelativeLayout parent, so callers
	 * handle both media types the same way.
	 */
	abstract public class SplashView {
		protected Context context;
		abstract public View getView();

		abstract public void setResource(int resId);

		abstract public void setPath(String path);
	}

	@SuppressLint("NewApi")
	class ImageSplashView extends SplashView {
		private ImageView imageView;

		public ImageSplashView(Context context) {
			super();
			this.context = context;

			imageView = new ImageView(this.context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageView.setLayoutParams(params);
		}

		@Override
		public View getView() {
			return this.imageView;
		}

		@Override
		public void setResource(int resId) {
			// The picture is set as the background, so it is drawn stretched to the view's bounds.
			this.imageView.setBackgroundDrawable(imageLoader
					.decodeResource(resId));
		}

		@Override
		public void setPath(String path) {
			this.imageView
					.setBackgroundDrawable(imageLoader.decodeFile(path));
		}
	}

	class VideoSplashView extends SplashView {
		private VideoView videoView;

		public VideoSplashView(Context context) {
			super();
			this.context = context;

			videoView = new VideoView(this.context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			videoView.setLayoutParams(params);
		}

		@Override
		public View getView() {
			return this.videoView;
		}

		@Override
		public void setResource(int resId) {
			String uriPath = "android.resource://" + context.getPackageName()
					+ "/" + resId;
			this.videoView.setVideoURI(Uri.parse(uriPath));
		}

		@Override
		public void setPath(String path) {
			this.videoView.setVideoPath(path);
		}
	}

	private SplashLoader() {
	}

	public static SplashLoader getInstance(BitmapManager iLoader) {
		imageLoader = iLoader;
		// Double-checked locking on the volatile field creates a single instance even when several
		// threads call at once.
		if (instance == null) {

			synchronized (SplashLoader.class) {
				if (instance == null) {
					instance = new SplashLoader();
				}
			}
		}

		return instance;
	}
	
	private SplashView createSplashView(Context context, String path) {
		SplashView view = null;

		// Takes the text after the last dot, lowercased: "/x/a.MP4" gives "mp4" and a video view.
		// The empty path gives an empty suffix, because lastIndexOf returns -1 and substring
		// starts at 0, and that selects the bundled splash_bg drawable.
		String suffix = path.substring(path.lastIndexOf(".") + 1,
				path.length()).toLowerCase();
		if (suffix.equals("png") || suffix.equals("jpg")) {
			view = new ImageSplashView(context);
			view.setPath(path);
		} else if (suffix.equals("mp4") || suffix.equals("3gp")) {
			view = new VideoSplashView(context);
			view.setPath(path);
		} else {
			view = new ImageSplashView(context);
			view.setResource(R.drawable.splash_bg);
		}

		return view;
	}

	/**
	 * Runs on its own thread and returns before the file exists. The whole body is buffered in
	 * memory before writing. An answer other than 200 writes no file, and on an error a partly
	 * written file is deleted.
	 */
	private void downloadFile(final String url, final String path) {

		new Thread(new Runnable() {
			@Override
			public void run() {

				FileOutputStream out = null;
				ByteArrayInputStream bais = null;

				try {
					HttpGet get = new HttpGet(url);
					HttpResponse response = HttpHelper.getSession().getHttpClient()
							.execute(get);
					HttpEntity entity = response.getEntity();
					bais = new ByteArrayInputStream(EntityUtils
							.toByteArray(entity));
					if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						return;
					}
					out = new FileOutputStream(path);
					byte[] wbuf = new byte[1024];
					int len;
					while ((len = bais.read(wbuf)) != -1) {
						out.write(wbuf, 0, len);
					}
				} catch (Exception e) {
					// Closing before deleting releases the file handle; the repeat close in
					// finally then meets an already closed stream.
					IoUtils.closeQuietly(out);
					new File(path).delete();
				} finally {
					IoUtils.closeQuietly(bais);
					IoUtils.closeQuietly(out);
				}
			}
		}).start();
	}

	private String getSplashDir(Context context) {
		String sdcard = "";
		// 获取外部存储状态时可能抛出空指针异常
		try {
			sdcard = Environment.getExternalStorageState();
		} catch (NullPointerException e) {
		}

		String dir = null;

		// External cache is preferred when storage is mounted and that directory exists; otherwise
		// the internal cache is used, so the returned string is never null.
		if (Environment.MEDIA_MOUNTED.equals(sdcard)) {
			File extCache = context.getExternalCacheDir();
			if (extCache != null) {
				dir = extCache + "/splash/";
			}
		}

		// SD卡不可用时，将目录放置到本地缓存目录中
		if (dir == null) {
			dir = context.getCacheDir() + "/splash/";
		}

		return dir;
	}
	
	/**
	 * Same choice of location as getSplashDir, but with the splash_ad subdirectory.
	 */
	private String getSplashAdDir(Context context) {
		String sdcard = "";
		// 获取外部存储状态时可能抛出空指针异常
		try {
			sdcard = Environment.getExternalStorageState();
		} catch (NullPointerException e) {
		}

		String dir = null;

		if (Environment.MEDIA_MOUNTED.equals(sdcard)) {
			File extCache = context.getExternalCacheDir();
			if (extCache != null) {
				dir = extCache + "/splash_ad/";
			}
		}

		// SD卡不可用时，将目录放置到本地缓存目录中
		if (dir == null) {
			dir = context.getCacheDir() + "/splash_ad/";
		}

		return dir;
	}

	public SplashView getSplashView(Context context) {
		String filePath = "";

		File dirFile = new File(getSplashDir(context));
		// A missing directory is created and the view falls back to the bundled drawable. With
		// several files, which one is used follows listFiles order, which that API does not
		// define.
		if (!dirFile.exists()) {
			dirFile.mkdirs(); // 如果文件夹不存在，创建打开图片的文件夹
		} else {
			if (dirFile.isDirectory()) {
				File[] files = dirFile.listFiles();
				if (files != null && files.length > 0) {
					filePath = files[0].getAbsolutePath();
				}
			}
		}

		SplashView spView = createSplashView(context, filePath);
		return spView;
	}

	public void prepareAd(Context context, List<DynamicBannersVo> banners, LoadCallback callback) {
		this.callback = callback;

		if (banners != null && banners.size() > 0) {
			// Only the first banner counts. The stored name is the MD5 hex of the full URL plus
			// its lowercased extension, so a banner whose URL changes maps to a new file and
			// counts as a miss.
			String url = PathConfig.sdPath(banners.get(0).getFILE_PATH());
			String filename = null;
			int pos = url.lastIndexOf(".");
			String ext = url.substring(pos + 1, url.length()).toLowerCase();

			try {
				filename = Md5Hasher.md5Hex(url);
				String dir = getSplashAdDir(context);
				if(StringUtils2.isEmpty(filename) || StringUtils2.isEmpty(dir)) {
					return;
				}
				
				String path = dir + filename + "." + ext;
				File file = new File(path);
				if (!file.exists()) {
					// 删除目录并重新创建
					FileUtils.deleteDirectory(getSplashAdDir(context));
					File dirFile = new File(dir);
					if (!dirFile.exists()) {
						dirFile.mkdirs();
					}
					
					// The callback fires before downloadFile starts its thread, so false means no
					// stored ad for this launch, not that the download failed.
					callback.onResult(false);
					
					downloadFile(url, path);
				} else {
					callback.onResult(true);
				}
			} catch (Exception e) {
				callback.onResult(false);
			}
		} else {
			// 删除目录
			FileUtils.deleteDirectory(getSplashAdDir(context));
			callback.onResult(false);
		}
	}
	
	public SplashView getSplashAdView(Context context) {
		String filePath = "";

		File dirFile = new File(getSplashAdDir(context));
		if (!dirFile.exists()) {
			dirFile.mkdirs(); // 如果文件夹不存在，创建打开图片的文件夹
		} else {
			if (dirFile.isDirectory()) {
				File[] files = dirFile.listFiles();
				if (files != null && files.length > 0) {
					filePath = files[0].getAbsolutePath();
				}
			}
		}

		SplashView spView = createSplashView(context, filePath);
		return spView;
	}
}
