/*
 * Robolectric tests of MainScreen after setUp has signed in and synced the config. The first test
 * checks that the screen starts MsgPushService and shows MessageFragment first. It also checks
 * that there is one button per navigation entry, that the second tab swaps in ServerFragment, that
 * the fourth opens ResumeManagerScreen, and that back finishes the screen. The second test creates
 * MsgPushService directly, waits for its notification, then opens MainScreen with the
 * notification's intent and expects it to forward to MsgListScreen.
 */
package com.valmefen.jobexpress.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.TestSupport;
import com.valmefen.jobexpress.application.MyApplication;
import com.valmefen.jobexpress.data.cache.ConfigNavInfo;
import com.valmefen.jobexpress.data.cache.NotificationEntity;
import com.valmefen.jobexpress.screen.resume.ResumeManagerScreen;
import com.valmefen.jobexpress.service.MsgPushService;
import com.valmefen.ui.MsgListScreen;
import com.valmefen.ui.stub.MessageFragment;
import com.valmefen.ui.stub.ServerFragment;

import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn(ctx);
        TestSupport.syncConfig(ctx);
    }

    @Test
    public void tabsFollowNavConfig() {
        MainScreen act = Robolectric.setupActivity(MainScreen.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Creating MainScreen starts MsgPushService, recorded on the application shadow once the
        // looper has been idled.
        assertEquals(MsgPushService.class.getName(), shadowOf(ctx).getNextStartedService().getComponent().getClassName());
        assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof MessageFragment);

        List<ConfigNavInfo> navs = MyApplication.getApplication().getNavMenus();
        LinearLayout tabs = (LinearLayout) act.findViewById(R.id.main_tabs);
        assertEquals(navs.size(), tabs.getChildCount());
        // Button i's label equals navigation entry i's name, so the tab order follows the
        // navigation rows exactly.
        for (int i = 0; i < navs.size(); i++)
            assertEquals(navs.get(i).getName(), ((Button) tabs.getChildAt(i)).getText().toString());

        tabs.getChildAt(1).performClick(); // 服务
        // The fragment change is committed asynchronously, so the looper is idled before
        // main_content is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof ServerFragment);
        tabs.getChildAt(3).performClick(); // 简历
        // The resume tab starts ResumeManagerScreen instead of showing a fragment.
        assertEquals(ResumeManagerScreen.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        // Pressing back on the home screen finishes the activity.
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    @Test
    public void pushPollNotificationOpensThatTypesMsgList() {
        // 替身服务器按 dtoken 只下发一次，换一个设备号
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        // Utils.getDeviceId prefers a non-empty ANDROID_ID, so it now returns the fresh random
        // value set above. Only create is called, and await then waits up to ten seconds for a
        // notification to be posted.
        Robolectric.buildService(MsgPushService.class).create();
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.await(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The PendingIntent wraps the intent the notification opens. Its data extra holds the
        // NotificationEntity list, whose first entry supplies both the title and the expected
        // message type.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        @SuppressWarnings("unchecked")
        NotificationEntity first = ((List<NotificationEntity>) open.getSerializableExtra("data")).get(0);
        assertEquals(first.getTitle(), shadowOf(n).getContentTitle().toString());

        // Building MainScreen with that intent makes it start MsgListScreen with the entity's type
        // as msg_type.
        MainScreen act = Robolectric.buildActivity(MainScreen.class, open).setup().get();
        TestSupport.await(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent list = shadowOf(act).getNextStartedActivity();
        assertEquals(MsgListScreen.class.getName(), list.getComponent().getClassName());
        assertEquals(first.getType(), list.getStringExtra("msg_type"));
    }
}
