package app.author;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.host.act.DPAuthor2Activity;
import com.bytedance.sdk.dp.host.act.DPDrawPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.ResultListener;
import app.live.model.DrawItem;
import app.live.model.UserInfo;
import app.net.model.FeedResponse;
import app.social.VideoBuilder;
import host.Screens;
import request.RequestManager;

/** J8: the author page of a feed item's author shows the author's works from the server and opens the player on one. */
@RunWith(RobolectricTestRunner.class)
public class AuthorPageJobTest {

    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        Screens.reset(); // a fresh install
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final boolean[] ready = {false};
        DPSdk.init(host, "", new DPSdkConfig.Builder().initListener(new DPSdkConfig.InitListener() {
            @Override
            public void onInitComplete(boolean success) {
                ready[0] = success;
            }
        }).build());
        Screens.runUntil(() -> ready[0]);
    }

    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private DrawItem techItem(int index) throws InterruptedException {
        final List<DrawItem> items = new ArrayList<>();
        RequestManager.getInstance().requestNews(new ResultListener<FeedResponse>() {
            @Override
            public void onSuccess(FeedResponse data) {
                items.addAll(data.getItemList());
            }

            @Override
            public void onFailure(int code, String msg, @Nullable FeedResponse data) {
            }
        }, VideoBuilder.create().setCategory("news_tech").setLabel("open"), null);
        for (int i = 0; i < 100 && items.isEmpty(); i++) {
            idle(100);
        }
        return items.get(index);
    }

    private DPAuthor2Activity open(DrawItem feed, UserInfo author) throws InterruptedException {
        DPAuthor2Activity.start(feed, author, "profile-test", "author-test", ParamsBuilder.create().setEnterFrom("click_pgc"), null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DPAuthor2Activity.class.getName(), started.getComponent().getClassName());
        DPAuthor2Activity activity = Robolectric.buildActivity(DPAuthor2Activity.class, started).setup().get();
        idle(3000);
        return activity;
    }

    @Test
    public void authorPageShowsTheAuthorsWorksAndOpensOne() throws Exception {
        DrawItem feed = techItem(0);
        DPAuthor2Activity activity = open(feed, feed.getUserInfo());
        AuthorFragment page = activity.getPage();
        assertEquals("科技日报", ((TextView) page.findView(R.id.ttdp_author2_header_name)).getText().toString());
        assertEquals("作品 1", ((TextView) page.findView(R.id.ttdp_author2_header_works)).getText().toString());
        RecyclerView list = page.findView(R.id.ttdp_author2_recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        View work = list.getLayoutManager().findViewByPosition(0);
        assertEquals(feed.getTitle(), ((TextView) work.findViewById(R.id.ttdp_grid_item_title)).getText().toString());
        assertTrue(work.getWidth() > 1080 / 2); // the works list is one column: each row spans all three
        assertEquals(View.GONE, page.findView(R.id.ttdp_author2_error).getVisibility());

        TextView follow = page.findView(R.id.ttdp_author2_header_btn_follow);
        assertEquals("+关注", follow.getText().toString());
        follow.performClick();
        idle(1000);
        assertEquals("已关注", follow.getText().toString());
        assertTrue(feed.getUserInfo().isFollowed()); // the server took the follow, and the page's item heard of it

        work.performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertNotNull(player);
        assertEquals(DPDrawPlayActivity.class.getName(), player.getComponent().getClassName());
    }

    @Test
    public void worksArrivingAfterThePageIsGoneAreDropped() throws Exception {
        DrawItem feed = techItem(0);
        AuthorFeedPresenter presenter = new AuthorFeedPresenter();
        presenter.setAuthorId(feed.getUserInfo().getUserId());
        presenter.start(); // no page attached: it was closed before the works arrive
        idle(2000);
    }

    @Test
    public void authorWithoutWorksShowsTheErrorView() throws Exception {
        UserInfo nobody = new UserInfo();
        nobody.setUserId("u0");
        nobody.setName("无名");
        AuthorFragment page = open(null, nobody).getPage();
        assertEquals(View.VISIBLE, page.findView(R.id.ttdp_author2_error).getVisibility());
        assertTrue(page.findView(R.id.ttdp_author2_recycler).getVisibility() != View.VISIBLE);
    }

    @Test
    public void blockingTheAuthorHidesTheWorksAndRefusesFollowing() throws Exception {
        DrawItem feed = techItem(1); // another author than the one the first test follows
        DPAuthor2Activity activity = open(null, feed.getUserInfo());
        AuthorFragment page = activity.getPage();
        RecyclerView list = page.findView(R.id.ttdp_author2_recycler);
        assertEquals(1, list.getAdapter().getItemCount());

        page.findView(R.id.ttdp_author2_title_menu).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拉黑");
        ShadowDialog.getLatestDialog().findViewById(R.id.ttdp_author_follow_no).performClick();
        idle(1000);
        assertEquals(0, list.getAdapter().getItemCount()); // the blocked author's grid shows none of the works
        assertEquals(activity.getString(R.string.ttdp_block_author_success), ShadowToast.getTextOfLatestToast());

        page.findView(R.id.ttdp_author2_header_btn_follow).performClick();
        assertEquals(activity.getString(R.string.ttdp_follow_when_author_blocked), ShadowToast.getTextOfLatestToast());
        assertEquals("+关注", ((TextView) page.findView(R.id.ttdp_author2_header_btn_follow)).getText().toString());
    }

    @Test
    public void authorTapInThePlayerOpensTheAuthorPage() throws Exception {
        DrawItem video = techItem(4);
        DPDrawPlayActivity.launch(video, "", "", "author-test", null, null, 0, null, false);
        DPDrawPlayActivity player = Robolectric.buildActivity(DPDrawPlayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idle(2000);
        View page = player.getWindow().getDecorView();
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        clickText(page, "@科普视频");
        Intent started = shadowOf(player).getNextStartedActivity();
        assertEquals(DPAuthor2Activity.class.getName(), started.getComponent().getClassName());
        AuthorFragment author = Robolectric.buildActivity(DPAuthor2Activity.class, started).setup().get().getPage();
        assertEquals("科普视频", ((TextView) author.findView(R.id.ttdp_author2_header_name)).getText().toString());
    }

    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
