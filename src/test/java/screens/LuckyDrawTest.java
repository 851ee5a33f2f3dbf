package screens;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.evsanix.xclxx.view.duobao.DuoBaoActivity;
import com.evsanix.xclxx.view.duobao.DuoBaoClaimPrizeActivity;
import com.evsanix.xclxx.view.duobao.DuoBaoMyActivity;
import com.evsanix.xclxx.view.duobao.DuoBaoRecordActivity;
import com.evsanix.ydlxx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import host.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The lucky draw: entering with coins, the server's drawing of a full period, the records and the prize claim. */
@RunWith(RobolectricTestRunner.class)
public class LuckyDrawTest {

    /** Fills the current period with other users' first (coin) entries until it is drawn. */
    private static void fillPeriod(String prefix) throws Exception {
        for (int i = 0; ; i++) {
            String t = Users.token(prefix + i);
            Users.data(Users.call("POST", "/api/v3/reward/sign", null, t)); // 100 coins for the entry
            Map<?, ?> index = Users.data(Users.call("GET", "/api/v2/draw/index", null, t));
            Map<?, ?> r = Users.call("POST", "/api/v2/draw/index", "id=" + ((Number) index.get("id")).intValue() + "&type=0", t);
            if (((Number) r.get("code")).intValue() != 0) throw new AssertionError(r);
            Map<?, ?> after = Users.data(Users.call("GET", "/api/v2/draw/index", null, t));
            if (!after.get("id").equals(index.get("id"))) return;
        }
    }

    /** The user's draws, opened by the lucky draw's "my" button, once the server's list is laid out. */
    private static RecyclerView myDraws(DuoBaoActivity draw) {
        draw.findViewById(R.id.my).performClick();
        RecyclerView list = Screens.started(draw, DuoBaoMyActivity.class).findViewById(R.id.recycler_view);
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void enteringWithCoinsShowsTheServersCode() throws Exception {
        Users.loginApp("duobao_entrant");
        Users.data(Users.call("POST", "/api/v3/reward/sign", null, config.AppConfig.accessToken));
        DuoBaoActivity screen = Screens.taskRowScreen("幸运夺宝", DuoBaoActivity.class);
        Screens.waitFor(() -> ((TextView) screen.findViewById(R.id.duobao_title)).getText().length() > 0);
        Map<?, ?> index = Users.data(Users.call("GET", "/api/v2/draw/index", null, config.AppConfig.accessToken));
        assertEquals(index.get("title"), ((TextView) screen.findViewById(R.id.duobao_title)).getText().toString());

        screen.findViewById(R.id.duobao_liji).performClick();
        // the result dialog, not another dialog the screen may have shown before it
        Screens.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing()
                && ShadowAlertDialog.getLatestDialog().getWindow().findViewById(R.id.number) != null);
        AlertDialog result = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String code = ((TextView) result.getWindow().findViewById(R.id.number)).getText().toString();
        List<?> mine = (List<?>) Users.data(Users.call("GET", "/api/v2/draw/index", null, config.AppConfig.accessToken)).get("my");
        assertEquals(1, mine.size());
        assertEquals(((Number) mine.get(0)).intValue(), Integer.parseInt(code));
        // the coins paid for the entry are gone
        assertEquals(0, ((Number) Users.data(Users.call("GET", "/api/v2/member/info", null, config.AppConfig.accessToken)).get("point")).intValue());
    }

    @Test
    public void aFullPeriodIsDrawnAndShownInTheRecordsAndMyDraws() throws Exception {
        Users.loginApp("duobao_recorder");
        String me = config.AppConfig.accessToken;
        Users.data(Users.call("POST", "/api/v3/reward/sign", null, me));
        Map<?, ?> index = Users.data(Users.call("GET", "/api/v2/draw/index", null, me));
        Users.data(Users.call("POST", "/api/v2/draw/index", "id=" + ((Number) index.get("id")).intValue() + "&type=0", me));
        fillPeriod("duobao_filler_a");

        Map<?, ?> past = (Map<?, ?>) ((List<?>) ((Map<?, ?>) Users.data(Users.call("GET", "/api/v2/draw/past", "page=1&per_page=10", me)).get("data")).get("data")).get(0);
        long numa = ((Number) past.get("numa")).longValue(), num = ((Number) past.get("num")).longValue();
        assertEquals(10000001 + numa % num, ((Number) past.get("draw_code")).longValue());

        DuoBaoActivity draw = Screens.taskRowScreen("幸运夺宝", DuoBaoActivity.class);
        draw.findViewById(R.id.jl).performClick();
        DuoBaoRecordActivity records = Screens.started(draw, DuoBaoRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recycler_view);
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        TextView prize = list.getChildAt(0).findViewById(R.id.prize);
        assertEquals(String.valueOf(((Number) past.get("draw_code")).intValue()), prize.getText().toString());

        RecyclerView myList = myDraws(draw);
        assertEquals(index.get("title"), ((TextView) myList.getChildAt(0).findViewById(R.id.number)).getText().toString());
        // the period is drawn: its winning code shows, not "waiting for the draw"
        assertEquals("中奖码:" + ((Number) past.get("draw_code")).intValue(), ((TextView) myList.getChildAt(0).findViewById(R.id.type)).getText().toString());
    }

    @Test
    public void theClaimFormIsCheckedAndSendsTheFormAndTheChosenPrize() throws Exception {
        fillPeriod("duobao_filler_b");
        Map<?, ?> past = (Map<?, ?>) ((List<?>) ((Map<?, ?>) Users.data(Users.call("GET", "/api/v2/draw/past", "page=1&per_page=10",
                Users.token("duobao_filler_b0"))).get("data")).get("data")).get(0);
        // the app is the winner's phone
        String winner = String.valueOf(past.get("nickname"));
        String code = null;
        for (int i = 0; code == null; i++) {
            String t = Users.token("duobao_filler_b" + i);
            if (winner.equals(Users.data(Users.call("GET", "/api/v2/member/info", null, t)).get("nickname"))) code = "duobao_filler_b" + i;
        }
        Users.loginApp(code);

        // the winner's draw in "my draws" offers the claim
        DuoBaoActivity draw = Screens.taskRowScreen("幸运夺宝", DuoBaoActivity.class);
        myDraws(draw).getChildAt(0).findViewById(R.id.led).performClick();
        DuoBaoClaimPrizeActivity claim = Screens.started(draw, DuoBaoClaimPrizeActivity.class);
        RecyclerView prizes = claim.findViewById(R.id.recycler_heng);
        Screens.waitFor(() -> prizes.getAdapter() != null);
        claim.findViewById(R.id.ok).performClick();
        assertEquals("请输入姓名！", ShadowToast.getTextOfLatestToast());
        ((EditText) claim.findViewById(R.id.name)).setText("张三");
        ((EditText) claim.findViewById(R.id.phone)).setText("138001");
        claim.findViewById(R.id.ok).performClick();
        assertEquals("请输入正确手机号码！", ShadowToast.getTextOfLatestToast());
        ((EditText) claim.findViewById(R.id.phone)).setText("13800138000");
        claim.findViewById(R.id.ok).performClick();
        assertEquals("请输入所在地区！", ShadowToast.getTextOfLatestToast());
        ((EditText) claim.findViewById(R.id.address)).setText("北京市");
        ((EditText) claim.findViewById(R.id.address_name)).setText("长安街1号");
        // the second prize is chosen
        prizes.measure(0, 0);
        prizes.layout(0, 0, 1080, 400);
        prizes.getChildAt(1).findViewById(R.id.item_layout).performClick();
        claim.findViewById(R.id.ok).performClick();
        Screens.waitFor(claim::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("蓝牙耳机"));
        // a second claim finds nothing left to claim
        Map<?, ?> again = Users.call("POST", "/api/v2/draw/addr", "true_name=a&phone=13800138000&addr=b&prod_id=1", config.AppConfig.accessToken);
        assertEquals(40022, ((Number) again.get("code")).intValue());
    }
}
