package request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.bytedance.sdk.dp.SdkStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import app.core.ApiResult;
import app.core.ResultListener;
import app.live.model.DrawItem;
import app.live.model.FilterWords;
import app.net.model.FeedResponse;
import app.social.DislikeApi;
import app.social.VideoBuilder;
import backend.ReplacementServer;
import host.Screens;
import config.AppConfig;

/** The news feed through the module's request layer against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedRequestTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start();
        SdkStart.start(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the callback has answered (the HTTP call runs on its own thread). */
    static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        Screens.waitFor(() -> ref.get() != null);
        return ref.get();
    }

    /** "ok" with the reply, or "fail code msg". */
    private Object[] request(String category, String label) throws InterruptedException {
        final AtomicReference<Object[]> result = new AtomicReference<>();
        RequestManager.getInstance().requestNews(new ResultListener<FeedResponse>() {
            @Override
            public void onSuccess(FeedResponse data) {
                result.set(new Object[]{"ok", data});
            }

            @Override
            public void onFailure(int code, String msg, FeedResponse data) {
                result.set(new Object[]{"fail", code, msg, data});
            }
        }, VideoBuilder.create().setCategory(category).setLabel(label).setIndex(1).setAuthor("test"), null);
        return await(result);
    }

    private static List<DrawItem> items(Object[] answer) {
        assertEquals("ok", answer[0]);
        return ((FeedResponse) answer[1]).getItemList();
    }

    @Test
    public void aChannelPagesWithLoadMoreUntilItsFeedEnds() throws Exception {
        Set<Long> seen = new HashSet<>();
        List<DrawItem> first = items(request("news_society", "open"));
        assertEquals(5, first.size());
        for (DrawItem item : first) {
            assertTrue(item.isNews() && item.isValid());
            assertEquals("news_society", item.getCategory());
            assertTrue(seen.add(item.getGroupId()));
        }
        assertTrue(first.get(4).isVideo());
        assertEquals(140, first.get(4).getVideoDuration());
        assertEquals(2, first.get(0).getDislikeLabels().size());

        Object[] more = request("news_society", "loadmore");
        assertTrue(items(more).isEmpty());
        assertFalse(((FeedResponse) more[1]).isHasNext());
    }

    @Test
    public void aDislikedItemLeavesTheUsersFeed() throws Exception {
        DrawItem victim = items(request("news_sports", "open")).get(1);
        final AtomicReference<Object> answer = new AtomicReference<>();
        DislikeApi.sendDislike("news_sports", String.valueOf(victim.getGroupId()), String.valueOf(victim.getItemId()),
                victim.getDislikeLabels().get(0), new ResultListener<ApiResult<Object>>() {
                    @Override
                    public void onSuccess(ApiResult<Object> result) {
                        answer.set("ok");
                    }

                    @Override
                    public void onFailure(int code, String msg, ApiResult<Object> result) {
                        answer.set(code);
                    }
                });
        assertEquals("ok", await(answer));
        for (DrawItem item : items(request("news_sports", "open"))) {
            assertFalse(item.getGroupId() == victim.getGroupId());
        }
    }

    @Test
    public void serverErrorsAndAnUnreachableServerReachTheListener() throws Exception {
        Object[] unknown = request("no_such_channel", "open");
        assertEquals("fail", unknown[0]);
        assertEquals(8000, unknown[1]);
        assertNotNull(unknown[3]);

        String address = AppConfig.SERVER_ADDRESS;
        AppConfig.SERVER_ADDRESS = "http://127.0.0.1:1";
        try {
            Object[] down = request("__all__", "open");
            assertEquals("fail", down[0]);
            assertEquals(-1, down[1]);
            assertNull(down[3]);
        } finally {
            AppConfig.SERVER_ADDRESS = address;
        }
    }
}
