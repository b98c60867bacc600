/*
 * Shows an animated splash layout, then an animated logo, then opens MainActivity, with all steps
 * timed through one Handler. The layout animates for 1500 ms and is hidden, the logo appears 150
 * ms later, and 1500 ms after that this screen finishes and MainActivity starts, about 3150 ms in
 * all. Each step posts the next, and onDestroy drops whatever is still queued, so a splash closed
 * early never opens the main screen.
 */
package com.elvotix.keysimulator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SplashActivity extends AppCompatActivity  {

    ImageView appLogo;
    RelativeLayout relative;
    // Holds the pending splash steps so that onDestroy can cancel them.
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_main);
        appLogo = findViewById(R.id.logo_app);
        relative = findViewById(R.id.relative_id);


        // The logo stays hidden until showLogo, so only the layout's animation is seen first.
        appLogo.setVisibility(View.GONE);
        //add animation to the gone layout
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.splash_efect);
        relative.setAnimation(myAnim);

        //Run animation by handler

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                relative.setVisibility(View.GONE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLogo();
                    }
                }, 150);
            }
        }, 1500);
    }
    private void showLogo(){
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.splash_efect);
        appLogo.setAnimation(myAnim);
        appLogo.setVisibility(View.VISIBLE);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            }
        },1500);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
