/*
 * Keeps a list of observers and hands each one a value on the main thread of the given Context.
 * notifyDataChanged checks for observers at call time but posts a single Runnable that walks the
 * list only when it runs, so observers added or removed in between are affected.
 */
package com.fenrerex.tvhome.observe;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DataObservable {

    private List<DataObserver> observers = new ArrayList<>();

    /**
     * Subclass and pass to addCallback to receive values from notifyDataChanged.
     */
    public static abstract class DataObserver {
        public abstract void onDataChanged(Object newData);
    }


    public void removeCallback(DataObserver onchanged) {
        Log.d("DataObservable", "removeOnDataChangedCallback");
        synchronized (this) {
            if (observers == null) {
                return;
            }
        }
        observers.remove(onchanged);
    }

    public void addCallback(DataObserver onChanged) {
        Log.d("DataObservable", "addOnDataChangedCallback");
        // Duplicates, compared by equals, are ignored, so one observer is called once per notify.
        if (!observers.contains(onChanged)) {
            observers.add(onChanged);
        }
    }

    public void notifyDataChanged(Context context, final Object data) {
        Log.d("DataObservable", "notifyDataChange: " + observers.size());
        // With no observers at call time nothing is posted, even if one registers before the main
        // loop would have run.
        if (observers.size() > 0) {
            Handler handler = new Handler(context.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        if (observers == null) {
                            return;
                        }
                    }
                    // Observers are called in registration order and on the main thread.
                    for (int i = 0; i < observers.size(); i++) {
                        observers.get(i).onDataChanged(data);
                        Log.d("DataObservable", " notifyDataChange " + i);
                    }
                }
            });
        }
    }
}
