/*
 * Robolectric tests for reading QR codes. The scan helper starts a capture activity, has its
 * preview surface report 640x480 so the camera starts previewing, then feeds one NV21 frame drawn
 * from a QR code and expects the camera to be released afterwards. The tests check which detail
 * screen and id a scanned address opens, how QRCodeUtil maps paths or refuses them with a toast,
 * and that a login code signs in the web session and shows the server's reply.
 */
package com.zbar.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.TestSupport;
import com.valmefen.jobexpress.screen.detail.CampusReruitDetailScreen;
import com.valmefen.jobexpress.screen.detail.JobDetailScreen;
import com.valmefen.jobexpress.screen.detail.JobFairsDetailScreen;
import com.valmefen.jobexpress.screen.detail.TeachinDetailScreen;
import com.valmefen.util.QRCodeUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanCodeTest {

    /** 相机预览一帧（NV21，640x480）里的二维码 */
    private static <T extends CaptureActivity> T scan(Class<T> cls, String text) throws Exception {
        T act = Robolectric.setupActivity(cls);
        // The camera preview starts only once the surface reports its size, so the size change is
        // sent before mCamera is read.
        shadowOf((SurfaceView) act.findViewById(R.id.preview_view)).getFakeSurfaceHolder()
                .emitSurfaceChanged(PixelFormat.RGBA_8888, 640, 480);
        Camera camera = act.mCamera;
        assertTrue(shadowOf(camera).isPreviewing());
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 640, 480);
        // An NV21 frame is 640*480 luma bytes followed by half as many chroma bytes, 460800 in
        // all. The value 128 leaves the chroma neutral.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int i = 0; i < 640 * 480; i++) {
            // Byte i is pixel x = i % 640, y = i / 640. A set module is black (0) and the rest is
            // white (255).
            frame[i] = m.get(i % 640, i / 640) ? 0 : (byte) 255;
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // The camera must be released after a successful decode.
        assertTrue(shadowOf(camera).isReleased());
        return act;
    }

    private static String next(Activity act) {
        Intent intent = shadowOf(act).getNextStartedActivity();
        // The result packs the class name and the id into one string, with -1 when there is no id
        // and null when nothing was started.
        return intent == null ? null : intent.getComponent().getClassName() + "#" + intent.getIntExtra("id", -1);
    }

    @Test
    public void scannedDetailCodeOpensItsDetailScreen() throws Exception {
        ScanCodeSeeDetailActivity act = scan(ScanCodeSeeDetailActivity.class, "http://portal.example/teachin/id/101");
        assertEquals(TeachinDetailScreen.class.getName() + "#101", next(act));
        // After opening the detail screen, the scan activity finishes.
        assertTrue(act.isFinishing());
    }

    @Test
    public void qrCodeUtilPicksTheScreenByPathAndRefusesOthers() {
        Activity act = Robolectric.setupActivity(ScanCodeSeeDetailActivity.class);
        // The second segment after the kind is the id, and later segments are ignored, as with /x
        // after 201. An unknown kind, a non-URL, a non-numeric id or a missing id each open
        // nothing.
        String[][] cases = {{"http://portal.example/jobfair/id/201/x", JobFairsDetailScreen.class.getName() + "#201"},
                {"http://portal.example/campus/id/301", CampusReruitDetailScreen.class.getName() + "#301"},
                {"http://portal.example/job/id/501", JobDetailScreen.class.getName() + "#501"},
                {"http://portal.example/news/id/1", null}, {"not a url", null}, {"http://portal.example/job/id/x", null},
                {"http://portal.example/teachin/id", null}};
        for (String[] c : cases) {
            // Resetting the toasts gives each case its own toast to check, instead of one left
            // from an earlier case.
            ShadowToast.reset();
            QRCodeUtil.analysisQRCode(c[0], act);
            assertEquals(c[0], c[1], next(act));
            // Refused input shows not_valid_qrcode. Valid input shows no toast at all.
            assertEquals(c[0], c[1] == null ? act.getString(R.string.not_valid_qrcode) : null,
                    ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void loginScanSignsInTheWebAndToastsTheServersMsg() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        ScanCodeLoginActivity act = scan(ScanCodeLoginActivity.class, "http://jobs.example/api/qrlogin/code/abc");
        // The activity finishes once the server answers, and the toast then shows the server's
        // message.
        TestSupport.await(act::isFinishing);
        assertEquals("网页登录成功", ShadowToast.getTextOfLatestToast());
    }
}
