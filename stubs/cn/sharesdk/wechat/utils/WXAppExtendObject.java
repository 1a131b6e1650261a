// Stand-in for ShareSDK's WeChat app-extend object (cn.sharesdk.wechat.utils.WXAppExtendObject),
// which no registry serves: only the extInfo field the app reads.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
	public String extInfo;
}
