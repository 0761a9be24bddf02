/*
 * Fetches cache resources over HTTP into WebCacheStorage in two ways. A background thread drains a
 * queue that start() fills, and openResource() serves from storage or otherwise downloads
 * synchronously on the calling thread. The queue is guarded by synchronizing on the queue object
 * itself. The ReentrantLock is held around each background fetch-and-save and around the reopen
 * that follows a temp-file sighting, so a reader that sees a partial download waits until the
 * writer finishes. URLs that do not start with "http" are passed through PathConfig.externalPath
 * before fetching.
 */
package com.brinevik.mbank.psbc.utils.webcache;

import com.brinevik.log.Logger;
import com.brinevik.service.PathConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class WebCacheDownloader {

    public static final String TAG = WebCacheDownloader.class.getSimpleName();
    /**
     * Starts true so the first start() launches the worker. It is volatile so the worker loop sees
     * the change made by start() on another thread.
     */
    private volatile boolean stopped = true;
    private WebCacheStorage storage;
    private Lock lock = new ReentrantLock();

    private Queue<WebCacheResourceVo> queue = new LinkedList<>();

    // 依次下载队列中的资源
    private Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            // Each pass takes at most one item, then sleeps 100 ms. An empty queue therefore costs
            // one poll every 100 ms, and every download is followed by a 100 ms pause.
            while (!stopped) {
                WebCacheResourceVo resourceVo = takeNext();
                if (resourceVo != null) {
                    downloadResource(resourceVo);
                }
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    // 忽略中断
                }
            }
        }
    };

    public WebCacheDownloader(WebCacheStorage storage) {
        this.storage = storage;
    }

    /**
     * Returns the response body only for HTTP 200, otherwise null, including for a malformed URL
     * or a timeout (5 s to connect, 5 s to read). On success the connection stays open for the
     * returned stream.
     */
    InputStream fetchStream(String urlStr) {
        InputStream in = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // 连接超时
            conn.setConnectTimeout(5 * 1000);
            // 读取超时
            conn.setReadTimeout(5 * 1000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = conn.getInputStream();
            } else {
                conn.disconnect();
            }
        } catch (Exception e) {
            // 下载失败时返回null
        }
        return in;
    }

    /**
     * A resource is skipped when its final file already exists. It is also dropped, not retried,
     * when a ".temp" file with the same name exists, because that is taken to mean another save is
     * in progress.
     */
    private void downloadResource(final WebCacheResourceVo resourceVo) {
        if (!storage.exists2(resourceVo)) {
            if (storage.hasTempFile(resourceVo)) {
                return;
            }

            Logger.debug(TAG, "downloadResource [%s][%s] 缓存下载" + resourceVo.getUrl() + "=" + resourceVo.getFileMd5());

            InputStream in;
            // The lock spans both the fetch and the save, so openResource, which waits on it after
            // seeing a temp file, reopens only after the file has been renamed into place.
            lock.lock();
            String url = resourceVo.getUrl();
            if (!resourceVo.getUrl().startsWith("http")) {
                url = PathConfig.externalPath(resourceVo.getUrl());
            }
            in = fetchStream(url);
            if (in != null) {
                storage.saveResource(resourceVo, in);
            }
            lock.unlock();
        }
    }

    /**
     * 将资源加入队列，并在下载线程未运行时启动它
     */
    public void start(final List<WebCacheResourceVo> resourceVos) {
        // Duplicates are not filtered here. When a later copy of a resource is taken,
        // downloadResource skips it because exists2 is already true.
        synchronized (queue) {
            queue.addAll(resourceVos);
        }
        // The worker thread, named after TAG, is started only while stopped is true; later calls
        // only add to the queue.
        if (stopped) {
            stopped = false;
            new Thread(downloadTask, TAG).start();
        }
    }

    protected WebCacheResourceVo takeNext() {
        synchronized (queue) {
            // poll returns null on an empty queue, and the worker loop treats that as "nothing to
            // do".
            WebCacheResourceVo resourceVo = queue == null ? null : queue.poll();
            return resourceVo;
        }
    }

    protected WebCacheResourceVo removeMatching(final WebCacheResourceVo resourceVo) {
        return removeByUrl(resourceVo.getUrl());
    }

    /**
     * Walks the whole queue. If several entries share the URL, the last one seen is the one
     * removed, and only that one; the method returns it, or null if there was no match.
     */
    protected WebCacheResourceVo removeByUrl(final String url) {
        WebCacheResourceVo resourceVo = null;
        synchronized (queue) {
            if (null != queue && queue.size() != 0) {
                for (WebCacheResourceVo vo : queue) {
                    if (vo.getUrl().equals(url)) {
                        resourceVo = vo;
                    }
                }
                if (null != resourceVo) {
                    queue.remove(resourceVo);
                }
            }
            return resourceVo;
        }
    }

    /**
     * Order of attempts: first the finished cached file. Then, if a ".temp" file exists, it waits
     * on the lock and retries. Failing both, it drops any queued copy so the worker does not fetch
     * it again, downloads on the caller's thread and saves the result. It returns null if the
     * download fails or the saved bytes fail the MD5 check.
     */
    public InputStream openResource(final WebCacheResourceVo resourceVo) {
        InputStream in = storage.openCached(resourceVo);
        if (in == null) {
            if (storage.hasTempFile(resourceVo)) {
                lock.lock();
                in = storage.openCached(resourceVo);
                lock.unlock();
            }
        }
        if (in == null) {
            // 如果正在异步下载，从队列中删除
            removeMatching(resourceVo);
            // 下载并保存
            String url = resourceVo.getUrl();
            if (!resourceVo.getUrl().startsWith("http")) {
                url = PathConfig.externalPath(resourceVo.getUrl());
            }
            in = fetchStream(url);
            if (in != null) {
                // saveResource reads `in` to the end and closes it, so the response must be
                // reopened from disk through openCached, which also applies the checksum check.
                storage.saveResource(resourceVo, in);
                in = storage.openCached(resourceVo);
            }
        }
        return in;
    }
}
