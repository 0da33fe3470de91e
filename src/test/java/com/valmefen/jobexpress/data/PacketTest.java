/*
 * Robolectric tests for the request packets. They check how OperationDispatcher sends them (token
 * placement, GET versus POST, HTTP failure) and how list packets keep their paging through a
 * Parcel round trip. They also check how resume item packets map an item type to pack ids and
 * URLs, plus a few single-packet rules. send is the shared path: it dispatches a packet with a
 * main-looper Handler and waits with TestSupport.await until the handler runs. It then returns the
 * message obj as the response. The dispatch test starts the stub server and signs in first, and
 * runs its own recording HttpServer to observe methods and bodies.
 */
package com.valmefen.jobexpress.data;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

import com.chonwhite.httpoperation.OperationDispatcher;
import com.sun.net.httpserver.HttpServer;
import com.valmefen.jobexpress.TestSupport;
import com.valmefen.jobexpress.base.MainConst;
import com.valmefen.jobexpress.data.resume.DeleteResumeItemPacket;
import com.valmefen.jobexpress.data.resume.GetResumeItemPacket;
import com.valmefen.jobexpress.data.resume.UpdateResumeItemPacket;

import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PacketTest {

    /** 经 OperationDispatcher 发送，返回 handler 收到的应答（检查 what 为包号） */
    private static String send(BasePacket p) {
        // Slot 0 holds the message's what and slot 1 its obj. A null slot 0 means no reply has
        // arrived yet, which is the condition await polls.
        Object[] got = new Object[2];
        OperationDispatcher.getInstance().request(p, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                got[0] = m.what;
                got[1] = m.obj;
            }
        });
        // handleMessage only runs when the main looper is idled, which await does every 20 ms.
        TestSupport.await(() -> got[0] != null);
        // The reply's what must equal the packet's pack id, so a reply tagged with another id
        // fails here.
        assertEquals(p.getPackId(), got[0]);
        // A null obj comes back as null, which the 500 case below asserts.
        return (String) got[1];
    }

    @Test
    public void dispatcherSendsAsPacketFlagsSay() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        // The stub server echoes the parameters it received under params. This lets the test read
        // the token and idtype, where TEACHIN arrives as 1.
        JSONObject echo = new JSONObject(send(new GetStatusPack(1113, 7, MainConst.Type.TEACHIN))).getJSONObject("params");
        assertEquals("token-student1", echo.getString("access_token"));
        assertEquals("1", echo.getString("idtype"));
        // HTTPS：POST 登录与 GET 刷新都不带 access_token
        assertEquals("token-student2", new JSONObject(send(new LoginAllPacket("school.example", "student2", "pass2", "d")))
                .getString("access_token"));
        echo = new JSONObject(send(new RefreshPacket(1014))).getJSONObject("params");
        assertEquals("refresh-student1", echo.getString("refresh_token"));
        assertFalse(echo.has("access_token"));

        // 替身服务器不回显方法：用记录请求的小服务器看 GET/POST
        String[] seen = new String[1];
        // Port 0 lets the system pick a free port, which is read back through getAddress. The
        // handler records method, raw query and body as one space-separated string.
        HttpServer rec = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        rec.createContext("/", x -> {
            seen[0] = x.getRequestMethod() + " " + x.getRequestURI().getRawQuery() + " "
                    + new String(x.getRequestBody().readAllBytes(), UTF_8);
            // The path /err answers 500 and every other path answers 200. Both send the two-byte
            // body {}, which matches the length 2 given to sendResponseHeaders.
            x.sendResponseHeaders(x.getRequestURI().getPath().equals("/err") ? 500 : 200, 2);
            x.getResponseBody().write("{}".getBytes(UTF_8));
            x.close();
        });
        rec.start();
        String url = "http://127.0.0.1:" + rec.getAddress().getPort();
        try {
            BasePacket get = new JobDetailPack(5);
            get.mRequestUrl = url + "/ok";
            send(get);
            // The GET carries id and then access_token in the query and has an empty body, hence
            // the trailing space.
            assertEquals("GET id=5&access_token=token-student1 ", seen[0]);
            IntentionUpdatePacket post = new IntentionUpdatePacket();
            post.setCity("南京");
            post.mRequestUrl = url + "/ok";
            assertEquals("{}", send(post));
            // The POST has no query, so getRawQuery gives null. It sends form-encoded fields in
            // the body, with the city URL-encoded as UTF-8 and access_token appended last.
            assertEquals("POST null submit=true&d_city=%E5%8D%97%E4%BA%AC&access_token=token-student1", seen[0]);
            BasePacket failing = new AboutPack();
            failing.mRequestUrl = url + "/err";
            // On a 500 the handler still receives a message with the pack id, but its obj is null.
            assertNull(send(failing));
        } finally {
            // stop(0) shuts the recorder down at once, even when an assertion above failed.
            rec.stop(0);
        }
    }

    @Test
    public void listPacketsKeepPagingThroughParcel() throws Exception {
        JobSearchPacket search = new JobSearchPacket();
        search.setCity("x");
        search.setNature(2);
        search.setScale(0);
        AbsListPacket[] packs = {new CalendarPacket(1), new CollectionPacket(1), new MsgListPack(2, "n", 1),
                new RecommendedJobListPack(1, "u", 2, 3, 4),
                new JobRecordPacket(1, JobRecordPacket.RecordType.JOB_APPLIED), search};
        // Each string is the params list after a Parcel round trip and encodeKVs, in insertion
        // order. Every list packet keeps page 3 except the search packet, which restarts at 1.
        // JobRecordPacket uses limit 20 instead of 15, and the search's scale 0 is not sent at
        // all.
        String[] sent = {"[page=3, limit=15]", "[page=3, limit=15]", "[from_idtype=2, note=n, page=3, limit=15]",
                "[page=3, limit=15, time=2, scale=3, nature=4]", "[page=3, limit=20, type=2]",
                "[page=1, limit=15, city=x, nature=2]"}; // 搜索包不保存页码
        for (int i = 0; i < packs.length; i++) {
            packs[i].setPage(3);
            Parcel parcel = Parcel.obtain();
            packs[i].writeToParcel(parcel, 0);
            // The read position is rewound to 0 before createFromParcel so it reads from the start
            // of what was written.
            parcel.setDataPosition(0);
            // CREATOR is found by reflection, so each concrete packet is rebuilt by its own
            // creator. A class without a public CREATOR field throws here.
            AbsListPacket back = (AbsListPacket) ((Parcelable.Creator<?>) packs[i].getClass().getField("CREATOR")
                    .get(null)).createFromParcel(parcel);
            back.encodeKVs();
            assertEquals(sent[i], back.getParams().toString());
            // The request URL must also survive the round trip.
            assertEquals(packs[i].getRequestUrl(), back.getRequestUrl());
        }
    }

    @Test
    public void resumeItemPacketsMapTypeToIdAndUrl() {
        // types, last and names are parallel arrays: type i maps to id offset last[i] and URL name
        // names[i]. For example, type 0 gives pack ids 1252, 1302 and 1352, with URLs ending in
        // education and delete_education. Type 4 has no mapping, so it gets pack id 0 and an empty
        // URL.
        int[] types = {0, 1, 2, 3, 6, 7, 8, 4};
        int[] last = {2, 0, 1, 6, 7, 5, 8, -1};
        String[] names = {"education", "train", "work", "language", "reward", "items", "append", null};
        String base = "http://service.example/api/resume/";
        for (int i = 0; i < types.length; i++) {
            BasePacket get = new GetResumeItemPacket(types[i], 1, 1);
            BasePacket upd = new UpdateResumeItemPacket(types[i], 1, 1, new Bundle());
            BasePacket del = new DeleteResumeItemPacket(types[i], "1");
            boolean mapped = names[i] != null;
            assertEquals(mapped ? 1250 + last[i] : 0, get.getPackId());
            assertEquals(mapped ? 1300 + last[i] : 0, upd.getPackId());
            assertEquals(mapped ? 1350 + last[i] : 0, del.getPackId());
            assertEquals(mapped ? base + names[i] : "", get.getRequestUrl());
            assertEquals(mapped ? base + names[i] : "", upd.getRequestUrl());
            assertEquals(mapped ? base + "delete_" + names[i] : "", del.getRequestUrl());
        }
    }

    @Test
    public void packetRules() {
        RefreshPacket refresh = new RefreshPacket(1014);
        // A refresh pack id wraps the id of the packet being retried: 1014 becomes 4011014, and
        // getInvalidPacketId recovers 1014.
        assertEquals(4011014, refresh.getPackId());
        assertEquals(1014, RefreshPacket.getInvalidPacketId(refresh.getPackId()));
        IntentionUpdatePacket update = new IntentionUpdatePacket();
        update.setCity("x");
        update.setSalary("");
        update.encodeKVs();
        // After submit=true only fields that were set are encoded. The salary set to an empty
        // value is still sent, while unset fields are left out.
        assertEquals("[submit=true, d_city=x, d_salary=]", update.getParams().toString());
        try {
            // An empty first argument is expected to throw NullPointerException, and any other
            // outcome fails the test.
            new CheckVersionPacket("", "2.0");
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
