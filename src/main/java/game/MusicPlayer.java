package game;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Singleton MIDI player; tracks are loaded from /mid/<track>.mid.
 */
public final class MusicPlayer
{
    private static boolean musicEnabled;
    private String resourcePath;
    private byte track;
    private Player player;
    private byte loops;
    private static MusicPlayer instance;
    
    public static MusicPlayer getInstance() {
        if (MusicPlayer.instance == null) {
            MusicPlayer.instance = new MusicPlayer();
        }
        return MusicPlayer.instance;
    }
    
    private MusicPlayer() {
        new Hashtable();
        new Hashtable();
        this.resourcePath = "/mid/";
    }
    
    /**
     * With bgm false, playback stops and music stays disabled until the next call with bgm true.
     * Only loops == -1 sets endless looping; any other value plays once.
     */
    public final void play(final boolean bgm, final byte track, final byte loops) {
        final byte requestedTrack = track;
        MusicPlayer.musicEnabled = bgm;
        this.track = track;
        this.loops = loops;
        if (bgm) {
            final byte currentTrack = this.track;
            final byte currentLoops = this.loops;
            final MusicPlayer target = this;
            final byte newTrack = currentTrack;
            final byte newLoops = currentLoops;
            target.track = newTrack;
            target.loops = newLoops;
            if (MusicPlayer.musicEnabled) {
                if (target.player != null) {
                    // The previous player is closed before a new one is created so only one holds
                    // the audio device.
                    target.stop();
                }
                try {
                    final String path = target.resourcePath + requestedTrack + ".mid";
                    target.player = Manager.createPlayer(target.getClass().getResourceAsStream(path), "audio/midi");
                    target.player.realize();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
                catch (MediaException ex2) {
                    ex2.printStackTrace();
                }
            }
            final MusicPlayer owner = this;
            if (MusicPlayer.musicEnabled && owner.player != null) {
                if (owner.loops == -1) {
                    owner.player.setLoopCount(-1);
                }
                try {
                    // If creating the player failed it stays null, and this block is skipped.
                    owner.player.stop();
                    owner.player.deallocate();
                    owner.player.start();
                }
                catch (MediaException ex3) {
                    ex3.printStackTrace();
                }
            }
            return;
        }
        this.stop();
    }
    
    /**
     * Errors during stop or close are swallowed; player is then left non-null.
     */
    public final void stop() {
        if (this.player != null) {
            try {
                this.player.stop();
                this.player.close();
                this.player = null;
            }
            catch (Exception ex) {}
        }
    }
    
    public final byte getCurrentTrack() {
        return this.track;
    }
    
    public final byte getLoopCount() {
        return this.loops;
    }
    
    public static boolean isMusicEnabled() {
        return MusicPlayer.musicEnabled;
    }
    
    static {
        MusicPlayer.musicEnabled = false;
    }
}
