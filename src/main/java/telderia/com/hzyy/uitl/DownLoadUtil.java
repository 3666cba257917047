package telderia.com.hzyy.uitl;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

import telderia.com.hzyy.consts.Constants;

/**
 * Downloads through the system DownloadManager into Constants.ROOT_FILE_PATH (我的文件), titled with
 * the file name, which DownLoadReceiver reads back when the download completes.
 */
public class DownLoadUtil {
	/**
	 * Queues url (a relative path from BASE_URL) to be saved as fileName; returns the download id.
	 */
	public static long DownLoadFile(Context context, String url, String fileName) {
		url = Constants.fullUrl(url);
		File dir = new File(Constants.ROOT_FILE_PATH);
		dir.mkdirs();
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(fileName);
		request.setDestinationUri(Uri.fromFile(new File(dir, fileName)));
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		return dm.enqueue(request);
	}

	/**
	 * The state of a download: "downloading" (pending, running or paused), "downloaded", "failed",
	 * or "" when the id is unknown.
	 */
	public static String GetFileState(Context context, Long downloadId) {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor c = dm.query(new DownloadManager.Query().setFilterById(downloadId));
		String state = "";
		try {
			if (c != null && c.moveToFirst()) {
				int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
				if (status == DownloadManager.STATUS_SUCCESSFUL) {
					state = "downloaded";
				} else if (status == DownloadManager.STATUS_FAILED) {
					state = "failed";
				} else {
					state = "downloading";
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return state;
	}
}
