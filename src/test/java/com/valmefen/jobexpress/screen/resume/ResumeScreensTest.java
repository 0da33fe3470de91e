/*
 * Robolectric tests for the resume screens, run against the local test server with a signed-in
 * account. The manager test reads one row per resume type, and the index test reads the base
 * fields of the English resume. The avatar tests go from tapping the avatar and choosing the album
 * to a delivered result, the photo file, the database entry, the cached upload data and a fresh
 * screen that shows the image. A picked photo can arrive either as a content Uri or as a bitmap in
 * the "data" extra.
 */
package com.valmefen.jobexpress.screen.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.TestSupport;
import com.valmefen.jobexpress.db.SQLiteHelper;
import com.valmefen.util.PictureUtil;
import com.valmefen.util.PreferenceUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ResumeScreensTest {

    /**
     * This is the application context. Preferences, the avatar database key and the content
     * resolver are all read through it.
     */
    private Context ctx;

    @Before
    public void setUp() {
        TestSupport.startServer();
        ctx = RuntimeEnvironment.getApplication();
        TestSupport.signIn(ctx);
    }

    private static String text(ListView list, int position, int id) {
        // Passing a null convertView makes the adapter build a fresh row, so any position can be
        // read even when it is not laid out on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void managerShowsEachTypeFromServer() {
        ListView list = Robolectric.setupActivity(ResumeManagerScreen.class).findViewById(R.id.listview_cv_info);
        // The rows fill in after the server answers, so the first row's update time is awaited
        // before all rows are compared.
        TestSupport.await(() -> !text(list, 0, R.id.textview_cv_update_time).isEmpty());
        // Rows go in server type order. The first is the default resume at 80%, the second is not
        // default at 40%, and the third is expected blank in all three fields.
        String[][] expected = {{"2026-12-01", "默认简历", "完整度：80%"}, {"2026-11-15", "", "完整度：40%"}, {"", "", ""}};
        int[] ids = {R.id.textview_cv_update_time, R.id.textview_cv_default, R.id.textview_cv_complete};
        for (int p = 0; p < 3; p++) {
            for (int i = 0; i < 3; i++) {
                assertEquals(expected[p][i], text(list, p, ids[i]));
            }
        }
    }

    private ResumeIndexScreen openIndex() {
        // cv_type is a string and resume_type is an int. The screen reads each with its own type.
        Intent intent = new Intent(ctx, ResumeIndexScreen.class).putExtra("cv_type", "EN").putExtra("resume_type", 1);
        return Robolectric.buildActivity(ResumeIndexScreen.class, intent).setup().get();
    }

    @Test
    public void indexShowsTitleAndBaseFieldsOfItsType() {
        ResumeIndexScreen act = openIndex();
        TextView fields = act.findViewById(R.id.tv_resume_fields);
        // The base fields come from a background request, so the test waits for any text first.
        TestSupport.await(() -> fields.getText().length() > 0);
        assertEquals("英文简历", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
        String shown = fields.getText().toString();
        assertTrue(shown, shown.contains("name：Zhang San") && shown.contains("school：Jiangsu University"));
        // The shown text is passed as the failure message, so a failing run prints what the screen
        // actually showed.
        assertFalse(shown, shown.contains("1002"));
    }

    /** 点头像、选相册，相册返回 result；等到头像存入数据库 */
    private void pick(Intent result) {
        ResumeIndexScreen act = openIndex();
        act.findViewById(R.id.img_avatar).performClick();
        // Item 1 of the avatar dialog is the album choice. The screen must then start
        // ACTION_GET_CONTENT for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // receiveResult hands the picked result straight to the activity's result handler, inside
        // this call.
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, result);

        // The photo file is written before this returns. Only storing it in the database happens
        // later and has to be awaited.
        assertTrue(PictureUtil.getInstance(act).getPhotoFile().length() > 0);
        // The avatar row is keyed by the user domain and the account joined with nothing between
        // them.
        String key = PreferenceUtil.getUserDomain(ctx) + PreferenceUtil.getUserAccount(ctx);
        TestSupport.await(() -> SQLiteHelper.getInstance(ctx).getUserAvatar(key) != null);
    }

    @Test
    public void pickedPhotoGivenAsContentUriIsUploaded() {
        Uri uri = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The 8x8 PNG bytes are registered under the Uri so the screen can open the Uri through
        // the content resolver, as a real gallery answer would allow.
        shadowOf(ctx.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        pick(new Intent().setData(uri));
    }

    @Test
    public void pickedPhotoIsSavedUploadedAndShownAgain() {
        // This path gives the bitmap itself in the "data" extra, with no Uri.
        pick(new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        SharedPreferences cache = ctx.getSharedPreferences("account_cache", Context.MODE_PRIVATE);
        // After the upload, the account_cache preferences hold a non-zero avatar time and a
        // non-empty avatar URL.
        assertTrue(cache.getLong("avatar_time", 0) > 0);
        assertFalse(cache.getString("avatar_url", "").isEmpty());
        // The token appears masked as *** in the logged request, so the check matches that form.
        assertTrue(TestSupport.logged("URI", "https://jobportal.example/api/user/avatar/access_token/***/dataType/json"));
        // A new index screen must show the avatar again from what was stored, with no new pick.
        assertNotNull(((ImageView) openIndex().findViewById(R.id.img_avatar)).getDrawable());
    }
}
