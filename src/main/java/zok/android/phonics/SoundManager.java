/*
 * Wraps a single shared SoundPool that plays short named sounds. Each load method releases the old
 * pool, builds a new one and loads that screen's sounds, looking up raw resource ids by name
 * through reflection. One of these load methods must run before addSound, because it is what
 * creates the pool. mState counts pauses: every autoPause increments it, and playSequence compares
 * it after a delay so the second sound is dropped if anything else was played or paused meanwhile.
 */
package zok.android.phonics;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

public class SoundManager {

	private HashMap<String, Integer> mSoundPoolMap;
	private SoundPool mSoundPool;
	private Context mContext;
	/**
	 * Only the most recently started stream is tracked, so autoPause stops just that one.
	 */
	private int mStreamId;
	private boolean mInitialized;
	private static SoundManager sInstance;
	private int mState;
	
	private SoundManager(Context context) {
	    mContext = context;
	    mSoundPoolMap = new HashMap<String, Integer>();
	}
	
	/**
	 * The first context passed is kept for the life of the singleton, and later contexts are
	 * ignored.
	 */
	public static SoundManager getInstance(Context context) {
	    if(sInstance == null) {
	        sInstance = new SoundManager(context);
	    }
	    return sInstance;
	}

	public boolean isInitialized() {
	    return mInitialized;
	}
	
	public void play(String name) {
		play(name, true);
	}
	
	public synchronized void play(String name, boolean pause) {
	    if(pause) {
	        autoPause();
	    }
		doPlay(name);
	}
	
	private void doPlay(String name) {
	    if(mSoundPoolMap.containsKey(name)) {
            // Left and right volume 0.99, priority 1, no loop, normal rate; the returned stream id
            // replaces the previous one.
            mStreamId = mSoundPool.play(mSoundPoolMap.get(name), 0.99f, 0.99f, 1, 0, 1.0f);
        } else {
            // An unknown name, including any name looked up before a load method has run, is only
            // logged and plays nothing.
            Log.e("SoundManager", "++++++++++++ Cannot find audio for " + name);
        }
	}
	
	public synchronized void playSequence(final String firstName, final String secondName, final long pauseBetweenMs) {
        play(firstName);
        // Captured after play(firstName) has already bumped mState through autoPause, so the later
        // comparison only notices newer calls.
        final int state = mState;
        Thread playSequenceThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt ends the wait early, and the state check still decides whether
                    // the second sound plays.
                    Thread.sleep(pauseBetweenMs);
                } catch (InterruptedException e) {
                }
                // Only play the second sound if nothing was paused or played in between
                synchronized (SoundManager.this) {
                    if(state == mState) {
                        play(secondName);
                    }
                }
            }
        });
        playSequenceThread.start();
    }
	
	public synchronized void addSound(String name) {
	    try {
	        if (!mSoundPoolMap.containsKey(name)) {
	            // The name must match a field of R.raw exactly; a missing field or any other
	            // failure is rethrown unchecked. Names already loaded are skipped.
	            int id = R.raw.class.getField(name).getInt(null);
                addSound(name, id);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
	}
	
	public synchronized void autoPause() {
	    mState++;
	    if(mSoundPool != null) {
	        mSoundPool.pause(mStreamId);
	    }
	}
	
	public synchronized void loadSoundsForCube() {
	    reset();
	    addSound("turnabcblock");
	}
	
	public synchronized void loadSoundsForBeginningSoundActivity() {
	    reset();
	    addSound("beginning_sound_intro");
	    addSound("next_side_hint");
	    addSound("empty_side_hint");
	    addSound("sticker_hint");
	    addSound("turn_the_letter_cube");
	    addSound("reminder");
	    addSound("click1");
	    for (String letter : BaseActivity.LETTERS) {
	        addSound(letter + "_7");
        }
	}
	
	public synchronized void loadSoundsForPuzzle() {
	    reset();
	    addSound("puzzle_intro");
	    addSound("click1");
	    for(String letter : BaseActivity.ALL_LETTERS) {
	        addSound(letter);
	    }
	}
	
	public synchronized void loadSoundsForBubbles() {
        reset();
        addSound("bubbles_intro_1");
        addSound("bubbles_intro_2");
        addSound("pop");
        for (String letter : BaseActivity.LETTERS) {
            addSound(letter + "_6");
        }
    }
	
	private void addSound(String name, int id) {
        mSoundPoolMap.put(name, mSoundPool.load(mContext, id, 1));
    }
	
	private void reset() {
	    if(mSoundPool != null) {
	        mSoundPool.release();
	    }
	    // Four simultaneous streams on the music stream; the map is cleared so that no name points
	    // at ids from the released pool.
	    mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	    mSoundPoolMap.clear();
	    gc();
	    mInitialized = true;
	}

	private void gc() {
        System.gc();
        System.gc();
        System.gc();
    }

}
