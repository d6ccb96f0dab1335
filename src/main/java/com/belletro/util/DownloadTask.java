/*
 * Runs on a background thread, streaming updater.url to AppUpdater.apkPath in 1024-byte reads and
 * reporting to the updater's handler: 1 after each read, 2 when the stream ends, 3 on an I/O
 * error.
 */
package com.belletro.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadTask implements Runnable {
    final AppUpdater updater;

    DownloadTask(AppUpdater updater) {
        super();
        this.updater = updater;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(updater.url);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            int length = conn.getContentLength();
            InputStream is = conn.getInputStream();

            // Creates the target directory first, since FileOutputStream cannot create missing
            // parent directories.
            File file = new File(AppConstants.APP_DIR);
            if (!file.exists()) {
                file.mkdirs();
            }
            File apkFile = new File(AppUpdater.apkPath);
            FileOutputStream fos = new FileOutputStream(apkFile);

            int count = 0;
            byte buf[] = new byte[1024];

            do {
                int numread = is.read(buf);
                // The float division keeps fractions: with length 2048 and count 1024 after the
                // first full read, progress becomes 50.
                count += numread;
                // A server that gives no length (-1) leaves the progress where it is.
                if (length > 0)
                    updater.progress = (int) (((float) count / length) * 100);
                updater.handler.sendEmptyMessage(1);
                // A non-positive read ends the loop and triggers the install; the progress message
                // sent just before still arrives first.
                if (numread <= 0) {
                    updater.handler.sendEmptyMessage(2);
                    break;
                }
                fos.write(buf, 0, numread);
            } while (!updater.cancelled);
            fos.close();
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            updater.handler.sendEmptyMessage(3);
        }

    }
}
