package zok.android.phonics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import zok.android.phonics.util.DrawableUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static int background(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp-land")
    public void menuShowsBackgroundsForTheScreenAndCountsRuns() {
        HomeActivity home = Screens.startHome().get();
        assertEquals(R.drawable.blackboard_800x480, background(home, R.id.root));
        assertEquals(R.drawable.main_menu_800x480, background(home, R.id.bg));
        assertEquals(1, preferences().getInt("runCount", 0));
        Screens.startHome();
        assertEquals(2, preferences().getInt("runCount", 0));
    }

    @Test
    public void backgroundIsTheLargestVariantThatFits() {
        String[][] cases = new String[][] {
            {"w470dp-h320dp", "blackboard_480x320"}, {"w800dp-h480dp", "blackboard_800x480"},
            {"w853dp-h480dp", "blackboard_800x480"}, {"w900dp-h500dp", "blackboard_854x480"},
            {"w600dp-h1024dp-port", "blackboard_1024x600"}
        };
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0]);
            int id = DrawableUtils.getDrawableResourceByResolution(RuntimeEnvironment.getApplication().getResources(), "blackboard");
            assertEquals(c[0], c[1], RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
        }
    }

    @Test
    public void everyResourceHasTheIdThatRGivesIt() throws Exception {
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                String name = RuntimeEnvironment.getApplication().getResources().getResourceName(field.getInt(null));
                assertEquals("zok.android.phonics:" + type.getSimpleName() + "/" + field.getName(), name);
            }
        }
    }

    @Test
    public void getFullVersionNeedsThreeTapsAndOpensTheStore() throws Exception {
        HomeActivity home = Screens.startHome().get();
        home.findViewById(R.id.get_full_version).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        GetFullVersionActivity screen = Robolectric.buildActivity(GetFullVersionActivity.class, intent).setup().get();

        screen.findViewById(R.id.yes_button).performClick();
        assertEquals(screen.getString(R.string.protected_button_hint), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.yes_button).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.yes_button).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.phonics", store.getDataString());

        screen.findViewById(R.id.no_button).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void longCancelNeedsThreeTaps() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetFullVersionActivity.class)
                .putExtra(GetFullVersionActivity.LONG_CANCEL_KEY, true);
        GetFullVersionActivity screen = Robolectric.buildActivity(GetFullVersionActivity.class, intent).setup().get();
        screen.findViewById(R.id.no_button).performClick();
        assertEquals(screen.getString(R.string.cancel_button_hint), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.no_button).performClick();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.no_button).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void moreGamesOpensTheStoreSearch() {
        HomeActivity home = Screens.startHome().get();
        home.findViewById(R.id.more_games).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=pub:ExampleStudio", intent.getDataString());
    }

    private static Intent pressBack(HomeActivity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void backOpensTheFirstPromoAndClosingItClosesTheMenu() {
        HomeActivity home = Screens.startHome().get();
        Intent intent = pressBack(home);
        assertEquals(LettersPromoActivity.class.getName(), intent.getComponent().getClassName());

        LettersPromoActivity promo = Robolectric.buildActivity(LettersPromoActivity.class, intent).setup().get();
        assertEquals(R.drawable.promo_letters, background(promo, R.id.root));
        assertFalse(promo.isShowable(preferences()));
        promo.findViewById(R.id.yes_button).performClick();
        assertEquals("market://details?id=" + LettersPromoActivity.FREE_PACKAGE_NAME, shadowOf(promo).getNextStartedActivity().getDataString());
        promo.findViewById(R.id.no_button).performClick();
        assertTrue(promo.isFinishing());

        shadowOf(home).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void backSkipsShownPromosAndOnesWhosePaidAppIsInstalled() {
        preferences().edit().putBoolean("promo_letters_showable", false).putBoolean(ReadingPromoActivity.PREFERENCE_KEY, false)
                .putBoolean(LearnShapesPromoActivity.PREFERENCE_KEY, false).commit();
        PackageInfo info = new PackageInfo();
        info.packageName = ShapesPromoActivity.PAID_PACKAGE_NAME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);

        Intent intent = pressBack(Screens.startHome().get());
        assertEquals(DotsPromoActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void ratingRequestComesOnceAfterMoreThanThreeDaysAndFiveRuns() {
        long[][] notYet = new long[][] {{3, 10}, {10, 4}};
        for (long[] c : notYet) {
            preferences().edit().putLong("firstRunTimestamp", System.currentTimeMillis() - c[0] * DAY_MILLIS - 1000)
                    .putInt("runCount", (int) c[1]).commit();
            Screens.startHome();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        preferences().edit().putLong("firstRunTimestamp", System.currentTimeMillis() - 4 * DAY_MILLIS).commit();
        HomeActivity home = Screens.startHome().get();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(home.getString(R.string.like_this_app), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        ShadowAlertDialog.reset();
        Screens.startHome();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void honeycombGetsTheTabletProposal() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.HONEYCOMB);
        try {
            Screens.startHome();
            assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("Tablet Version", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }
}
