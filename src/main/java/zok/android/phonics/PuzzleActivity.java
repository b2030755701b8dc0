package zok.android.phonics;

import android.os.Bundle;
import android.widget.ImageView;

/**
 * Blending puzzle: the child puts a word together from its three letter pieces, then hears the
 * word.
 */
public class PuzzleActivity extends BaseActivity implements TaskListener {

    /**
     * The words that have both a picture and a word_1 sound, in play order; the last wraps to the
     * first.
     */
    private static final String[] WORDS = new String[] {
        "ant", "bat", "bed", "box", "cat", "cup", "dog", "fan", "fox", "hen", "jam", "log",
        "map", "mop", "mug", "pen", "pig", "pin", "pot", "rat", "sun", "ten", "van"
    };
    private static final long WORD_DELAY_MILLIS = 500;
    private static final long NEXT_TASK_DELAY_MILLIS = 3000;

    private PuzzleView mPuzzleView;
    private ImageView mImage;
    private int mTaskIndex = 0;
    private Task mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.puzzle);
        findViewById(R.id.root).setBackgroundResource(getDrawableResourceByResolution("main"));

        mImage = findViewById(R.id.image);
        mPuzzleView = findViewById(R.id.puzzle_view);
        mPuzzleView.setTaskListener(this);
        showTask();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            play("puzzle_intro");
        }
    }

    private void showTask() {
        String word = WORDS[mTaskIndex];
        mTask = new Task(word, getResources().getIdentifier(word, "drawable", getPackageName()));
        mPuzzleView.setTask(mTask);
    }

    @Override
    public void onTaskStarted() {
        mImage.setImageResource(mTask.getImageResource());
        SoundManager.getInstance(this).addSound(mTask.getAudioName());
    }

    /**
     * Says the word after the last click, then shows the next word after a pause.
     */
    @Override
    public void onTaskCompleted() {
        play(mTask.getAudioName(), WORD_DELAY_MILLIS);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTaskIndex = (mTaskIndex + 1) % WORDS.length;
                showTask();
            }
        }, NEXT_TASK_DELAY_MILLIS);
    }
}
