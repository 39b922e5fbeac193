/*
 * Process-wide holder, created lazily on the first getInstance call, for the current media's proxy
 * (id, name, ci) and a separately stored playback position. updateProxy merges new values into one
 * shared proxy object instead of replacing it.
 */
package com.fenrerex.tvhome.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.fenrerex.tvhome.model.media.Media;
import com.fenrerex.tvhome.utils.ContextProxy;

public class MediaSessionHolder {

    private long position;

    private static MediaSessionHolder instance;

    public Media.Proxy proxy;

    private MediaSessionHolder(Context context) {
        new SparseArray<>();
    }

    public static MediaSessionHolder getInstance() {
        if (instance == null) {
            instance = new MediaSessionHolder(ContextProxy.getAppContext());
        }
        return instance;
    }

    public void setProxy(Media.Proxy proxy) {
        this.proxy = proxy;
    }

    /**
     * An empty or null id changes nothing. Otherwise id and ci are always overwritten, even with
     * null. For example, after (a, X) a call with (a, empty) keeps the name X, but (b, empty) sets
     * it to the empty name.
     */
    public void updateProxy(String id, String name, String mediaCi){
        if (TextUtils.isEmpty(id)) return;
        if (this.proxy == null) {
            proxy = new Media.Proxy();
        }

        // a new media always takes the given name; the same media keeps its name unless a new one is given
        if (!id.equals(proxy.id)) {
            proxy.name = name;
        } else {
            if (!TextUtils.isEmpty(name)) {
                proxy.name = name;
            }
        }
        proxy.id = id;
        proxy.ci = mediaCi;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

}
