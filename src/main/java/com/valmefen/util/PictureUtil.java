/*
 * Drives a profile-picture flow: a dialog lets the user take a photo or pick one from the gallery,
 * the returned cropped bitmap is written as a JPEG into the camera folder on external storage, and
 * a background task posts that file as a multipart form and, on success, stores the bitmap as a
 * PNG blob in the local database. One shared instance keeps the current photo file, the thumbnail
 * bitmap and the latest activity between calls. getInstance must be given the activity that will
 * receive onActivityResult, and that activity must pass its results to handleActivityResult before
 * executeTask is used. A camera shot needs two round trips: capture with CAMERA_WITH_DATA, then
 * crop with PHOTO_PICKED_WITH_DATA. A gallery pick asks for the crop directly.
 */
package com.valmefen.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.application.MyApplication;
import com.valmefen.jobexpress.base.ProgressController;
import com.valmefen.jobexpress.db.AccountCache;
import com.valmefen.jobexpress.db.SQLiteHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class PictureUtil {

    /**
     * JPEG文件前缀
     */
    private static final String JPEG_FILE_PREFIX = "IMG_";
    /**
     * 文件后缀
     */
    private static final String JPEG_FILE_SUFFIX = ".jpg";
    /**
     * Activity.startActivityForResult()的请求码
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    /**
     * Activity.startActivityForResult()的请求码
     */
    private static final int CAMERA_WITH_DATA = 3023;
    /**
     * 文件目录
     */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory()
            + "/DCIM/Camera");

    /**
     * 当前照片文件
     */
    private File mCurrentPhotoFile;

    /**
     * 照片
     */
    private Bitmap mPhotoThumbnail = null;

    /**
     * 提示信息
     */
    private Toast mToast;

    /**
     * Replaced on every getInstance call, so dialogs and activity launches always go to the
     * activity passed most recently.
     */
    private Activity mActivity;

    /**
     * Created lazily on the first getInstance call, so the toast it builds keeps the first
     * activity's context for the life of the instance.
     */
    private static PictureUtil mInstance;

    /**
     * Only builds the reusable toast; mActivity is assigned by getInstance right after
     * construction.
     */
    private PictureUtil(Activity context) {
        mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        mToast.getView().setBackgroundResource(R.drawable.bg_toast);
    }

    /**
     * 获取PictureUtil实例,确保为单例
     *
     * @param context 上下文
     * @return PictureUtil实例
     */
    public static PictureUtil getInstance(Activity context) {
        if (mInstance == null) {
            mInstance = new PictureUtil(context);
        }
        // Runs on every call, not only on creation, so a later activity takes over as the target
        // of startActivityForResult and the dialog.
        mInstance.mActivity = context;
        return mInstance;
    }

    /**
     * 获取照片
     *
     * @return 照片
     */
    public Bitmap getPhoto() {
        // Null until handleActivityResult has received a picked or cropped image.
        return mPhotoThumbnail;
    }

    /**
     * 获取照片文件
     *
     * @return 照片文件
     */
    public File getPhotoFile() {
        // Points at the camera output file after doTakePhoto, then at the saved crop after
        // handleActivityResult; null if neither has run.
        return mCurrentPhotoFile;
    }

    /**
     * 弹出对话框选择拍照或者从相册中获取照片
     */
    public void doSelectAvatar() {
        AlertDialog selectDlg = new AlertDialog.Builder(mActivity).setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.change_my_avatar)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setItems(mActivity.getResources().getStringArray(R.array.change_avatar), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 of the change_avatar string array starts the camera; any other
                        // index opens the gallery.
                        if (which == 0) {
                            getFromCamera();
                        } else {
                            doPickPhotoFromGallery();
                        }
                    }
                }).create();
        selectDlg.show();
    }

    /**
     * 处理拍照或选图的返回结果
     *
     * @return 选中的图片已处理时为true
     */
    public boolean handleActivityResult(int requestCode,int resultCode,Intent data,ImageView avatar) {
        // Stays false for a camera result, because that only launches the crop; the caller gets
        // true only once a cropped image has been written to disk.
        boolean result = false;
        // A cancelled or failed activity leaves the photo file and thumbnail unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMERA_WITH_DATA: {
                    // The camera wrote its full image to mCurrentPhotoFile through EXTRA_OUTPUT.
                    // The crop is launched with the pick request code so its result comes back
                    // through the case below.
                    doCropPhoto(mCurrentPhotoFile);
                    break;
                }
                case PHOTO_PICKED_WITH_DATA: {

                    // Precondition: data is non-null for this request code, since its extras are
                    // read without a check. With return-data set, the crop result carries a small
                    // bitmap in the data extra.
                    Bitmap photo = data.getParcelableExtra("data");
                    if (photo == null && data.getData() != null) { // 相册或裁剪程序只返回了图片地址
                        try {
                            // Fallback loads the full image from the returned content URI; on
                            // IOException photo stays null and the result is dropped.
                            photo = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), data.getData());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (photo == null) {
                        break;
                    }
                    // The thumbnail is set before the file is written, so it changes even if
                    // saving fails and the method returns false.
                    mPhotoThumbnail = photo;
                    // The saved file always has the same name, so each new selection overwrites
                    // the last one in PHOTO_DIR. From here on, mCurrentPhotoFile means this crop,
                    // not the raw camera shot.
                    mCurrentPhotoFile = new File(PHOTO_DIR, getSelectedPicFileName());
                    OutputStream fos = null;
                    try {
                        fos = new FileOutputStream(mCurrentPhotoFile);
                        // Quality 100 gives the largest, least-compressed JPEG; the upload sends
                        // this re-encoded copy, not the camera original.
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        Logger.LogI("avatar", "edited image saved");
                        result = true;
                        // fos closed in finally block
                    }  catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after success and after either exception, so the stream is released
                        // even when the write throws.
                        Utils.closeStream(fos);
                    }
                    break;
                }
            }
        }
        return result;
    }


    /**
     * 从相机获取
     */
    protected void getFromCamera() {
        String status = Environment.getExternalStorageState();
        // Camera output goes to external storage, so capture is refused with a toast unless the
        // storage state is MEDIA_MOUNTED.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            doTakePhoto();
        } else {
            mToast.setText("没有可用的SD卡");
            mToast.show();
        }
    }

    /**
     * 拍照获取图片
     */
    private void doTakePhoto() {
        try {
            // Creates PHOTO_DIR and any missing parents so the camera app has somewhere to write
            // the file named below.
            PHOTO_DIR.mkdirs();
            // The target file is chosen before launch and kept in the shared instance, because the
            // capture result carries no path; handleActivityResult reads it back.
            mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
            Intent intent = getTakePickIntent(mCurrentPhotoFile);
            mActivity.startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            mToast.setText("未发现可用的照相设备");
            mToast.show();
        }
    }

    /**
     * 获取拍照意图
     * @param f 文件
     * @return 拍照意图
     */
    public static Intent getTakePickIntent(File f) {
        // EXTRA_OUTPUT makes the camera app write the full-size image to the given file instead of
        // returning it in the result intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    /**
     * 获取照片文件名
     *
     * @return 照片文件名
     */
    private String getPhotoFileName() {
        // Names have one-second resolution: prefix, eight date digits, underscore, six time
        // digits, suffix. Two shots in the same second get the same name, and the later one
        // overwrites the earlier.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = JPEG_FILE_PREFIX + timeStamp + JPEG_FILE_SUFFIX;
        return imageFileName;
    }

    /**
     * 从相册中获取照片
     */
    protected void doPickPhotoFromGallery() {
        try {
            // PHOTO_DIR is created here too, because handleActivityResult saves the picked crop
            // into it.
            PHOTO_DIR.mkdirs();
            Intent intent = getPhotoPickIntent();
            mActivity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            mToast.setText("没有找到相册");
            mToast.show();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取选择图片意图
     * @return 选择图片意图
     */
    public static Intent getPhotoPickIntent() {
        // Asks for a 1:1 crop of 80 by 80 pixels returned as a bitmap in the data extra, which
        // handleActivityResult reads before it tries the content URI.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 80);
        intent.putExtra("return-data", true);
        return intent;
    }

    private String getSelectedPicFileName() {
        return "demo" + JPEG_FILE_SUFFIX;
    }

    /**
     * 剪切照片
     *
     * @param f 文件
     */
    protected void doCropPhoto(File f) {
        // Any exception while building or launching the crop, including no activity for the crop
        // action, shows the toast instead of propagating.
        try {
            Intent intent = getCropImageIntent(Uri.fromFile(f));
            mActivity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (Exception e) {
            mToast.setText("没有找到文件");
            mToast.show();
        }
    }

    /**
     * 获取剪切图片意图
     * @param photoUri 图片URI
     * @return 裁切意图
     */
    public static Intent getCropImageIntent(Uri photoUri) {
        // Uses the same crop extras as the gallery pick, so both paths deliver an 80 by 80 bitmap
        // to the PHOTO_PICKED_WITH_DATA case.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 80);
        intent.putExtra("return-data", true);
        return intent;
    }

    /**
     * post user avatar
     */
    public class AvatarUploadTask extends AsyncTask<String, Void, Boolean> {
        String url = "";
        /**
         * Form fields, filled on the UI thread in onPreExecute and read in doInBackground. Entries
         * named dataType or access_token are left out of the body, because those values travel in
         * the URL path.
         */
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        ProgressController controller;
        /**
         * Written in doInBackground from the server reply and read in onPostExecute, which
         * AsyncTask runs afterwards, to update the database.
         */
        long avatar_time;
        ImageView imageView;

        /**
         * The controller shows and hides progress around the upload; imageView receives the new
         * thumbnail on success.
         */
        public AvatarUploadTask(ProgressController controller, ImageView imageView) {
            this.controller = controller;
            this.imageView = imageView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            controller.showProgress();
            // Added here rather than in the constructor, so the field is present only in the task
            // that is actually executed.
            params.add(new BasicNameValuePair("submit", "true"));
        }

        /**
         * Appends the stored token and a JSON data type as path segments to the base URL in
         * params[0]. For example, a base ending in /user/avatar becomes
         * .../user/avatar/access_token/<token>/dataType/json. It then posts the form fields plus
         * the current photo file, and on HTTP 200 caches the returned avatar time and URL.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            //获取access_token
            String accessToken = PreferenceUtil.getAuthToken(MyApplication.getApplication());
            //设置access_token
            params[0] += "/access_token/"+accessToken;
            // 设置dataType
            params[0] += "/dataType/json";
            URI uri = null;
            try {
                uri = new URI(params[0]);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            // The token is masked before logging, so it does not appear in the log output.
            Logger.LogI("URI",params[0].replace("/access_token/" + accessToken, "/access_token/***"));
            HttpClient client = HttpConnectionUtil.newHttpClient();
            HttpPost post = new HttpPost(uri);
            // Turns off Expect: 100-continue, so the multipart body is sent without waiting for an
            // interim reply from the server.
            post.getParams().setBooleanParameter("http.protocol.expect-continue", false);
            MultipartEntity multiEntity = new MultipartEntity();
            // this.params is the field of form pairs, not the varargs parameter of the same name
            // that holds the URL.
            for (NameValuePair param : this.params) {
                if (!param.getName().equals("dataType") && !param.getName().equals("access_token")) {
                    try {
                        multiEntity.addPart(param.getName(), new StringBody(param.getValue()));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Without a selected photo the request still goes out, carrying only the form fields.
            if (mCurrentPhotoFile != null) {
                String filePath = mCurrentPhotoFile.getAbsolutePath();
                if (filePath != null) {
                    Logger.LogI("profile update", "load params with avatar");
                    multiEntity.addPart("avatar", new FileBody(mCurrentPhotoFile));
                }
            } else {
                Logger.LogI("profile update", "load params without avatar");
            }
            post.setEntity(multiEntity);
            try {

                Logger.LogI("avatar upload", "doInBackground HTTP POST");
                // Connect and read timeouts are 10000 ms each, so a stalled server fails the
                // upload after ten seconds per phase.
                HttpConnectionParams.setConnectionTimeout(post.getParams(), 10000);
                HttpConnectionParams.setSoTimeout(post.getParams(), 10000);
                HttpResponse response = client.execute(post);
                int code = response.getStatusLine().getStatusCode();
                // Only status 200 counts as success. Because optLong and optString are used, a
                // reply without those keys stores avatar time 0 and an empty URL.
                if (code == 200) {
                    String content = EntityUtils.toString(response.getEntity());
                    JSONObject json = new JSONObject(content);
                    avatar_time = json.optLong("avatar_time");
                    String url = json.optString("avatar_url");
                    AccountCache.getInstance(mActivity).setAvatar(avatar_time,url);
                    Logger.LogI("upload result", content);
                    return true;
                } else {
                    // Error replies must be JSON with a msg key; otherwise the parser or getString
                    // throws and the catch below returns false.
                    String invalidStatusMsg = EntityUtils.toString(response.getEntity());
                    JSONObject js = new JSONObject(invalidStatusMsg);
                    String detailMsg = js.getString("msg");
                    Log.e("Post Error", detailMsg);
                    return false;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                return false;
            } finally {
                // Runs on every path, including the returns above, so the client's connections are
                // shut down after each attempt.
                client.getConnectionManager().shutdown();
            }

        }

        /**
         * Runs on the UI thread. Progress is hidden on both outcomes, but the database, the image
         * view and the toast change only on success.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            controller.hideProgress();
            if (result) {
                //update db cache
                if(mCurrentPhotoFile!=null && mPhotoThumbnail!=null){
                    // Requires both a file and a thumbnail; if no crop has been handled the
                    // thumbnail is null and the view keeps its old image.
                    updateAvatarInDb(mPhotoThumbnail,avatar_time);
                    imageView.setImageBitmap(mPhotoThumbnail);
                }
                mToast.setText("更新成功!");
                mToast.show();
            }
        }
    }
    /**
     * Starts a new task against the fixed avatar endpoint on every call and returns it to the
     * caller.
     */
    public AvatarUploadTask executeTask(ProgressController controller, ImageView imageView){
        AvatarUploadTask task = new AvatarUploadTask(controller,imageView);
        task.execute("https://jobportal.example/api/user/avatar");
        return task;
    }

	/**
	 * Stores the thumbnail as a lossless PNG blob, keyed by user domain followed by user account,
	 * along with the server's avatar time; a null bitmap is ignored.
	 */
	private void updateAvatarInDb(Bitmap photo,long avatar_time) {
		if(photo!=null){	
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.PNG, 100, os);
			SQLiteHelper.getInstance(mActivity).updateUserAvatar(
                    PreferenceUtil.getUserDomain(mActivity) + PreferenceUtil.getUserAccount(mActivity),
					avatar_time, os.toByteArray());
			Utils.closeStream(os);
			Logger.LogI("avatar", "db blob updated");
		}
	}

}
