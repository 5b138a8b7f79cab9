/*
 * Splash screen that sets up the ad SDK for the whole app, plays an animation, and opens
 * MainActivity after a delay. The banner and MREC view ids and the three ad types are configured
 * here once, so later screens only need to show them. onPause finishes the activity, which the
 * delay thread checks so that MainActivity is not launched after the user has left.
 */
package com.mirorel.mod;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.appodeal.ads.Appodeal;
import com.firstminigames.cobblestoneisland.R;

public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        String appKey = getString(R.string.appodeal_app_id);

        Appodeal.setSmartBanners(false);
        Appodeal.setBannerViewId(R.id.appodealBannerView);
        Appodeal.setMrecViewId(R.id.appodealMrecView);
        // The bitmask enables interstitial, banner and MREC in a single call; app_id is read from
        // resources.
        Appodeal.initialize(this, appKey, Appodeal.INTERSTITIAL | Appodeal.BANNER_VIEW | Appodeal.MREC);
        ImageView image = findViewById(R.id.splash);
        image.startAnimation(AnimationUtils.loadAnimation(this, R.anim.animation));

        // Waits 10 seconds off the main thread. The finally block opens MainActivity even if the
        // sleep is interrupted, unless the splash was left (and so finished) meanwhile.
        Thread splashScreenThread = new Thread() {

            @Override
            public void run() {
                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    if (!isFinishing())
                        startActivity(new Intent(SplashScreen.this, MainActivity.class));
                }
            }

        };

        splashScreenThread.start();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause also drops the splash from the back stack once MainActivity opens, so
        // Back from MainActivity does not return here.
        finish();
    }

}
