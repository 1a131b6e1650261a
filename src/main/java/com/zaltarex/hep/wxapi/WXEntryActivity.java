/*
 * Handles callbacks from WeChat through ShareSDK's handler activity. A request from WeChat
 * launches this app, and a shown message carrying app-extension data has its extInfo displayed in
 * a toast.
 */
package com.zaltarex.hep.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // 启动本应用
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Opens the app at its launcher entry, as tapping its icon would.
        startActivity(iLaunchMyself);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {

        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            // Only WXAppExtendObject payloads are shown; any other message is ignored.
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

}
