package telderia.com.hzyy.uitl;

import com.google.gson.Gson;

/**
 * JSON text of a bean.
 */
public class JsonUtil {
	public static String objectToJson(Object object) {
		return new Gson().toJson(object);
	}
}
