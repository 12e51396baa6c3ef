/* Stand-in for DKPlayer's ijkplayer module (xyz.doikki.videoplayer.ijk.IjkPlayerFactory), which no
 * registry serves: the factory hands out dkplayer-java's Android MediaPlayer-based player instead.
 * Like the ijk player, it is already playing when it reports that it is prepared. */
package xyz.doikki.videoplayer.ijk;

import android.content.Context;
import android.media.MediaPlayer;

import xyz.doikki.videoplayer.player.AndroidMediaPlayer;
import xyz.doikki.videoplayer.player.PlayerFactory;

public class IjkPlayerFactory extends PlayerFactory<AndroidMediaPlayer> {

    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }

    @Override
    public AndroidMediaPlayer createPlayer(Context context) {
        return new AndroidMediaPlayer(context) {
            private boolean startedOnPrepared;

            // Playback starts before the prepared state is reported, so a pause made on that
            // report holds.
            @Override
            public void onPrepared(MediaPlayer mp) {
                super.start();
                startedOnPrepared = true;
                super.onPrepared(mp);
                startedOnPrepared = false;
            }

            @Override
            public void start() {
                // Drops any start made during the prepared report; AndroidMediaPlayer starts on
                // every call.
                if (!startedOnPrepared) {
                    super.start();
                }
            }
        };
    }
}
