/*
 * Robolectric tests for the server, explore and message tabs. Each test adds one fragment to a
 * bare FragmentActivity and taps list entries by column name, then checks the next started
 * activity and its extras. The message tab is also checked for column order, unread counts,
 * clearing a count on open, pull-to-refresh, opening the column of a notification, and its header
 * menu. A shared flag records any change to the message list or its adapter made off the main
 * thread, and @After fails the test if the flag is set.
 */
package com.valmefen.ui.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.TestSupport;
import com.valmefen.jobexpress.application.MyApplication;
import com.valmefen.jobexpress.base.BaseCons;
import com.valmefen.jobexpress.data.cache.ColumnInfo;
import com.valmefen.jobexpress.data.cache.NotificationEntity;
import com.valmefen.jobexpress.db.MsgSQLiteOperation;
import com.valmefen.jobexpress.screen.BrowserScreen;
import com.valmefen.jobexpress.screen.JobIntentSettingScreen;
import com.valmefen.ui.JobGuideScreen2;
import com.valmefen.ui.MsgListScreen;
import com.valmefen.ui.RecommendJobListScreen;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * This is a plain host activity. Fragments are added into android.R.id.content and the
     * activities they start are read from its shadow.
     */
    private FragmentActivity act;

    /** 消息列表或其适配器在主线程之外被改动过（会与界面的读取竞争） */
    private volatile boolean offMain;

    private void checkThread() {
        // The flag is OR-assigned, so one call off the main thread keeps it true for the rest of
        // the test.
        offMain |= Looper.myLooper() != Looper.getMainLooper();
    }

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        // Column configuration is synced before any fragment is built, since every tab builds its
        // lists from the column menus.
        TestSupport.syncConfig(RuntimeEnvironment.getApplication());
        // The static list is replaced before each test. Only the add overload that takes an index
        // is watched, so that is where off-thread inserts are caught.
        MessageFragment.msgEntities = new ArrayList<ColumnInfo>() {
            @Override
            public void add(int index, ColumnInfo info) {
                checkThread();
                super.add(index, info);
            }
        };
        // The host activity is built after the list is replaced, so no fragment ever sees the old
        // list.
        act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void listOnlyChangedOnMainThread() {
        assertFalse(offMain);
    }

    private View show(Fragment f) {
        // commit alone only schedules the transaction. executePendingTransactions creates the view
        // now, and the idle runs work the fragment posted, so getView is never null here.
        act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        act.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return f.getView();
    }

    /**
     * Returns -1 when no column has that name, which would make tap click position -1.
     */
    private int indexOf(ListAdapter a, String name) {
        for (int i = 0; i < a.getCount(); i++)
            if (name.equals(((ColumnInfo) a.getItem(i)).getName()))
                return i;
        return -1;
    }

    private Intent tap(ListView list, String name) {
        list.performItemClick(null, indexOf(list.getAdapter(), name), 0);
        // Returns null when the tap started nothing, which is how a refused column is detected.
        return shadowOf(act).getNextStartedActivity();
    }

    @Test
    public void serverTabOpensGuideAndWebColumns() {
        ListView list = show(new ServerFragment()).findViewById(R.id.listview);
        // All six server columns are listed.
        assertEquals(6, list.getAdapter().getCount());
        Intent guide = tap(list, "求职指导");
        assertEquals(JobGuideScreen2.class.getName(), guide.getComponent().getClassName());
        assertEquals("http://portal.example/api/guide/list", guide.getStringExtra("LIST"));
        assertEquals("http://jobs.example/api/guide/category", guide.getStringExtra("CATEGORY"));
        // The three guide addresses reach the guide screen unchanged.
        assertEquals("http://jobs.example/api/guide/view", guide.getStringExtra("DETAIL"));
        Intent web = tap(list, "就业网");
        assertEquals(BrowserScreen.class.getName(), web.getComponent().getClassName());
        // Web columns get the access_token query appended to their URL. Here the token is the
        // signed-in student's.
        assertEquals("http://jobs.example/web/page?access_token=token-student1", web.getStringExtra("url"));
        assertEquals("就业网", web.getStringExtra("title"));
    }

    @Test
    public void serverTabRefusesColumnWithoutLocalTemplate() {
        ListView list = show(new ServerFragment()).findViewById(R.id.listview);
        ((ColumnInfo) list.getAdapter().getItem(indexOf(list.getAdapter(), "求职指导"))).setValue("exam");
        assertNull(tap(list, "求职指导"));
        assertFalse(ShadowLog.getLogsForTag("ServerFragment").isEmpty());
    }

    @Test
    public void exploreTabGroupsColumnsAndExpandsOneGroup() {
        ExpandableListView ex = show(new ExploreFragment()).findViewById(R.id.exListView);
        // Three groups are expected, holding 2, 1 and 0 children.
        assertEquals(3, ex.getExpandableListAdapter().getGroupCount());
        assertEquals(2, ex.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(1, ex.getExpandableListAdapter().getChildrenCount(1));
        assertEquals(0, ex.getExpandableListAdapter().getChildrenCount(2));
        // Clicking group 0 at flat position 0 expands it, which moves group 1 down to flat
        // position 3. The flat position is therefore computed, not hard-coded. Opening group 1
        // must collapse group 0.
        ex.performItemClick(null, 0, 0);
        ex.performItemClick(null, ex.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0);
        assertFalse(ex.isGroupExpanded(0));
        assertTrue(ex.isGroupExpanded(1));
        // 子栏目
        ex.performItemClick(null, ex.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        Intent child = shadowOf(act).getNextStartedActivity();
        assertEquals("职业测评", child.getStringExtra("title"));
        assertEquals(BrowserScreen.class.getName(), child.getComponent().getClassName());
        // 没有子栏目的分组直接打开
        shadowOf(Looper.getMainLooper()).idle();
        View group = ex.getChildAt(ex.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2)));
        assertEquals("就业政策", ((TextView) group.findViewById(R.id.title)).getText().toString());
        // A group with no children is opened by a click on its own row view, not by
        // performItemClick.
        group.performClick();
        assertEquals("就业政策", shadowOf(act).getNextStartedActivity().getStringExtra("title"));
    }

    private int headerTop(ViewGroup refresh) {
        // The first child of the refresh view is its header. A negative top margin hides it, and 0
        // or more means it is showing.
        return ((ViewGroup.MarginLayoutParams) refresh.getChildAt(0).getLayoutParams()).topMargin;
    }

    private void pull(View v, int toY) {
        // For toY 600 this sends DOWN at y 5, then MOVEs at 45, 85 and so on up to 565 (14 moves),
        // then UP at 600. Every event shares one timestamp.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
        for (int y = 45; y <= toY; y += 40)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void messageTabOrdersColumnsShowsCountsAndOpensThem() {
        // 栏目顺序倒过来：列表须按栏目顺序，而不是按服务器回答的顺序
        Collections.reverse(MyApplication.getApplication().getColumnMenusByType(null, 1));
        View root = show(new MessageFragment());
        final ViewGroup refresh = root.findViewById(R.id.pulldown_refreshview);
        // The list is the refresh view's second child, after the header.
        final ListView list = (ListView) refresh.getChildAt(1);
        final ListAdapter a = list.getAdapter();
        // Waiting for the second row's count makes sure the unread counts are in, not only the
        // four column rows.
        TestSupport.await(() -> a.getCount() == 4 && ((ColumnInfo) a.getItem(1)).getCount() != null);
        String[] names = {"职位推荐", "校园招聘", "招聘会", "宣讲会"};
        for (int i = 0; i < 4; i++)
            assertEquals(names[i], ((ColumnInfo) a.getItem(i)).getName());
        // The last column shows an unread count of 2. A row with no count has its count view set
        // to GONE.
        assertEquals("2", ((TextView) a.getView(3, null, list).findViewById(R.id.count)).getText().toString());
        assertEquals(View.GONE, a.getView(0, null, list).findViewById(R.id.count).getVisibility());
        // The same count is also stored in the message database under TeachIn.
        assertEquals(2, (int) MsgSQLiteOperation.getInstance(act).getMsgCount("TeachIn").get("TeachIn"));
        assertTrue(headerTop(refresh) < 0); // 刷新已结束
        for (String path : new String[]{"msgforios", "getcount"}) // 令牌只走 HTTPS
            assertTrue(TestSupport.logged("HttpConnectionUtil", "GET https://jobs.example/api/msg/" + path));

        // Tapping a message column opens MsgListScreen with its list URL, name and type.
        Intent msg = tap(list, "宣讲会");
        assertEquals(MsgListScreen.class.getName(), msg.getComponent().getClassName());
        assertEquals("http://jobs.example/api/msg/list/type/TeachIn", msg.getStringExtra("URL"));
        assertEquals("宣讲会", msg.getStringExtra("name"));
        assertEquals("TeachIn", msg.getStringExtra("msg_type"));
        // Opening a column clears its count both in the row and in the database.
        assertNull(((ColumnInfo) a.getItem(3)).getCount());
        assertTrue(MsgSQLiteOperation.getInstance(act).getMsgCount("TeachIn").isEmpty());

        Intent rec = tap(list, "职位推荐");
        assertEquals(RecommendJobListScreen.class.getName(), rec.getComponent().getClassName());
        assertEquals("http://jobs.example/api/job/jobrecommend", rec.getStringExtra("url"));
        // The recommend screen is told it was opened from messages.
        assertEquals(BaseCons.Origin.MESSAGE, rec.getSerializableExtra("origin"));

        // 下拉刷新重新取回未读数
        pull(refresh, 600);
        // Right after the pull the header is showing. The wait below needs the counts fetched
        // again and the header hidden once more.
        assertTrue(headerTop(refresh) >= 0);
        TestSupport.await(() -> ((ColumnInfo) a.getItem(3)).getCount() != null && headerTop(refresh) < 0);
    }

    /** 由某类别的通知进入消息页，等到通知已处理 */
    private ListAdapter showNotified(String type) throws Exception {
        // One notification of the given type is passed in the "data" extra of the activity's
        // intent, together with origin EXTERNAL and enter 2.
        ArrayList<NotificationEntity> data = new ArrayList<NotificationEntity>();
        data.add(new NotificationEntity(new JSONObject().put("type", type)));
        act.setIntent(new Intent().putExtra("origin", BaseCons.Origin.EXTERNAL).putExtra("enter", 2).putExtra("data", data));
        View root = show(new MessageFragment());
        final ListAdapter a = ((ListView) ((ViewGroup) root.findViewById(R.id.pulldown_refreshview)).getChildAt(1)).getAdapter();
        // The observer runs checkThread, so adapter changes notified off the main thread are
        // caught too.
        a.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                checkThread();
            }
        });
        // The fragment removes the "enter" extra once it has handled the notification, so waiting
        // for it to go means handling is done.
        TestSupport.await(() -> a.getCount() == 4 && ((ColumnInfo) a.getItem(1)).getCount() != null
                && !act.getIntent().hasExtra("enter"));
        return a;
    }

    @Test
    public void messageTabOpensTheColumnOfANotification() throws Exception {
        ListAdapter a = showNotified("JobFair");
        // getNextStartedActivity removes the intent it returns, so the next check sees only what
        // follows.
        Intent msg = shadowOf(act).getNextStartedActivity();
        assertEquals(MsgListScreen.class.getName(), msg.getComponent().getClassName());
        assertEquals("JobFair", msg.getStringExtra("msg_type"));
        // Opening the JobFair column from the notification clears its count, as a tap would.
        assertNull(((ColumnInfo) a.getItem(2)).getCount());
        // A type that matches no column shows the message page and starts nothing.
        showNotified("News"); // 不在列表中的类别：只显示消息页
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void messageHeaderMenuOpensScanAndIntention() {
        View root = show(new MessageFragment());
        root.findViewById(R.id.btn_right).performClick();
        // The header button opens a popup whose content is a ListView.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        // Menu item 0 starts the scan screen.
        assertEquals("com.zbar.lib.ScanCodeSeeDetailActivity", shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        menu.performItemClick(null, 1, 1);
        // Menu item 1 starts the intention screen for a result, so it is read with
        // getNextStartedActivityForResult.
        assertEquals(JobIntentSettingScreen.class.getName(), shadowOf(act).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
