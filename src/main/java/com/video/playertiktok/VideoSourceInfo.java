/*
 * Mutable record of title, path, url and state, where idle means state -1 or 2.
 */
package com.video.playertiktok;

public class VideoSourceInfo {
    public int state = -1;
    public String title = "";
    public String path = "";
    public String url = "";

    public boolean isIdle() {
        return this.state == -1 || this.state == 2;
    }
}
