// Stand-in for LitePal (not served by any registry): the Application base class that keeps the
// application Context so DataSupport can open its database.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static Context getContext() {
        // LitePal throws its GlobalException here, not IllegalStateException.
        if (sContext == null) {
            throw new IllegalStateException("no LitePalApplication created");
        }
        return sContext;
    }
}
