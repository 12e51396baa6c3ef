/*
 * Carries no data; Mp3Fragment.onMessageEvent receives it, pauses playback and resyncs the row
 * flags.
 */
package com.video.playertiktok.fragment;

public class RefreshMp3PlayStatusEvent {
    public RefreshMp3PlayStatusEvent() {
    }
}
