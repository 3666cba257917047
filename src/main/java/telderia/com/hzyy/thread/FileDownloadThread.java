/*
 * Downloads one URL into ApplicationGlobal.downloadPath plus fileName on its own thread and
 * reports progress to the handler. Messages go out in order: what 0 with the total size under
 * fileSize, one what 1 per chunk written with the running byte count, then what 3 with the saved
 * path and id; failures send what 2. stopDownload clears a flag checked after each chunk, which
 * ends the loop early without a 3 message.
 */
package telderia.com.hzyy.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.uitl.DebugUtil;

public class FileDownloadThread extends Thread {
    /**
     * Cleared by stopDownload; the copy loop stops after the chunk in progress.
     */
    private boolean startDownload = true;
    private String url;
    private String fileName;
    private Handler mHandler;
    /**
     * Echoed back under imageId only in the what 3 message; progress messages carry an empty
     * imageId.
     */
    private String id;



    /** 下载文件的 长度 */
    public static final String FileSizeKey = "fileSize";
    /** 文件本地存储路径 */
    public static final String FilePathKey = "FilePath";
    /** 下载的大小 */
    public static final String DownLoadSizeKey = "downLoadFileSize";

    public FileDownloadThread(Handler mhandler, String url, String fileName, String id) {
        this.mHandler = mhandler;
        this.url = url;
        this.fileName =fileName;
        this.id = id;
    }

    /**
     * On failure downFile has already sent what 2 before rethrowing, so the handler receives what
     * 2 twice.
     */
    public void run() {
        try {
            downFile();
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(2);
        }
    }

    private void downFile() throws Exception {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL downloadUrl = new URL(url);
            URLConnection connection = downloadUrl.openConnection();
            connection.connect();
            is = connection.getInputStream();
            int fileSize = connection.getContentLength();
            // getContentLength returns -1 when the server sends no length, so such downloads are
            // rejected before any file is created.
            if (fileSize <= 0)
                throw new RuntimeException("无法获知文件大小 ");
            if (is == null)
                throw new RuntimeException("stream is null");
            File basePath = new File(ApplicationGlobal.downloadPath);
            if(!basePath.exists()){
                basePath.mkdirs();
            }
            // The name is appended with no separator, so downloadPath has to end with one.
            File targetFile = new File(ApplicationGlobal.downloadPath+fileName);
            if(targetFile.exists()){
                targetFile.delete();
            }
            fos = new FileOutputStream(ApplicationGlobal.downloadPath +fileName);
            byte buf[] = new byte[4096];
            int downLoadFileSize = 0;
            // Example: for a 10000-byte file the handler gets 0 with 10000, then, if each read
            // fills the 4096-byte buffer, 1 with 4096, 8192 and 10000.
            sendIntMsg(0, FileSizeKey, fileSize, "");
            do{
                int numread = is.read(buf);
                if (numread == -1) {
                    break;
                }
                fos.write(buf, 0, numread);
                downLoadFileSize += numread;
                // 更新进度条
                sendIntMsg(1, DownLoadSizeKey, downLoadFileSize, "");
            } while (startDownload);
            // A flag still true means the loop ended at end of stream, so the file is reported
            // complete; after stopDownload the thread interrupts itself instead.
            if(startDownload){
                sendStringMsg(3, FileDownloadThread.FilePathKey, ApplicationGlobal.downloadPath +fileName, id);
            }else{
                interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A null key makes sendIntMsg attach no bundle, so this failure message carries
            // neither value nor id.
            sendIntMsg(2, null, -1, id);
            throw e;
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ex) {
                    DebugUtil.e("tag", "error: " + ex.getMessage());
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    DebugUtil.e("tag", "error: " + ex.getMessage());
                }
            }
        }
    }

    private void sendIntMsg(int flag, String key, int value, String id) {
        Message msg = Message.obtain();
        msg.what = flag;
        // Without a key no bundle is set, and the id argument is dropped.
        if (key != null) {
            Bundle data = new Bundle();
            data.putInt(key, value);
            data.putString("imageId", id);
            msg.setData(data);
        }
        this.mHandler.sendMessage(msg);
    }
    /**
     * Always attaches a bundle holding the value under key and the id under imageId.
     */
    private void sendStringMsg(int flag, String key, String value, String id) {
        Message msg = Message.obtain();
        msg.what = flag;
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        bundle.putString("imageId", id);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }
    public void stopDownload() {
        startDownload = false;
    }

}
