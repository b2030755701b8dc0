/*
 * Supplies PromoActivity with the fixed values for one promotion: its background drawable,
 * analytics event prefix and the preference key governing whether it may be shown. It also gives
 * the free and paid package names that HomeActivity checks for installation before launching it.
 */
package zok.android.phonics;

public class DotsPromoActivity extends PromoActivity {

    private static final String PREFERENCE_KEY = "promo_dots_showable";

    static final String PAID_PACKAGE_NAME = "com.anahoret.android.dots";
    static final String FREE_PACKAGE_NAME = "zok.android.dots";

    @Override
    protected int getBackgroundResource() {
        return R.drawable.promo_dots;
    }

    @Override
    protected String getEventPrefix() {
        return "Promo Dots";
    }

    @Override
    public String getPreferenceKey() {
        return PREFERENCE_KEY;
    }

    @Override
    public String getFreeAppPackageName() {
        return FREE_PACKAGE_NAME;
    }

    @Override
    public String getPaidAppPackageName() {
        return PAID_PACKAGE_NAME;
    }
}
