/*
 * Retrofit interface with two GET endpoints: one returns push message data and the other returns
 * channel blocks of display items, each wrapped in BaseCall.
 */
package app.remote;

import com.fenrerex.androidtv.notifications.MessageData;
import com.fenrerex.androidtv.recommendations.model.ChannelData.ChannelBlock;
import com.fenrerex.tvhome.model.DisplayItem;

import net.jalvovia.client.BaseCall;

import retrofit2.http.GET;

public interface RemoteMessageApi {
    @GET("/atv/pushmessage")
    BaseCall<MessageData> getPushMessage();

    @GET("/tv/lean/subscribedchannels/fl/in")
    BaseCall<ChannelBlock<DisplayItem>> getSubscribedChannels();
}
