/*
 * Drives a full scan round trip in Robolectric: the point form's address button opens the QR
 * scanner, a fake camera frame carrying a URL is decoded, the web page for that URL opens, and the
 * address the page returns ends up in the still-open form. qrFrame builds the frame in the layout
 * the camera preview delivers, so the scanner's own decoding path runs unchanged. The test must
 * feed the surface callbacks before reading the camera, because only then is the private mCamera
 * field expected to hold an opened camera.
 */
package com.telriza.wydh;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telriza.kit.view.FromTextView;
import com.telriza.wydh.Activity.CodeScanActivity;
import com.telriza.wydh.Activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The form's address button, a QR code of a URL, the page's address back in the form. */
@RunWith(RobolectricTestRunner.class)
public class CodeScanTest extends AppFlow {

    /** A camera frame (NV21: the luminance plane, then neutral chroma) showing a QR code of the text. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        // The writer scales the code to the requested size, so each module covers several pixels
        // and the frame is exactly width by height.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // NV21 holds one luminance byte per pixel and then interleaved chroma at quarter
        // resolution, half that again; 640×480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the picture is pure grey levels; the luminance plane is
        // overwritten below.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major luminance index: dark modules become black (0) and light ones white
                // (255, cast because byte is signed).
                frame[y * width + x] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }

    @Test
    public void scannedAddressPageFillsFormAddress() throws Exception {
        // Registers camera 0 with Robolectric's camera shadow, so the scan screen has a camera to
        // open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        gatherPoint(start("不动产权属", "任务一"), "宗地点", 150, 100);
        attrButton("表单");
        // Kept for the end: the address must arrive in this same dialog after the web screen
        // closes.
        View form = lastDialogRoot();
        form.findViewById(R.id.btn_address).performClick();

        CodeScanActivity scan = next(CodeScanActivity.class);
        // Robolectric draws no real surface, so each callback the activity registered is told by
        // hand that the surface exists; the camera is expected to be open after that.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scan.findViewById(R.id.sf)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Private field read by reflection; if it is renamed, getDeclaredField throws and the test
        // fails.
        java.lang.reflect.Field field = CodeScanActivity.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scan);
        // The frame must have the preview size the camera reports, since the scanner reads the
        // buffer with those dimensions.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String url = "http://dz.example.com/dz/code?id=3301";
        // Hands the frame to the activity's preview callback as a real camera would; a successful
        // decode must finish the scanner.
        shadowOf(camera).invokePreviewCallback(qrFrame(url, size.width, size.height));
        assertTrue(scan.isFinishing());

        WebViewActivity web = next(WebViewActivity.class);
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.wv_yhd));
        assertEquals(url, page.getLastLoadedUrl());
        // The save button evaluates a script on the page, and that script must name the field
        // dzksfd1_lz2.
        web.findViewById(R.id.rl_save).performClick();
        assertTrue(page.getLastEvaluatedJavascript().contains("dzksfd1_lz2"));
        // The value is passed as a JSON string literal, quotes included, which is how
        // evaluateJavascript reports a string; the form must show it without the quotes.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"浙江省杭州市西湖区文三路 90 号\"");
        // Runs the work posted to the main thread, where the page hands the address back and
        // finishes.
        ShadowLooper.idleMainLooper();
        assertTrue(web.isFinishing());
        ViewGroup fields = form.findViewById(R.id.lay_container);
        // Searches the form's field views for the title; every child is cast to FromTextView, and
        // the loop returns on the first match or fails below if none is found.
        for (int i = 0; i < fields.getChildCount(); i++) {
            FromTextView address = (FromTextView) fields.getChildAt(i);
            if (address.getTitle().equals("房屋坐落")) {
                assertEquals("浙江省杭州市西湖区文三路 90 号", address.getValue());
                return;
            }
        }
        throw new AssertionError("no 房屋坐落");
    }
}
