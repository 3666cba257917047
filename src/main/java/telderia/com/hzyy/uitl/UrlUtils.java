package telderia.com.hzyy.uitl;

/**
 * @파일이름 : UrlUtils.java 
 */
public class UrlUtils {
	private static final String TAG = "FileUtils";
	/**
	 * Url 복사본 반환
	 * @param url 
	 * @return 복사된 URL
	 */
	public static String urladdvalue(String url) {
		// new String gives a separate object with the same characters. A null url throws
		// NullPointerException.
		return new String(url);
	}

}
