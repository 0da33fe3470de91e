/*
 * Robolectric tests of MyApplication state. They cover the values read at creation, and the column
 * and navigation menus built from a config synced from the stub server and then reloaded from the
 * database. They also cover the per-type search filters read from the object cache, and exitApp's
 * handling of held activities. The menu test starts the server and signs in before syncConfig,
 * because the sync sends the stored token.
 */
package com.valmefen.jobexpress.application;

import static org.junit.Assert.*;

import android.app.Activity;

import com.valmefen.jobexpress.TestSupport;
import com.valmefen.jobexpress.base.MainConst;
import com.valmefen.jobexpress.data.cache.ColumnInfo;
import com.valmefen.jobexpress.db.SQLiteHelper;
import com.valmefen.jobexpress.file.ObjectCacheManager;
import com.valmefen.jobexpress.object.ConfigSift;
import com.valmefen.jobexpress.screen.BrowserScreen;
import com.valmefen.util.IconLoadUtil;
import com.valmefen.util.PreferenceUtil;
import com.valmefen.util.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	@Test
	public void onCreateReadsMetaData() {
		assertEquals("school.example", MyApplication.SchoolDomain);
		assertEquals("5551000000001", MyApplication.appKey);
		assertEquals("2882300000000001", MyApplication.appID);
		assertEquals("school.example", PreferenceUtil.getUserDomain(app));
	}

	@Test
	public void columnMenusComeFromStoredConfig() {
		TestSupport.startServer();
		TestSupport.signIn(app);
		TestSupport.syncConfig(app);
		assertEquals("msg", app.getNavMenus().get(0).getValue());
		List<ColumnInfo> msg = app.getColumnMenusByType("msg", 2);
		assertEquals(4, msg.size());
		for (ColumnInfo c : msg) {
			assertEquals("msg", c.getCategory());
			assertNotNull(c.getBitmap());
		}
		// 内存为空：origin 1 不重新加载，其它由数据库加载
		app.cleanMenu();
		// With memory cleared, origin 1 gives an empty list, while origin 2 returns six server
		// columns read back from the database.
		assertTrue(app.getColumnMenusByType("server", 1).isEmpty());
		assertEquals(6, app.getColumnMenusByType("server", 2).size());

		// 返回中的类别整体替换，未出现的类别与导航保持不变
		IconLoadUtil.saveConfig(app, "{\"server\":{\"time\":\"2\",\"items\":[{\"id\":30,\"order\":\"01\",\"icon\":\"\"}]}}");
		// The saveConfig above sent only a server category, with time 2 and one item. After this
		// cleanMenu, server reloads as one column while msg keeps its four. The navigation keeps
		// four rows, and only server's stored time changes.
		app.cleanMenu();
		assertEquals(1, app.getColumnMenusByType("server", 2).size());
		assertEquals(4, app.getColumnMenusByType("msg", 2).size());
		assertEquals(4, Utils.readNavMenu(app).size());
		// Utils.getTime reads the stored time row, showing that the partial config replaced
		// server's time and left msg's untouched.
		assertEquals("2", Utils.getTime(SQLiteHelper.getInstance(app), "server"));
		assertEquals("20261201", Utils.getTime(SQLiteHelper.getInstance(app), "msg"));
	}

	@Test
	public void globeSearchPerTypeFromCachedConfig() throws Exception {
		// With nothing saved under CONFIG_SEARCH, the lookup gives null rather than an empty map.
		assertNull(app.getGlobeSearch(MainConst.Type.TEACHIN)); // 尚未缓存
		ObjectCacheManager.getInstance().saveToDisk("CONFIG_SEARCH", new ConfigSift(new JSONObject(
				"{\"teachin\":{\"time\":{\"name\":\"时间\",\"options\":{\"1\":\"今天\"}}},\"job\":{}}")));
		assertEquals("今天", app.getGlobeSearch(MainConst.Type.TEACHIN).get("time").options.get("1"));
		// A type present with an empty object gives an empty map, while a type missing from the
		// cached JSON gives null. TEACHIN's time filter exposes its options keyed by option id.
		assertTrue(app.getGlobeSearch(MainConst.Type.JOB).isEmpty());
		assertNull(app.getGlobeSearch(MainConst.Type.JOB_GUIDE));
	}

	@Test
	public void exitAppFinishesActivitiesAndClearsMemory() {
		Activity act = Robolectric.buildActivity(Activity.class).create().get();
		app.addAct(act);
		// This activity goes through a full setup and destroy before exitApp runs.
		Activity destroyed = Robolectric.buildActivity(BrowserScreen.class).setup().destroy().get();
		app.exitApp();
		assertTrue(act.isFinishing());
		assertFalse(destroyed.isFinishing()); // 已销毁的页面不再被持有
		// exitApp also clears the navigation menus, which then read back as null rather than an
		// empty list.
		assertNull(app.getNavMenus());
	}
}
