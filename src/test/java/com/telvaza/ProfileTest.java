package com.telvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.telvaza.activity.HomeActivity;
import com.telvaza.activity.OnBoardActivity;
import com.telvaza.fragment.ProfileFragment;
import com.telvaza.helper.UserPreferences;
import com.uengage.telvaza.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProfileTest extends AppTestBase {

    @Test
    public void theProfileTabShowsTheUserAndLogOutEndsTheSession() {
        logIn();
        openHome();
        openTab(2, ProfileFragment.class);
        waitFor(() -> "Asha Verma".equals(text(home, R.id.name_txt)));
        assertEquals("+91-" + REGISTERED, text(home, R.id.phn_txt));

        home.findViewById(R.id.logout_txt).performClick();
        waitForStart(OnBoardActivity.class);
        assertFalse(new UserPreferences(home).isLoggedIn());
        assertEquals("", new UserPreferences(home).getUser().getToken());
    }
}
