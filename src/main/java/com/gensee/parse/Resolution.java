package com.gensee.parse;

/**
 * The normal, high and mobile paths of a conf tag, relative to the resolution file's folder.
 */
public class Resolution {
    /**
     * All three paths stay null until set, so callers check them before joining one to the folder.
     */
    private String normal;
    private String high;
    private String mobile;

    public String getNormal() {
        return normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String toString() {
        return "Resolution [normal=" + normal + ", high=" + high + ", mobile=" + mobile + "]";
    }
}
