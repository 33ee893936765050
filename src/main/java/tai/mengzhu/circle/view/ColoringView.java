/*
 * Draws a fixed grid of numbered cells (6 columns by 8 rows) built from a seed, and lets the user
 * fill a cell with its target colour only when the selected number matches, or clear filled cells
 * in eraser mode. newPuzzle builds the cells and setColors gives each cell its target colour from
 * its number. layoutCells computes each cell's bounds, either at once or on the next onDraw when
 * the view has no size yet. onTouchEvent either pans, pinch-zooms, or maps the point back through
 * screenToCanvas to a cell for handleTap. Every fill or erase is pushed onto four parallel history
 * lists that undo pops together, and every state change is reported through notifyProgress.
 */
package tai.mengzhu.circle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数字涂色画布 (ColoringView)
 *
 * 功能：
 * 1. 根据数字种类数和种子生成全部格子
 * 2. 格子显示数字，未填充时显示浅色底
 * 3. 点击格子：
 *    - 数字匹配 → 填充对应颜色
 *    - 数字不匹配 → 回调 onWrongNumber
 *    - 橡皮模式 → 点击已填格清除颜色
 * 4. 支持撤销（上一步）
 * 5. 进度回调：onProgress(filled, total), onComplete()
 * 6. 多点触控缩放/拖动
 */
public class ColoringView extends View {

    // ─── 格子数据 ────────────────────────────────────────
    private static class Cell {
        /**
         * newPuzzle, setColors, handleTap, undo and layoutCells set these fields; a cell whose
         * bounds are still null is skipped by both drawing and hit tests.
         */
        int number;       // 格内数字
        int fillColor;    // 填充后的颜色（0=未填充）
        int targetColor;  // 目标正确颜色（0=未设置）
        boolean filled;   // 是否已填充
        RectF bounds;     // 格子区域（每次布局计算）
    }

    /**
     * Cells are stored row by row: index i sits at row i / columns and column i % columns. Saved
     * fill state and history indices rely on this order staying the same.
     */
    private List<Cell> cells = new ArrayList<>();
    /**
     * columns and rows set both how many cells newPuzzle creates and the grid shape, so they also
     * decide which numbers a given seed produces.
     */
    private int columns = 6;
    private int rows = 8;
    /**
     * cellSize, offsetX and offsetY come from layoutCells. cellSize stays 0 until the first
     * layout, and onDraw skips drawing while it is 0.
     */
    private int cellSize;
    private Paint fillPaint, strokePaint, textPaint, selectedTextPaint, emptyPaint, highlightPaint;
    private int offsetX, offsetY;
    /**
     * touchDownX/Y are the reference point for panning; they move to the latest finger position
     * each time a pan step is applied, and to the remaining finger when a pinch ends. A tap lands
     * on them.
     */
    private float touchDownX, touchDownY;
    private float pinchStartDistance, pinchStartScale;
    private boolean pinching = false;
    /**
     * True from finger down until the gesture pans or pinches; lifting the finger taps only while
     * it is true.
     */
    private boolean tapPending = false;
    /**
     * The four history lists are parallel: entry k in each describes the same operation. handleTap
     * appends to all four together and undo pops all four together, so their lengths must stay
     * equal.
     */
    private List<Integer> filledHistory = new ArrayList<>(); // 操作历史：格子索引
    private List<Boolean> filledStateHistory = new ArrayList<>(); // 是否为填充操作（用于undo）
    private List<Integer> numberHistory = new ArrayList<>();
    /**
     * Holds the colour a cell had before it was erased; a fill stores 0 because undoing a fill
     * clears the colour anyway.
     */
    private List<Integer> colorHistory = new ArrayList<>();

    // ─── 状态 ─────────────────────────────────────────────
    private int selectedNumber = 1;
    private boolean eraserMode = false;
    private ProgressListener progressListener;

    /**
     * Set when a puzzle is created before the view has a size; onDraw then runs layoutCells before
     * drawing anything.
     */
    private boolean layoutDirty = false;

    // ─── 缩放/平移 ───────────────────────────────────────
    private float scale = 1f;
    private float translateX = 0f;
    private float translateY = 0f;

    // ─── 橡皮擦模式高亮 ───────────────────────────────────
    private int pressedIndex = -1;

    // ═══════════════════════════════════════════════════════
    //  进度回调
    // ═══════════════════════════════════════════════════════
    public interface ProgressListener {
        /**
         * Called after every fill, erase, undo, restore and new puzzle, with the filled-cell count
         * and the cell total.
         */
        void onProgress(int filled, int total);
        /**
         * Called right after onProgress whenever every cell is filled and at least one cell
         * exists; it fires again each time the count returns to the total.
         */
        void onComplete();
        /**
         * Called when a normal tap lands on an unfilled cell whose number differs from the
         * selected one; the cell is left unchanged.
         */
        void onWrongNumber(int cellNumber, int selected);
        /**
         * Called after an eraser tap clears a filled cell, with that cell's number.
         */
        void onCellCleared(int number);
    }

    // ═══════════════════════════════════════════════════════
    //  公开方法
    // ═══════════════════════════════════════════════════════

    public ColoringView(Context context) {
        this(context, null);
    }

    public ColoringView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColoringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains down to here, so the paints exist before the first draw.
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFFE5E8F2);
        strokePaint.setStrokeWidth(1f);

        // textPaint draws digits on unfilled cells and selectedTextPaint draws them on filled
        // cells; drawCells overwrites both 28f sizes with 0.35 of cellSize.
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(0xFF8A90A3);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(28f);
        textPaint.setFakeBoldText(true);

        selectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedTextPaint.setStyle(Paint.Style.FILL);
        selectedTextPaint.setColor(Color.WHITE);
        selectedTextPaint.setTextAlign(Paint.Align.CENTER);
        selectedTextPaint.setTextSize(28f);
        selectedTextPaint.setFakeBoldText(true);

        emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        emptyPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(Color.WHITE);

        // Outline drawn around the pressed filled cell in eraser mode.
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setColor(0xFFE06A6A);
        highlightPaint.setStrokeWidth(3f);
    }

    /**
     * 更换新拼图
     * @param maxNumber 数字种类数（格内数字范围 1..maxNumber）
     * @param seed 种子字符串（相同种子生成相同的格子）
     */
    public void newPuzzle(int maxNumber, String seed) {
        // History is cleared along with the cells, so old indices can't point into the new grid.
        cells.clear();
        filledHistory.clear();
        filledStateHistory.clear();
        numberHistory.clear();
        colorHistory.clear();

        int cellCount = columns * rows;

        // The same seed string gives the same hash and so the same number sequence, which rebuilds
        // the same grid for the same maxNumber and grid size; null uses the fixed seed 42.
        Random random = new Random(seed != null ? seed.hashCode() : 42);
        for (int i = 0; i < cellCount; i++) {
            Cell cell = new Cell();
            // nextInt(maxNumber) throws IllegalArgumentException unless maxNumber is at least 1.
            // Adding 1 shifts the range, e.g. maxNumber 5 gives 0..4, which becomes 1..5.
            cell.number = random.nextInt(maxNumber) + 1;
            cell.fillColor = 0;
            // targetColor starts at 0, so setColors must run after newPuzzle; until then a
            // matching tap fills the cell with colour 0.
            cell.targetColor = 0;
            cell.filled = false;
            cells.add(cell);
        }

        // Lays out at once if the view is sized; otherwise marks the layout dirty for onDraw.
        layoutIfReady();
        invalidate();
        notifyProgress();
    }

    /**
     * 设置当前选中的数字
     */
    public void setSelectedNumber(int number) {
        // No range check: if no cell carries this number, every tap on an unfilled cell reports
        // onWrongNumber.
        this.selectedNumber = number;
    }

    public int getSelectedNumber() {
        return selectedNumber;
    }

    /**
     * 设置目标颜色数组（下标 n-1 对应数字 n）
     * 点击正确数字的格子后，该格子填充对应颜色
     */
    public void setColors(int[] colors) {
        // Example: with colors {A, B, C}, a cell numbered 2 gets colors[1] = B. Cells numbered
        // beyond the array keep their current targetColor. Only existing cells are touched, and
        // cells already filled keep their fillColor.
        for (Cell cell : cells) {
            int n = cell.number;
            if (n > 0 && n <= colors.length) {
                cell.targetColor = colors[n - 1];
            }
        }
        invalidate();
    }

    public void setEraserMode(boolean enabled) {
        this.eraserMode = enabled;
        // Drops any leftover highlight when the mode is toggled.
        pressedIndex = -1;
        invalidate();
    }

    public boolean isEraserMode() {
        return eraserMode;
    }

    /**
     * 撤销上一次填充操作
     */
    public void undo() {
        // Pops the newest entry from all four lists at once to keep them aligned.
        if (filledHistory.isEmpty()) return;
        int idx = filledHistory.remove(filledHistory.size() - 1);
        boolean wasFilled = filledStateHistory.remove(filledStateHistory.size() - 1);
        int oldNumber = numberHistory.remove(numberHistory.size() - 1);
        int oldColor = colorHistory.remove(colorHistory.size() - 1);

        // The history entries are already removed even if the index is out of range; then nothing
        // is redrawn or reported.
        if (idx >= 0 && idx < cells.size()) {
            Cell cell = cells.get(idx);
            // true means the last operation was a fill, so undo clears the cell; false means an
            // erase, so undo marks the cell filled again with its saved number and colour.
            if (wasFilled) {
                cell.filled = false;
                cell.fillColor = 0;
            } else {
                cell.filled = true;
                cell.number = oldNumber;
                cell.fillColor = oldColor;
            }
            invalidate();
            notifyProgress();
        }
    }

    public boolean canUndo() {
        return !filledHistory.isEmpty();
    }

    public void setOnProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Linear scan on every call; notifyProgress calls it after each change.
     */
    public int getFilledCount() {
        int count = 0;
        for (Cell cell : cells) {
            if (cell.filled) count++;
        }
        return count;
    }

    public int getTotalCount() {
        return cells.size();
    }

    public int getProgressPercent() {
        if (cells.isEmpty()) return 0;
        // Example: 7 of 48 filled gives 700 / 48 = 14.58, truncated to 14, so the result reaches
        // 100 only when every cell is filled.
        return (int) (getFilledCount() * 100f / cells.size());
    }

    /**
     * Counts only unfilled cells with this number, e.g. how many cells of a number are still to
     * paint.
     */
    public int countRemaining(int number) {
        int count = 0;
        for (Cell cell : cells) {
            if (cell.number == number && !cell.filled) {
                count++;
            }
        }
        return count;
    }

    /**
     * Saves only the filled flag "f" and fillColor "c" of each cell, in index order. Numbers and
     * target colours are not stored, so restoring expects the same puzzle rebuilt first from the
     * same seed and maxNumber. Returns "" if building the JSON fails.
     */
    public String getFillStateJson() {
        try {
            JSONArray array = new JSONArray();
            for (Cell cell : cells) {
                JSONObject o = new JSONObject();
                o.put("f", cell.filled);
                o.put("c", cell.fillColor);
                array.put(o);
            }
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Applies entries up to the shorter of the array and the cell list. A missing key falls back
     * to false or 0, and the undo history is left as it is. Null or empty input changes nothing;
     * on a parse error the exception is printed and cells not yet reached keep their state.
     */
    public void restoreFillState(String json) {
        if (json == null || json.isEmpty()) return;
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length() && i < cells.size(); i++) {
                JSONObject o = array.getJSONObject(i);
                cells.get(i).filled = o.optBoolean("f", false);
                cells.get(i).fillColor = o.optInt("c", 0);
            }
            invalidate();
            notifyProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前画布位图
     */
    public Bitmap getBitmap() {
        // Returns null before the view has been laid out.
        if (getWidth() <= 0 || getHeight() <= 0) return null;

        Bitmap bitmap = Bitmap.createBitmap(
            getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Draws without zoom, pan or eraser highlight, so the snapshot shows the grid as laid out
        // at scale 1 on white.
        drawCells(canvas, false);
        return bitmap;
    }

    // ═══════════════════════════════════════════════════════
    //  绘制
    // ═══════════════════════════════════════════════════════

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Finishes a layout that newPuzzle put off because the view had no size yet.
        if (layoutDirty) {
            layoutCells();
        }
        // Nothing is drawn before a puzzle exists or before a layout has produced a cell size.
        if (cells.isEmpty() || cellSize <= 0) return;

        canvas.save();
        // Pan is applied first, then scale about the view centre; screenToCanvas reads the same
        // scale and translate values to map touches back.
        canvas.translate(translateX, translateY);
        canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        drawCells(canvas, true);
        canvas.restore();
    }

    private void drawCells(Canvas canvas, boolean drawEraserHighlight) {
        // One background rectangle behind the whole grid, the same size as columns and rows of
        // cells.
        canvas.drawRect(offsetX, offsetY,
                offsetX + columns * cellSize, offsetY + rows * cellSize, emptyPaint);

        for (int i = 0; i < cells.size(); i++) {
            Cell cell = cells.get(i);
            if (cell.bounds == null) continue;

            // Unfilled cells get a fixed light fill; filled cells show their fillColor.
            fillPaint.setColor(cell.filled ? cell.fillColor : 0xFFF2F5FF);
            canvas.drawRect(cell.bounds, fillPaint);
            canvas.drawRect(cell.bounds, strokePaint);

            // The highlight appears only in the live view, only in eraser mode, and only on a
            // still-filled pressed cell.
            if (drawEraserHighlight && eraserMode && cell.filled && i == pressedIndex) {
                canvas.drawRect(cell.bounds, highlightPaint);
            }

            float tx = cell.bounds.centerX();
            // drawText places y on the text baseline, so shifting down by a third of textPaint's
            // current size puts the digits near the vertical centre.
            float ty = cell.bounds.centerY() + textPaint.getTextSize() / 3f;
            String numStr = String.valueOf(cell.number);

            if (cell.filled) {
                // Text size follows cellSize: for 180 px cells the digits are 63 px.
                selectedTextPaint.setTextSize(cellSize * 0.35f);
                canvas.drawText(numStr, tx, ty, selectedTextPaint);
            } else {
                textPaint.setTextSize(cellSize * 0.35f);
                canvas.drawText(numStr, tx, ty, textPaint);
            }
        }
    }

    // ═══════════════════════════════════════════════════════
    //  布局
    // ═══════════════════════════════════════════════════════

    private void layoutIfReady() {
        // A layout needs both a size and cells; otherwise it is marked dirty for onDraw.
        if (getWidth() > 0 && getHeight() > 0 && !cells.isEmpty()) {
            layoutCells();
        } else {
            layoutDirty = true;
        }
    }

    private void layoutCells() {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0 || cells.isEmpty()) return;

        // Example: a 1080x1600 view gives 180 and 200, so cellSize is 180. The grid is then
        // 1080x1440, with offsetX 0 and offsetY 80, which keeps cells square and the grid centred.
        int maxCellW = w / columns;
        int maxCellH = h / rows;
        cellSize = Math.min(maxCellW, maxCellH);
        // Kept at least 1 so a very small view still gives non-empty bounds.
        if (cellSize < 1) cellSize = 1;

        int totalW = cellSize * columns;
        int totalH = cellSize * rows;
        offsetX = (w - totalW) / 2;
        offsetY = (h - totalH) / 2;

        for (int i = 0; i < cells.size(); i++) {
            // Row-major mapping: index 13 with 6 columns is row 2, column 1.
            int row = i / columns;
            int col = i % columns;
            Cell cell = cells.get(i);
            cell.bounds = new RectF(
                    offsetX + col * cellSize, offsetY + row * cellSize,
                    offsetX + (col + 1) * cellSize, offsetY + (row + 1) * cellSize);
        }

        // Cleared only after every cell has bounds.
        layoutDirty = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes the bounds on any size change, such as a rotation.
        if (!cells.isEmpty()) layoutCells();
    }

    // ═══════════════════════════════════════════════════════
    //  触摸事件（多点触控缩放 + 平移 + 填充）
    // ═══════════════════════════════════════════════════════

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getActionMasked strips the pointer index, so POINTER_DOWN and POINTER_UP match whichever
        // finger caused them.
        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                if (!pinching) {
                    // The tap waits for the finger to lift, so a gesture that turns into a pan or
                    // a pinch fills and erases nothing.
                    tapPending = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() >= 2) {
                    float currentDistance = pointerDistance(event);
                    if (pinchStartDistance > 0) {
                        // Zoom is proportional to finger spread: start distance 200 at scale 1,
                        // now 300, gives 1.5.
                        scale = pinchStartScale * (currentDistance / pinchStartDistance);
                        scale = Math.max(0.5f, Math.min(4f, scale));
                    }
                    invalidate();
                } else if (!pinching) {
                    float dx = event.getX() - touchDownX;
                    float dy = event.getY() - touchDownY;
                    // Moves of 5 px or less on both axes don't pan. Example: down at x 100, move
                    // to 104, no pan; then move to 108 pans by 8.
                    if (Math.abs(dx) > 5 || Math.abs(dy) > 5) {
                        tapPending = false;
                        translateX += dx;
                        translateY += dy;
                        // Moving the reference point makes each pan step measure only from the
                        // last applied position.
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        invalidate();
                    } else if (eraserMode) {
                        // 未超过拖动阈值时，橡皮模式下更新高亮格子
                        updatePressedCell(event.getX(), event.getY());
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; it records the starting distance and
                // scale and drops the eraser highlight.
                if (event.getPointerCount() == 2) {
                    pinching = true;
                    tapPending = false;
                    pinchStartDistance = pointerDistance(event);
                    pinchStartScale = scale;
                    pressedIndex = -1;
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any finger lifting ends the pinch, and any remaining finger is then handled by
                // the single-finger branch, panning from where it is now.
                pinching = false;
                if (action == MotionEvent.ACTION_POINTER_UP) {
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    touchDownX = event.getX(remaining);
                    touchDownY = event.getY(remaining);
                } else if (action == MotionEvent.ACTION_UP && tapPending) {
                    handleTap(touchDownX, touchDownY);
                }
                tapPending = false;
                if (pressedIndex != -1) {
                    pressedIndex = -1;
                    invalidate();
                }
                break;
        }
        // Returning true claims the whole gesture, so later MOVE and UP events keep arriving.
        return true;
    }

    private float pointerDistance(MotionEvent event) {
        // Reads pointer indices 0 and 1, so callers must only use it when at least two pointers
        // are down.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private void handleTap(float screenX, float screenY) {
        // Hit testing is done in grid coordinates, not raw screen coordinates.
        float[] pt = screenToCanvas(screenX, screenY);
        float canvasX = pt[0], canvasY = pt[1];

        for (int i = 0; i < cells.size(); i++) {
            Cell cell = cells.get(i);
            if (cell.bounds == null) continue;
            // The first cell containing the point is handled and the method returns, so at most
            // one cell changes per tap.
            if (cell.bounds.contains(canvasX, canvasY)) {
                if (eraserMode) {
                    if (cell.filled) {
                        int oldNumber = cell.number;
                        int oldColor = cell.fillColor;
                        // Records the erase together with the old number and colour so undo can
                        // restore the cell exactly.
                        filledHistory.add(i);
                        filledStateHistory.add(false);
                        numberHistory.add(oldNumber);
                        colorHistory.add(oldColor);
                        cell.filled = false;
                        cell.fillColor = 0;
                        invalidate();
                        notifyProgress();
                        if (progressListener != null) {
                            progressListener.onCellCleared(oldNumber);
                        }
                    }
                } else {
                    // Filled cells ignore normal taps; they can only be cleared in eraser mode.
                    if (cell.filled) return;
                    int cellNumber = cell.number;
                    if (cellNumber == selectedNumber) {
                        filledHistory.add(i);
                        filledStateHistory.add(true);
                        numberHistory.add(cell.number);
                        // Placeholder that keeps colorHistory the same length as the other lists.
                        colorHistory.add(0);
                        cell.filled = true;
                        // Fills with whatever setColors assigned; this is 0 if setColors has not
                        // run.
                        cell.fillColor = cell.targetColor;
                        invalidate();
                        notifyProgress();
                    } else {
                        if (progressListener != null) {
                            progressListener.onWrongNumber(cellNumber, selectedNumber);
                        }
                    }
                }
                return;
            }
        }
    }

    private float[] screenToCanvas(float screenX, float screenY) {
        // Subtracts the pan, then undoes the scale around the view centre, the reverse of onDraw.
        // Example at scale 1: screen x 300 with translateX 20 gives 280. At scale 2 with centre x
        // 540 and translateX 20: (960 - 20 - 540) / 2 + 540 = 740.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        return new float[]{
            (screenX - translateX - cx) / scale + cx,
            (screenY - translateY - cy) / scale + cy
        };
    }

    private void updatePressedCell(float screenX, float screenY) {
        float[] canvasP = screenToCanvas(screenX, screenY);
        int newCellIndex = -1;
        for (int i = 0; i < cells.size(); i++) {
            Cell cell = cells.get(i);
            // Only filled cells can be highlighted, since only they can be erased.
            if (cell.bounds != null && cell.bounds.contains(canvasP[0], canvasP[1]) && cell.filled) {
                newCellIndex = i;
                break;
            }
        }
        // Invalidates only when the highlighted cell changes, not on every move event.
        if (newCellIndex != pressedIndex) {
            pressedIndex = newCellIndex;
            invalidate();
        }
    }

    private void notifyProgress() {
        if (progressListener == null) return;
        int filled = getFilledCount();
        int total = cells.size();
        progressListener.onProgress(filled, total);
        // total > 0 keeps an empty grid from ever reporting completion.
        if (filled == total && total > 0) {
            progressListener.onComplete();
        }
    }
}
