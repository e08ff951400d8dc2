/*
 * Draws a 3 x 3 grid of dots and turns one touch gesture into an ordered list of distinct cells.
 * onTouchEvent starts a fresh pattern on ACTION_DOWN, adds cells as the finger enters their hit
 * circles on ACTION_MOVE, hands a copy to onPatternDetected on ACTION_UP, and clears everything on
 * ACTION_CANCEL. mPattern and mPatternDrawLookup describe the same selection and change together
 * in addCell and clearPattern. Every position and radius derives from the square sizes that
 * onSizeChanged sets, and DisplayMode picks the colour of the path and the selected dots.
 */
package com.dallavan.pool.modules.security.lock.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 3 x 3 gesture pattern view: the user drags across the dots, each dot touched joins the pattern
 * once, and lifting the finger reports the pattern to the {@link OnPatternListener}.
 */
public class LockPatternView extends View {

    private static final int SIZE = 3;

    private static final int COLOR_REGULAR = Color.parseColor("#2D7CFF");

    private static final int COLOR_WRONG = Color.parseColor("#F04A4A");

    private static final int COLOR_IDLE = Color.parseColor("#C4C8D0");

    /**
     * One dot of the grid; cells are shared, so they can be compared by identity.
     */
    public static final class PatternCell {
        private static final PatternCell[][] CELLS = new PatternCell[SIZE][SIZE];

        static {
            // Builds all nine cells once at class load, so of() hands out the same instance for a
            // position and cells can be compared with ==.
            for (int i = 0; i < SIZE; i++) {
                for (int j = 0; j < SIZE; j++) {
                    CELLS[i][j] = new PatternCell(i, j);
                }
            }
        }

        private final int row;

        private final int column;

        private PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /**
         * Row-major index, 0 (top left) to 8 (bottom right).
         */
        public int getIndex() {
            // Example: row 2, column 1 gives 2 * 3 + 1 = 7.
            return row * SIZE + column;
        }

        public static synchronized PatternCell of(int row, int column) {
            // Out-of-range input throws instead of returning null; for example, of(3, 0) throws
            // IllegalArgumentException.
            if (row < 0 || row >= SIZE || column < 0 || column >= SIZE) {
                throw new IllegalArgumentException("row and column must be in 0.." + (SIZE - 1));
            }
            return CELLS[row][column];
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    /**
     * On ACTION_DOWN the calls come as onPatternCleared, then onPatternStart, then
     * onPatternCellAdded if the touch lands on a dot. onPatternCellAdded receives the view's live
     * list, which the next touch clears, while onPatternDetected receives a copy.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<PatternCell> pattern);

        void onPatternDetected(List<PatternCell> pattern);
    }

    private final ArrayList<PatternCell> mPattern = new ArrayList<>(SIZE * SIZE);

    /**
     * Indexed [row][column]; true marks a cell already in mPattern, which detectCell uses to
     * refuse repeats and onDraw uses to colour and enlarge the dot.
     */
    private final boolean[][] mPatternDrawLookup = new boolean[SIZE][SIZE];

    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path mPath = new Path();

    private OnPatternListener mOnPatternListener;

    private DisplayMode mPatternDisplayMode = DisplayMode.Correct;

    private boolean mInputEnabled = true;

    private boolean mPatternInProgress = false;

    private float mInProgressX = -1;

    private float mInProgressY = -1;

    private float mSquareWidth;

    private float mSquareHeight;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        // This is 4 dp in pixels, so at density 2.0 the stroke is 8 px wide.
        mPathPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        setClickable(true);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mPatternDisplayMode = displayMode;
        invalidate();
    }

    public DisplayMode getDisplayMode() {
        return mPatternDisplayMode;
    }

    public List<PatternCell> getPattern() {
        // Returns a copy wrapped read-only, so callers cannot change the view's selection and
        // later drags do not change what they hold.
        return Collections.unmodifiableList(new ArrayList<>(mPattern));
    }

    public void clearPattern() {
        // Also resets the display mode to Correct. It does not notify the listener, so
        // onTouchEvent calls onPatternCleared itself.
        mPattern.clear();
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                mPatternDrawLookup[i][j] = false;
            }
        }
        mPatternDisplayMode = DisplayMode.Correct;
        invalidate();
    }

    public void enableInput() {
        mInputEnabled = true;
    }

    public void disableInput() {
        mInputEnabled = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Square: the smaller side wins; a wrap_content height follows the width.
        int side = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example: w = 300 with 15 px padding left and right gives (300 - 30) / 3 = 90 px per
        // square.
        mSquareWidth = (w - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
        mSquareHeight = (h - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
    }

    private float getCenterXForColumn(int column) {
        return getPaddingLeft() + column * mSquareWidth + mSquareWidth / 2f;
    }

    private float getCenterYForRow(int row) {
        return getPaddingTop() + row * mSquareHeight + mSquareHeight / 2f;
    }

    /**
     * The cell whose hit circle (a third of a square around the dot) holds the point, or null.
     */
    private PatternCell detectCell(float x, float y) {
        // With 90 px squares the hit radius is 30 px. Centres are a full square apart, so the
        // circles never overlap and at most one cell can hold a point.
        float radius = Math.min(mSquareWidth, mSquareHeight) / 3f;
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                float dx = x - getCenterXForColumn(j);
                float dy = y - getCenterYForRow(i);
                if (dx * dx + dy * dy <= radius * radius) {
                    // Hitting a cell that is already selected returns null, so dragging back over
                    // it adds nothing.
                    return mPatternDrawLookup[i][j] ? null : PatternCell.of(i, j);
                }
            }
        }
        return null;
    }

    private void addCell(PatternCell cell) {
        mPatternDrawLookup[cell.getRow()][cell.getColumn()] = true;
        mPattern.add(cell);
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternCellAdded(mPattern);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When input is disabled, returning false leaves the touch unconsumed.
        if (!mInputEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each accepted touch-down starts from an empty pattern and drops any earlier
                // result and Wrong colouring.
                clearPattern();
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternCleared();
                }
                // A touch outside all hit circles still starts a drag, and cells join once the
                // finger enters one.
                PatternCell first = detectCell(x, y);
                mPatternInProgress = true;
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternStart();
                }
                if (first != null) {
                    addCell(first);
                }
                mInProgressX = x;
                mInProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPatternInProgress) {
                    PatternCell cell = detectCell(x, y);
                    if (cell != null) {
                        addCell(cell);
                    }
                    mInProgressX = x;
                    mInProgressY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mPatternInProgress) {
                    mPatternInProgress = false;
                    invalidate();
                    // An empty drag reports nothing; the listener handles short patterns.
                    if (!mPattern.isEmpty() && mOnPatternListener != null) {
                        // Sends a copy, so the listener's list survives the clearPattern of the
                        // next touch.
                        mOnPatternListener.onPatternDetected(new ArrayList<>(mPattern));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPatternInProgress = false;
                clearPattern();
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternCleared();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int activeColor = mPatternDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_REGULAR;
        // With 90 px squares a dot has a 9 px radius, and a selected dot 13.5 px.
        float radius = Math.min(mSquareWidth, mSquareHeight) / 10f;
        mPathPaint.setColor(activeColor);
        if (!mPattern.isEmpty()) {
            mPath.rewind();
            for (int i = 0; i < mPattern.size(); i++) {
                PatternCell cell = mPattern.get(i);
                float cx = getCenterXForColumn(cell.getColumn());
                float cy = getCenterYForRow(cell.getRow());
                if (i == 0) {
                    mPath.moveTo(cx, cy);
                } else {
                    mPath.lineTo(cx, cy);
                }
            }
            if (mPatternInProgress) {
                mPath.lineTo(mInProgressX, mInProgressY);
            }
            canvas.drawPath(mPath, mPathPaint);
        }
        // Dots are drawn after the path so they cover the line ends.
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                mDotPaint.setColor(mPatternDrawLookup[i][j] ? activeColor : COLOR_IDLE);
                canvas.drawCircle(getCenterXForColumn(j), getCenterYForRow(i),
                        mPatternDrawLookup[i][j] ? radius * 1.5f : radius, mDotPaint);
            }
        }
    }
}
