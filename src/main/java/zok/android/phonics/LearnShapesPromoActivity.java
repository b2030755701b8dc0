/*
 * Fixed values for one promotion, read by PromoActivity and HomeActivity. The free and paid
 * package names are the same string, so the install check in HomeActivity looks up one package
 * twice.
 */
package zok.android.phonics;

public class LearnShapesPromoActivity extends PromoActivity {

    static final String PREFERENCE_KEY = "promo_learn_shapes_showable";

    static final String PAID_PACKAGE_NAME = "com.intellijoy.android.shapes";
    static final String FREE_PACKAGE_NAME = PAID_PACKAGE_NAME;

    @Override
    protected int getBackgroundResource() {
        return R.drawable.promo_learn_shapes;
    }

    @Override
    protected String getEventPrefix() {
        return "Promo Learn Shapes";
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
