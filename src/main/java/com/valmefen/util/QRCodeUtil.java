/*
 * Turns scanned QR text into navigation. The text must parse as a URL whose path names a teach-in,
 * job fair, campus or job item and carries an /id/<number> segment. The matching detail screen is
 * then started with that number as its id extra, and the scanning activity is finished. Any other
 * input ends in the same invalid-code toast.
 */
package com.valmefen.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.screen.detail.CampusReruitDetailScreen;
import com.valmefen.jobexpress.screen.detail.JobDetailScreen;
import com.valmefen.jobexpress.screen.detail.JobFairsDetailScreen;
import com.valmefen.jobexpress.screen.detail.TeachinDetailScreen;

import java.net.MalformedURLException;
import java.net.URL;

public class QRCodeUtil {

    /*未验证的url切割标志*/
    private static final String TAG_TEACHIN = "teachin";
    private static final String TAG_JOBFAIR = "jobfair";
    private static final String TAG_CAMPUS = "campus";
    private static final String TAG_SEP = "/";
    private static final String TAG_JOB = "job";
    private static final String TAG_ID = "id";

    /**
     * Built once from the application context and reused, so repeated scans update one toast
     * instead of stacking several.
     */
    private static Toast mToast;

    public static void analysisQRCode(String code, Activity act) {

        if (mToast == null) {
            mToast = Toast.makeText(act.getApplicationContext(), "", Toast.LENGTH_SHORT);
            mToast.getView().setBackgroundResource(R.drawable.bg_toast);
        }

        try {
            //校验扫描的二维码是否合法
            URL url = new URL(code);

            String path = url.getPath();
            // Plain substring checks on the whole path, so the job tag also matches any path that
            // contains jobfair.
            if (!path.contains(TAG_TEACHIN) && !path.contains(TAG_JOBFAIR) && !path.contains(TAG_CAMPUS) && !path.contains(TAG_JOB)) {
                mToast.setText(act.getString(R.string.not_valid_qrcode));
                mToast.show();
            } else {
                // Start is the index just after /id/. Example: /teachin/id/42/x gives start 12,
                // end 14, id 42. If the segment is missing, indexOf returns -1, start becomes 3,
                // and the id is read from index 3 onward.
                int start = path.indexOf(TAG_SEP + TAG_ID + TAG_SEP) + TAG_SEP.length() + TAG_ID.length() + TAG_SEP.length();
                int end = path.indexOf(TAG_SEP, start);
                String id;

                Intent intent;
                if (end < 0) {
                    id = path.substring(start);
                } else {
                    id = path.substring(start, end);
                }
                Class<?> target = null;

                // Order matters: jobfair is tested before job, because a jobfair path also
                // contains job.
                if (path.contains(TAG_TEACHIN)) {
                    target = TeachinDetailScreen.class;
                } else if (path.contains(TAG_JOBFAIR)) {
                    target = JobFairsDetailScreen.class;
                } else if (path.contains(TAG_CAMPUS)) {
                    target = CampusReruitDetailScreen.class;
                } else if (path.contains(TAG_JOB)) {
                    target = JobDetailScreen.class;
                }
                if (target != null) {
                    intent = new Intent(act, target);
                    intent.putExtra(TAG_ID, Integer.parseInt(id));
                    // The scanning activity is finished before the detail screen starts, so going
                    // back from that screen does not return to the scanner.
                    act.finish();
                    act.startActivity(intent);
                } else {
                    mToast.setText(act.getString(R.string.not_valid_qrcode));
                    mToast.show();
                }
            }
        } catch (MalformedURLException e) {
            mToast.setText(act.getString(R.string.not_valid_qrcode));
            mToast.show();
        } catch (NumberFormatException e) {
            mToast.setText(act.getString(R.string.not_valid_qrcode));
            mToast.show();
        }
    }
}
