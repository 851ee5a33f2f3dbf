package newspage;

import java.util.List;

/**
 * The tabs container seen as a channel page: it gets the channel list and forwards refresh and
 * scroll-to-top to the selected tab. It is attached to the same news presenter as the list pages,
 * so it is an app.news.ChannelPage whose item data it does not take.
 */
public interface ChannelPage extends app.news.ChannelPage {
    void onChannelsLoaded(boolean done, List data);

    void refresh();

    void scrollToTop();

    @Override
    default void onDataLoaded(boolean isRefresh, List data) {
    }
}
