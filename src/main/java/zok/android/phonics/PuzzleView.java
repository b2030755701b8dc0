package zok.android.phonics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The blending puzzle: a board with three slots and a task's three letter pieces, which the child
 * drags into their slots.
 */
public class PuzzleView extends View {

    /** A piece dropped this close to its slot, in pixels along each axis, snaps in. */
    private static final int SNAP_DISTANCE = 40;
    /** The board lies this far above the slots. */
    private static final int BOARD_MARGIN = 10;
    /** Pieces wait at this height, each above another piece's slot. */
    private static final int START_Y = 20;

    private TaskListener mListener;
    private List<PuzzlePieceData> mPieces = new ArrayList<PuzzlePieceData>();
    /** Top left of each piece now. */
    final List<Point> mPositions = new ArrayList<Point>();
    private final List<Drawable> mImages = new ArrayList<Drawable>();
    private int mDragged = -1;
    private float mGrabX;
    private float mGrabY;
    private final Drawable mBoard;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBoard = getResources().getDrawable(R.drawable.puzzle_layout);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(48);
    }

    public void setTaskListener(TaskListener listener) {
        mListener = listener;
    }

    public void setTask(Task task) {
        mPieces = task.getPieces();
        mPositions.clear();
        mImages.clear();
        for (int i = 0; i < mPieces.size(); i++) {
            mPositions.add(new Point(mPieces.get((i + 1) % mPieces.size()).getTarget().x, START_Y));
            mImages.add(getResources().getDrawable(mPieces.get(i).getImageResource()));
        }
        mDragged = -1;
        invalidate();
        mListener.onTaskStarted();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int boardTop = mPieces.isEmpty() ? 0 : mPieces.get(0).getTarget().y - BOARD_MARGIN;
        mBoard.setBounds(0, boardTop, mBoard.getIntrinsicWidth(), boardTop + mBoard.getIntrinsicHeight());
        mBoard.draw(canvas);
        for (int i = 0; i < mPieces.size(); i++) {
            Rect bounds = getBounds(i);
            mImages.get(i).setBounds(bounds);
            mImages.get(i).draw(canvas);
            canvas.drawText(mPieces.get(i).getLetter(), bounds.exactCenterX(), bounds.exactCenterY() + 16, mPaint);
        }
    }

    /**
     * A touched piece says its letter and follows the finger. Dropped near its own slot it snaps
     * in with a click; elsewhere it stays where it was dropped. Placed pieces no longer move.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for (int i = mPieces.size() - 1; i >= 0 && mDragged < 0; i--) {
                    if (!isPlaced(i) && getBounds(i).contains(x, y)) {
                        mDragged = i;
                        mGrabX = x - mPositions.get(i).x;
                        mGrabY = y - mPositions.get(i).y;
                        play(mPieces.get(i).getLetter().toLowerCase(Locale.US));
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragged >= 0) {
                    mPositions.get(mDragged).set((int) (x - mGrabX), (int) (y - mGrabY));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragged >= 0) {
                    Point position = mPositions.get(mDragged);
                    Point target = mPieces.get(mDragged).getTarget();
                    mDragged = -1;
                    if (Math.abs(position.x - target.x) < SNAP_DISTANCE && Math.abs(position.y - target.y) < SNAP_DISTANCE) {
                        position.set(target.x, target.y);
                        play("click1");
                        if (isComplete()) {
                            mListener.onTaskCompleted();
                        }
                    }
                    invalidate();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private Rect getBounds(int piece) {
        Point position = mPositions.get(piece);
        Drawable image = mImages.get(piece);
        return new Rect(position.x, position.y, position.x + image.getIntrinsicWidth(), position.y + image.getIntrinsicHeight());
    }

    private boolean isPlaced(int piece) {
        return mPositions.get(piece).equals(mPieces.get(piece).getTarget());
    }

    private boolean isComplete() {
        for (int i = 0; i < mPieces.size(); i++) {
            if (!isPlaced(i)) {
                return false;
            }
        }
        return true;
    }

    private void play(String sound) {
        SoundManager.getInstance(getContext()).play(sound);
    }
}
