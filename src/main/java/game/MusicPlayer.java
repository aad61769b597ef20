/*
 * Plays MIDI tracks from resources named /mid/<track>.mid through one lazily created instance that
 * holds at most one Player at a time. The static enabled flag starts false, is overwritten by
 * every play call and is read back by isMusicEnabled.
 */
package game;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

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
        this.resourcePath = "/mid/";
    }
    
    /**
     * With bgm true, any current player is closed and a new one is created, realized and started,
     * so track 3 plays /mid/3.mid; loops -1 asks for endless repetition, any other value keeps the
     * player's single playback. With bgm false playback stops, though track and loops are still
     * recorded.
     */
    public final void play(final boolean bgm, final byte track, final byte loops) {
        MusicPlayer.musicEnabled = bgm;
        this.track = track;
        this.loops = loops;
        if (bgm) {
            if (MusicPlayer.musicEnabled) {
                if (this.player != null) {
                    this.stop();
                }
                try {
                    final String path = this.resourcePath + track + ".mid";
                    this.player = Manager.createPlayer(this.getClass().getResourceAsStream(path), "audio/midi");
                    this.player.realize();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
                catch (MediaException ex2) {
                    ex2.printStackTrace();
                }
            }
            if (MusicPlayer.musicEnabled && this.player != null) {
                if (this.loops == -1) {
                    this.player.setLoopCount(-1);
                }
                try {
                    // If creating the player failed it stays null, and this block is skipped.
                    this.player.stop();
                    this.player.deallocate();
                    this.player.start();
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
     * Closing and nulling the player lets the next play build a fresh one; if stop or close
     * throws, the error is swallowed and the player reference is kept.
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
