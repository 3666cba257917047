package telderia.com.hzyy.uitl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.text.DecimalFormat;

import telderia.com.hzyy.consts.ApplicationGlobal;

/**
 * Files on the device: opening a download (installing an APK), sizes, the cache folder.
 */
public class FileUtils {
	/**
	 * Opens file in an app that views its type; an .apk goes to the installer.
	 */
	public static void openFile(Context context, File file) {
		String name = file.getName().toLowerCase();
		String type;
		if (name.endsWith(".apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1);
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
			if (type == null) {
				type = "*/*";
			}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(Uri.fromFile(file), type);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Tool.initToast(context, "没有可以打开该文件的应用");
		}
	}

	/** A size in bytes as text: "512B", "1.50KB", "2.00MB", "1.20GB". */
	public static String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/** Deletes everything inside dir; the folder itself stays. */
	public static void clearCache(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				clearCache(f);
			}
			f.delete();
		}
	}

	/** Bytes of a file, or of everything inside a folder; 0 if it does not exist. */
	public static long getFileSize(File file) {
		return getFileSizes(file);
	}

	public static long getFileSizes(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFileSizes(f);
			}
		}
		return size;
	}

	/** Whether a file of that name is in the download folder. */
	public static boolean isDownloadFileExist(String fileName) {
		return fileName != null && fileName.length() > 0 && new File(ApplicationGlobal.downloadPath + fileName).isFile();
	}
}
