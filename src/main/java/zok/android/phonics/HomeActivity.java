/*
 * Main menu. Each of the four activity buttons shows a loading background, loads that activity's
 * sounds on a worker thread and then starts it after a delay. Each resume shows at most one
 * dialog: the tablet proposal on API 11 and 12, otherwise a time-limited reading prompt or,
 * failing that, a one-time rating request. Back offers the first eligible promo before leaving.
 * The promo's result closes this screen. A run count and a first-run timestamp in preferences feed
 * the rating rule.
 */
package zok.android.phonics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.flurry.android.FlurryAgent;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomeActivity extends BaseActivity {

    /**
     * Request code for promo launches; onActivityResult finishes this screen when it returns.
     */
    private static final int PROMO_ACTIVITY_REQUEST = 0;

    private SoundManager mSoundManager;
    private SharedPreferences mPreferences;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home);
        findViewById(R.id.root).setBackgroundResource(getDrawableResourceByResolution("blackboard"));

        mSoundManager = SoundManager.getInstance(this);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        registerCubeActivityListener();
        registerBeginningSoundActivityListener();
        registerIdentifyingLetterSoundActivityListener();
        registerPuzzleActivityListener();

        // Step 1 is logged here, and the step-2 event goes along so GetFullVersionActivity logs it
        // only on confirmation.
        findViewById(R.id.get_full_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.onEvent("Buy button was pressed (step 1)");

                Intent intent = new Intent(HomeActivity.this, GetFullVersionActivity.class);
                intent.putExtra(GetFullVersionActivity.EVENT_KEY, "Buy button was pressed (step 2)");
                startActivity(intent);
            }
        });

        findViewById(R.id.more_games).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FlurryAgent.onEvent("More Games button was pressed");

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleStudio")));
            }
        });

        // Counted on each activity creation, not on each resume.
        increaseRunCount();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resetting the background here undoes the loading image set by showLoadingScreen when the
        // user comes back.
        findViewById(R.id.bg).setBackgroundResource(getDrawableResourceByResolution("main_menu"));

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB || Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR1) {
            showHoneycombProposal();
        } else {
            // The rating request is considered only when the reading prompt was not shown on this
            // resume.
            if (!checkReadingPrompt()) {
                checkForRatingRequest();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code from a promo closes the menu, so the back press that opened the promo
        // completes once it returns.
        if (requestCode == PROMO_ACTIVITY_REQUEST) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Promos are tried in this fixed order. The first one launched consumes the key; if
            // none is eligible, back behaves as usual.
            boolean promoShown = showPromo(new LettersPromoActivity());
            if (!promoShown) promoShown = showPromo(new ReadingPromoActivity());
            if (!promoShown) promoShown = showPromo(new LearnShapesPromoActivity());
            if (!promoShown) promoShown = showPromo(new ShapesPromoActivity());
            if (!promoShown) promoShown = showPromo(new DotsPromoActivity());
            if (!promoShown) promoShown = showPromo(new MathPromoActivity());

            if (promoShown) return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    private boolean showPromo(PromoActivity activity) {
        boolean result = false;
        // A promo needs its showable flag in preferences, and neither its free nor its paid
        // package may be installed.
        if (activity.isShowable(mPreferences)) {
            if (!isInstalled(activity.getFreeAppPackageName()) && !isInstalled(activity.getPaidAppPackageName())) {
                startActivityForResult(new Intent(this, activity.getClass()), PROMO_ACTIVITY_REQUEST);
                result = true;
            }
        }
        return result;
    }

    private boolean isInstalled(String packageName) {
        if (packageName != null) {
            // Scans the full installed-app list on each call, so a promo check can cost two scans.
            // A null name returns false.
            List<ApplicationInfo> appInfos = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            for (ApplicationInfo appInfo : appInfos) {
                if (packageName.equals(appInfo.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Called from worker threads. The launch is posted through mHandler, which runs it 1000 ms
     * later.
     */
    private void startActivity(final Class<? extends Activity> activity) {
        // Start activity after given delay
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(HomeActivity.this, activity));
            }
        }, 1000);
    }

    private void registerCubeActivityListener() {
        findViewById(R.id.cube).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingScreen();
                // Sound loading runs off the UI thread while the loading background stays visible.
                // The target activity is started only after loading returns; the three listeners
                // below follow the same pattern.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mSoundManager.loadSoundsForCube();
                        startActivity(CubeActivity.class);
                    }
                }).start();
            }
        });
    }

    private void registerBeginningSoundActivityListener() {
        findViewById(R.id.beginning_sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingScreen();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mSoundManager.loadSoundsForBeginningSoundActivity();
                        startActivity(BeginningSoundActivity.class);
                    }
                }).start();
            }
        });
    }

    private void registerIdentifyingLetterSoundActivityListener() {
        findViewById(R.id.identifying_letter_sounds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingScreen();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mSoundManager.loadSoundsForBubbles();
                        startActivity(BubblesActivity.class);
                    }
                }).start();
            }
        });
    }

    private void registerPuzzleActivityListener() {
        findViewById(R.id.blending_sounds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingScreen();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mSoundManager.loadSoundsForPuzzle();
                        startActivity(PuzzleActivity.class);
                    }
                }).start();
            }
        });
    }

    private void showLoadingScreen() {
        findViewById(R.id.bg).setBackgroundResource(R.drawable.loading);
    }

    private void checkForRatingRequest() {
        // Needs the flag unset, more than 3 whole days since first run and more than 5 runs. For
        // example, 4 days and 6 runs shows the dialog. The flag is committed before the dialog, so
        // it appears once even if dismissed.
        if (!mPreferences.getBoolean("ratingRequestShown", false) && getDaysCountSinceFirstRun() > 3 && getRunCount() > 5) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putBoolean("ratingRequestShown", true);
            editor.commit();
            showRatingRequestDialog();
        }
    }

    private void increaseRunCount() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("runCount", getRunCount() + 1);
        editor.commit();
    }

    public long getDaysCountSinceFirstRun() {
        // A stored 0 means no first run is recorded yet. The current time is saved and 0 days
        // returned, so the first call also sets the timestamp.
        long firstRunTimestamp = mPreferences.getLong("firstRunTimestamp", 0);
        long daysCount;
        if (firstRunTimestamp == 0) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putLong("firstRunTimestamp", new Date().getTime());
            editor.commit();
            daysCount = 0;
        } else {
            // Integer division by 86,400,000 ms truncates, so 47 hours counts as 1 day.
            daysCount = (new Date().getTime() - firstRunTimestamp) / (1000 * 60 * 60 * 24);
        }
        return daysCount;
    }

    private void showRatingRequestDialog() {

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=zok.android.phonics")));
            }
        };

        new AlertDialog.Builder(this)
                .setTitle(R.string.like_this_app)
                .setMessage(getString(R.string.please_rate))
                .setPositiveButton(getString(R.string.rate_it), listener)
                .setNegativeButton(R.string.no_thanks, null)
                .show();
    }

    private int getRunCount() {
        // Starts at 0 and is raised by increaseRunCount on each creation.
        return mPreferences.getInt("runCount", 0);
    }

    private void showHoneycombProposal() {
        // No flag is stored, so on those API levels this dialog returns on every resume. No closes
        // the menu.
        new AlertDialog.Builder(this)
                .setTitle("Tablet Version")
                .setMessage("This version of the app doesn't support your device. There is a THD version of the app for your device. Would you like to install it?")
                .setPositiveButton("Yes!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.phonics.hd")));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    private boolean checkReadingPrompt() {
        // Shows only inside a fixed inclusive date window, after at least 3 runs, and only once.
        // Returns true only when shown now. The flag is stored right after show(), which does not
        // wait for a choice.
        Date start = createDate(2011, 6, 21);
        Date end = createDate(2011, 6, 30);

        Date now = new Date();

        boolean result = false;
        if (!now.before(start) && !now.after(end)) {
            if (getRunCount() >= 3) {
                if (!mPreferences.getBoolean("reading_proposal_was_shown", false)) {

                    FlurryAgent.onEvent("Reading proposal was shown");

                    new AlertDialog.Builder(this)
                            .setTitle("New App!")
                            .setMessage("Check out our new free app\nKids Learn to Read FREE!")
                            .setPositiveButton("Get it now!", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    FlurryAgent.onEvent("Reading proposal was accepted");

                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.reading.free")));
                                }
                            }).setNegativeButton("No Thanks", null).show();

                    SharedPreferences.Editor editor = mPreferences.edit();
                    editor.putBoolean("reading_proposal_was_shown", true);
                    editor.commit();

                    result = true;
                }
            }
        }

        return result;
    }

    private Date createDate(int year, int month, int dayOfMonth) {
        // month is 1-based and converted to Calendar's 0-based field, so 1 becomes 0. Hour, minute
        // and milliseconds stay those of the current moment.
        Calendar result = Calendar.getInstance();
        result.set(Calendar.YEAR, year);
        result.set(Calendar.MONTH, month - 1);
        result.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return result.getTime();
    }
}
