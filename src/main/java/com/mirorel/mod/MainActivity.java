/*
 * Start screen that shows a banner ad and a single button leading to InstallationActivity. On a
 * click, a loaded interstitial is shown first, and the installation screen opens only from the
 * interstitial's close callback; otherwise it opens right away. The callbacks are registered in
 * onCreate, before any click can show the interstitial.
 */
package com.mirorel.mod;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.firstminigames.cobblestoneisland.R;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Appodeal.show(MainActivity.this, Appodeal.BANNER_VIEW);

        // Only the close callback acts, so the user reaches the installation screen after
        // dismissing the ad.
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean b) {

            }

            @Override
            public void onInterstitialFailedToLoad() {

            }

            @Override
            public void onInterstitialShown() {

            }

            @Override
            public void onInterstitialClicked() {

            }

            @Override
            public void onInterstitialClosed() {
                startActivity(new Intent(MainActivity.this, InstallationActivity.class));
            }
        });

        setupFont();
    }

    public void setupFont(){

        // The layout's button id is used here without a null check, so it must exist in
        // activity_main.
        Button startBtn = findViewById(R.id.button);

        Typeface font = Typeface.createFromAsset(getAssets(), "CenturyGothic.ttf");

        startBtn.setTypeface(font);

    }

    public void onClick(View v){

        if(Appodeal.isLoaded(Appodeal.INTERSTITIAL)){
            Appodeal.show(MainActivity.this, Appodeal.INTERSTITIAL);

        }else{

            startActivity(new Intent(this, InstallationActivity.class));

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Appodeal.onResume(MainActivity.this, Appodeal.BANNER_VIEW);
    }
}
