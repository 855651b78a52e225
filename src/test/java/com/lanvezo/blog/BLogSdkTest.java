/*
 * Starts OttTestServers for a local log collector, initializes BLogSdk and empties both upload
 * tables, then checks when events are stored in SQLite and when they are sent. Each test switches
 * the collector's logStatus to make uploads fail or succeed. OttTestServers.await polls until the
 * background uploads settle. The tests cover a failed send kept for the next appStart, row
 * deletion only after a 2xx, one-by-one GET uploads, an HTTPS upload to a certificate the SDK does
 * not carry, and exit reporting for a hidden page.
 */
package com.lanvezo.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvezo.blog.BGlobal.UploadType;
import com.lanvezo.blog.db.DBUtil;
import com.lanvezo.blog.db.PageDBUtil;
import com.lanvezo.blog.net.HttpUtil;
import com.lanvezo.ott.auth.OttTestServers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The log SDK's upload: events go to blog.upload.url (a local collector); what fails waits in SQLite. */
@RunWith(RobolectricTestRunner.class)
public class BLogSdkTest {
    private OttTestServers servers;

    @Before
    public void setUp() throws Exception {
        servers = new OttTestServers().start();
        BLogSdk.initBlog(RuntimeEnvironment.getApplication(), "ch-test", "LITTLE", false);
        DBUtil.clearDbData(UploadType.TYPE_DEFAULT);
        DBUtil.clearDbData(UploadType.TYPE_STREAM);
        PageDBUtil.getAppExit();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Number of rows of that type stored and waiting for upload.
     */
    private static int rows(UploadType type) {
        return DBUtil.getAllData(type).size();
    }

    @Test
    public void failedEventIsKeptAndSentAtTheNextStart() throws Exception {
        // A 500 makes the first send fail, so the event must end up as one stored row with logkey
        // evt.
        servers.logStatus = 500;
        BLogSdk.send("evt", Collections.singletonMap("k", "v"));
        OttTestServers.await(() -> rows(UploadType.TYPE_DEFAULT) == 1);
        assertEquals("evt", DBUtil.getAllData(UploadType.TYPE_DEFAULT).get(0).get("logkey"));

        servers.logStatus = 200;
        servers.logRecords.clear();
        // The next appStart is expected to send the stored row together with its own appStart
        // event, and then to empty the table.
        BLogSdk.appStart(null);
        OttTestServers.await(() -> servers.records("evt").size() == 1 && servers.records("appStart").size() == 1);
        assertEquals("v", servers.records("evt").get(0).getString("k"));
        assertEquals(0, rows(UploadType.TYPE_DEFAULT));
    }

    @Test
    public void uploadDeletesStoredRowsOnlyOnSuccess() throws Exception {
        Map<String, String> row = new TreeMap<>();
        row.put("logkey", "stored");
        row.put("data", "{\"n\":\"1\"}");
        DBUtil.save2DB(UploadType.TYPE_STREAM, row);
        // Counts finished upload calls. The upload ends asynchronously, so each step awaits the
        // counter's value instead of checking right away.
        AtomicInteger done = new AtomicInteger();

        // Failure: the row stays, once.
        servers.logStatus = 503;
        HttpUtil.updateData2Net(UploadType.TYPE_STREAM, new ArrayList<>(Collections.singletonList(row)), done::incrementAndGet);
        OttTestServers.await(() -> done.get() == 1);
        // The failed upload must leave exactly one row, not a second copy of the same row.
        assertEquals(1, rows(UploadType.TYPE_STREAM));

        // 2xx: the row is gone and the collector has it, with its action.
        servers.logStatus = 204;
        HttpUtil.updateData2Net(UploadType.TYPE_STREAM, new ArrayList<>(Collections.singletonList(row)), done::incrementAndGet);
        OttTestServers.await(() -> done.get() == 2);
        assertEquals(0, rows(UploadType.TYPE_STREAM));
        // Index 1, because the collector also recorded the 503 attempt before answering. That
        // makes two stored records by now.
        assertEquals("1", servers.records("stored").get(1).getString("n"));

        // One by one (GET ?tv=): each entry sent; a failed one is stored.
        servers.logStatus = 500;
        List<Map<String, String>> two = new ArrayList<>();
        two.add(row);
        Map<String, String> other = new TreeMap<>(row);
        other.put("data", "{\"n\":\"2\"}");
        two.add(other);
        // Both entries are sent and fail at 500, so both are stored in TYPE_DEFAULT. The collector
        // has then seen stored four times: two from the earlier uploads and two here.
        HttpUtil.updateData2NetOneByOne(UploadType.TYPE_DEFAULT, two);
        OttTestServers.await(() -> rows(UploadType.TYPE_DEFAULT) == 2);
        assertEquals(4, servers.records("stored").size());
    }

    @Test
    public void httpsUploadTrustsOnlyTheBundledCertificates() throws Exception {
        // The auth stand-in's test certificate is not among blogassets/*.cer: no upload, row kept.
        System.setProperty("blog.upload.url", servers.authBase() + "log");
        BLogSdk.send("pinned", Collections.singletonMap("k", "v"));
        OttTestServers.await(() -> rows(UploadType.TYPE_DEFAULT) == 1);
        assertTrue(servers.authHits.isEmpty());
    }

    @Test
    public void hiddenPageIsReportedOnceAsExitAtTheNextStart() throws Exception {
        // Two hides in one launch leave one row. The next start therefore reports a single appExit
        // that carries app_live_time.
        PageDBUtil.onUIHidden();
        PageDBUtil.onUIHidden(); // same launch: replaces the row
        BLogSdk.appStart(null);
        OttTestServers.await(() -> servers.records("appStart").size() == 1 && servers.records("appExit").size() == 1);
        assertTrue(servers.records("appExit").get(0).has("app_live_time"));

        BLogSdk.appStart(null);
        OttTestServers.await(() -> servers.records("appStart").size() == 2);
        // After a second start and a short pause, the exit must still have been reported only
        // once.
        Thread.sleep(200);
        assertEquals(1, servers.records("appExit").size());
    }
}
