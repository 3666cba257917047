package telderia.com.hzyy.uitl;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享工具: shares a web page to QQ, QZone, WeChat or Moments through UMeng and tells the user how
 * the share ended.
 */
public class ShareUtils {

	/**
	 * @param imageUrl the thumbnail's URL; when empty the resource imageID is used instead
	 */
	public static void shareWeb(final Activity activity, String webUrl, String title,
			String description, String imageUrl, int imageID, SHARE_MEDIA platform) {
		UMWeb web = new UMWeb(webUrl);
		web.setTitle(title);
		web.setDescription(description);
		if (TextUtils.isEmpty(imageUrl)) {
			web.setThumb(new UMImage(activity, imageID));
		} else {
			web.setThumb(new UMImage(activity, imageUrl));
		}
		new ShareAction(activity).setPlatform(platform).withMedia(web)
				.setCallback(new UMShareListener() {
					@Override
					public void onStart(SHARE_MEDIA share_media) {
					}

					@Override
					public void onResult(SHARE_MEDIA share_media) {
						Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(SHARE_MEDIA share_media, Throwable throwable) {
						Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancel(SHARE_MEDIA share_media) {
						Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
					}
				}).share();
	}
}
