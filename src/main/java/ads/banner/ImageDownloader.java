/*
 * Downloads the first interstitial ad's image into a cache directory. It first deletes cached
 * files whose saved end time has passed, and it skips the download when a file with the same name,
 * ignoring case, is still there. A newly written file gets an end time: the server's value, or
 * seven days ahead. In every path that gets past reading the ad, handler receives exactly one
 * message, with arg1 set to 1 only if the download threw.
 */
package ads.banner;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import ads.core.AdUtils;
import app.ad.response.InterstitialAd2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

public class ImageDownloader implements Runnable {

    public final AdView2 view;
    public final String url;
    public final String fileName;
    public final Handler handler;
    public final String directory;

    public ImageDownloader(AdView2 view, String url, String fileName, Handler handler, String directory) {
        this.view = view;
        this.url = url;
        this.fileName = fileName;
        this.handler = handler;
        this.directory = directory;
    }

    public void run() {
        // 광고 이미지 - 없는 경우 업데이트 처리
        InterstitialAd2 ad = (InterstitialAd2) view.adInfo.interstitialAds.get(0);
        boolean needDownload = true;
        boolean downloadFailed = false;
        String endTime = ad.endDatetime;
        // A null or empty server end time becomes "", which later selects the seven-day default.
        if(ad.endDatetime != null && !"".equals(ad.endDatetime)) endTime = ad.endDatetime;
        else endTime = "";
        Context context =  view.getContext();       

        String path = directory;
        Message msg = new Message();

        InputStream is = null;

        FileOutputStream os = null;

        String fileName = this.fileName.trim();
        // 만료된 캐시 파일은 삭제하고, 같은 이름의 파일이 이미 있으면 다운로드하지 않음
        File dir = new File(path);
        // listFiles returns null when the directory is missing or is not a directory, and then the
        // expiry scan is skipped.
        File[] files = dir.listFiles();

        if (files != null) {
            for (int i = 0; i< files.length; i++) { 

                // The preference key is the file name with dots replaced by underscores, so
                // "ad.png" becomes "ad_png".
                String prefKey = files[i].getName().replaceAll("[.]", "_");
                SharedPreferences pref = null;
                pref = context.getSharedPreferences("Search_of_endtime_float", Context.MODE_PRIVATE); 
                Long endtime = Long.valueOf(pref.getLong(prefKey, 0));
                // Stored values are seconds, and 0 means no end time. For example, a stored
                // 1700000000 expires once the clock passes 1700000000000 ms.
                boolean expired = (endtime.longValue() != 0) && (endtime.longValue()*1000L < System.currentTimeMillis());
                if (expired) { 
                    File file =  new File(path,  files[i].getName());
                    if( file.isFile() )  file.delete();  
                } 

                // The loop stops at the first name match that was not just deleted, so files listed
                // after it are not checked for expiry.
                if (!expired && files[i]!=null) { 
                    if(files[i].getName().equalsIgnoreCase(fileName)) {
                        needDownload = false;
                        break;
                    }
                }

            }
        }


        try {
            if(needDownload) {
                try {
                    URL _url = new URL(url);

                    URLConnection conn = _url.openConnection();

                    conn.setRequestProperty("User-Agent", AdUtils.getDeviceInfo());

                    // Connect waits up to 2000 ms and each read up to 1500 ms. A timeout lands in
                    // the catch and marks the download failed.
                    conn.setConnectTimeout(2000);

                    conn.setReadTimeout(1500);

                    is = conn.getInputStream();

                    BufferedInputStream bis = new BufferedInputStream(is, 4096);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    BufferedOutputStream bos = new BufferedOutputStream(baos, 4096);

                    int res = 0;

                    byte[] buf = new byte[4096];

                    while((res = bis.read(buf)) != -1) {
                        bos.write(buf, 0, res);
                    }

                    bos.flush();

                    // The whole image is buffered in memory before anything is written to disk.
                    byte[] imageData = baos.toByteArray();
                    File imgFile = new File(path, fileName);

                    // 파일이 이미 있는 경우 체크 및 file endtime setting
                    if(!imgFile.isFile()) {
                        os = new FileOutputStream(imgFile.getAbsolutePath());

                        os.write(imageData);

                        os.close();

                        // The server end time is saved as given; otherwise seven days from now is
                        // saved in seconds.
                        if(endTime != null && !"".equals(endTime)) {
                            AdUtils.saveEndTime(context, fileName, endTime);  
                        } else {
                            Calendar now = Calendar.getInstance();
                            now.add(Calendar.DATE, 7);
                            long endSeconds = now.getTimeInMillis() / 1000L;
                            AdUtils.saveEndTime(context, fileName, String.valueOf(endSeconds));
                        }
                    }

                    bis.close(); 
                    bos.close(); 
                } catch(Exception e) {
                    e.printStackTrace();
                    downloadFailed = true;
                }
            }  
        } finally {
            // The raw stream is closed here whether the download succeeded, failed or was skipped.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 다운로드 중 예외가 발생한 경우에만 arg1 = 1
            msg.arg1 = downloadFailed ? 1 : 0;
            handler.sendMessage(msg);

        }
    }

}
