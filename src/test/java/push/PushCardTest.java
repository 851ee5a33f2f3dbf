package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.dp.AwaitedElement;
import com.bytedance.sdk.dp.DPWidgetInnerPushParams;
import com.bytedance.sdk.dp.IDPElement;
import com.bytedance.sdk.dp.dpsdk_lite.R$id;
import com.bytedance.sdk.dp.host.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.SdkStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.ReplacementServer;

/** The in-app push card shows the server's first video when pushed; a tap opens the player and hides it. */
@RunWith(RobolectricTestRunner.class)
public class PushCardTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ReplacementServer.start();
        SdkStart.start(app);
    }

    @Test
    public void pushedCardShowsTheVideoAndOpensThePlayer() throws InterruptedException {
        DPWidgetInnerPushParams params = DPWidgetInnerPushParams.obtain();
        AwaitedElement awaited = new AwaitedElement();
        PushFactory.create().loadPush(params, awaited);
        IDPElement element = awaited.get();

        assertFalse(element.getTitle().isEmpty());
        View card = element.getView();
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(element.getTitle(), ((TextView) card.findViewById(R$id.ttdp_push_title)).getText().toString());
        element.showInnerPush();
        assertEquals(View.VISIBLE, card.getVisibility());

        card.performClick();
        assertEquals(View.GONE, card.getVisibility());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DPDrawPlayActivity.class.getName(), started.getComponent().getClassName());
    }
}
