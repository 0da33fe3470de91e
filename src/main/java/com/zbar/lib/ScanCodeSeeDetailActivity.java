/*
 * Hands the scanned text to QRCodeUtil.analysisQRCode with this activity as context.
 */
package com.zbar.lib;

import com.valmefen.util.QRCodeUtil;

/**
 * 扫描二维码查看详情
 */
public class ScanCodeSeeDetailActivity extends CaptureActivity {

    @Override
    protected void onCode(String text) {
        QRCodeUtil.analysisQRCode(text, this);
    }
}
