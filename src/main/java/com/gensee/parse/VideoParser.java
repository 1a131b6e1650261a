package com.gensee.parse;

import com.gensee.entity.CourseVideo;
import com.gensee.entity.LocalVideoInfo;
import com.gensee.entity.LocalVideoItem;
import com.gensee.utils.GenseeLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Builds a CourseVideo from a conf tag and its multirecord children, summing their file sizes into
 * the total.
 */
public class VideoParser extends PullBase {
	private static final String TAG = "VideoParse";
	private static final String TAG_CONF = "conf";
	private static final String TAG_MULTIRECORD = "multirecord";
	private LocalVideoInfo conf;
	private LocalVideoItem item;
	private CourseVideo video;

	public CourseVideo parse(InputStream in) {
		XmlPullParser localXmlPullParser = buildXmlPullParser(in);
		if (localXmlPullParser != null) {
			parser(localXmlPullParser);
		}
		GenseeLog.d(TAG, "video info " + conf);
		// Null unless a conf tag appeared; the fields persist across calls, so reuse relies on
		// each document starting with conf.
		return video;
	}

	@Override
	protected void onEndDoc(XmlPullParser localXmlPullParser) {
	}

	@Override
	protected void onEndTag(String name, XmlPullParser localXmlPullParser) {
		// Assumes a conf tag preceded this multirecord; otherwise video is null and this throws.
		if (TAG_MULTIRECORD.equals(name)) {
			// ...item end
			List<LocalVideoItem> items = video.getItems();
			if (items == null) {
				items = new ArrayList<LocalVideoItem>(1);
				video.setItems(items);
			}
			
			// Total size is accumulated per item on top of whatever the CourseVideo started with.
			video.setTotalSize(video.getTotalSize() + item.getFilesize());
			items.add(item);
			// Cleared so a stray closing tag cannot add the same item twice.
			item = null;
		}
	}

	@Override
	protected void onStartDoc(XmlPullParser localXmlPullParser) {
	}

	@Override
	protected void onStartTag(String tagName, XmlPullParser localXmlPullParser) {
		if (TAG_CONF.equals(tagName)) {
			// ...开始conf...
			conf = new LocalVideoInfo();
			// Replaces any previous video, discarding items collected from an earlier conf.
			video = new CourseVideo(conf);
			startConf(localXmlPullParser);
		} else if (TAG_MULTIRECORD.equals(tagName)) {
			// ...开始item...
			item = new LocalVideoItem();
			startMultirecord(localXmlPullParser);
		}

	}

	private void startConf(XmlPullParser xml) {
		conf.setInfoId(getAttrStrValue(xml, "id"));
		conf.setAudiocodec(getAttrIntValue(xml, "audiocodec"));
		conf.setDuration(getAttrLongValue(xml, "duration"));
		conf.setFinish(getAttrStrBoolValue(xml, "finish") ? 1 : 0);
		conf.setName(getAttrStrValue(xml, "name"));
		conf.setNovideo(getAttrStrBoolValue(xml, "novideo") ? 1 : 0);
		conf.setVer(getAttrByteValue(xml, "ver"));
		conf.setVideowidth(getAttrShortValue(xml, "videowidth"));
		conf.setVideoheight(getAttrShortValue(xml, "videoheight"));
	}

	private void startMultirecord(XmlPullParser rl) {
		item.setDuration(getAttrLongValue(rl, "duration"));
		item.setFilesize(getAttrIntValue(rl, "filesize"));
		item.setMultimedia(getAttrStrValue(rl, "multimedia"));
		item.setStarttimestamp(getAttrLongValue(rl, "starttimestamp"));
		item.setStoptimestamp(getAttrLongValue(rl, "stoptimestamp"));
	}

	@Override
	public <T> T toParse(InputStream in) {
		return null;
	}

}
