/*
 * Runs a one-screen sound board with four parts: a colour menu plays one of seven short sounds,
 * three toggle buttons loop one of three longer sounds, a seek bar and the hardware volume keys
 * set the music stream volume, and a banner plus an interstitial ad are loaded on start. Each
 * sound has its own MediaPlayer field, and a matching null-guarded stop method stops, releases and
 * clears it. The menu sounds and the looped sounds form two separate groups, and starting a sound
 * releases the other players of its own group only, so one menu sound can play over one loop. The
 * stop-all button, Back and onDestroy each release every player in both groups.
 */
package com.elvotix.keysimulator;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Ranges from 0 to the music stream's maximum volume, which is set in onCreate, so each bar
     * position is one volume step.
     */
    private SeekBar sbVolume;
    private AudioManager audio;
    /**
     * The last music-stream volume read from AudioManager, refreshed at start and after each
     * volume key.
     */
    private int current_volume;
    private RenkActivity renkActivity;
    /**
     * A null field means no player is held, and each stop method sets its field back to null after
     * release so that it can be called any number of times.
     */
    private MediaPlayer mp1, mp2, mp3, mp4, mp5, mp6, mp7, ses1, ses2, ses3;
    private int mp_id;
    RelativeLayout arkaplan;
    private InterstitialAd interstitial;
    /**
     * Ad unit the interstitial is requested for.
     */
    private static final String REKLAM_ID = "ca-app-pub-0000000000000000/0000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carkey);

        AdView adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The listener below shows the interstitial as soon as it has loaded, so it appears over
        // the screen shortly after start without any user action, and the isLoaded check guards
        // the show call.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(REKLAM_ID);

        AdRequest adRequest2 = new AdRequest.Builder().build();

        interstitial.loadAd(adRequest2);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
        });

        sbVolume = findViewById(R.id.seekBara_vol);
        final Button stopall = findViewById(R.id.stopall);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // While this screen is in front, the hardware volume controls act on the music stream, the
        // same stream the players and the seek bar use.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        current_volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The seek bar uses the stream's own step count, so a stream with a maximum of 15 at
        // volume 7 shows the bar at 7 of 15.
        sbVolume.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        sbVolume.setProgress(current_volume);
        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Runs for user drags and for the setProgress calls in onKeyDown alike, because
                // the fromUser flag is ignored, and flag 0 changes the volume without showing the
                // system panel. After a volume key has raised the stream to 8, setProgress(8)
                // lands here and sets 8 again, which changes nothing.
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        renkActivity = findViewById(R.id.renk_menu);
        arkaplan = findViewById(R.id.rly);

        // Builds the menu from one main button colour with its open and close icons, then seven
        // sub menu entries added in order, each with a colour and an icon.
        renkActivity.setMainMenu(Color.parseColor("#FFF201"), R.drawable.icon_menu, R.drawable.icon_cancel)
                .addSubMenu(Color.parseColor("#FFFFFF"), R.drawable.ic_start)
                .addSubMenu(Color.parseColor("#2FFCEE"), R.drawable.ic_door)
                .addSubMenu(Color.parseColor("#1F4CFE"), R.drawable.ic_alarm)
                .addSubMenu(Color.parseColor("#B403EA"), R.drawable.ic_parking)
                .addSubMenu(Color.parseColor("#F90E1D"), R.drawable.ic_lock)
                .addSubMenu(Color.parseColor("#04C81B"), R.drawable.ic_sensor)
                .addSubMenu(Color.parseColor("#FF6A00"), R.drawable.ic_horn);

        renkActivity.setOnMenuSelectedListener(new OnMenuSelectedListener() {
            @Override
            public void onMenuSelected(int i) {
                // Indices 0 to 6 each start one sound, and any other index matches no case and
                // leaves every player as it is.
                switch (i) {

                    // Each case releases its own earlier player, creates a new one and then stops
                    // the other six, so only the chosen sound keeps playing.
                    case 0:
                        // Because this player is released first, choosing the same item again
                        // restarts its sound from the beginning instead of layering a second copy
                        // over the first.
                        stopmp1();
                        mp1 = MediaPlayer.create(getBaseContext(), R.raw.s_start);
                        mp1.start();
                        stopmp2();
                        stopmp3();
                        stopmp4();
                        stopmp5();
                        stopmp6();
                        stopmp7();
                        break;
                    case 1:
                        stopmp2();
                        mp2 = MediaPlayer.create(getBaseContext(), R.raw.s_door);
                        mp2.start();
                        stopmp1();
                        stopmp3();
                        stopmp4();
                        stopmp5();
                        stopmp6();
                        stopmp7();
                        break;
                    case 2:
                        stopmp3();
                        mp3 = MediaPlayer.create(getBaseContext(), R.raw.s_alarm);
                        mp3.start();
                        stopmp2();
                        stopmp1();
                        stopmp4();
                        stopmp5();
                        stopmp6();
                        stopmp7();
                        break;

                    case 3:
                        stopmp4();
                        mp4 = MediaPlayer.create(getBaseContext(), R.raw.s_park);
                        mp4.start();
                        stopmp2();
                        stopmp3();
                        stopmp1();
                        stopmp5();
                        stopmp6();
                        stopmp7();
                        break;
                    case 4:
                        stopmp5();
                        mp5 = MediaPlayer.create(getBaseContext(), R.raw.s_locked);
                        mp5.start();
                        stopmp2();
                        stopmp3();
                        stopmp4();
                        stopmp1();
                        stopmp6();
                        stopmp7();
                        break;
                    case 5:
                        stopmp6();
                        mp6 = MediaPlayer.create(getBaseContext(), R.raw.s_sensor);
                        mp6.start();
                        stopmp2();
                        stopmp3();
                        stopmp4();
                        stopmp5();
                        stopmp1();
                        stopmp7();
                        break;
                    case 6:
                        stopmp7();
                        mp7 = MediaPlayer.create(getBaseContext(), R.raw.s_horn);
                        mp7.start();
                        stopmp2();
                        stopmp3();
                        stopmp4();
                        stopmp5();
                        stopmp6();
                        stopmp1();
                        break;

                }
            }

        });
        final ToggleButton toogle1 = findViewById(R.id.toggleButton1);
        final ToggleButton toogle2 = findViewById(R.id.toggleButton2);
        final ToggleButton toogle3 = findViewById(R.id.toggleButton3);

        toogle1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // A toggle releases its loop when it becomes checked and starts it when it becomes
                // unchecked. Starting a loop also releases the other two loops and resets their
                // icons, so at most one drift button shows the pressed icon.
                if (isChecked) {
                    stop1();
                    toogle1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_drift));
                } else {
                    ses1 = MediaPlayer.create(MainActivity.this, R.raw.drift_a);
                    // With looping on, the sound plays until one of the stop methods releases it
                    // and never ends by itself.
                    ses1.setLooping(true);
                    ses1.start();
                    stop2();
                    stop3();
                    toogle3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_drift));
                    toogle2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_drift));
                    toogle1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_drift_pressed));
                }
            }
        });
        // Same pattern as the first toggle, with the second loop, releasing the first and third.
        toogle2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    stop2();
                    toogle2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_drift));
                } else {
                    ses2 = MediaPlayer.create(MainActivity.this, R.raw.drift_b);
                    ses2.setLooping(true);
                    ses2.start();
                    stop1();
                    stop3();
                    toogle1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_drift));
                    toogle3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_drift));
                    toogle2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_drift_pressed));
                }
            }
        });
        // Same pattern again, with the third loop, releasing the first and second.
        toogle3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    stop3();
                    toogle3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_drift));
                } else {
                    ses3 = MediaPlayer.create(MainActivity.this, R.raw.drift_c);
                    ses3.setLooping(true);
                    ses3.start();
                    stop2();
                    stop1();
                    toogle1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_drift));
                    toogle2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_drift));
                    toogle3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_drift_pressed));
                }
            }
        });
        // Clears both groups at once and puts all three toggle icons back to the unpressed drift
        // image.
        stopall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stop1();
                stop2();
                stop3();
                stopmp1();
                stopmp2();
                stopmp3();
                stopmp4();
                stopmp5();
                stopmp6();
                stopmp7();
                toogle1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_drift));
                toogle2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_drift));
                toogle3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_drift));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Both branches release every player before the screen goes away. When the menu is open it
        // is closed first and the default Back handling runs after that; otherwise the activity
        // finishes directly.
        if (renkActivity.isOpened()) {
            renkActivity.closeMenu();
            stop1();
            stop2();
            stop3();
            stopmp1();
            stopmp2();
            stopmp3();
            stopmp4();
            stopmp5();
            stopmp6();
            stopmp7();
            super.onBackPressed();

        } else {
            stop1();
            stop2();
            stop3();
            stopmp1();
            stopmp2();
            stopmp3();
            stopmp4();
            stopmp5();
            stopmp6();
            stopmp7();
            finish();
        }

    }

    /**
     * A rotation or a close without Back destroys the screen, so its players are released here.
     */
    @Override
    protected void onDestroy() {
        // After a Back press these calls find every field already null and do nothing.
        stop1();
        stop2();
        stop3();
        stopmp1();
        stopmp2();
        stopmp3();
        stopmp4();
        stopmp5();
        stopmp6();
        stopmp7();
        super.onDestroy();
    }

    /**
     * Calls stop, then release, then clears the first looped player, and does nothing on null, so
     * it can run again after the player is gone. stop2 and stop3 do the same for their own fields.
     */
    private void stop1() {
        if (ses1 != null) {
            ses1.stop();
            ses1.release();
            ses1 = null;
        }
    }

    private void stop2() {
        if (ses2 != null) {
            ses2.stop();
            ses2.release();
            ses2 = null;
        }
    }

    private void stop3() {
        if (ses3 != null) {
            ses3.stop();
            ses3.release();
            ses3 = null;
        }
    }

    /**
     * Same stop, release and clear sequence for the first menu sound, and stopmp2 to stopmp7
     * repeat it for their own fields.
     */
    private void stopmp1() {
        if (mp1 != null) {
            mp1.stop();
            mp1.release();
            mp1 = null;
        }
    }

    private void stopmp2() {
        if (mp2 != null) {
            mp2.stop();
            mp2.release();
            mp2= null;
        }
    }
    private void stopmp3() {
        if (mp3  != null) {
            mp3 .stop();
            mp3 .release();
            mp3 = null;
        }
    }
    private void stopmp4() {
        if (mp4  != null) {
            mp4 .stop();
            mp4 .release();
            mp4 = null;
        }
    }
    private void stopmp5() {
        if (mp5  != null) {
            mp5 .stop();
            mp5 .release();
            mp5 = null;
        }
    }
    private void stopmp6() {
        if (mp6   != null) {
            mp6 .stop();
            mp6 .release();
            mp6= null;
        }
    }
    private void stopmp7() {
        if (mp7   != null) {
            mp7 .stop();
            mp7 .release();
            mp7= null;
        }
    }
    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the two volume keys consumes them, so the default key handling does
        // not also change the volume, and every other key goes to the superclass.
        switch (keyCode){
            case KeyEvent.KEYCODE_VOLUME_UP:
                // The stream is adjusted by one step and read back, and the seek bar shows it.
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE, 0);
                current_volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                sbVolume.setProgress(current_volume);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Lowers by one step, then reads the stream back. The bar follows whatever value
                // the stream reports, so at the lowest step it stays where it is.
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER, 0);
                current_volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                sbVolume.setProgress(current_volume);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
