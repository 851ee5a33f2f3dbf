package com.bytedance.sdk.dp.host.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.utils.InnerManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.author.AuthorFragment;
import app.author.ParamsBuilder;
import app.live.model.DrawItem;
import app.live.model.UserInfo;

/** The author page (AuthorFragment) of an author, opened from a video (feed) or a list of authors. */
public class DPAuthor2Activity extends FragmentActivity {

    private static final String KEY_AUTHOR = "key_author";
    private static final Map<Integer, Object[]> PENDING = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private AuthorFragment page;

    /** category: the author feed's category; the widget's scene is not needed by the page. */
    public static void start(DrawItem feed, UserInfo author, String category, String scene, ParamsBuilder params,
                             Map<String, Object> extra) {
        int id = NEXT_ID.incrementAndGet();
        PENDING.put(id, new Object[]{feed, author, category, params == null ? ParamsBuilder.create() : params, extra});
        Context context = InnerManager.getContext();
        Intent intent = new Intent(context, DPAuthor2Activity.class);
        intent.putExtra(KEY_AUTHOR, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public AuthorFragment getPage() {
        return page;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object[] pending = PENDING.remove(getIntent().getIntExtra(KEY_AUTHOR, -1));
        if (pending == null || pending[1] == null) {
            finish();
            return;
        }
        FrameLayout frame = new FrameLayout(this);
        frame.setId(android.view.View.generateViewId());
        setContentView(frame);
        ParamsBuilder params = (ParamsBuilder) pending[3];
        page = new AuthorFragment();
        page.setAuthorData((DrawItem) pending[0], (UserInfo) pending[1]);
        page.setPageParams(params, params.enterFrom, (String) pending[2], (Map<String, Object>) pending[4]);
        getSupportFragmentManager().beginTransaction().replace(frame.getId(), page.getFragment()).commitAllowingStateLoss();
    }
}
