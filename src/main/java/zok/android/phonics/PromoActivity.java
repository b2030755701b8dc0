package zok.android.phonics;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.flurry.android.FlurryAgent;

/**
 * Exit promo for another app. HomeActivity creates bare instances to ask isShowable and the package
 * names, so those members need no Context. The screen itself shows once: it clears its flag.
 */
public abstract class PromoActivity extends BaseActivity {

    protected abstract int getBackgroundResource();

    protected abstract String getEventPrefix();

    public abstract String getPreferenceKey();

    public abstract String getFreeAppPackageName();

    public abstract String getPaidAppPackageName();

    /**
     * True until the promo has been shown once.
     */
    public boolean isShowable(SharedPreferences preferences) {
        return preferences.getBoolean(getPreferenceKey(), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.promo);
        findViewById(R.id.root).setBackgroundResource(getBackgroundResource());

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
        editor.putBoolean(getPreferenceKey(), false);
        editor.commit();

        FlurryAgent.onEvent(getEventPrefix() + " was shown");

        findViewById(R.id.yes_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.onEvent(getEventPrefix() + " was accepted");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getFreeAppPackageName())));
            }
        });

        findViewById(R.id.no_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.onEvent(getEventPrefix() + " was declined");
                finish();
            }
        });
    }
}
