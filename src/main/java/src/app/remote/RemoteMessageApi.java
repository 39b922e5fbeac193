package app.remote;

import com.fenrerex.androidtv.notifications.MessageData;
import com.fenrerex.androidtv.recommendations.model.ChannelData.ChannelBlock;
import com.fenrerex.tvhome.model.DisplayItem;

import e.a.j_2;

import k.r.f_2;

/**
 * Each method maps to one fixed path given in its annotation and takes no parameters.
 */
public interface RemoteMessageApi {
    @f_2("/atv/pushmessage")
    j_2<MessageData> getPushMessages();

    @f_2("/tv/lean/subscribedchannels/fl/in")
    j_2<ChannelBlock<DisplayItem>> getSubscribedChannels();
}
