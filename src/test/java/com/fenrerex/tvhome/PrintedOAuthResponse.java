/*
 * Wraps a result receiver created with no handler, so each answer a sign-in screen sends is
 * written to standard output.
 */
package com.fenrerex.tvhome;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.xiaomi.xmsf.account.data.XiaomiOAuthResponse;

/**
 * An OAuth response for runs (./start ... --ep extra_response com.fenrerex.tvhome.PrintedOAuthResponse):
 * prints what the sign-in screens answer.
 */
public class PrintedOAuthResponse extends XiaomiOAuthResponse {

    public PrintedOAuthResponse() {
        super(new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED; any other code prints as
                // error, followed by the bundle.
                System.out.println("response: " + (resultCode == -1 ? "result" : resultCode == 0 ? "cancel" : "error")
                        + " " + resultData);
            }
        });
    }
}
