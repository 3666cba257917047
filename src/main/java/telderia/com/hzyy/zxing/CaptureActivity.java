/*
 * Scans QR codes from camera preview frames and passes the login code it finds to
 * FastLoginActivity as the extra "guid". onCreate first sends a user with no stored USERID to
 * LoginActivity and finishes. The camera is opened only while the preview surface exists and the
 * activity is resumed, and it is closed in onPause or surfaceDestroyed. Frames are taken one at a
 * time through a one-shot preview callback: a frame that does not decode schedules the next
 * request after FRAME_DELAY, and a decoded frame sets handled, which stops all further camera
 * opening and frame requests.
 */
package telderia.com.hzyy.zxing;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import telderia.com.hzyy.R;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.ui.activity.FastLoginActivity;
import telderia.com.hzyy.ui.activity.LoginActivity;
import telderia.com.hzyy.ui.activity.SuperActivity;

/**
 * 扫一扫：在相机预览帧中识别二维码，把其中的登录码交给快速登录确认页面（FastLoginActivity，参数guid）。
 * 须先登录。
 */
public class CaptureActivity extends SuperActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final int REQUEST_CAMERA = 1;
    /** 未识别出二维码时，隔多久再取下一帧 */
    private static final long FRAME_DELAY = 200;

    private SurfaceView surfaceView;
    private TextView hintTv;
    private Camera camera;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; onResume and the permission result
     * open the camera only while it is true, because setPreviewDisplay needs the holder's surface.
     */
    private boolean hasSurface = false;
    /**
     * Becomes true once, in handleDecode, and is never reset; from then on openCamera returns at
     * once, requestFrame does nothing and onPreviewFrame returns true without decoding.
     */
    private boolean handled = false;
    private final QRCodeReader reader = new QRCodeReader();
    private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
    private final Handler handler = new Handler();
    /**
     * The one-shot callback delivers a single frame per request, so this runnable paces decoding:
     * it is run directly when the camera opens and is reposted after each frame that fails. The
     * null check covers a run after closeCamera has released the camera.
     */
    private final Runnable requestFrame = new Runnable() {
        @Override
        public void run() {
            if (camera != null && !handled) {
                camera.setOneShotPreviewCallback(CaptureActivity.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty USERID means no one is logged in. The return skips the layout, so
        // surfaceCreated never fires, and onPause's closeCamera has no camera to release.
        if (sp.getString(ApplicationGlobal.USERID, "").equals("")) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isFirst", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_capture);
        setActivityTitle(getString(R.string.screens_capture_title));
        surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        hintTv = (TextView) findViewById(R.id.capture_hint);
        surfaceView.getHolder().addCallback(this);
        // Only QR codes are tried, text is read as UTF-8, and TRY_HARDER spends more time per
        // frame to find codes.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (Camera.getNumberOfCameras() == 0) {
            hintTv.setText(R.string.screens_capture_nocamera);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from a pause, the surface may still exist and surfaceCreated will not run
        // again, so the camera is opened here. On first start hasSurface is still false and
        // surfaceCreated opens it instead.
        if (hasSurface) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause, so another app can use it while this screen is
        // hidden.
        closeCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        closeCamera();
    }

    private void openCamera() {
        // Skips the open when a camera is already held, when a code has already been handled, or
        // when the activity is finishing, for example after the redirect to login.
        if (camera != null || handled || isFinishing()) {
            return;
        }
        if (Camera.getNumberOfCameras() == 0) {
            hintTv.setText(R.string.screens_capture_nocamera);
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // The open is abandoned here; onRequestPermissionsResult calls openCamera again once
            // access is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        try {
            // Camera.open() without an index opens the first back-facing camera and returns null
            // when the device has none.
            camera = Camera.open();
            if (camera == null) {
                hintTv.setText(R.string.screens_capture_nocamera);
                return;
            }
            // Rotates only the on-screen preview; the frame bytes handed to onPreviewFrame keep
            // the sensor's orientation.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only when the device lists it; otherwise the default focus
            // mode stays.
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            requestFrame.run();
        } catch (Exception e) {
            e.printStackTrace();
            closeCamera();
            hintTv.setText(R.string.screens_capture_nocamera);
        }
    }

    private void closeCamera() {
        // Drops any delayed frame request still pending before the camera goes away.
        handler.removeCallbacks(requestFrame);
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // An interrupted request gives an empty grantResults, which is treated as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (hasSurface) {
                    openCamera();
                }
            } else {
                hintTv.setText(R.string.screens_capture_nopermission);
            }
        }
    }

    /** 相机的预览帧（NV21） */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        // False means no code in this frame, so another frame is asked for 200 ms later.
        if (!onPreviewFrame(data, size.width, size.height)) {
            handler.postDelayed(requestFrame, FRAME_DELAY);
        }
    }

    /**
     * 识别一帧YUV（NV21/YV12等，前width*height字节为亮度）图像中的二维码。
     *
     * @return 识别出二维码并已转到快速登录页面时为true
     */
    public boolean onPreviewFrame(byte[] yuv, int width, int height) {
        // The buffer must hold the full luminance plane: a 640x480 frame needs at least 307200
        // bytes. Returning handled gives true for a frame that arrives after a code was already
        // taken.
        if (handled || yuv == null || yuv.length < width * height) {
            return handled;
        }
        Result result;
        try {
            // The whole frame is used, with no crop and no mirroring; HybridBinarizer turns the
            // luminance into black and white before the QR reader searches it.
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false))), hints);
        } catch (ReaderException e) {
            // Not found, checksum and format failures are all ReaderExceptions, so each only means
            // trying the next frame.
            return false;
        } finally {
            reader.reset();
        }
        handleDecode(result.getText());
        return true;
    }

    /**
     * 登录码：二维码是网址时取其中的QRCode参数，否则为二维码的全部内容
     */
    private void handleDecode(String text) {
        // Set before anything else, so a frame already in flight returns early instead of decoding
        // again.
        handled = true;
        closeCamera();
        String guid = text == null ? "" : text.trim();
        // Takes the text after the first QRCode=, up to any following &: "x?QRCode=AB12&t=9"
        // yields "AB12", while "AB12" alone is used whole. The match is case-sensitive.
        int index = guid.indexOf("QRCode=");
        if (index >= 0) {
            guid = guid.substring(index + "QRCode=".length());
            int end = guid.indexOf('&');
            if (end >= 0) {
                guid = guid.substring(0, end);
            }
        }
        Intent intent = new Intent(this, FastLoginActivity.class);
        intent.putExtra("guid", guid);
        startActivity(intent);
        // Finishing keeps the scanner out of the back stack behind the confirmation page.
        finish();
    }
}
