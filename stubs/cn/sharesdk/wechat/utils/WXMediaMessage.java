// Stand-in for ShareSDK's WeChat message (cn.sharesdk.wechat.utils.WXMediaMessage), which no
// registry serves: only the media object field the app reads.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
	public Object mediaObject;
}
