/* Stand-in for DKPlayer's ijkplayer module (xyz.doikki.videoplayer.ijk.IjkPlayerFactory), which no
 * registry serves: the factory hands out dkplayer-java's Android MediaPlayer-based player instead. */
package xyz.doikki.videoplayer.ijk;

import android.content.Context;

import xyz.doikki.videoplayer.player.AndroidMediaPlayer;
import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.PlayerFactory;

public class IjkPlayerFactory extends PlayerFactory<AndroidMediaPlayer> {

    private final AndroidMediaPlayerFactory delegate = AndroidMediaPlayerFactory.create();

    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }

    @Override
    public AndroidMediaPlayer createPlayer(Context context) {
        return delegate.createPlayer(context);
    }
}
