/*
 * Takes a verification code out of an SMS delivered through the SMS Retriever API and dispatches
 * it as SMS_CODE_RECEIVED.
 */
package com.evnoza.garvalia.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;

import com.evnoza.garvalia.config.AppLoader;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import app.api.AppUtils;

import app.prefs.EventDispatcher;

public class SmsBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Status status = (Status) bundle.get(SmsRetriever.EXTRA_STATUS);
                if (status != null) {
                    // Only SUCCESS is handled; a timeout or any other status does nothing.
                    switch (status.getStatusCode()) {
                        case CommonStatusCodes.SUCCESS:
                            String message = (String) bundle.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                            Point screenSize = AppUtils.screenSize;
                            // Messages that do not contain the fixed marker phrase are ignored.
                            if (message != null && message.length() > 0 && message.contains("\u0648\u06cc\u06a9\u06cc \u0632\u0628\u0627\u0646")) {
                                int pos = message.indexOf("\u0634\u0645\u0627 ");
                                int pos2 = message.indexOf(" \u0645\u06cc \u0628\u0627\u0634\u062f");
                                // The code lies between a start marker and an end marker; the
                                // start marker must come before the end marker and must not be at
                                // index 0.
                                if (pos > 0 && pos2 > 0 && pos < pos2 && pos < message.length() && pos2 < message.length()) {
                                    // pos + 4 skips the four-character start marker; for example,
                                    // a start at 10 and an end at 20 give characters 14 to 19 as
                                    // the code.
                                    String code = message.substring(pos + 4, pos2);
                                    AppLoader.getNotificationCenter().dispatch(EventDispatcher.SMS_CODE_RECEIVED, code);
                                }
                            }
                            break;
                    }
                }
            }
        }
    }
}
