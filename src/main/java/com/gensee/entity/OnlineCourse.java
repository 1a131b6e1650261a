/*
 * Course subclass for an online course: it holds enrolment times, a free flag, a duration and a
 * flag string, and it wraps a Compulsory object. The video, courseware, size, study-state and
 * title overrides all read from or write to that Compulsory. When none is attached, each getter
 * returns a fixed fallback and each setter does nothing. So setCompulsory must be called before
 * the video setters if their values are to be kept.
 */
package com.gensee.entity;

import com.gensee.utils.ResourceUtil;

public class OnlineCourse extends Course {
    private static final long serialVersionUID = 1L;

    private String ENROLLStartTime;
    private String ENROLLEndTime;
    /**
     * Stored as a plain int with no range check; isFree reads it as a flag.
     */
    private int IS_FREE;
    /**
     * The one source for every video-related value below; it stays null until setCompulsory is
     * called.
     */
    private Compulsory compulsory;
    private double duration;
    private String flag;

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        // Only the enrolment times, IS_FREE and the superclass text are printed; duration, flag
        // and compulsory are left out.
        return "OnlineCourse [ENROLLStartTime=" + ENROLLStartTime
                + ", ENROLLEndTime=" + ENROLLEndTime + ", IS_FREE=" + IS_FREE
                + ", " + super.toString() + "]";
    }

    public String getFlag() {
        // The string getters here pass their field through ResourceUtil.checkNull rather than
        // returning it raw.
        return ResourceUtil.checkNull(flag);
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getENROLLStartTime() {
        return ResourceUtil.checkNull(ENROLLStartTime);
    }

    public void setENROLLStartTime(String ENROLLStartTime) {
        this.ENROLLStartTime = ENROLLStartTime;
    }

    public String getENROLLEndTime() {
        return ResourceUtil.checkNull(ENROLLEndTime);
    }

    public void setENROLLEndTime(String ENROLLEndTime) {
        this.ENROLLEndTime = ENROLLEndTime;
    }

    public int getIS_FREE() {
        return IS_FREE;
    }

    public boolean isFree() {
        // Only the exact value 1 counts as free, so 2 or -1 both give false.
        return IS_FREE == 1;
    }

    public void setIS_FREE(int IS_FREE) {
        this.IS_FREE = IS_FREE;
    }

    public Compulsory getCompulsory() {
        return compulsory;
    }

    public void setCompulsory(Compulsory compulsory) {
        this.compulsory = compulsory;
    }

    @Override
    public String getVideoUrl() {
        // Falls back to an empty string, not null, when no Compulsory is attached.
        return compulsory == null ? "" : compulsory.getVedioUrl();
    }

    @Override
    public int getCoursewareId() {
        // Gives 0 without a Compulsory; callers cannot tell this from a real id of 0.
        return compulsory == null ? 0 : compulsory.getCourseWare_id();
    }

    @Override
    public int getTotalSize() {
        if (compulsory != null) {
            // The total size is the Compulsory's video size, and 0 when there is none.
            return compulsory.getVedioSize();
        }
        return 0;
    }

    public int getStudyState() {
        // Returns 2 when no Compulsory is attached, otherwise whatever the Compulsory holds.
        return compulsory == null ? 2 : compulsory.getStudyState();
    }

    public void setStudyState(int studyState) {
        // Without a Compulsory the value is dropped, so a later getStudyState still returns 2.
        if (compulsory != null) {
            compulsory.setStudyState(studyState);
        }
    }

    @Override
    public CourseVideo getNorVideo() {
        // Unlike getVideoUrl, the video and HLS getters fall back to null, so callers must
        // null-check.
        return compulsory == null ? null : compulsory.getNormalVideo();
    }

    @Override
    public void setNorVideo(CourseVideo norVideo) {
        // The video and HLS setters are silently ignored while compulsory is null.
        if (compulsory != null) {
            compulsory.setNormalVideo(norVideo);
        }
    }

    @Override
    public CourseVideo getHighVideo() {
        return compulsory == null ? null : compulsory.getHighVideo();
    }

    @Override
    public void setHighVideo(CourseVideo highVideo) {
        if (compulsory != null) {
            compulsory.setHighVideo(highVideo);
        }
    }

    @Override
    public String getHls() {
        return compulsory == null ? null : compulsory.getHls();
    }

    @Override
    public void setHls(String hls) {
        if (compulsory != null) {
            compulsory.setHls(hls);
        }
    }

    @Override
    public String getExtraTitle() {
        // The extra title is the Compulsory's title, or an empty string without one.
        return compulsory == null ? "" : compulsory.getTitle();
    }
}
