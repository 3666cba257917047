package telderia.com.hzyy;

/**
 * The backend's version info: version is a versionCode as text, url the APK to download.
 */
public class UpdateInfo {
	private String version;
	private String url;

	public String getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}
}
