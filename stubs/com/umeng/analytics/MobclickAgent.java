// Stand-in for Umeng's analytics agent (com.umeng.analytics.MobclickAgent). The served jar
// (com.umeng.sdk:analytics 7.5.3) fails Robolectric's bytecode verification (VerifyError in its
// PreferenceWrapper), so every screen's onResume would fail. An analytics service is not
// rebuilt here: these calls record nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType { E_UM_NORMAL }

    public static void setDebugMode(boolean debug) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onProfileSignIn(String id) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
