package standin.phone;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraWrapper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the phone's back camera and the screen surface its preview is drawn on (Robolectric's
 * ShadowCamera plays the camera chip). install() gives the phone one back camera, mounted at 90
 * degrees as on most phones. show(activity, text) is the user holding a QR code of the text inside
 * the scanner's viewfinder: the preview's surface is handed over once (Robolectric's surface holder
 * has none), then the camera delivers one NV21 preview frame showing the code.
 */
public final class PhoneCamera {

    private PhoneCamera() {
    }

    public static void install() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, back);
    }

    public static void show(Activity activity, String text) throws WriterException, ReflectiveOperationException {
        BarcodeScannerView scanner = find(activity.getWindow().getDecorView(), BarcodeScannerView.class);
        if (scanner == null) throw new IllegalStateException("no camera view on the screen");
        Field wrapper = BarcodeScannerView.class.getDeclaredField("mCameraWrapper");
        wrapper.setAccessible(true);
        CameraWrapper opened = (CameraWrapper) wrapper.get(scanner);
        if (opened == null) throw new IllegalStateException("the camera is not open");
        Camera camera = opened.mCamera;
        if (!shadowOf(camera).isPreviewing()) giveSurface(scanner);
        if (!shadowOf(camera).isPreviewing()) throw new IllegalStateException("the camera shows no preview");

        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // In portrait the scanner turns each frame clockwise getRotationCount() times (once or three times).
        boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        int turns = portrait && scanner.getRotationCount() % 2 == 1 ? scanner.getRotationCount() : 0;
        int vw = turns == 0 ? w : h, vh = turns == 0 ? h : w;
        Rect aim = scanner.getFramingRectInPreview(vw, vh);
        if (aim == null) throw new IllegalStateException("the viewfinder is not laid out");

        // The picture as the scanner sees it: white, the code inside the viewfinder square.
        byte[] seen = new byte[vw * vh];
        java.util.Arrays.fill(seen, (byte) 0xFF);
        int side = Math.min(aim.width(), aim.height());
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        int left = aim.centerX() - code.getWidth() / 2, top = aim.centerY() - code.getHeight() / 2;
        for (int y = 0; y < code.getHeight(); y++)
            for (int x = 0; x < code.getWidth(); x++)
                if (code.get(x, y)) seen[(top + y) * vw + left + x] = 0;

        // Back to the sensor's own orientation: one counter-clockwise turn undoes each clockwise one.
        byte[] luma = seen;
        int cw = vw, ch = vh;
        for (int t = 0; t < turns; t++) {
            byte[] out = new byte[luma.length];
            for (int y = 0; y < ch; y++)
                for (int x = 0; x < cw; x++) out[(cw - 1 - x) * ch + y] = luma[y * cw + x];
            luma = out;
            int s = cw;
            cw = ch;
            ch = s;
        }
        byte[] frame = new byte[w * h * 3 / 2];
        System.arraycopy(luma, 0, frame, 0, w * h);
        java.util.Arrays.fill(frame, w * h, frame.length, (byte) 128);
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** The window system's part: each SurfaceView of the scanner gets its surface, created and sized. */
    private static void giveSurface(View scanner) {
        for (SurfaceView view : all(scanner, SurfaceView.class, new ArrayList<>())) {
            ShadowSurfaceView.FakeSurfaceHolder fake = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
            Surface surface = new Surface();
            SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                    new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) ->
                            method.getName().equals("getSurface") ? surface : method.invoke(fake, args));
            for (SurfaceHolder.Callback callback : new ArrayList<>(fake.getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBX_8888, view.getWidth(), view.getHeight());
            }
        }
    }

    private static <T extends View> T find(View v, Class<T> type) {
        ArrayList<T> found = all(v, type, new ArrayList<>());
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T extends View> ArrayList<T> all(View v, Class<T> type, ArrayList<T> found) {
        if (type.isInstance(v)) found.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, found);
        return found;
    }
}
