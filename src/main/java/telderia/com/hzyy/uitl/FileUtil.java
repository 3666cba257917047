package telderia.com.hzyy.uitl;

import android.content.Context;

import java.io.File;

/**
 * Names and kinds of the downloaded files (我的文件).
 */
public class FileUtil {
	/** The text after the last "/": "http://h/files/a.pdf" or "/sdcard/hzyy/a.pdf" gives "a.pdf". */
	public static String GetFileNameFromUrl(String url) {
		if (url == null) {
			return "";
		}
		return url.substring(url.lastIndexOf('/') + 1);
	}

	public static String GetFileSize(long size) {
		return FileUtils.FormetFileSize(size);
	}

	/**
	 * The kind of a file by its extension: 1 document, 2 spreadsheet, 3 archive, 4 picture, 5 PDF,
	 * 6 presentation, 7 text, 0 anything else.
	 */
	public static int GetPostfix(String fileName) {
		String name = fileName == null ? "" : fileName.toLowerCase();
		String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1);
		if (ext.equals("doc") || ext.equals("docx") || ext.equals("wps")) {
			return 1;
		} else if (ext.equals("xls") || ext.equals("xlsx") || ext.equals("et")) {
			return 2;
		} else if (ext.equals("zip") || ext.equals("rar") || ext.equals("7z")) {
			return 3;
		} else if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif") || ext.equals("bmp")) {
			return 4;
		} else if (ext.equals("pdf")) {
			return 5;
		} else if (ext.equals("ppt") || ext.equals("pptx")) {
			return 6;
		} else if (ext.equals("txt")) {
			return 7;
		}
		return 0;
	}

	public static void openFile(Context context, File file) {
		FileUtils.openFile(context, file);
	}
}
