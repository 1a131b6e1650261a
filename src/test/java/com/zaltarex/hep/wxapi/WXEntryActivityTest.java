/*
 * Builds the callback activity and calls its two message hooks directly. An empty message must
 * start the app's launcher activity. A message carrying an app-extend object must toast exactly
 * its extInfo.
 */
package com.zaltarex.hep.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gensee.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

/** WeChat's two callbacks: open the app, show the message's extra info. */
public class WXEntryActivityTest extends StandInTest {

    @Test
    public void wechatRequestsOpenTheAppOrShowTheirInfo() {
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        wx.onGetMessageFromWXReq(new WXMediaMessage());
        // Only components are compared, since the started intent may carry other flags or extras
        // than the launch intent.
        Intent launch = shadowOf(wx).getNextStartedActivity();
        assertEquals(wx.getPackageManager().getLaunchIntentForPackage(wx.getPackageName()).getComponent(),
                launch.getComponent());
        WXMediaMessage msg = new WXMediaMessage();
        // mediaObject is typed Object, so it is cast before extInfo is set.
        msg.mediaObject = new WXAppExtendObject();
        ((WXAppExtendObject) msg.mediaObject).extInfo = "course=201";
        wx.onShowMessageFromWXReq(msg);
        assertEquals("course=201", ShadowToast.getTextOfLatestToast());
    }
}
