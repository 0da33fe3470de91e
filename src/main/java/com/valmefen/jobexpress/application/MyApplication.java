/*
 * Application subclass holding process-wide state: the navigation and service-menu lists in static
 * fields, the account cache, the search configuration, a keyed object cache and the list of open
 * activities. onCreate sets the static instance first, builds the object cache and reads manifest
 * meta-data. It registers push messaging only when both saved tokens are present. initMemory loads
 * the menus, account cache and search configuration; cleanMemory, also run by exitApp, drops them.
 * After that, getColumnMenusByType reloads from the database unless origin is 1. The menu lists
 * are shared statics, so the setters and adders here change what every caller sees.
 */
package com.valmefen.jobexpress.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.valmefen.jobexpress.base.MainConst;
import com.valmefen.jobexpress.data.cache.ColumnInfo;
import com.valmefen.jobexpress.data.cache.ConfigNavInfo;
import com.valmefen.jobexpress.db.AccountCache;
import com.valmefen.jobexpress.db.SQLiteHelper;
import com.valmefen.jobexpress.file.ObjectCacheManager;
import com.valmefen.jobexpress.object.ConfigSift;
import com.valmefen.jobexpress.service.CheckMemoryChangeService;
import com.valmefen.util.IconLoadUtil;
import com.valmefen.util.OtherUtil;
import com.valmefen.util.PreferenceUtil;
import com.valmefen.util.Utils;
import com.chonwhite.httpoperation.OperationDispatcher;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {
	private static final String TAG = MyApplication.class.getSimpleName();
	
	/**
	 * Static, and set to null by cleanMemory, so readers must allow for null.
	 */
	private static ArrayList<ConfigNavInfo> navInfos = new ArrayList<ConfigNavInfo>();
	private static ArrayList<ColumnInfo> columnInfos = new ArrayList<ColumnInfo>();
	/**
	 * Loaded from disk by initGlobeSearch, or set directly by setGlobeSearch.
	 */
	ConfigSift mGlobeSearch;
	
	public static String SchoolDomain;
	public static String appKey;
	public static String appID;
	public static String version;
	private static String DeviceId;
	/** 全局变量 */
	public static MyApplication getApplication() {
		return mApp;
	}

	private static MyApplication mApp;
	private AccountCache mCache;
	/**
	 * Filled through addAct and removeAct; exitApp finishes everything in it.
	 */
	private List<Activity> acts = new ArrayList<Activity>();

	public void addAct(Activity act) {
		if (act != null) {
			acts.add(act);
		}
	}

	public void removeAct(Activity act) {
		acts.remove(act);
	}

	/**
	 * Finishes every tracked activity in the order they were added, then drops the cached data.
	 */
	public void exitApp() {
		for (int i = 0; i < acts.size(); i++) {
			Activity act = acts.get(i);
			Log.i(TAG,act.getClass().getSimpleName());
			if (act != null) {
				act.finish();
			}
		}
		
		cleanMemory();
	}
	

	/**
	 * Creates the account cache on demand, so after cleanMemory has nulled it the next call builds
	 * it again.
	 */
	public AccountCache getAccountCache() {

		if (mCache == null)
			initAccountCache();
			return mCache;
	}
	
	public void initAccountCache() {
		mCache = AccountCache.getInstance(this);
	}

	/**
	 * 清理内存
	 */
	public void cleanMemory() {
		// Nulling instead of clearing means getColumnMenusByType with origin 1 and a null type
		// returns null until initColumnMenu runs again.
		navInfos = null;
		columnInfos = null;
		cache.clear();
		mCache = null;
	}
	
	/**
	 * 开启后台服务
	 */
	public void startCheckMemoryChangeService () {
		this.startService(new Intent(this, CheckMemoryChangeService.class));
	}
	
	/**
	 * 初始化内存数据
	 */
	public void initMemory() {
		
		readMetaData();
		
		//加载首页导航栏菜单数据
		initNavMenu();
		//加载首页服务菜单数据
		initColumnMenu();
		//加载账户缓存
		mCache = AccountCache.getInstance(this);
		//加载全局搜索（本地缓存）
		initGlobeSearch();
	}

	/**
	 * 检查数据是否产生变化，服务菜单为空时重新启动应用
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void checkDataChange () {
		// Origin 1 skips the database reload, so this checks only what is already in memory.
		List<ColumnInfo> infos = MyApplication.getApplication().getColumnMenusByType(null, 1);
		
		if (infos == null || infos.size() == 0) {
			Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
			// CLEAR_TASK together with NEW_TASK restarts the launcher activity in a fresh task and
			// clears the old one; that flag exists only from Honeycomb, so older systems use
			// CLEAR_TOP.
			if (OtherUtil.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TASK);
			} else {
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			startActivity(i);
		}
	}
	
	public ArrayList<ConfigNavInfo> getNavMenus() {
		return MyApplication.navInfos;
	}
	
	/**
	 * 获取服务菜单列表
	 * @param type 类别，为null时返回全部
	 * @param origin 来源，不为1且内存中无数据时由数据库重新加载
	 * @return
	 */
	public ArrayList<ColumnInfo> getColumnMenusByType (String type, int origin) {
		 // Example: origin 0 with an empty or null list reloads from the database, while origin 1
		 // returns whatever is in memory.
		 if (origin != 1 && (columnInfos == null || columnInfos.size() == 0)) {
			 initColumnMenu();
		 }
		
		 ArrayList<ColumnInfo> showMenu = null;
		 if (type == null) {
			 // A null type returns the shared static list itself, not a copy.
			 showMenu = columnInfos;
		 } else {
			 // A non-null type builds a new list of the entries whose category equals it.
			 showMenu = new ArrayList<ColumnInfo>();
			 for (ColumnInfo columnInfo : columnInfos)
				 if (columnInfo.getCategory().equals(type))
					 showMenu.add(columnInfo);
		 }
				
		return showMenu;
	}

	/**
	 * 读取应用程序配置文件数据
	 */
	public void readMetaData() {
		try {
			ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);

			SchoolDomain = applicationInfo.metaData.getString("SCHOOL_DOMAIN");
			// The first character of each stored value is dropped before use.
			appKey = applicationInfo.metaData.getString("XIAOMI_APP_KEY").substring(1);
			appID = applicationInfo.metaData.getString("XIAOMI_APP_ID").substring(1);
			// Also stores the domain in preferences, so readers of those preferences see it after
			// this runs.
			PreferenceUtil.setUserDomain(this, SchoolDomain);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "schoolDomain:" + MyApplication.SchoolDomain);
	}
	
	/**
	 * 初始化首页导航栏菜单
	 */
	public void initNavMenu() {
		navInfos = (ArrayList<ConfigNavInfo>) Utils.readNavMenu(getApplicationContext());
	}
	
	
	/**
	 * 初始化首页服务配置
	 */
	public void initColumnMenu() {
		columnInfos = IconLoadUtil.loadColumnInfoFromDb(getApplicationContext());
	}
	
	/**
	 * 清除菜单缓存
	 */
	public void cleanMenu () {
		if (navInfos != null) {
			navInfos.clear();
		}
		
		if (columnInfos != null) {
			columnInfos.clear();
		}
	}
	
	/**
	 * 设置GLOBE菜单
	 * @param menu
	 */
	public void setGlobeMenu (ArrayList<ColumnInfo> menu) {
		// Replaces the shared static list for all callers.
		this.columnInfos = menu;
	}
	
	/**
	 * 添加GLOBE菜单
	 * @param menu
	 */
	public void addGlobeMenu(ArrayList<ColumnInfo> menu) {
		if (menu != null) {
			// removeAll before addAll means entries already present, by ColumnInfo equality, are
			// replaced instead of duplicated, and every passed entry ends up at the end of the
			// list.
			this.columnInfos.removeAll(menu);
			this.columnInfos.addAll(menu);
		}
	}
	
	/**
	 * 初始化全局搜索
	 */
	public void initGlobeSearch() {
		// Reads the object stored under this key; mGlobeSearch stays unchanged when nothing is
		// found on disk.
		ObjectCacheManager.ObjectFile objFile = ObjectCacheManager.getInstance().loadFromDisk("CONFIG_SEARCH");
		if (objFile != null) {
			mGlobeSearch = (ConfigSift) objFile.obj;
		}
	}
	
	/**
	 * 设置全局搜索配置方法
	 * @param mSearch
	 */
	public void setGlobeSearch (ConfigSift mSearch) {
		Log.i(TAG, "搜索配置数据放入Application中");
		mGlobeSearch = mSearch;
	}
	
	/**
	 * 获取搜索配置数据
	 * @param type 类别
	 * @return
	 */
	public Map<String, ConfigSift.ConfigSiftItem> getGlobeSearch (MainConst.Type type) {
		// While nothing is cached, each call tries the disk again. The result is null when no
		// configuration is stored, or for any type other than the four mapped below.
		if (mGlobeSearch == null) initGlobeSearch();
		if (mGlobeSearch == null) return null; // 尚未缓存搜索配置
		return 	  type == MainConst.Type.TEACHIN ? mGlobeSearch.teachin
			 : type == MainConst.Type.JOB_FAIRS ? mGlobeSearch.jobfair
			 : type == MainConst.Type.CAMPUS_RECRUIT ? mGlobeSearch.campus
			 : type == MainConst.Type.JOB ? mGlobeSearch.job
			 : null;
	}

	public static String getCachedDeviceId() {
		// Filled on first use and fetched again whenever it is empty.
		if (TextUtils.isEmpty(DeviceId)) {
			DeviceId = Utils.getDeviceId(MyApplication.getApplication());
		}
		return DeviceId;
	}

	@Override
	public void onCreate() {
		// Set before anything else, so getApplication works for code called during the rest of
		// onCreate.
		mApp = this;
		OperationDispatcher.init(this);		
		SQLiteHelper.getInstance(this);
		// setCache relies on this map existing; getCache returns null while it does not.
		cache = new HashMap<String, Object>();
		ObjectCacheManager.initInstance(this.getFilesDir().getPath());
		DeviceId = Utils.getDeviceId(this);
		// Must run before registerPushService, which uses the appID and appKey filled here.
		readMetaData();
		// 小米推送服务注册
		String authToken = PreferenceUtil.getAuthToken(this);
		String refreshToken = PreferenceUtil.getRefreshToken(this);
		// Same two-token check as autoLogin; without both tokens, push registration waits for a
		// later registerPushService call.
		if (!TextUtils.isEmpty(authToken) && !TextUtils.isEmpty(refreshToken)) {
			registerPushService();
		}
		initAccountCache();
		super.onCreate();
	}

	/**
	 * 注册推送服务
	 */
	public void registerPushService() {
		// 仅在主进程中注册push服务
		if (shouldInit()) {
			// The saved user account is used as both the push alias and the subscribed topic.
			MiPushClient.registerPush(mApp, MyApplication.appID, MyApplication.appKey);
			String account = PreferenceUtil.getUserAccount(this);
			MiPushClient.setAlias(this, account, null);
			MiPushClient.subscribe(this, account, null);
		}

		// 打开log
		registerLogger();
	}
	
	/**
	 * 取消注册推送服务
	 */
	public void unRegisterPushService() {
		// Undoes registration: alias, then topic, then the push registration itself.
		String account = PreferenceUtil.getUserAccount(this);
		MiPushClient.unsetAlias(this, account, null);
		MiPushClient.unsubscribe(this, account, null);
		MiPushClient.unregisterPush(this);
	}

	/**
	 * Returns true only when this process's pid is listed with a name equal to the package name,
	 * which is the default main process; other processes of the app get false.
	 */
	private boolean shouldInit() {
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}
	
	public void registerLogger() {

		LoggerInterface newLogger = new LoggerInterface() {

			@Override
			public void setTag(String tag) {
				// ignore
			}

			@Override
			public void log(String content, Throwable t) {
				Log.d(TAG, content, t);
			}

			@Override
			public void log(String content) {
				Log.d(TAG, content);
			}
		};
		// Sends push SDK log output to logcat under this class's tag.
		Logger.setLogger(this, newLogger);
	}



	/**
	 * 自动登录
	 */
	public boolean autoLogin() {
		// True only when both saved tokens are non-empty; nothing is checked against a server.
		String authToken = PreferenceUtil.getAuthToken(this);
		String refreshToken = PreferenceUtil.getRefreshToken(this);
		if (!TextUtils.isEmpty(authToken) && !TextUtils.isEmpty(refreshToken))
			return true;
		else
			return false;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Closes the shared database helper when the system reports low memory.
		SQLiteHelper.getInstance(this).close();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		SQLiteHelper.getInstance(this).close();
	}

	/**
	 * 获取当前程序版本号
	 */
	public String getVersion() {
		// Cached after the first successful lookup; if the lookup fails, the value stays null and
		// is tried again on the next call.
		if (version == null) {
			PackageManager manager = this.getPackageManager();
			PackageInfo info;
			try {
				info = manager.getPackageInfo(this.getPackageName(), 0);
				version = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return version;
	}
	private static Map<String, Object> cache;

	/**
	 * A duplicate key is logged but still overwritten.
	 */
	public void setCache(String key,Object obj){
		if(cache.containsKey(key)){
			Log.e(TAG,"键已存在");
		}
		cache.put(key, obj);
	}
	
	
	public Object getCache(String key){
		return cache!=null?cache.get(key):null;
	}


	/**
	 * 初始化服务菜单配置
	 * @param columns
	 */
	public void initColumnMenu(ArrayList<ColumnInfo> columns) {
		// Appends without removing duplicates, unlike addGlobeMenu, and needs columnInfos to be
		// non-null.
		columnInfos.addAll(columns);
	}
}
