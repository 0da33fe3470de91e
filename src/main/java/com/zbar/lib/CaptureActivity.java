/*
 * Base activity for QR scanning. setupView registers the activity as the callback on the preview
 * SurfaceView. surfaceChanged then opens the camera and starts a preview that feeds every frame to
 * onPreviewFrame, where each frame is tried with the zxing QR reader. The first success sets
 * mDecoded, releases the camera and hands the text to the subclass's onCode. mCamera is null
 * whenever the camera is released, whether by pause, surface destruction, a failed open or a
 * decode.
 */
package com.zbar.lib;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.base.BaseAct;

/**
 * 扫描二维码的基类：相机预览，逐帧用zxing解码，解出的第一个结果交给onCode
 */
public abstract class CaptureActivity extends BaseAct implements SurfaceHolder.Callback,
        Camera.PreviewCallback {

    /**
     * Null before surfaceChanged opens the camera and again after releaseCamera.
     */
    Camera mCamera;

    private SurfaceHolder mHolder;

    /**
     * Set once and never reset. After a successful scan this instance neither decodes another
     * frame nor reopens the camera.
     */
    private boolean mDecoded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scan);
    }

    @Override
    protected void setupView() {
        initBackBtn();
        initTitle(R.string.scan_qrcode);
        mHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        mHolder.addCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // surfaceChanged can fire several times for one surface. The null check prevents a second
        // Camera.open while a camera is held, and mDecoded keeps the camera closed once a result
        // exists.
        if (mCamera != null || mDecoded) {
            return;
        }
        try {
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            // 相机不可用
            releaseCamera();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mDecoded) {
            return;
        }
        // The luminance source covers the whole preview, from 0,0 to width by height, with no crop
        // and no mirroring. It reads the first width*height bytes of the frame as the luminance
        // plane.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
                size.height, 0, 0, size.width, size.height, false);
        try {
            String text = new QRCodeReader().decode(
                    new BinaryBitmap(new HybridBinarizer(source))).getText();
            // The flag is set first so that no later frame is decoded again. The camera is then
            // released before the subclass's onCode handling runs.
            mDecoded = true;
            releaseCamera();
            onCode(text);
        } catch (ReaderException e) {
            // 本帧没有二维码，等下一帧
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is given up on pause as well as on surface destruction. releaseCamera does
        // nothing when the camera is already released, so both paths can run safely.
        releaseCamera();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The preview callback is cleared before stopping, so no further frames from this
            // camera reach onPreviewFrame.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 扫描到的二维码内容
     */
    protected abstract void onCode(String text);
}
