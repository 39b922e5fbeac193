/*
 * Fetches channel blocks from the channel API and keeps the latest result and its key in static
 * fields that both request methods share. Each method builds an ApiCall around a ChannelApi
 * request, taking the cache mode from NetworkCheck.networkGuard(). It runs the call and stores the
 * response data as a BlockData. On an ApiException the fields keep their previous values, so the
 * caller gets the last successful block, or null if none has succeeded yet.
 */
package com.fenrerex.androidtv.recommendations.channel;

import app.net.client.ApiCall;
import app.net.client.NetManager;
import net.jalvovia.client.exception.ApiException;
import app.remote.api.ChannelApi;

import app.net.util.AppLog;

import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.netutil.NetworkCheck;

import java.io.Serializable;

public class ChannelData {
    /**
     * Taken from the block's key after each successful request; stays empty until one succeeds.
     */
    public static String subscriptionKey = "";
    private static BlockData<DisplayItem> channelBlock;

    public static Block requestSubscriptions() {
        ApiCall.ApiCallBuilder apiCallBuilder = new ApiCall.ApiCallBuilder();
        apiCallBuilder.setSource(NetManager.getInstance().createService(ChannelApi.class)
                .getSubscribedChannels().setCacheMode(NetworkCheck.networkGuard()));
        ApiCall call = apiCallBuilder.build();

        try {
            channelBlock = (BlockData) call.execute().getData();
            subscriptionKey = channelBlock.key;
        } catch (ApiException e) {
            AppLog.log("ChannelData", "requestSubscriptions exception: " + e.getMessage());
        }
        return channelBlock;
    }

    /**
     * Follows the same flow as requestSubscriptions but for the app channels of the given type,
     * and it also prints the stack trace of the exception's cause.
     */
    public static Block requestMiChannelData(String type) {
        ApiCall.ApiCallBuilder apiCallBuilder = new ApiCall.ApiCallBuilder();
        apiCallBuilder.setSource(NetManager.getInstance().createService(ChannelApi.class)
                .getAppChannels(type).setCacheMode(NetworkCheck.networkGuard()));
        ApiCall call = apiCallBuilder.build();
        try {
            AppLog.log("ChannelData", "requestMiChannelData= " + call);
            channelBlock = (BlockData) call.execute().getData();
            subscriptionKey = channelBlock.key;
        } catch (ApiException e) {
            AppLog.log("ChannelData", "requestSubscriptions exception: " + e.getMessage());
            e.getCause().printStackTrace();
        }
        return channelBlock;
    }

    public class BlockData<T> extends Block<T> implements Serializable {
        public String key;
    }
}
