/*
 * Wraps a ResultReceiver so the OAuth flow can be answered through a Parcelable; each on method
 * maps to one result code and sends at once.
 */
package com.xiaomi.xmsf.account.data;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

/**
 * The OAuth caller's answer channel, handed in an intent: it carries the caller's receiver (a
 * binder, so it reaches the caller in this process or another) and delivers one result, cancel
 * or error to it. The receiver gets RESULT_OK with the result, RESULT_CANCELED, or
 * RESULT_FIRST_USER with "error_code" and "error_message".
 */
public class XiaomiOAuthResponse implements Parcelable {
    private final ResultReceiver mReceiver;

    public XiaomiOAuthResponse(ResultReceiver receiver) {
        mReceiver = receiver;
    }

    public void onResult(Bundle result) {
        // The bundle goes to the receiver as given, null included.
        mReceiver.send(Activity.RESULT_OK, result);
    }

    public void onCancel() {
        mReceiver.send(Activity.RESULT_CANCELED, null);
    }

    public void onError(int errorCode, String errorMessage) {
        Bundle error = new Bundle();
        error.putInt("error_code", errorCode);
        error.putString("error_message", errorMessage);
        mReceiver.send(Activity.RESULT_FIRST_USER, error);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the receiver is written, and createFromParcel reads only a receiver back, so any
        // field added here must be written and read in the same order.
        mReceiver.writeToParcel(dest, flags);
    }

    public static final Creator<XiaomiOAuthResponse> CREATOR = new Creator<XiaomiOAuthResponse>() {
        @Override
        public XiaomiOAuthResponse createFromParcel(Parcel source) {
            // Rebuilds the receiver from the parcel; the copy sends through the binder it carries,
            // so results reach the original receiver.
            return new XiaomiOAuthResponse(ResultReceiver.CREATOR.createFromParcel(source));
        }

        @Override
        public XiaomiOAuthResponse[] newArray(int size) {
            return new XiaomiOAuthResponse[size];
        }
    };
}
