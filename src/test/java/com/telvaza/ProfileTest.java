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
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> shown(home.findViewById(R.id.bottom_navigation)) && "Telvaza Central".equals(text(home, R.id.business_name_txt)));
        ((AHBottomNavigation) home.findViewById(R.id.bottom_navigation)).setCurrentItem(2);
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_frame) instanceof ProfileFragment
                && "Asha Verma".equals(text(home, R.id.name_txt)));
        assertEquals("+91-" + REGISTERED, text(home, R.id.phn_txt));

        home.findViewById(R.id.logout_txt).performClick();
        assertEquals(OnBoardActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new UserPreferences(home).isLoggedIn());
        assertEquals("", new UserPreferences(home).getUser().getToken());
    }
}
