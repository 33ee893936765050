/*
 * Freehand drawing surface that keeps all committed strokes in an off-screen ARGB bitmap the size
 * of the view, and draws the stroke in progress on top with a live paint. A finger-down starts a
 * path in canvas coordinates and moves extend it with quadratic smoothing. A finger-up records the
 * path as a Stroke on the undo stack and paints it into the bitmap. Undo clears the bitmap to the
 * background colour and replays the remaining strokes, while redo paints only the restored stroke.
 * A second finger switches to pinch-zoom and pan and discards the stroke being drawn; the same
 * translate and scale serve for drawing and for mapping touches back.
 */
package tai.mengzhu.circle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义绘图视图 (DrawingView)
 *
 * 结构：
 * - 背景Bitmap：所有已确认笔触 + 参考图
 * - 当前Path：本次正在绘制的笔触，抬起手指后绘制到背景Bitmap
 *
 * 多点触控：双指缩放/平移（±Pinch + Pan）
 */
public class DrawingView extends View {

    // ─── 背景层（已确认的所有笔触 + 参考图）─────────────────
    private Bitmap   mBackgroundBitmap;
    /**
     * Draws into mBackgroundBitmap; both are created in onSizeChanged, and drawStroke, redrawAll
     * and loadBitmap all draw through this canvas.
     */
    private Canvas   mBackgroundCanvas;
    /** The image loadBitmap last drew; redrawAll paints it again under the strokes. */
    private Bitmap   mReferenceBitmap;

    // ─── 笔触层 ─────────────────────────────────────────────
    private Path  mPath;
    private Paint mStrokePaint; // 用于绘制笔触的画笔
    private Paint mBitmapPaint; // 用于绘制Bitmap的画笔

    // ─── 画笔状态 ───────────────────────────────────────────
    private int   mPaintColor        = 0xFF5B6CFF;
    private float mStrokeWidth       = 8f;
    /**
     * Alpha 0..255, kept in range by setOpacity.
     */
    private int   mOpacity           = 255;
    /**
     * Acts as the eraser colour when opaque, and as the fill drawn under the strokes by redrawAll
     * and getBitmap; TRANSPARENT makes the eraser clear pixels instead.
     */
    private int   mCanvasBackgroundColor = Color.WHITE;
    private boolean mEraserMode      = false;
    // 描型模式：背景完全透明
    private boolean mTracingMode     = false;

    // 画布自定义宽高比 (Width/Height)，0表示适应容器
    private float mAspectRatio       = 0f;

    // ─── 撤销/重做栈 ────────────────────────────────────────
    private List<Stroke> mUndoStack  = new ArrayList<>();
    private List<Stroke> mRedoStack  = new ArrayList<>();

    /**
     * Set by finishStroke and cleared by loadBitmap and markSaved; undo and redo leave it
     * unchanged.
     */
    private boolean mHasUnsavedChanges = false;

    // ─── 触摸坐标 ───────────────────────────────────────────
    private float mLastX, mLastY;
    private float mTouchX, mTouchY;

    // ─── 缩放/平移（多点触控）─────────────────────────────
    private float mScaleFactor    = 1.0f;
    private float mTranslateX     = 0f;
    private float mTranslateY     = 0f;
    /**
     * Id of the finger that draws; MOVE uses it to find that finger's index, and POINTER_UP hands
     * it over to another finger.
     */
    private int   mActivePointerId = MotionEvent.INVALID_POINTER_ID;

    /** 最小/最大缩放比例 */
    private float mMinScale = 0.5f;
    private float mMaxScale = 5.0f;

    // ─── 多点触控标志（防止双指操作被误当作绘画）────────
    private boolean mIsMultiTouch = false;

    // ─── 双指缩放起始状态 ────────────────────────────────
    private float mPinchStartDistance;
    private float mPinchStartScale;

    // ─── 双指缩放开始监听 ────────────────────────────────
    public interface ScaleBeginListener {
        /**
         * Called once each time a second finger lands.
         */
        void onScaleBegin();
    }
    private ScaleBeginListener mScaleBeginListener;

    // ═══════════════════════════════════════════════════════
    //  笔触记录（用于撤销/重做）
    // ═══════════════════════════════════════════════════════
    private static class Stroke {
        /**
         * A committed stroke with the brush values it had at commit time. eraserColor is the
         * canvas colour at that moment, and replays use it rather than the current colour.
         */
        Path   path;
        int    color;
        float  width;
        int    alpha;
        boolean eraser;
        int    eraserColor; // 橡皮擦时填充的画布色

        Stroke(Path path, int color, float width, int alpha,
               boolean eraser, int eraserColor) {
            // Copies the path, so resetting mPath after a commit leaves the record unchanged.
            this.path      = new Path(path);
            this.color     = color;
            this.width     = width;
            this.alpha     = alpha;
            this.eraser    = eraser;
            this.eraserColor = eraserColor;
        }
    }

    // ═══════════════════════════════════════════════════════
    //  构造与初始化
    // ═══════════════════════════════════════════════════════

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // 使用软件图层绘制
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Dithered paint used for every bitmap blit, onto the view and onto new bitmaps.
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);

        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setDither(true);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mStrokePaint.setColor(mPaintColor);
        mStrokePaint.setStrokeWidth(mStrokeWidth);
        mStrokePaint.setAlpha(mOpacity);

        // Created here so onDraw's isEmpty check works before the first touch.
        mPath = new Path();
    }

    // ═══════════════════════════════════════════════════════
    //  布局变化：创建Bitmap
    // ═══════════════════════════════════════════════════════

    /**
     * 设置自定义宽高比。
     * 在 {@link #onMeasure} 阶段生效，通知父容器重新 remeasure 自身。
     * @param ratio 宽高比 (width / height)，0 或负数表示不强制比例
     */
    public void setAspectRatio(float ratio) {
        // requestLayout leads to a new onMeasure pass, which applies the ratio.
        mAspectRatio = ratio;
        requestLayout(); // 通知父容器重新布局
    }

    /**
     * 重写 onMeasure：设置自定义比例时，强制 Canvas 宽高比
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of 0 or less keeps the standard measuring.
        if (mAspectRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // 取当前容器的尺寸限制
        int widthSize  = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // A zero size can't be fitted to a ratio, so standard measuring is used instead.
        if (widthSize <= 0 || heightSize <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // 计算满足比例且不超容器的最大尺寸
        int targetWidth  = widthSize;
        int targetHeight = heightSize;

        // Example: a 1080x1920 container is 0.5625 wide per unit of height. With ratio 1 the
        // height becomes 1080 / 1 = 1080, giving 1080x1080. With ratio 0.5 the width becomes 1920
        // * 0.5 = 960, giving 960x1920.
        if ((float) widthSize / heightSize > mAspectRatio) {
            // 容器比目标比例更宽：以容器高度为基准
            targetWidth  = (int) (heightSize * mAspectRatio);
        } else {
            // 否则以容器宽度为基准
            targetHeight = (int) (widthSize / mAspectRatio);
        }

        // One axis may come out smaller than the container; the parent decides where the view
        // sits.
        setMeasuredDimension(targetWidth, targetHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero-sized layout keeps the existing bitmap.
        if (w <= 0 || h <= 0) return;

        // A new bitmap is made on every resize and the old content is copied to its top-left at
        // the same pixel size. Shrinking crops the right and bottom, and growing leaves the new
        // area transparent.
        Bitmap bg = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas bgCanvas = new Canvas(bg);
        if (mBackgroundBitmap != null) {
            bgCanvas.drawBitmap(mBackgroundBitmap, 0, 0, mBitmapPaint);
        } else {
            // Only the first sizing paints the background colour.
            drawBackground(bgCanvas, mCanvasBackgroundColor);
        }
        mBackgroundBitmap = bg;
        mBackgroundCanvas = bgCanvas;
    }

    // ═══════════════════════════════════════════════════════
    //  绘制：背景Bitmap + 当前笔触
    // ═══════════════════════════════════════════════════════

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // The net mapping is screen = translate + scale * canvas, which the touch code reverses
        // with (screen - translate) / scale. Example: translate 100 and scale 2 put canvas 50 at
        // screen 200.
        canvas.translate(mTranslateX, mTranslateY);
        canvas.scale(mScaleFactor, mScaleFactor);

        if (mBackgroundBitmap != null) {
            // 背景层：包含所有已确认的笔触和参考图
            canvas.drawBitmap(mBackgroundBitmap, 0, 0, mBitmapPaint);
        }

        // 当前正在绘制的笔触
        if (!mPath.isEmpty()) {
            // mStrokePaint is set up by applyPaintSettings, so this preview matches what
            // drawStroke will commit.
            canvas.drawPath(mPath, mStrokePaint);
        }

        canvas.restore();
    }

    // ═══════════════════════════════════════════════════════
    //  触摸事件（支持多点触控缩放/平移）
    // ═══════════════════════════════════════════════════════

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an index these read pointer 0.
        float x = event.getX();
        float y = event.getY();

        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mActivePointerId = event.getPointerId(0);
                mTouchX = x;
                mTouchY = y;
                // 转换到Canvas坐标系后开始绘制
                float canvasX = (x - mTranslateX) / mScaleFactor;
                float canvasY = (y - mTranslateY) / mScaleFactor;
                // A stroke starts right away even if a second finger follows; POINTER_DOWN then
                // discards it.
                startStroke(canvasX, canvasY);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (mIsMultiTouch && event.getPointerCount() >= 2) {
                    float currentDistance = pointerDistance(event);
                    if (mPinchStartDistance > 0) {
                        // Example: start distance 200 at scale 1 and now 400 gives 2, clamped to
                        // 0.5..5.
                        mScaleFactor = mPinchStartScale * (currentDistance / mPinchStartDistance);
                        mScaleFactor = Math.max(mMinScale, Math.min(mMaxScale, mScaleFactor));
                    }
                    // 平移（用第一根手指的移动）
                    float nx = event.getX(0);
                    float ny = event.getY(0);
                    // Pan follows pointer 0's movement since the last event, and zoom and pan are
                    // applied in the same move.
                    mTranslateX += (nx - mTouchX);
                    mTranslateY += (ny - mTouchY);
                    mTouchX = nx;
                    mTouchY = ny;
                    invalidate();
                } else if (!mIsMultiTouch) {
                    // findPointerIndex returns -1 when the tracked finger isn't in this event, and
                    // that move is then ignored. So is a move after a pinch, whose path was reset
                    // with no start point.
                    int pointerIndex = event.findPointerIndex(mActivePointerId);
                    if (pointerIndex >= 0 && !mPath.isEmpty()) {
                        float canvasX = (event.getX(pointerIndex) - mTranslateX) / mScaleFactor;
                        float canvasY = (event.getY(pointerIndex) - mTranslateY) / mScaleFactor;
                        extendStroke(canvasX, canvasY);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                    // Lifting any finger ends multi-touch mode, and no stroke is committed on a
                    // pointer-up.
                    mIsMultiTouch = false;
                    // 切换激活的触点
                    int pointerIndex = event.getActionIndex();
                    int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == mActivePointerId) {
                        // If the drawing finger lifted, the finger at index 1 or 0 takes over, and
                        // its position becomes the pan reference.
                        int newIndex = (pointerIndex == 0) ? 1 : 0;
                        mActivePointerId = event.getPointerId(newIndex);
                        mTouchX = event.getX(newIndex);
                        mTouchY = event.getY(newIndex);
                    }
                    break;
                }
                // fall through to finish drawing
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL commit the path; after a pinch the path is empty, so nothing is
                // recorded.
                mIsMultiTouch = false;
                finishStroke();
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; later fingers don't reset the baseline.
                if (event.getPointerCount() == 2) {
                    mPinchStartDistance = pointerDistance(event);
                    mPinchStartScale = mScaleFactor;
                    mIsMultiTouch = true;
                    // Drops the partial line the first finger drew, so a pinch never leaves a
                    // stroke behind.
                    mPath.reset();
                    // 通知监听者双指缩放开始
                    if (mScaleBeginListener != null) {
                        mScaleBeginListener.onScaleBegin();
                    }
                }
                break;
        }

        return true;
    }

    /** 计算多点触控第一根和第二根触点之间的距离 */
    private float pointerDistance(MotionEvent event) {
        // Uses indices 0 and 1; MOVE checks for at least two pointers and POINTER_DOWN for exactly
        // two.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private void startStroke(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        mLastX = x;
        mLastY = y;

        // Sets up the live paint for the current brush or eraser so the preview matches the
        // stroke.
        applyPaintSettings();
        invalidate();
    }

    private void extendStroke(float x, float y) {
        // Uses the previous point as the control and the midpoint as the end. Example: last (0,0)
        // and new (10,4) give a curve to (5,2) with control (0,0).
        float midX = (mLastX + x) / 2;
        float midY = (mLastY + y) / 2;
        mPath.quadTo(mLastX, mLastY, midX, midY);
        mLastX = x;
        mLastY = y;
        invalidate();
    }

    private void finishStroke() {
        // A tap with no movement holds only a moveTo, which has no length, so no stroke is
        // recorded.
        if (new PathMeasure(mPath, false).getLength() > 0) {
            Stroke stroke = new Stroke(
                    mPath, mPaintColor, mStrokeWidth, mOpacity,
                    mEraserMode, mCanvasBackgroundColor);
            mUndoStack.add(stroke);
            // A new stroke ends the redo branch.
            mRedoStack.clear();
            mHasUnsavedChanges = true;

            // Paints the stroke into the bitmap, then resets the path so onDraw doesn't draw it a
            // second time.
            drawStroke(stroke);
            mPath.reset();
        }
        invalidate();
    }

    // ═══════════════════════════════════════════════════════
    //  笔触应用 & 重绘
    // ═══════════════════════════════════════════════════════

    private void applyPaintSettings() {
        if (mEraserMode) {
            if (mCanvasBackgroundColor == Color.TRANSPARENT) {
                // On a transparent canvas CLEAR removes pixels; on an opaque canvas the eraser
                // paints the background colour instead.
                mStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                mStrokePaint.setColor(Color.TRANSPARENT);
            } else {
                mStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                mStrokePaint.setColor(mCanvasBackgroundColor);
            }
            // The eraser is three times the brush width (8 becomes 24) and always fully opaque,
            // whatever the opacity.
            mStrokePaint.setStrokeWidth(mStrokeWidth * 3);
            mStrokePaint.setAlpha(255);
        } else {
            // Removes any xfermode left over from the eraser.
            mStrokePaint.setXfermode(null);
            mStrokePaint.setColor(mPaintColor);
            mStrokePaint.setStrokeWidth(mStrokeWidth);
            mStrokePaint.setAlpha(mOpacity);
        }
    }

    /** 将一条笔触绘制到背景Canvas上（已确认） */
    private void drawStroke(Stroke stroke) {
        // A fresh paint per call keeps the live mStrokePaint state out of replays. It follows
        // applyPaintSettings but uses the stroke's saved values.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        if (stroke.eraser) {
            if (stroke.eraserColor == Color.TRANSPARENT) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                paint.setColor(Color.TRANSPARENT);
            } else {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                paint.setColor(stroke.eraserColor);
            }
            paint.setStrokeWidth(stroke.width * 3);
            paint.setAlpha(255);
        } else {
            paint.setXfermode(null);
            paint.setColor(stroke.color);
            paint.setStrokeWidth(stroke.width);
            paint.setAlpha(stroke.alpha);
        }

        // Commits into the bitmap, not the view, so the stroke survives later redraws.
        mBackgroundCanvas.drawPath(stroke.path, paint);
    }

    /** 清空背景层并绘制背景色 */
    private void drawBackground(Canvas canvas, int color) {
        // Tracing mode always clears to transparent, even if an opaque colour is set.
        if (mTracingMode || color == Color.TRANSPARENT) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } else {
            canvas.drawColor(color);
        }
    }

    /**
     * 撤销最后一步笔触
     */
    public void undo() {
        if (mUndoStack.isEmpty()) return;
        Stroke undo = mUndoStack.remove(mUndoStack.size() - 1);
        mRedoStack.add(undo);
        // The bitmap has no per-stroke layers, so undo must repaint everything; the cost grows
        // with the number of strokes.
        redrawAll();
    }

    /**
     * 重做最后一步撤销
     */
    public void redo() {
        if (mRedoStack.isEmpty()) return;
        Stroke redo = mRedoStack.remove(mRedoStack.size() - 1);
        mUndoStack.add(redo);
        // Redo can paint just this stroke because it goes back on top, last in order.
        drawStroke(redo);
        invalidate();
    }

    /** 完全重绘背景Bitmap（用于undo） */
    private void redrawAll() {
        if (mBackgroundBitmap == null) return;
        // Replay starts from the background and the loaded image, and only the strokes in
        // mUndoStack are drawn on them.
        drawBackground(mBackgroundCanvas, mCanvasBackgroundColor);
        if (mReferenceBitmap != null) {
            mBackgroundCanvas.drawBitmap(mReferenceBitmap, 0, 0, mBitmapPaint);
        }
        for (Stroke stroke : mUndoStack) {
            drawStroke(stroke);
        }
        invalidate();
    }

    // ═══════════════════════════════════════════════════════
    //  加载/保存
    // ═══════════════════════════════════════════════════════

    /** 加载参考图片到背景层（重置所有笔触） */
    public void loadBitmap(Bitmap bitmap) {
        // Does nothing before the view is sized or for a null image.
        if (mBackgroundBitmap == null || bitmap == null) return;
        // Both stacks are cleared, so undo can't replay strokes drawn before the image.
        mUndoStack.clear();
        mRedoStack.clear();

        drawBackground(mBackgroundCanvas, mCanvasBackgroundColor);
        // The image is drawn at the top-left at its own pixel size.
        mReferenceBitmap = bitmap;
        mBackgroundCanvas.drawBitmap(bitmap, 0, 0, mBitmapPaint);
        // A freshly loaded image counts as having no unsaved changes.
        mHasUnsavedChanges = false;
        invalidate();
    }

    /** 获取当前画布快照 */
    public Bitmap getBitmap() {
        if (mBackgroundBitmap == null) return null;

        // The snapshot is the size of the bitmap and ignores the current zoom and pan.
        Bitmap result = Bitmap.createBitmap(
                mBackgroundBitmap.getWidth(),
                mBackgroundBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        // 描型模式保存透明背景
        if (!mTracingMode && mCanvasBackgroundColor != Color.TRANSPARENT) {
            // Fills any transparent pixels of the bitmap with the canvas colour in the saved
            // image.
            canvas.drawColor(mCanvasBackgroundColor);
        }

        // 合并背景层
        canvas.drawBitmap(mBackgroundBitmap, 0, 0, mBitmapPaint);

        return result;
    }

    // ═══════════════════════════════════════════════════════
    //  属性设置
    // ═══════════════════════════════════════════════════════

    public boolean canUndo()  { return !mUndoStack.isEmpty(); }
    /**
     * canUndo and canRedo only report whether the stacks are non-empty.
     */
    public boolean canRedo()  { return !mRedoStack.isEmpty(); }

    /**
     * Takes effect when the next stroke starts.
     */
    public void setPaintColor(int color) {
        mPaintColor = color;
    }

    public void setStrokeWidth(float width) {
        mStrokeWidth = width;
    }

    public void setOpacity(int opacity) {
        // Clamped: 300 becomes 255 and -5 becomes 0.
        mOpacity = Math.max(0, Math.min(255, opacity));
    }

    public void setEraserMode(boolean enabled) {
        // Read by applyPaintSettings when the next stroke starts, and stored in that stroke's
        // record.
        mEraserMode = enabled;
    }

    /** 设置描型模式（透明背景），开启后不清除已有笔触 */
    public void setTracingMode(boolean enabled) {
        // Turning tracing off does not bring back the earlier background colour;
        // setCanvasBackgroundColor must be called for that.
        mTracingMode = enabled;
        if (enabled) {
            // 描型模式自动切换为透明背景
            mCanvasBackgroundColor = Color.TRANSPARENT;
        }
        if (mBackgroundBitmap != null) {
            // Replays the strokes so the new background shows at once.
            redrawAll();
        }
    }

    public void setCanvasBackgroundColor(int color) {
        int oldColor = mCanvasBackgroundColor;
        mCanvasBackgroundColor = color;
        // Repaints only when the colour actually changes and a bitmap exists; eraser strokes
        // already stored keep the colour saved with them.
        if (mBackgroundBitmap != null && oldColor != color) {
            redrawAll();
        }
    }

    public int getPaintColor()            { return mPaintColor; }
    public float getStrokeWidth()         { return mStrokeWidth; }
    public int getOpacity()               { return mOpacity; }
    public int getCanvasBackgroundColor() { return mCanvasBackgroundColor; }

    /** 是否有未保存的修改 */
    public boolean hasUnsavedChanges() { return mHasUnsavedChanges; }

    /** 标记已保存 */
    public void markSaved() { mHasUnsavedChanges = false; }

    // ═══════════════════════════════════════════════════════
    //  缩放/平移（供外部读取）
    // ═══════════════════════════════════════════════════════

    public float getScaleFactor() { return mScaleFactor; }

    /** 设置双指缩放开始监听 */
    public void setOnScaleBeginListener(ScaleBeginListener listener) {
        mScaleBeginListener = listener;
    }
}
