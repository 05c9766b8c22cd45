/*
 * Downloads one image over HTTP on a new thread and reports progress per chunk. It then saves the
 * bytes in Res.WEIBO_BIG_IMAGE_CACHE_DIR and passes the file path and bytes to the listener.
 * loadImage sets the URL and listener before starting the thread, and setDownloading(false) from
 * another thread stops the read loop.
 */
package com.weldalin.util;

import com.weldalin.res.Res;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoaderWithProgress implements Runnable {
    String image_url;
    ImageLoadingListener loadingListener;
    /**
     * Volatile, so a stop set from another thread is seen by the read loop.
     */
    volatile boolean isDownloading = true;
    Thread downloadThread;

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }

    public void loadImage(String image_url, ImageLoadingListener loadingListener) {
        this.image_url = image_url;
        this.loadingListener = loadingListener;
        downloadThread = new Thread(this);
        downloadThread.start();

    }

    @Override
    public void run() {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            URL url = new URL(image_url);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.connect();
            // get file size
            InputStream is = con.getInputStream();
            // The size the server reports, or -1 when it is unknown, passed unchanged to onLoading
            // as the total.
            int totalLength = con.getContentLength();
            int completedLength = 0;
            byte[] buffer = new byte[1024];

            // Checked before every read, so a stop takes effect after the current chunk. A read
            // may return fewer than 1024 bytes: chunks of 1024 then 500 report 1024 then 1524.
            while (isDownloading) {
                int len = is.read(buffer);
                if (len == -1) {
                    break;
                }
                bos.write(buffer, 0, len);
                bos.flush();
                completedLength += len;
                // publish progress
                loadingListener.onLoading(completedLength, totalLength);
            }
            is.close();
            con.disconnect();

            // save to file
            if (isDownloading) {
                // Reached only while the flag is still set; after a stop nothing is saved and no
                // completion callback fires.
                byte[] imgBytes = bos.toByteArray();
                File photo_dir = new File(Res.WEIBO_BIG_IMAGE_CACHE_DIR);
                if (!photo_dir.exists()) {
                    photo_dir.mkdirs();
                }
                // get filename
                String image_name = BitmapTools.getImageName(image_url);
                // create file
                File tmp = new File(photo_dir, image_name);
                if (!tmp.exists()) {
                    tmp.createNewFile();
                }

                FileOutputStream fout = new FileOutputStream(tmp);
                try {
                    fout.write(imgBytes);
                    fout.flush();
                } finally {
                    fout.close();
                }

                String imgUrl = tmp.getPath();
                // onComplete callBack
                loadingListener.onComplete(imgUrl, imgBytes);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A bad URL or any I/O failure, while downloading or saving, ends in onFailed on the
            // download thread, and the bytes received are dropped.
            loadingListener.onFailed();
        } catch (IOException e) {
            e.printStackTrace();
            loadingListener.onFailed();
        }


    }
}
