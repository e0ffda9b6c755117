/*
 * Plays sound resources through a new MediaPlayer built from the stored context for each call.
 * Each player starts at once and stays in a list until its completion listener releases it.
 */
package net.jalmenix.payment.main.lottery.sound;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class SoundPlayer {

    private Context context;
    private List<MediaPlayer> players = new ArrayList<>();

    public SoundPlayer(Context context) {
        this.context = context;
    }

    /**
     * A looping player never reaches completion, so it is not released here and stays listed. The
     * returned instance lets the caller stop it.
     */
    public MediaPlayer play(int res,boolean loop) {
        MediaPlayer mp = MediaPlayer.create(context, res);
        mp.setLooping(loop);
        mp.start();
        // finished players are released and forgotten
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                players.remove(mp);
            }
        });

        players.add(mp);
        return mp;
    }
}
