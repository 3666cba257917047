package telderia.com.hzyy.consts;

/**
 * Addresses of the app's backend. BASE_URL comes from the system property "hzyy.base.url", which
 * defaults to this machine, so that a run reaches the backend's stand-in.
 */
public class Constants {
    public static final String BASE_URL = System.getProperty("hzyy.base.url", "http://127.0.0.1:18080");

    /** Folder of the downloaded files (我的文件), without a trailing separator: ApplicationGlobal.downloadPath. */
    public static final String ROOT_FILE_PATH = ApplicationGlobal.DOWNLOAD_DIR;

    /** url as it is when it is http(s), else a path on BASE_URL ("Upload/a.pdf" or "/Upload/a.pdf"). */
    public static String fullUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return BASE_URL + (url.startsWith("/") ? "" : "/") + url;
    }
}
