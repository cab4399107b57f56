/*
 * Starts SplashActivity and reads which activity it launched: OnBoardActivity when the preferences
 * hold no login, HomeActivity once the logged-in flag is set. Unlike the other tests it runs on
 * the plain Robolectric runner, so nothing logs in first.
 */
package com.telvaza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.telvaza.activity.HomeActivity;
import com.telvaza.activity.OnBoardActivity;
import com.telvaza.activity.SplashActivity;
import com.telvaza.helper.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent startAndWait() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper by 2 s lets the splash's timed step run, so that the started
        // intent is there to read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensOnboardingWhenNoOneIsLoggedIn() {
        assertEquals(OnBoardActivity.class.getName(), startAndWait().getComponent().getClassName());
    }

    @Test
    public void splashOpensHomeWhenAUserIsLoggedIn() {
        // Setting the flag alone is enough for the splash to choose HomeActivity; no user or
        // address is saved.
        new UserPreferences(RuntimeEnvironment.getApplication()).setLoggedIn(true);
        assertEquals(HomeActivity.class.getName(), startAndWait().getComponent().getClassName());
    }
}
