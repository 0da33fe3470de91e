/*
 * Robolectric tests that open single app screens against the local test server and check what each
 * one shows or starts. Every test signs in first, builds its screen with intent extras through the
 * open helper, then waits on data loaded in the background before asserting. Lists are read back
 * through R.id.listview with awaitList, and the next step a screen takes is seen through
 * Robolectric shadows: the last loaded URL, the latest dialog or toast, the next started activity,
 * or the result code.
 */
package com.valmefen.jobexpress.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.TestSupport;
import com.valmefen.jobexpress.screen.detail.JobDetailScreen;
import com.valmefen.jobexpress.screen.detail.TeachinDetailScreen;
import com.valmefen.ui.JobGuideScreen2;
import com.valmefen.ui.MsgListScreen;
import com.valmefen.ui.RecommendJobListScreen;
import com.valmefen.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        // Each test needs the server up and a signed-in account before any screen is built,
        // because the screens send their requests as soon as they are created.
        TestSupport.startServer();
        TestSupport.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Extras are read as name and value pairs. For open(X, "url", u, "title", t), i takes 0 and 2,
     * so two string extras are put. An odd count throws at extras[i + 1]. setup() drives the
     * activity through create, start, resume and visible before it is returned.
     */
    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * The exact count is awaited, not just a non-empty list, because the adapter is filled later
     * from a background reply and can hold an older list first, as when a category is switched.
     */
    private static ListView awaitList(Activity act, int count) {
        ListView list = (ListView) act.findViewById(R.id.listview);
        TestSupport.await(() -> list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void browserLoadsUrl() {
        Activity act = open(BrowserScreen.class, "url", "http://jobs.example/web/page", "title", "就业网");
        // The WebView must be given the url extra exactly as passed, with nothing added to it.
        assertEquals("http://jobs.example/web/page", shadowOf((WebView) act.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("就业网", text(act, R.id.tv_title));
    }

    @Test
    public void guideFiltersByCategoryAndShowsDetail() {
        // The list, category and detail addresses all arrive as extras, so the screen needs no
        // address of its own.
        Activity act = open(JobGuideScreen2.class, "title", "求职指导", "LIST", "http://portal.example/api/guide/list",
                "CATEGORY", "http://jobs.example/api/guide/category", "DETAIL", "http://jobs.example/api/guide/view");
        RadioGroup group = (RadioGroup) act.findViewById(R.id.category_group);
        // The list and the category buttons load separately, so each one is awaited on its own.
        ListView list = awaitList(act, 3);
        TestSupport.await(() -> group.getChildCount() == 2);
        assertEquals("面试技巧", ((TextView) group.getChildAt(1)).getText().toString());
        // Clicking the second category reloads the same ListView, so the list reference taken
        // above still points at the new rows.
        group.getChildAt(1).performClick();
        awaitList(act, 2);
        assertEquals("面试前的准备", list.getAdapter().getItem(0));
        // A null view and id 0 are passed because only the position is used to choose the item.
        list.performItemClick(null, 0, 0);
        // The detail is fetched before the dialog appears, so the test waits for a dialog to exist
        // before reading its title and message.
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("面试前的准备", dialog.getTitle().toString());
        assertEquals("了解公司，准备自我介绍。", dialog.getMessage().toString());
    }

    @Test
    public void msgListShowsTypeMessages() {
        Activity act = open(MsgListScreen.class, "URL", "http://jobs.example/api/msg/list/type/JobFair", "name", "招聘会",
                "msg_type", "JobFair");
        ListView list = awaitList(act, 2);
        assertEquals("招聘会", text(act, R.id.tv_title));
        // Each row is one string: the message title, two spaces, then its time.
        assertEquals("秋季双选会  2026-11-18", list.getAdapter().getItem(0));
    }

    @Test
    public void recommendItemOpensJobDetail() {
        Activity act = open(RecommendJobListScreen.class, "title", "职位推荐", "url", "http://jobs.example/api/job/jobrecommend");
        awaitList(act, 3).performItemClick(null, 0, 0);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(JobDetailScreen.class.getName(), next.getComponent().getClassName());
        // The id reaches JobDetailScreen as an int extra taken from the first recommended job, so
        // getIntExtra with a default of 0 would fail the check if it were missing or not an int.
        assertEquals(501, next.getIntExtra("id", 0));
    }

    @Test
    public void intentionSaveSendsUpdateAndViewShowsIt() {
        JobIntentSettingScreen act = open(JobIntentSettingScreen.class);
        ((EditText) act.findViewById(R.id.et_city)).setText("南京");
        ((EditText) act.findViewById(R.id.et_salary)).setText("8000");
        // The screen finishes with RESULT_OK only after a successful save, so waiting on
        // isFinishing also waits for the server's answer.
        act.findViewById(R.id.btn_save).performClick();
        TestSupport.await(act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());

        // A fresh instance has to load the saved intention back from the server. Skill was never
        // set, so it is expected empty.
        Activity again = open(JobIntentSettingScreen.class);
        TestSupport.await(() -> text(again, R.id.et_city).equals("南京"));
        assertEquals("8000", text(again, R.id.et_salary));
        assertEquals("", text(again, R.id.et_skill));
    }

    @Test
    public void detailShowsTitleAndContentOrServerMsg() {
        // The id is put as an int, matching what the detail screens read.
        Intent intent = new Intent().putExtra("id", 101);
        Activity act = Robolectric.buildActivity(TeachinDetailScreen.class, intent).setup().get();
        TestSupport.await(() -> text(act, R.id.tv_detail_title).length() > 0);
        assertEquals("华信科技宣讲会", text(act, R.id.tv_detail_title));
        assertEquals("时间：11月20日14:00，地点：报告厅。", text(act, R.id.tv_detail_content));

        // An id the server does not know gives no content. The screen shows the server's message
        // as a toast, and only that toast is checked.
        Robolectric.buildActivity(JobDetailScreen.class, new Intent().putExtra("id", 999)).setup();
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void intentionFailedSaveShowsServerMsg() {
        JobIntentSettingScreen act = open(JobIntentSettingScreen.class);
        // Saving a login with an empty token replaces the session from setUp, so the save is
        // refused. The screen must show the server's text and stay open.
        PreferenceUtil.saveLogin(act, "", "", "student1"); // 无token: 服务器拒绝
        act.findViewById(R.id.btn_save).performClick();
        TestSupport.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.isFinishing());
    }
}
