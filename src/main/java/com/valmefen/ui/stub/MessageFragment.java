/*
 * Shows the message centre: one row per message module with its newest item, time and unread
 * count, plus a fixed job-recommendation row on top. Every onStart runs a chain: onRefresh makes
 * Datahandle fetch each module's first item on a worker thread. The items are merged and sorted
 * into the shared static msgEntities on the main thread. Handler message 1 then redraws and
 * fetches unread counts, which are stored in the message database and announced by a msgcount
 * broadcast; this fragment's receiver copies them onto the rows and ends the pull-down. Handler
 * message 2 ends it with a network-error toast instead.
 */
package com.valmefen.ui.stub;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.adapter.MsgAdapter;
import com.valmefen.jobexpress.application.MyApplication;
import com.valmefen.jobexpress.base.BaseCons;
import com.valmefen.jobexpress.base.BaseStub;
import com.valmefen.jobexpress.base.MainConst;
import com.valmefen.jobexpress.data.cache.ColumnInfo;
import com.valmefen.jobexpress.data.cache.MessageFirstDataInfo;
import com.valmefen.jobexpress.data.cache.NotificationEntity;
import com.valmefen.jobexpress.db.MsgSQLiteOperation;
import com.valmefen.jobexpress.screen.JobIntentSettingScreen;
import com.valmefen.jobexpress.widget.CustomImageHeader;
import com.valmefen.jobexpress.widget.PullDownRefreshView;
import com.valmefen.ui.MsgListScreen;
import com.valmefen.ui.RecommendJobListScreen;
import com.valmefen.ui.base.IStub;
import com.valmefen.util.HttpConnectionUtil;
import com.valmefen.util.PreferenceUtil;
import com.zbar.lib.ScanCodeSeeDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends BaseStub implements IStub,
        AdapterView.OnItemClickListener, PullDownRefreshView.pullToRefreshListener {
    private Datahandle datahandle;
    private PullDownRefreshView refreshView;
    private View mRoot;
    protected static final String TAG = MessageFragment.class.getSimpleName();
    /**
     * Static and shared by all instances; the adapter is built over this same list, so refresh
     * code changes it in place and then notifies the adapter instead of swapping lists.
     */
    public static List<ColumnInfo> msgEntities = new ArrayList<ColumnInfo>();
    private ListView newList;
    private MsgAdapter adapter;
    private List<MessageFirstDataInfo> dataInfos;
    /**
     * Request code for the job-intent settings screen opened from the header menu.
     */
    private final int REQ_SETTING_INTENTION = 1011;
    /**
     * msg_type of the last opened module row.
     */
    private String type;
    /**
     * Built lazily by getMsgPart and never rebuilt, so later menu changes are not picked up.
     */
    private Set<String> partName;
    private CustomImageHeader mHeader;
    private MsgSQLiteOperation operation;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getApplication().checkDataChange();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initSetup; the receiver stays registered for the
        // fragment's whole life, not only while it is visible.
        unRegisterReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this page reloads the first items and the counts.
        onRefresh(); // 从网络获取消息数据,并下载数据相关信息
    }

    /**
     * Builds the fixed recommendation row that sort puts at index 0. Its msg_type is JobRecommend,
     * which getMsgPart leaves out, so no count is ever applied to it. When the fragment is not
     * attached the fields stay unset, since getResources needs an attached fragment.
     */
    public ColumnInfo initData() {
        ColumnInfo info = new ColumnInfo();
        if (isAdded()) {
            try {
                info.setId(1001);
                info.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.zwtj));
                info.setCategory("msg");
                info.setName("职位推荐");
                info.setType(1);
                info.setValue(MainConst.Template.TEMPLATE_RECOMMEND.getTemplateVal());
                info.setMsg_type("JobRecommend");
                info.setUrl("http://jobs.example/api/job/jobrecommend");
                info.setFirstData("自动推荐你喜欢的职位");
                info.setDateline("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    boolean isLoading = false;
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts sent by refreshCount carry diff=1 and are ignored here, so clearing one
            // row's count does not trigger a full recount from the database.
            int flag = intent.getIntExtra("diff", 0);
            if (flag == 1) {
                return;
            } else if ("com.trisee.zhouyut.msgcount".equalsIgnoreCase(action)) {
                ergodicSetMsgCount();
                refreshView.finishRefreshing();
            } else if ("com.trisee.zhouyut.refreshmessage".equals(action)) {
                onRefresh();
            }
        }
    };

    /**
     * Sets the count on the first adapter row whose msg_type equals msgType. If no row matches
     * nothing changes, and a null count clears the row's number. The caller must notify the
     * adapter afterwards.
     */
    public void setMsgCount(String msgType, Integer count) {
        int itemNum = adapter.getCount();
        for (int i = 0; i < itemNum; i++) {
            ColumnInfo me = (ColumnInfo) adapter.getItem(i);
            if (me.getMsg_type().equals(msgType)) {
                me.setCount(count);
                break;
            }
        }
    }

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.trisee.zhouyut.msgcount");
        filter.addAction("com.trisee.zhouyut.refreshmessage");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        mParentAct.registerReceiver(receiver, filter);
    }

    public void unRegisterReceiver() {
        Log.i(TAG, "注销广播");
        mParentAct.unregisterReceiver(receiver);
    }

    /**
     * Collects the msg_type of every level-2 msg menu except JobRecommend: menus of types A,
     * JobRecommend, B give {A, B}, and duplicates collapse because it is a set.
     */
    public Set<String> getMsgPart() {
        if (partName == null) {
            partName = new HashSet<String>();
            if (msgEntities != null) {
                List<ColumnInfo> infos = MyApplication.getApplication().getColumnMenusByType("msg", 2);
                for (ColumnInfo columnInfo : infos) {
                    String msgType = columnInfo.getMsg_type();
                    if ("JobRecommend".equals(msgType)) {

                    } else
                        partName.add(columnInfo.getMsg_type());
                }
            }
        }
        return partName;
    }

    /**
     * 遍历分段消息的个数
     */
    private void ergodicSetMsgCount() {
        // The map is keyed by msg_type. When it is empty the method returns early and rows keep
        // their previous counts; otherwise a module absent from the map gets a null count, which
        // clears its number.
        Map<String, Integer> msgMap = operation.getMsgCount(null);
        if (msgMap.size() == 0)
            return;
        Set<String> partNames = getMsgPart();
        for (String partName : partNames) {
            Integer count = msgMap.get(partName);
            setMsgCount(partName, count);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ColumnInfo me = (ColumnInfo) parent.getAdapter().getItem(position);
        // A new MsgListScreen intent is always passed, but startActivity(Intent, ColumnInfo)
        // ignores it for the recommend template.
        startActivity(new Intent(mParentAct, MsgListScreen.class), me);

    }

    /**
     * Rows with the recommend template, matched ignoring case, open RecommendJobListScreen with
     * origin MESSAGE. Any other row opens the passed intent with its url, name and msg_type, and
     * then has its unread count cleared.
     */
    private void startActivity(Intent intent, ColumnInfo me) {
        if (me.getValue().equalsIgnoreCase(MainConst.Template.TEMPLATE_RECOMMEND.getTemplateVal())) {
            Intent it = new Intent(mParentAct, RecommendJobListScreen.class);
            it.putExtra("title", me.getName());
            it.putExtra("url", me.getUrl());
            it.putExtra("origin", BaseCons.Origin.MESSAGE);
            startActivity(it);
        } else {
            intent.putExtra("URL", me.getUrl());
            intent.putExtra("name", me.getName());
            intent.putExtra("msg_type", me.getMsg_type());
            startActivity(intent);
            type = me.getMsg_type();
            int index = getColumnInfoIndex(type);
            ColumnInfo info = getColumnInfo(type);
            View view = newList.getChildAt(index);
            refreshCount(view, info);
        }
    }

    /**
     * Clears the module's count both in the database and on the row and redraws. It then
     * broadcasts msgcount marked diff=1, on which this fragment's own receiver returns at once.
     */
    private void refreshCount(View view, ColumnInfo me) {
        MsgSQLiteOperation.getInstance(mParentAct).cleanMsgCount(me.getMsg_type());
        me.setCount(null);
        adapter.notifyDataSetChanged();

        Intent intent = new Intent();
        intent.putExtra("diff", 1);
        sendFinishBroadcast(intent);
    }

    @Override
    public void onRefresh() {
        refreshView.setOnLoadState(false, true);
        // Needs refreshView and datahandle from initSetup, so it must not run before initSetup;
        // the result arrives later through mHandler, not when this returns.
        datahandle.loadFirstData(mParentAct,
                PreferenceUtil.getAuthToken(mParentAct));
    }

    @Override
    public void inflateTitle(FrameLayout title, LayoutInflater inflater) {
        inflater.inflate(R.layout.ui_message_header, title);
        mHeader = (CustomImageHeader) title.getChildAt(0);
        mHeader.setItemShowMode(1, 1);

        //初始化PopupMenu中的条目们
        mHeader.initListMenu(null, new int[]{R.drawable.icon_qr_code, R.drawable.icon_job_intent}, new String[]{"二维码求职", "求职意向"}, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 opens the QR scanner; position 1 opens the job-intent settings for a
                // result under REQ_SETTING_INTENTION. The popup is dismissed either way.
                if (position == 0) {
                    Intent it = new Intent(mParentAct, ScanCodeSeeDetailActivity.class);
                    startActivity(it);

                } else if (position == 1) {
                    Intent it = new Intent(mParentAct, JobIntentSettingScreen.class);
                    startActivityForResult(it, REQ_SETTING_INTENTION);
                }
                mHeader.dismissPopupWindow();
            }
        });
        mHeader.setTitle(R.string.title_message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Always sends the msgcount action; whether the receiver acts on it depends on the diff extra
     * the caller set.
     */
    private void sendFinishBroadcast(Intent intent) {
        intent.setAction("com.trisee.zhouyut.msgcount");
        mParentAct.sendBroadcast(intent);
    }

    /**
     * Stores only positive counts from a flat JSON object of msg_type to number: {"a":3,"b":0}
     * caches just a=3. A value that is not an int throws JSONException, which is logged, and then
     * nothing is cached because the map is only written after the loop.
     */
    public void cacheMsgCount(String resp) {
        try {
            JSONObject obj = new JSONObject(resp);
            Iterator<String> it = obj.keys();
            MsgSQLiteOperation operation = MsgSQLiteOperation.getInstance(mParentAct);

            Map<String, Integer> map = new HashMap<String, Integer>();
            while (it.hasNext()) {
                String msgType = it.next();
                int pushCount = obj.getInt(msgType);
                if (pushCount > 0)
                    map.put(msgType, Integer.valueOf(pushCount));
            }
            operation.cacheMsgCount(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void getContentView(LayoutInflater inflater, ViewGroup container) {
        mRoot = inflater.inflate(R.layout.act_msg, container);
    }

    @Override
    protected void initSetup() {
        registerReceiver();
        refreshView = (PullDownRefreshView) mRoot
                .findViewById(R.id.pulldown_refreshview);
        // The list is taken as the pull-down view's child at index 1, so the layout must keep it
        // in that position.
        newList = (ListView) refreshView.getChildAt(1);
        // The adapter wraps the static msgEntities, so rows kept from an earlier instance show at
        // once.
        adapter = new MsgAdapter(mParentAct, msgEntities);
        newList.setAdapter(adapter);
        refreshView.setOnRefreshListener(this, 0);
        newList.setOnItemClickListener(this);
        operation = MsgSQLiteOperation.getInstance(mParentAct);
        datahandle = new Datahandle();
    }

    /**
     * Handles a launch from a notification once. Only when origin is EXTERNAL and the enter extra
     * is 2 or 3 (default 1) does it read the first NotificationEntity's type, find the matching
     * row and open it through startActivity(Intent, ColumnInfo). It reuses the activity's own
     * intent, so the intent's other extras go along. The activity intent is then replaced with an
     * empty one in every case, so a later call does not open it again.
     */
    public void getValFromIntent(Context context) {
        if (context == null)
            throw new NullPointerException("getValFromIntent NULL Exception");
        Intent intent = ((Activity) context).getIntent();
        int flag = intent.getIntExtra("enter", 1);
        BaseCons.Origin origin = (BaseCons.Origin) intent.getSerializableExtra("origin");
        if (origin == BaseCons.Origin.EXTERNAL) {
            if (flag == 2 || flag == 3) {
                @SuppressWarnings("unchecked")
                List<NotificationEntity> list = (List<NotificationEntity>) intent
                        .getSerializableExtra("data");
                // Expects the data extra to be a non-empty list; the type is matched against rows
                // exactly, without trimming.
                String type = list.get(0).getType();
                ColumnInfo me = getColumnInfo(type);
                intent.setClass(mParentAct, MsgListScreen.class);
                if (me != null) // 列表中没有该类别时只显示消息页
                    startActivity(intent, me);
            }
        }
        ((Activity) context).setIntent(new Intent());// 最后将intent置为空
    }

    /**
     * Runs the two network steps of a refresh on worker threads and hands every UI change back to
     * mHandler.
     */
    class Datahandle {
        /**
         * 将first_date的值更新到msgEntities里边去
         */
        public void loadFirstData(final Context context, String accessToken) {
            // Both arguments are required; a null token throws before any request is made.
            if (context == null || accessToken == null)
                throw new NullPointerException("NULL");
            //第一步 请求每个消息模块第一个数据的推送
            final Map<String, String> params = new HashMap<String, String>();
            params.put("dataType", "json");
            params.put("access_token", accessToken);
            // showLoader runs on the caller's thread before the worker starts.
            showLoader();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpConnectionUtil util = HttpConnectionUtil.getInstance(context);
                    try {
                        util.syncConnect("https://jobs.example/api/msg/msgforios", 4004,
                                -1, params, HttpConnectionUtil.HttpMethod.GET,
                                new HttpConnectionUtil.HttpConnectionCallback() {
                                    @Override
                                    public void execute(int requestCode, int flag,
                                                        String response) {
                                        mHandler.post(new Runnable() { public void run() { // 列表数据只在主线程中修改
                                        try {
                                            JSONObject answer = new JSONObject(
                                                    response);
                                            // A response with a code field is treated as failed
                                            // and adds nothing, but sort still runs and rebuilds
                                            // the list from what it already holds.
                                            if (!answer.has("code")) {
                                                JSONObject items = answer
                                                        .getJSONObject("items");
                                                JSONArray ja = items
                                                        .getJSONArray("item");
                                                int length = ja.length();
                                                dataInfos = new ArrayList<MessageFirstDataInfo>();
                                                List<ColumnInfo> tempInfos = MyApplication.getApplication().getColumnMenusByType("msg", 2);
                                                for (int i = 0; i < length; i++) {
                                                    JSONObject obj = ja.getJSONObject(i); // 包含了每个消息的第一条数据的消息
                                                    MessageFirstDataInfo dataInfo = new MessageFirstDataInfo(obj);
                                                    // Each item goes to the first menu entry whose
                                                    // trimmed msg_type equals the item's trimmed type.
                                                    // Items with no matching menu are dropped, and
                                                    // matches are appended, so the list can now hold
                                                    // older entries with the same id.
                                                    for (int j = 0; j < tempInfos.size(); j++) {
                                                        ColumnInfo info = tempInfos.get(j);
                                                        if (info.getMsg_type().trim().equals(dataInfo.getType().trim())) {
                                                            info.setFirstData(dataInfo.getTitle()); // 每个消息模块最新的数据
                                                            info.setDateline(dataInfo.getDateline());
                                                            msgEntities.add(info);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            sort();
                                        } catch (JSONException e) {
                                            // A parse error skips sort, so the list stays as it
                                            // was and handler message 2 ends the refresh.
                                            mHandler.sendEmptyMessage(2); // 结束刷新并提示
                                            e.printStackTrace();
                                        }
                                        }});
                                    }

                                    // Reorders msgEntities to menu order. For each menu id it
                                    // copies the first entry with that id into the next front
                                    // slot, then cuts everything after those slots and puts a new
                                    // recommendation row at 0. E.g. [R, A, B, A2, B2] with menus
                                    // A, B becomes [A, B] after the cut and then [R', A, B].
                                    // Repeated refreshes therefore keep one row per menu id, and
                                    // the first one found wins.
                                    private void sort() {
                                        List<ColumnInfo> infos = MyApplication.getApplication().getColumnMenusByType("msg", 2);
                                        int index = 0;
                                        for (ColumnInfo columnInfo : infos) {
                                            int infoId = columnInfo.getId();
                                            for (int i = 0; i < msgEntities.size(); i++) {
                                                ColumnInfo entity = msgEntities.get(i);
                                                int entityId = entity.getId();
                                                if (entityId == infoId) {
                                                    msgEntities.add(index++, entity);
                                                    break;
                                                }
                                            }
                                        }
                                        // 删除排好序部分之后的所有条目
                                        while (index < msgEntities.size()) {
                                            msgEntities.remove(index);
                                        }
                                        // Runs on the main thread, since sort is only called from
                                        // the runnable posted to mHandler.
                                        msgEntities.add(0, initData());
                                        // 提交到界面进行更新
                                        mHandler.sendEmptyMessage(1);
                                    }
                                });
                    } catch (Exception e) {
                        // Any failure of the request itself ends the refresh through handler
                        // message 2.
                        mHandler.sendEmptyMessage(2);
                        e.printStackTrace();
                    }
                }
            }).start();

        }

        /**
         * 从网络获取消息的推送数据
         */
        public void loadCountFromNet(final Context context, String accessToken) {
            // Second step of a refresh, started by handler message 1 after the rows are redrawn.
            final Map<String, String> params = new HashMap<String, String>();
            params.put("dataType", "json");
            params.put("access_token", accessToken);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpConnectionUtil util = HttpConnectionUtil
                            .getInstance(context);
                    try {
                        util.syncConnect("https://jobs.example/api/msg/getcount", 100,
                                1, params, HttpConnectionUtil.HttpMethod.GET,
                                new HttpConnectionUtil.HttpConnectionCallback() {
                                    @Override
                                    public void execute(int requestCode,
                                                        int flag, String response) {
                                        // Runs on the worker thread, so the counts are in the
                                        // database before the broadcast below makes the receiver
                                        // read them.
                                        cacheMsgCount(response);
                                        mHandler.post(new Runnable() { public void run() { // 界面操作回到主线程
                                        // Called only after the rows are rebuilt, so a
                                        // notification launch can find its row.
                                        MessageFragment.this.getValFromIntent(context);

                                        // 在初始化界面完毕后
                                        Intent intent = new Intent();
                                        // Sent without diff, so this fragment's receiver applies
                                        // the stored counts and ends the pull-down.
                                        sendFinishBroadcast(intent);
                                        }});
                                    }
                                });
                    } catch (Exception e) {
                        mHandler.sendEmptyMessage(2);
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; posted runnables and
     * messages 1 and 2 run there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged(); // 设置第一页的文本消息
                    // 服务器获取数据推送的数据
                    datahandle.loadCountFromNet(mParentAct,
                            PreferenceUtil.getAuthToken(mParentAct));
                    break;
                case 2: // 表示网络连接有问题
                    if (isAdded()) // 已离开本页时 getString 会抛出异常
                        showToastMsg(getString(R.string.network_error));
                    // 将刷新的pulldown同时关闭
                    refreshView.finishRefreshing();
                    break;
            }
        }
    };

    /**
     * Compares trimmed msg_type values and returns -1 when none matches, while getColumnInfo
     * compares untrimmed values and returns null.
     */
    public int getColumnInfoIndex(String msgType) {
        int size = adapter.getCount();
        for (int i = 0; i < size; i++) {
            ColumnInfo info = (ColumnInfo) adapter.getItem(i);
            if (info.getMsg_type().trim().equals(msgType.trim()))
                return i;
        }
        return -1;
    }

    public ColumnInfo getColumnInfo(String msgType) {
        int size = adapter.getCount();
        for (int i = 0; i < size; i++) {
            ColumnInfo item = (ColumnInfo) adapter.getItem(i);
            if (item.getMsg_type().equals(msgType))
                return item;
        }
        return null;
    }

}
