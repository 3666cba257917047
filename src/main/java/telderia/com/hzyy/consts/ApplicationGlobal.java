package telderia.com.hzyy.consts;

import android.os.Environment;

import java.io.File;

/**
 * App-wide keys and settings: the SharedPreferences keys of the login state, the Bundle key of the
 * logged-in User, the apptype suffix of every request body, the list page size and the folders on
 * external storage where downloads and the image cache live.
 */
public class ApplicationGlobal {
	/** SharedPreferences keys (String values unless noted). */
	public static final String USERID = "userid";
	/** The login token, sent as tokenid. */
	public static final String GUID = "guid";
	public static final String DGUID = "dguid";
	/** 购买读取次数id */
	public static final String MEMBERID = "memberid";
	/** 购买可读取有效期id */
	public static final String MEMBERID2 = "memberid2";
	public static final String USERTYPE = "usertype";
	public static final String USERHEAD = "userhead";
	public static final String LOGINACCOUNT = "loginaccount";
	/** Start time ("yyyy-MM-dd HH:mm:ss") of the 7-day cache period. */
	public static final String CACHETIME = "cachetime";
	public static final String ADURL = "adurl";
	/** boolean: warn at start when there is no network. */
	public static final String NETWORKNOTICE = "networknotice";

	/** Bundle key of the User read at login. */
	public static final String DATA = "data";

	/** Appended after HttpClient.generateBaseData; HttpClient.PostUrl cuts the body at its last '&'. */
	public static final String Apptype = "&apptype=android";

	/** Rows per page of the paged lists. */
	public static final int PAGE_SIZE = 10;

	/** Base name of the update APK. */
	public static final String applacation_name = "hzyy";

	/** The app's folder on external storage. */
	private static final File ROOT = new File(Environment.getExternalStorageDirectory(), applacation_name);

	/** The download folder without a trailing separator (Constants.ROOT_FILE_PATH). */
	static final String DOWNLOAD_DIR = new File(ROOT, "download").getPath();

	/** Downloads (files and the update APK) land here; ends in a separator. Same folder as Constants.ROOT_FILE_PATH. */
	public static final String downloadPath = DOWNLOAD_DIR + File.separator;

	/** Images loaded by ImageUtil are kept here; SettingActivity clears it. */
	public static final String cachePath = new File(ROOT, "cache").getPath();
}
