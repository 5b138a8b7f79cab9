/*
 * Checks that the main screen's start button opens the install screen; the ad stub never reports
 * an interstitial as loaded, so the no-ad branch is the one taken.
 */
package com.mirorel.mod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.firstminigames.cobblestoneisland.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startButtonOpensInstallScreenWhenNoInterstitialIsLoaded() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.button).performClick();

        assertEquals(InstallationActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
