/*
 * Plain holder whose six public fields are set by one constructor without checks; null strings and
 * any int values are accepted, and callers can reassign fields afterwards.
 */
package com.video.playertiktok.bean;

public class PromoteAdBean {
    public int bigIcon;
    public int smallIcon;
    public int feature;
    public String headline;
    public String describe;
    public String packageName;

    public PromoteAdBean(int bigIcon, int smallIcon, int feature, String headline, String describe, String packageName) {
        this.bigIcon = bigIcon;
        this.smallIcon = smallIcon;
        this.feature = feature;
        this.headline = headline;
        this.describe = describe;
        this.packageName = packageName;
    }
}
