/*
 * Entry point for loading an inner push card: each load makes a new presenter with a fixed
 * category and passes the caller's callback on to its request.
 */
package push;

import com.bytedance.sdk.dp.DPWidgetInnerPushParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

public class PushFactory {
    private PushFactory() {
    }

    public static PushFactory create() {
        return new PushFactory();
    }

    public void loadPush(DPWidgetInnerPushParams params, IDPWidgetFactory.Callback callback) {
        PushPresenter presenter = new PushPresenter();
        presenter.setup(params, "open_sv_daoliu_card");
        presenter.request(callback);
    }


}
