/*
 * Fills in PromoActivity for the Math app, with its own flag and event names kept apart from the
 * Letters promo.
 */
package zok.android.phonics;

/**
 * Promo screen for the Math app, started from HomeActivity on back.
 */
public class MathPromoActivity extends PromoActivity {

    private static final String PREFERENCE_KEY = "promo_math_showable";

    static final String PAID_PACKAGE_NAME = "com.example.kidsapps.android.math";
    static final String FREE_PACKAGE_NAME = "zok.android.math";

    @Override
    protected int getBackgroundResource() {
        return R.drawable.promo_math;
    }

    @Override
    protected String getEventPrefix() {
        // Logged as "Promo Math was shown", "was accepted" or "was declined".
        return "Promo Math";
    }

    @Override
    public String getPreferenceKey() {
        return PREFERENCE_KEY;
    }

    @Override
    public String getFreeAppPackageName() {
        // The yes button opens this package's market details page.
        return FREE_PACKAGE_NAME;
    }

    @Override
    public String getPaidAppPackageName() {
        return PAID_PACKAGE_NAME;
    }
}
