/*
 * Fills in PromoActivity for the Letters app: background, event prefix, the show-once preference
 * flag and the package names; the yes button opens the free one in the market.
 */
package zok.android.phonics;

/**
 * Promo screen for the Letters app, started from HomeActivity on back.
 */
public class LettersPromoActivity extends PromoActivity {

    /**
     * While this key is absent, the promo counts as showable; onCreate sets it to false, so the
     * promo shows once.
     */
    private static final String PREFERENCE_KEY = "promo_letters_showable";

    static final String PAID_PACKAGE_NAME = "com.example.kidsapps.android.letters";
    static final String FREE_PACKAGE_NAME = "zok.android.letters";

    @Override
    protected int getBackgroundResource() {
        return R.drawable.promo_letters;
    }

    @Override
    protected String getEventPrefix() {
        return "Promo Letters";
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
