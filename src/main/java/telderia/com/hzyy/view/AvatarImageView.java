package telderia.com.hzyy.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * The avatar being edited. A tap offers 拍照 (the camera) or 从相册选择 (the gallery) through the
 * host activity's startActivityForResult; the host passes its onActivityResult on to this view.
 * The picture is cropped to a centred square of at most CROP_SIZE pixels, shown, and handed to the
 * AfterCropListener.
 */
public class AvatarImageView extends ImageView {
	private static final int REQUEST_CAMERA = 0x4A01;
	private static final int REQUEST_GALLERY = 0x4A02;
	private static final int CROP_SIZE = 300;

	public interface AfterCropListener {
		void afterCrop(Bitmap photo);
	}

	private AfterCropListener afterCropListener;

	public AvatarImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				choosePicture();
			}
		});
	}

	public void setAfterCropListener(AfterCropListener listener) {
		this.afterCropListener = listener;
	}

	private Activity hostActivity() {
		Context c = getContext();
		while (c instanceof ContextWrapper && !(c instanceof Activity)) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		return (Activity) c;
	}

	private void choosePicture() {
		new AlertDialog.Builder(getContext())
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							hostActivity().startActivityForResult(
									new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
						} else {
							Intent pick = new Intent(Intent.ACTION_PICK);
							pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							hostActivity().startActivityForResult(pick, REQUEST_GALLERY);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Takes the camera's picture (its "data" extra) or the gallery's (the picked Uri); other
	 * requests are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null
				|| (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)) {
			return;
		}
		Bitmap picture = null;
		if (requestCode == REQUEST_CAMERA) {
			Bundle extras = data.getExtras();
			if (extras != null && extras.get("data") instanceof Bitmap) {
				picture = (Bitmap) extras.get("data");
			}
		} else if (data.getData() != null) {
			picture = decode(data.getData());
		}
		if (picture == null) {
			return;
		}
		Bitmap cropped = crop(picture);
		setImageBitmap(cropped);
		if (afterCropListener != null) {
			afterCropListener.afterCrop(cropped);
		}
	}

	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			InputStream in = getContext().getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 1;
			while (Math.min(bounds.outWidth, bounds.outHeight) / (opts.inSampleSize * 2) >= CROP_SIZE) {
				opts.inSampleSize *= 2;
			}
			in = getContext().getContentResolver().openInputStream(uri);
			Bitmap b = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			return b;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap crop(Bitmap src) {
		int side = Math.min(src.getWidth(), src.getHeight());
		Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2,
				(src.getHeight() - side) / 2, side, side);
		if (side > CROP_SIZE) {
			square = Bitmap.createScaledBitmap(square, CROP_SIZE, CROP_SIZE, true);
		}
		return square;
	}
}
