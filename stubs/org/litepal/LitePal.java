/*
 * Stand-in for LitePal's org.litepal.LitePal (the LitePal ORM library, not served by the Maven
 * registry here). Only initialize(Context), which App calls, is provided: it keeps the application
 * context for Connector.
 */
package org.litepal;

import android.content.Context;

public class LitePal {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
