/*
 * Holds a three-letter puzzle word and its picture, and derives the audio name and the three
 * puzzle pieces from the word. For "cat" the word is stored as "CAT", the audio name is "cat_1",
 * and the pieces carry "C", "A" and "T" at fixed positions.
 */
package zok.android.phonics;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Task {

    private String mWord;
    private int mImageResource;

    public Task(String word, int imageResource) {
        // The length is checked before the word is upper-cased, and a null word fails here with a
        // NullPointerException.
        if (word.length() != 3) {
            throw new IllegalArgumentException("Invalid puzzle word: " + word);
        }
        mWord = word.toUpperCase(Locale.US);
        mImageResource = imageResource;
    }

    public String getAudioName() {
        return mWord.toLowerCase(Locale.US) + "_1";
    }

    public int getImageResource() {
        return mImageResource;
    }

    public void setImageResource(int imageResource) {
        mImageResource = imageResource;
    }

    /**
     * A new list is built on each call, one piece per letter, in left-to-right order of x
     * positions 15, 137 and 315.
     */
    public List<PuzzlePieceData> getPieces() {
        List<PuzzlePieceData> pieces = new ArrayList<PuzzlePieceData>();
        pieces.add(new PuzzlePieceData(
                R.drawable.puzzle_part_1, new Point(15, 215), mWord.substring(0, 1)));
        pieces.add(new PuzzlePieceData(
                R.drawable.puzzle_part_2, new Point(137, 215), mWord.substring(1, 2)));
        pieces.add(new PuzzlePieceData(
                R.drawable.puzzle_part_3, new Point(315, 215), mWord.substring(2, 3)));
        return pieces;
    }

}
