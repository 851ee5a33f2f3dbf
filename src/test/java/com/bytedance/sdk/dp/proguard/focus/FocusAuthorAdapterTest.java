package com.bytedance.sdk.dp.proguard.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.host.act.DPAuthor2Activity;
import com.bytedance.sdk.dp.host.core.buhomepage.viewmodel.DPHomePageViewModel;
import com.bytedance.sdk.dp.utils.InnerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.live.model.UserInfo;

/** The followed-authors list: a row opens its author's page; a cancelled account only shows a toast. */
@RunWith(RobolectricTestRunner.class)
public class FocusAuthorAdapterTest {

    private static UserInfo user(String id, String name, boolean cancelled) {
        UserInfo user = new UserInfo();
        user.setUserId(id);
        user.setName(name);
        user.setFollowed(true);
        user.setCancelled(cancelled);
        return user;
    }

    @Test
    public void rowOpensTheAuthorPageUnlessTheAccountIsGone() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InnerManager.setContext(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        FocusAuthorAdapter adapter = new FocusAuthorAdapter(new DPHomePageViewModel(), DPWidgetUserProfileParam.obtain(), null);
        list.setAdapter(adapter);
        adapter.setItems(Arrays.asList(user("u1", "科技日报", false), user("u2", "旧账号", true)));
        adapter.setItems(Arrays.asList(user("u1", "科技日报", false))); // a later page drops authors already shown
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, adapter.getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("已关注", ((TextView) first.findViewById(R.id.ttdp_user_follow_text)).getText().toString());

        first.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DPAuthor2Activity.class.getName(), started.getComponent().getClassName());
        DPAuthor2Activity page = Robolectric.buildActivity(DPAuthor2Activity.class, started).setup().get();
        assertEquals("科技日报", ((TextView) page.getPage().findView(R.id.ttdp_author2_header_name)).getText().toString());

        list.getLayoutManager().findViewByPosition(1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("该账号由于注销等原因，已失效", ShadowToast.getTextOfLatestToast());
    }
}
