/*
 * Robolectric tests of LoginScreen against the stub server, which is started before each test. The
 * cases are a successful login, an empty password, a wrong password, and a repeated automatic
 * login. submit builds a fresh LoginScreen, fills the user and password fields and clicks login.
 * awaitMain waits until the screen starts MainScreen and finishes itself. The successful cases
 * also check what login leaves behind: the stored account and token, the navigation and column
 * menus, the search filters and the cached CONFIG_SEARCH object.
 */
package com.valmefen.jobexpress.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.TestSupport;
import com.valmefen.jobexpress.application.MyApplication;
import com.valmefen.jobexpress.base.MainConst;
import com.valmefen.jobexpress.data.ConfigCheckPacket;
import com.valmefen.jobexpress.file.ObjectCacheManager;
import com.valmefen.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final MyApplication app = MyApplication.getApplication();

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    private LoginScreen submit(String user, String pwd) {
        LoginScreen act = Robolectric.setupActivity(LoginScreen.class);
        ((EditText) act.findViewById(R.id.et_user)).setText(user);
        ((EditText) act.findViewById(R.id.et_pwd)).setText(pwd);
        act.findViewById(R.id.btn_login).performClick();
        return act;
    }

    private static void awaitMain(Activity act) {
        // peek is used while polling so the started intent is still there for
        // getNextStartedActivity in the assertion.
        TestSupport.await(() -> shadowOf(act).peekNextStartedActivity() != null);
        assertEquals(MainScreen.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    @Test
    public void signInStoresAccountSyncsConfigAndOpensMain() {
        awaitMain(submit("student1", "pass1"));
        assertEquals("student1", PreferenceUtil.getUserAccount(ctx));
        assertEquals("token-student1", PreferenceUtil.getAuthToken(ctx));
        assertEquals(4, app.getNavMenus().size());
        assertFalse(app.getColumnMenusByType("server", 1).isEmpty());
        assertNotNull(app.getGlobeSearch(MainConst.Type.JOB).get("scale"));
        assertNotNull(ObjectCacheManager.getInstance().loadFromDisk("CONFIG_SEARCH"));
    }

    @Test
    public void emptyPasswordIsRefused() {
        LoginScreen act = submit("student1", "");
        // No request is awaited here. One idle of the main looper is enough for the refusal toast,
        // and no activity is started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ctx.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsServerMsg() {
        LoginScreen act = submit("student1", "bad");
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast carries the stub server's message text, and no account is stored after the
        // failure.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(PreferenceUtil.getUserAccount(ctx));
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void secondSyncSendsStoredTimesAndKeepsUnchangedCategories() {
        TestSupport.signIn(ctx);
        // No fields are filled and nothing is clicked, because the token stored by signIn is
        // enough for the screen to go on to MainScreen.
        awaitMain(Robolectric.setupActivity(LoginScreen.class)); // 自动登录，首次同步
        int columns = app.getColumnMenusByType(null, 1).size();
        ConfigCheckPacket pack = new ConfigCheckPacket(ctx);
        pack.encodeKVs();
        // After the first sync, ConfigCheckPacket sends each category's stored update time as its
        // parameter, in this order.
        assertEquals("[msg=20261201, chance=20261201, server=20261201]", pack.getParams().toString());

        awaitMain(Robolectric.setupActivity(LoginScreen.class)); // 再次同步：服务器略去未变的类别
        // The column count for all types at origin 1 matches the first sync. This shows that
        // categories missing from the second reply were kept rather than cleared.
        assertEquals(columns, app.getColumnMenusByType(null, 1).size());
        assertEquals(4, app.getNavMenus().size());
    }
}
