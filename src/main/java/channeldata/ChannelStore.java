package channeldata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import entity.ChannelResponse;

/**
 * The news channels loaded at SDK init. Until a load succeeds, the one "推荐" (__all__) channel.
 */
public final class ChannelStore {

    private static volatile List<ChannelResponse.ChannelInfo> sChannels = Collections.emptyList();

    private ChannelStore() {
    }

    public static void setChannels(List<ChannelResponse.ChannelInfo> channels) {
        sChannels = channels == null ? Collections.<ChannelResponse.ChannelInfo>emptyList() : new ArrayList<>(channels);
    }

    /** The channels for a widget's scene; every scene shows the same channels. */
    public static List<ChannelResponse.ChannelInfo> getChannels(String scene) {
        List<ChannelResponse.ChannelInfo> channels = sChannels;
        if (channels.isEmpty()) {
            List<ChannelResponse.ChannelInfo> def = new ArrayList<>();
            def.add(new ChannelResponse.ChannelInfo("推荐", "__all__"));
            return def;
        }
        return new ArrayList<>(channels);
    }
}
