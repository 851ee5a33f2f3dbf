package social;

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

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import app.core.ResultListener;
import app.live.model.DurationInfo;
import app.net.model.ArticleDetail;
import app.net.model.CommentDeleteResult;
import app.net.model.CommentResult;
import app.net.model.CountResult;
import app.net.model.DiggResponse;
import app.net.model.FavoriteVideoResponse;
import app.net.model.FlagListResponse;
import app.net.model.FollowListResponse;
import app.net.model.FollowResponse;
import app.net.model.ModelResponse;
import app.net.model.PagedListResponse;
import app.net.model.UserListResponse;
import app.social.CommentRequest;
import app.social.CountRequest;
import app.social.DiggApi;
import app.social.FavoriteApi;
import app.social.FeedParams;
import app.social.FollowApi;
import app.social.ItemDetailApi;
import app.social.MixApi;
import app.social.QueryParams;
import app.social.ReportApi;
import app.social.VideoModelRequest;
import backend.ReplacementServer;
import host.Screens;
import config.AppConfig;

/** The content module's signed social calls (app.social) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SocialCallsTest {

    /** The server's first video (backend/content-feed.json), in the tech channel. */
    private static final long VIDEO = 7_000_000_004L;

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start();
        SdkStart.start(RuntimeEnvironment.getApplication());
    }

    /** Keeps a call's answer: {"ok", reply} or {"fail", code, msg, reply}. */
    private static final class Answer<T> implements ResultListener<T> {
        private final AtomicReference<Object[]> ref = new AtomicReference<>();

        @Override
        public void onSuccess(T data) {
            ref.set(new Object[]{"ok", data});
        }

        @Override
        public void onFailure(int code, String msg, T data) {
            ref.set(new Object[]{"fail", code, msg, data});
        }

        /** Runs the main looper until the answer is there (the call runs on its own thread). */
        Object[] get() throws InterruptedException {
            Screens.waitFor(() -> ref.get() != null);
            return ref.get();
        }

        @SuppressWarnings("unchecked")
        T ok() throws InterruptedException {
            assertEquals(Arrays.toString(get()), "ok", get()[0]);
            return (T) get()[1];
        }
    }

    @Test
    public void aLikeCountsOnceAndPutsTheVideoAmongTheFavourites() throws Exception {
        Answer<DiggResponse> like = new Answer<>();
        DiggApi.digg("news_tech", VIDEO, like);
        like.ok();
        Answer<DiggResponse> again = new Answer<>();
        DiggApi.digg("news_tech", VIDEO, again);
        again.ok();

        Answer<FavoriteVideoResponse> favourites = new Answer<>();
        FavoriteApi.fetchVideos(10, 0, favourites);
        assertEquals(1, favourites.ok().getCount());
        assertEquals(VIDEO, favourites.ok().getData().get(0).getGroupId());
        assertTrue(favourites.ok().isFinished());

        Answer<DiggResponse> unlike = new Answer<>();
        DiggApi.unDigg("news_tech", VIDEO, unlike);
        unlike.ok();
        Answer<FavoriteVideoResponse> none = new Answer<>();
        FavoriteApi.fetchVideos(10, 0, none);
        assertEquals(0, none.ok().getCount());
    }

    @Test
    public void followingTheAuthorOfAVideoListsThemAndTheirMixWithItsPlayInfo() throws Exception {
        Answer<ArticleDetail> detail = new Answer<>();
        ItemDetailApi.requestDetail("news_tech", VIDEO, detail);
        String author = detail.ok().getData().getJSONObject("user_info").getString("user_id");

        Answer<FollowResponse> follow = new Answer<>();
        FollowApi.requestFollowAction(true, FeedParams.create().setUserId(author).setCategoryName("news_tech"), follow);
        assertTrue(follow.ok().getData().isCreated());
        assertEquals(author, follow.ok().getData().getUserInfo().getUserId());
        Answer<FollowListResponse> following = new Answer<>();
        FollowApi.fetchFollowList(new QueryParams().setCount(10), following);
        assertEquals(author, following.ok().getData().get(0).getUserId());
        assertTrue(following.ok().getData().get(0).isFollowed());
        Answer<CountResult> news = new Answer<>();
        CountRequest.fetch(news);
        assertEquals(1, news.ok().getData().getCount());

        // the author's one mix holds their video, whose play info comes with its size
        Answer<PagedListResponse> mixes = new Answer<>();
        MixApi.requestAuthorMixList(author, 0, 10, mixes);
        DurationInfo mix = mixes.ok().getData().get(0);
        assertEquals(1, mix.getCount());
        Answer<FlagListResponse> videos = new Answer<>();
        MixApi.requestMixList(mix.getDuration(), 0, 10, 0, videos);
        assertEquals(VIDEO, videos.ok().getData().get(0).getGroupId());
        assertFalse(videos.ok().isEnabled());
        Answer<ModelResponse> model = new Answer<>();
        VideoModelRequest.requestVideoModel("", "v" + VIDEO, model);
        assertEquals(62f, model.ok().getData().getVideoDuration(), 0f);
        assertEquals(1280, model.ok().getData().getHeight());

        Answer<FollowResponse> unfollow = new Answer<>();
        FollowApi.requestFollowAction(false, FeedParams.create().setUserId(author), unfollow);
        unfollow.ok();
        Answer<FollowListResponse> none = new Answer<>();
        FollowApi.fetchFollowList(new QueryParams().setCount(10), none);
        assertEquals(0, none.ok().getCount());
    }

    @Test
    public void aPublishedCommentIsDeletedOnce() throws Exception {
        Answer<CommentResult> comment = new Answer<>();
        CommentRequest.publish(VIDEO, "好看", comment);
        assertEquals("好看", comment.ok().getSubtitle());
        String id = comment.ok().getTitle();

        Answer<CommentDeleteResult> delete = new Answer<>();
        CommentRequest.delete(id, delete);
        assertEquals(id, delete.ok().getText());
        Answer<CommentDeleteResult> twice = new Answer<>();
        CommentRequest.delete(id, twice);
        assertEquals("fail", twice.get()[0]);
        assertEquals(404, twice.get()[1]);
    }

    @Test
    public void serverErrorsAndAnUnreachableServerReachTheListener() throws Exception {
        Answer<DiggResponse> unknown = new Answer<>();
        DiggApi.digg("news_tech", 1L, unknown);
        assertEquals("fail", unknown.get()[0]);
        assertEquals(404, unknown.get()[1]);
        assertNotNull(unknown.get()[3]);
        Answer<UserListResponse> report = new Answer<>();
        ReportApi.sendReport("news_tech", 1, 1L, "低俗", "", "", "", "", report);
        assertEquals(404, report.get()[1]);

        String address = AppConfig.SERVER_ADDRESS;
        AppConfig.SERVER_ADDRESS = "http://127.0.0.1:1";
        try {
            Answer<FollowResponse> down = new Answer<>();
            FollowApi.requestFollowAction(true, FeedParams.create().setUserId("u1"), down);
            assertEquals("fail", down.get()[0]);
            assertEquals(-1, down.get()[1]);
            assertNull(down.get()[3]);
        } finally {
            AppConfig.SERVER_ADDRESS = address;
        }
    }
}
