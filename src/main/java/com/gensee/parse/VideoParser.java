/*
 * Reads one quality's XML into a CourseVideo whose item list holds one LocalVideoItem per
 * multirecord element. A conf start tag creates a new LocalVideoInfo and the CourseVideo wrapping
 * it. Each multirecord start fills the pending item from its attributes, and its end tag appends
 * the item and adds its file size to the video's total. A conf must come before any multirecord,
 * since the item is added to that video.
 */
package com.gensee.parse;

import com.gensee.entity.CourseVideo;
import com.gensee.entity.LocalVideoInfo;
import com.gensee.entity.LocalVideoItem;
import com.gensee.utils.GenseeLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class VideoParser extends PullBase {
	private static final String TAG = "VideoParse";
	private static final String TAG_CONF = "conf";
	private static final String TAG_MULTIRECORD = "multirecord";
	private LocalVideoInfo conf;
	private LocalVideoItem item;
	private CourseVideo video;

	public CourseVideo parse(InputStream in) {
		XmlPullParser parser = buildXmlPullParser(in);
		if (parser != null) {
			parser(parser);
		}
		GenseeLog.d(TAG, "video info " + conf);
		// Null when no conf tag was seen.
		return video;
	}

	@Override
	protected void onEndDoc(XmlPullParser parser) {
	}

	@Override
	protected void onEndTag(String tagName, XmlPullParser parser) {
		if (TAG_MULTIRECORD.equals(tagName)) {
			// ...item end
			List<LocalVideoItem> items = video.getItems();
			// The list is created on the first item, so a conf with no multirecord keeps whatever
			// list the new CourseVideo has.
			if (items == null) {
				items = new ArrayList<LocalVideoItem>(1);
				video.setItems(items);
			}
			
			// Running total; items of 100 and 250 bytes raise it by 350.
			video.setTotalSize(video.getTotalSize() + item.getFilesize());
			items.add(item);
			// Cleared so the next multirecord start begins a fresh item.
			item = null;
		}
	}

	@Override
	protected void onStartDoc(XmlPullParser parser) {
	}

	@Override
	protected void onStartTag(String tagName, XmlPullParser parser) {
		if (TAG_CONF.equals(tagName)) {
			// ...开始conf...
			conf = new LocalVideoInfo();
			// Replaces any earlier video, so a second conf discards items gathered before it.
			video = new CourseVideo(conf);
			startConf(parser);
		} else if (TAG_MULTIRECORD.equals(tagName)) {
			// ...开始item...
			item = new LocalVideoItem();
			startMultirecord(parser);
		}

	}

	private void startConf(XmlPullParser parser) {
		conf.setInfoId(getAttrStrValue(parser, "id"));
		conf.setAudiocodec(getAttrIntValue(parser, "audiocodec"));
		conf.setDuration(getAttrLongValue(parser, "duration"));
		// Boolean attributes are stored as 1 or 0.
		conf.setFinish(getAttrStrBoolValue(parser, "finish") ? 1 : 0);
		conf.setName(getAttrStrValue(parser, "name"));
		conf.setNovideo(getAttrStrBoolValue(parser, "novideo") ? 1 : 0);
		conf.setVer(getAttrByteValue(parser, "ver"));
		conf.setVideowidth(getAttrShortValue(parser, "videowidth"));
		conf.setVideoheight(getAttrShortValue(parser, "videoheight"));
	}

	private void startMultirecord(XmlPullParser parser) {
		item.setDuration(getAttrLongValue(parser, "duration"));
		item.setFilesize(getAttrIntValue(parser, "filesize"));
		item.setMultimedia(getAttrStrValue(parser, "multimedia"));
		item.setStarttimestamp(getAttrLongValue(parser, "starttimestamp"));
		item.setStoptimestamp(getAttrLongValue(parser, "stoptimestamp"));
	}

	@Override
	public <T> T toParse(InputStream in) {
		return null;
	}

}
