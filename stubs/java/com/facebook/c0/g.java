// Stand-in for Facebook's AppEventsLogger (minified name com.facebook.c0.g): wraps the served
// com.facebook.appevents.AppEventsLogger.
package com.facebook.c0;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class g {
    private final AppEventsLogger logger;

    private g(AppEventsLogger logger) {
        this.logger = logger;
    }

    /** newLogger(Context) */
    public static g k(Context context) {
        return new g(AppEventsLogger.newLogger(context));
    }

    /** logEvent(String) */
    public void g(String eventName) {
        logger.logEvent(eventName);
    }

    /** logEvent(String, double, Bundle) */
    public void h(String eventName, double valueToSum, Bundle parameters) {
        logger.logEvent(eventName, valueToSum, parameters);
    }

    /** logEvent(String, Bundle) */
    public void i(String eventName, Bundle parameters) {
        logger.logEvent(eventName, parameters);
    }

    /** logPurchase(BigDecimal, Currency, Bundle) */
    public void j(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        logger.logPurchase(purchaseAmount, currency, parameters);
    }
}
