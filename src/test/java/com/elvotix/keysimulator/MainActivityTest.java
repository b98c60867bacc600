/*
 * Robolectric tests of MainActivity's screen: the radial menu of seven sound keys, three looping
 * drift toggles, a stop-all button, the volume seek bar and keys, and the release of sounds on
 * back, recreate and destroy. setUp records every MediaPlayer created, and live() keeps those not
 * yet released, so a count of live players shows how many sounds still hold a player. Menu taps
 * are computed from the menu's measured size, so they rely on the layout pass that setUp runs
 * first.
 */
package com.elvotix.keysimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final List<MediaPlayer> players = new ArrayList<>();
    private AudioManager audio;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RenkActivity menu;

    @Before
    public void setUp() {
        // Gives every data source an empty MediaInfo, so the shadow player accepts any sound
        // resource the activity loads instead of failing on an unknown source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Released players stay in this list, which is why players.size() keeps growing while
        // live() can shrink.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        audio = (AudioManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        // Set before the activity is built, so the seek bar's starting progress of 5 comes from
        // this volume.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs work queued on the main looper, such as layout, so the menu has a non-zero size
        // before taps are placed from it.
        shadowOf(Looper.getMainLooper()).idle();
        menu = activity.findViewById(R.id.renk_menu);
    }

    /**
     * A down then an up at one point; the menu acts only on the up, so each call is one tap.
     */
    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void tapCentre() {
        tap(menu.getWidth() / 2f, menu.getHeight() / 2f);
    }

    /**
     * Opens the menu from the centre, then taps sub menu i, which closes it and reports i.
     */
    private void pickKey(int i) {
        tapCentre();
        tapSub(i);
    }

    /** Taps where sub menu i stands when open: seven on a ring, the first at the top. */
    private void tapSub(int i) {
        // Repeats the menu's geometry, with circle radius a tenth of the smaller side: in a 700 by
        // 700 view the ring is 350 - 70 = 280, so sub menu 0 lands at (350, 70). The 7 must match
        // the sub menus added, or taps miss.
        float size = Math.min(menu.getWidth(), menu.getHeight());
        float ring = size / 2f - size / 10f;
        double angle = 2 * Math.PI * i / 7 - Math.PI / 2;
        tap(menu.getWidth() / 2f + ring * (float) Math.cos(angle),
                menu.getHeight() / 2f + ring * (float) Math.sin(angle));
    }

    private List<MediaPlayer> live() {
        List<MediaPlayer> live = new ArrayList<>();
        for (MediaPlayer player : players) {
            // A released player ends in the END state.
            if (shadowOf(player).getState() != State.END) {
                live.add(player);
            }
        }
        return live;
    }

    private int background(int toggleId) {
        // Tells the pressed and normal looks apart by the drawable resource the background was
        // created from.
        return shadowOf(activity.findViewById(toggleId).getBackground()).getCreatedFromResId();
    }

    @Test
    public void menuKeysPlayOneSoundAtATime() {
        assertTrue(menu.getWidth() > 0);
        pickKey(0);
        assertFalse(menu.isOpened());
        assertEquals(1, live().size());
        assertEquals(R.raw.s_start, shadowOf(live().get(0)).getSourceResId());
        assertEquals(State.STARTED, shadowOf(live().get(0)).getState());

        pickKey(6);
        assertEquals(1, live().size());
        assertEquals(R.raw.s_horn, shadowOf(live().get(0)).getSourceResId());

        // Picking the same key again leaves one live player but makes a third in all, so a repeat
        // replaces its player rather than reusing it.
        pickKey(6);
        assertEquals(1, live().size());
        assertEquals(3, players.size());
    }

    @Test
    public void menuTellsOpenAndCloseAndIgnoresTapsOutside() {
        List<String> heard = new ArrayList<>();
        menu.setOnMenuStatusChangeListener(new OnMenuStatusChangeListener() {
            @Override
            public void onMenuOpened() {
                heard.add("opened");
            }

            @Override
            public void onMenuClosed() {
                heard.add("closed");
            }
        });
        // While closed, a tap where sub menu 0 would stand and a tap in the corner change nothing.
        tapSub(0);
        tap(1, 1);
        assertFalse(menu.isOpened());
        tapCentre();
        // Once open, a tap outside every circle leaves it open; only the centre closes it.
        tap(1, 1);
        assertTrue(menu.isOpened());
        tapCentre();
        assertFalse(menu.isOpened());
        // Exactly one event per change, none for the ignored taps.
        assertEquals(List.of("opened", "closed"), heard);
        assertTrue(players.isEmpty());
    }

    @Test
    public void driftTogglesLoopOneAtATime() {
        // Each toggle starts a looping sound; another toggle releases the first's player and
        // resets its look, and clicking the active one again stops it.
        activity.findViewById(R.id.toggleButton1).performClick();
        assertEquals(1, live().size());
        assertTrue(live().get(0).isLooping());
        assertEquals(R.raw.drift_a, shadowOf(live().get(0)).getSourceResId());
        assertEquals(R.drawable.ic_drift_pressed, background(R.id.toggleButton1));

        activity.findViewById(R.id.toggleButton2).performClick();
        assertEquals(1, live().size());
        assertEquals(R.raw.drift_b, shadowOf(live().get(0)).getSourceResId());
        assertEquals(R.drawable.ic_drift, background(R.id.toggleButton1));
        assertEquals(R.drawable.ic_drift_pressed, background(R.id.toggleButton2));

        activity.findViewById(R.id.toggleButton2).performClick();
        assertTrue(live().isEmpty());
        assertEquals(R.drawable.ic_drift, background(R.id.toggleButton2));
    }

    @Test
    public void stopAllReleasesEverySound() {
        activity.findViewById(R.id.toggleButton3).performClick();
        pickKey(2);
        // A drift loop and a key sound play together, unlike two keys or two drifts.
        assertEquals(2, live().size());
        activity.findViewById(R.id.stopall).performClick();
        assertTrue(live().isEmpty());
        for (int id : new int[]{R.id.toggleButton1, R.id.toggleButton2, R.id.toggleButton3}) {
            assertEquals(R.drawable.ic_drift, background(id));
        }
    }

    @Test
    public void volumeFollowsSeekBarAndKeys() {
        SeekBar bar = activity.findViewById(R.id.seekBara_vol);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        assertEquals(5, bar.getProgress());
        bar.setProgress(8);
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Each volume key moves the stream by one step and the seek bar follows; other keys return
        // false and leave the volume alone.
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up));
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(9, bar.getProgress());

        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down));
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(8, bar.getProgress());

        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void backWithMenuClosedReleasesSoundsAndFinishes() {
        activity.findViewById(R.id.toggleButton1).performClick();
        activity.onBackPressed();
        assertTrue(live().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithMenuOpenClosesItReleasesSoundsAndFinishes() {
        pickKey(1);
        // pickKey leaves the menu closed, so this reopens it before back is pressed.
        tapCentre();
        assertTrue(menu.isOpened());
        activity.onBackPressed();
        assertFalse(menu.isOpened());
        assertTrue(live().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationAndDestroyReleaseTheOldScreensSounds() {
        activity.findViewById(R.id.toggleButton1).performClick();
        pickKey(3);
        // After recreating as on rotation, one player stays live, playing drift_a, and the key
        // sound is gone; destroying then releases it.
        controller.recreate();
        assertEquals(1, live().size());
        assertEquals(R.raw.drift_a, shadowOf(live().get(0)).getSourceResId());
        controller.pause().stop().destroy();
        assertTrue(live().isEmpty());
    }
}
