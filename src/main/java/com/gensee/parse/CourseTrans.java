/*
 * Turns a course's recording address into playable video data for a BaseCourse and builds simple
 * playlists. transResolution requests the transcode URL, reads the JSON reply's dl_link through a
 * callback and passes it to transRecord. transRecord parses that record XML with
 * ViResolutionParser and then each quality's XML with VideoParser. It fills in the course's HLS
 * address and normal and high videos, then reports through ICourseTransation.onTransEnd. A play
 * request whose mobile address is still empty starts the chain again with a raised tries count.
 * transMicroCourse and transM3u8 stand alone and build the same video entities directly from a
 * Micro or an item list.
 */
package com.gensee.parse;

import android.os.SystemClock;
import android.util.Log;

import com.gensee.config.ConfigApp;
import com.gensee.entity.BaseCourse;
import com.gensee.entity.CourseVideo;
import com.gensee.entity.LocalVideoItem;
import com.gensee.entity.Micro;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.HepFileUtil;
import com.gensee.utils.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程转换器
 */
public class CourseTrans {
    /**
     * Suffix added by transCodeUrl when the course is to be played, which asks for a mobile
     * transcode.
     */
    private static final String TRANSCODE_PLATFORM_MOBILE = "mobile";
    /**
     * Suffix used for any other request.
     */
    private static final String TRANSCODE_PLATFORM_CONV = "conv";
    /**
     * Largest tries value still allowed to ask again; with tries starting at 0 there are up to 10
     * repeat requests after the first.
     */
    private static final int TRANSCODE_TRIES = 10;

    /**
     * 课程转化，通过 transCourseUrl 获取录制信息地址并解析
     */
    public static boolean transResolution(final String transCourseUrl,
                                          final BaseCourse course, final ICourseTransation transation,
                                          final boolean isVideoPlay) {
        // Public entry starts the repeat count at 0.
        return transResolution(transCourseUrl, course, transation, isVideoPlay, 0);
    }

    /**
     * tries counts the requests repeated while the mobile path is not yet made.
     */
    private static boolean transResolution(final String transCourseUrl,
                                           final BaseCourse course, final ICourseTransation transation,
                                           final boolean isVideoPlay, final int tries) {
        String url = transCourseUrl;
        // A non-empty ConfigApp.testID replaces the passed address with a fixed one built from
        // that id, on every try.
        if (!StringUtil.isEmpty(ConfigApp.testID)) {
            url = "http://api.service.example/hep/list/" + ConfigApp.testID + "?dl_link";
        }
        // Returns false without requesting anything when there is no address or no course to fill.
        if (StringUtil.isEmpty(url) || course == null) {
            return false;
        }

        GenseeLog.d("CourseTrans", "transResolution url = " + url + " isPlay = " + isVideoPlay);
        // The address as finally chosen is kept so that a repeat request from transRecord reuses
        // it.
        final String tmpVideoUrl = url;
        // Returns true as soon as the request is handed off; the caller learns the outcome only
        // through onTransEnd.
        HepFileUtil.getInputStream(transCodeUrl(url, isVideoPlay), new HepFileUtil.IStreamResponse() {
            @Override
            public void onResponse(InputStream in) {
                String dl_link = null;
                BufferedReader br = null;

                // A null stream leaves buffer null, so dl_link stays null and transRecord reports
                // the course unchanged.
                if (in != null) {
                    br = new BufferedReader(new InputStreamReader(in));
                }
                StringBuffer buffer = null;
                if (br != null) {
                    buffer = new StringBuffer();
                    String line = "";
                    try {
                        line = br.readLine();

                        while (line != null) {
                            buffer.append(line);
                            line = br.readLine();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        GenseeLog.e(e);
                    }
                }
                if (buffer != null) {

                    try {
                        // The reply lines are joined without separators, then read as one JSON
                        // object.
                        JSONObject jsonObj = new JSONObject(buffer.toString());
                        if (jsonObj != null) {
                            // getString throws when dl_link is absent; the catch then leaves
                            // dl_link null and the record XML is not set.
                            dl_link = jsonObj.getString("dl_link");
                            course.setRecordXml(dl_link);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Called even when reading or parsing failed, so the listener still gets
                // onTransEnd.
                transRecord(course, transation, isVideoPlay, tmpVideoUrl, dl_link, tries);
            }

        });
        return true;
    }

    /**
     * Parses the record XML at recordUrl and fills course; a null recordUrl, stream or Resolution
     * skips straight to onTransEnd.
     */
    private static void transRecord(BaseCourse course, ICourseTransation transation, boolean isVideoPlay, String url, String recordUrl, int tries) {
        Resolution resolution = null;
        String resolutionRootAddr = null;
        InputStream inputStream = null;
        if (recordUrl != null) {
            inputStream = HepFileUtil.getInputStream(recordUrl);
        }

        if (inputStream != null) {
            ViResolutionParser resolutionParser = new ViResolutionParser();
            resolution = resolutionParser.parse(inputStream);
            closeInputStream(inputStream);
        }

        if (resolution != null) {
            // Everything up to and including the last slash is the base for relative names; for
            // a/b/rec.xml it is a/b/.
            resolutionRootAddr = recordUrl.substring(0,
                    recordUrl.lastIndexOf("/") + 1);
            String sourMobileAddr = resolution.getMobile();

            // 播放时移动端地址尚未生成，重新请求转码
            if (StringUtil.isEmpty(sourMobileAddr) && isVideoPlay) {
                // Asked again a second apart, at most TRANSCODE_TRIES times; then onTransEnd gets
                // the course without a new HLS address.
                if (tries < TRANSCODE_TRIES) {
                    // The repeat runs on the current thread after a one-second wait.
                    SystemClock.sleep(1000);
                    transResolution(url, course, transation, isVideoPlay, tries + 1);
                } else if (transation != null) {
                    transation.onTransEnd(course);
                }
                return;
            }
            // Quality addresses in the record are relative, so each is joined to the record's
            // base.
            course.setHls(resolutionRootAddr + sourMobileAddr);
            Log.e("test", "transRecord: " + course.getHls());
            String sourNorAddr = resolution.getNormal();

            // One parser instance serves both qualities; VideoParser.parse builds a new
            // CourseVideo at each conf tag.
            VideoParser parser = new VideoParser();
            // A quality that is missing or fails to parse leaves that field of the course
            // untouched.
            if (!StringUtil.isEmpty(sourNorAddr)) {
                sourNorAddr = resolutionRootAddr + sourNorAddr;
                InputStream in = HepFileUtil.getInputStream(sourNorAddr);
                if (in != null) {
                    CourseVideo courseVideo = parser.parse(in);
                    if (courseVideo != null) {
                        // Segment names in the quality XML are relative to that file's own folder,
                        // so its base becomes the video's root.
                        String norVideoRootAddr = sourNorAddr.substring(0,
                                sourNorAddr.lastIndexOf("/") + 1);
                        courseVideo.setRootAddr(norVideoRootAddr);
                        course.setNorVideo(courseVideo);
                    }
                    closeInputStream(in);
                }

            }

            String sourHighAddr = resolution.getHigh();
            if (!StringUtil.isEmpty(sourHighAddr)) {
                sourHighAddr = resolutionRootAddr + sourHighAddr;
                InputStream in = HepFileUtil.getInputStream(sourHighAddr);
                if (in != null) {
                    CourseVideo courseVideo = parser.parse(in);
                    if (courseVideo != null) {
                        String highVideoRootAddr = sourHighAddr.substring(0,
                                sourHighAddr.lastIndexOf("/") + 1);
                        courseVideo.setRootAddr(highVideoRootAddr);
                        course.setHighVideo(courseVideo);
                    }
                    closeInputStream(in);
                }

            }
        }


        // Reached when parsing yields nothing as well as on success.
        if (transation != null) {
            transation.onTransEnd(course);
        }


    }

    /**
     * Joins with "&", which expects url to already carry a query; for x?dl_link and a play request
     * it gives x?dl_link&mobile.
     */
    private static String transCodeUrl(String url, boolean isVideoPlay) {
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        builder.append("&");
        if (isVideoPlay) {
            builder.append(TRANSCODE_PLATFORM_MOBILE);
        } else {
            builder.append(TRANSCODE_PLATFORM_CONV);
        }

        return builder.toString();
    }

    /**
     * 微课转换
     */
    public static boolean transMicroCourse(Micro micro) {
        // Returns false for a missing Micro or video URL; nothing on the Micro changes.
        if (micro == null || micro.getVideoUrl() == null) {
            return false;
        }

        CourseVideo courseVideo = new CourseVideo();
        String videoUrl = micro.getVideoUrl();
        if (videoUrl == null) {
            return false;
        }

        // Splits at the last slash; for v/clip.mp4 the root is v/ and the single item's file is
        // clip.mp4.
        int index = videoUrl.lastIndexOf("/");
        // A URL with no slash, or one only at position 0, gives false.
        if (index > 0) {
            String rootAddr = videoUrl.substring(0, index + 1);
            courseVideo.setRootAddr(rootAddr);
            courseVideo.setTotalSize(micro.getWeiKeFileSize());
            LocalVideoItem item = new LocalVideoItem();
            // The whole file is one item, so its size is both the item size and the video's total.
            item.setMultimedia(videoUrl.substring(index + 1));
            item.setFilesize(micro.getWeiKeFileSize());
            List<LocalVideoItem> items = new ArrayList<LocalVideoItem>(1);
            items.add(item);
            courseVideo.setItems(items);

            // Both qualities point at the same CourseVideo object, so changing one changes the
            // other.
            micro.setNorVideo(courseVideo);
            micro.setHighVideo(courseVideo);
            return true;
        }
        return false;
    }

    /**
     * Ignores null and only logs a failed close, so callers need no try block.
     */
    private static void closeInputStream(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 课程转化接口
     */
    public interface ICourseTransation {
        /**
         * transRecord calls this once its work ends, whether or not any addresses were found.
         */
        public void onTransEnd(BaseCourse course);
    }

    /**
     * Builds an M3U8 text from items in list order; null or empty input gives an empty string and
     * null items are skipped.
     */
    public static String transM3u8(List<LocalVideoItem> transVideoItems) {
        if (transVideoItems == null || transVideoItems.size() == 0) {
            return "";
        }
        StringBuilder headBuilder = new StringBuilder();
        StringBuilder fileBuilder = new StringBuilder();
        headBuilder.append("#PLSEXTM3U");
        headBuilder.append('\n');
        headBuilder.append("#EXT-X-TARGETDURATION:");
        int maxSec = 0;
        for (LocalVideoItem item : transVideoItems) {
            if (item != null) {
                // Durations are in milliseconds and are cut down to whole seconds, so 2500 becomes
                // 2.
                int sec = (int) item.getDuration() / 1000;

                fileBuilder.append("#EXTINF:");
                fileBuilder.append(sec);
                fileBuilder.append(',');
                fileBuilder.append('\n');
                fileBuilder.append(item.getMultimedia());
                fileBuilder.append('\n');

                // The target-duration header is the largest whole-second entry; items of 2500 and
                // 4000 ms give 4.
                if (sec > maxSec) {
                    maxSec = sec;
                }
            }

        }

        // The header is completed only after the loop, because the maximum is known only then, and
        // the entries follow it.
        headBuilder.append(maxSec);
        headBuilder.append('\n');
        headBuilder.append(fileBuilder);
        headBuilder.append("#EXT-X-ENDLIST");
        return headBuilder.toString();
    }
}
