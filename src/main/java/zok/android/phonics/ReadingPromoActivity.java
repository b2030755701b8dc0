/*
 * Supplies the reading-app values that PromoActivity asks for through its overridden hooks: a
 * background drawable, an event name prefix, a preference key, and the package names of the free
 * and paid apps.
 */
package zok.android.phonics;

public class ReadingPromoActivity extends PromoActivity {
    
    /**
     * Preference key under which this promo's showable state is kept, distinct from the shapes
     * promo key.
     */
    static final String PREFERENCE_KEY = "promo_reading_showable_2";
    
    static final String FREE_PACKAGE_NAME = "com.example.kidsapps.android.reading.free";
    static final String PAID_PACKAGE_NAME = "com.example.kidsapps.android.reading";

    @Override
    protected int getBackgroundResource() {
        return R.drawable.promo_reading;
    }

    
    @Override
    protected String getEventPrefix() {
        return "Promo Reading";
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
