/*
 * Drives the free drawing editor under Robolectric with native graphics, so strokes are really
 * rasterised and pixels can be read back from the view's bitmap. The launch helper opens the
 * editor, optionally with a tracing asset, and the stroke helper draws one fixed horizontal line
 * through touch events. Tests then check colours, blending, undo and redo, the eraser, saving, the
 * tool panels and gestures that must draw nothing. The last test uses a DrawingView on its own to
 * check opacity clamping and the size its aspect ratio gives it.
 */
package tai.mengzhu.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gedwe.erdge.dewrx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import tai.mengzhu.circle.activty.DrawingEditActivity;
import tai.mengzhu.circle.view.DrawingView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingEditActivityTest {

    /**
     * The first swatch's colour, which is also the text colour of the eraser button while the
     * eraser is on.
     */
    private static final int RED = 0xFFE06A6A;

    private DrawingEditActivity activity;
    private DrawingView view;

    private void launch(String tracingAsset) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawingEditActivity.class);
        if (tracingAsset != null) {
            // Without this extra the editor draws on a white canvas with the tracing background
            // hidden.
            intent.putExtra(DrawingEditActivity.EXTRA_TRACING_ASSET, tracingAsset);
        }
        activity = Robolectric.buildActivity(DrawingEditActivity.class, intent).setup().get();
        TestViews.idle();
        view = activity.findViewById(R.id.drawing_view);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        TestViews.idle();
    }

    /** A horizontal stroke along y = 100 from x = 40 to x = 240. */
    private void stroke() {
        TestViews.touch(view, MotionEvent.ACTION_DOWN, 40, 100);
        for (int x = 60; x <= 240; x += 20) {
            TestViews.touch(view, MotionEvent.ACTION_MOVE, x, 100);
        }
        TestViews.touch(view, MotionEvent.ACTION_UP, 240, 100);
        TestViews.idle();
    }

    private int pixel(int x, int y) {
        // Reads a fresh bitmap on each call, so each check sees what the view holds at that
        // moment.
        Bitmap snapshot = view.getBitmap();
        return snapshot.getPixel(x, y);
    }

    @Test
    public void strokeWithChosenColourSizeAndOpacityIsErasedUndoneAndRedone() {
        launch(null);
        click(R.id.btn_color);
        ((ViewGroup) activity.findViewById(R.id.color_container)).getChildAt(0).performClick();
        ((SeekBar) activity.findViewById(R.id.brush_size_seekbar)).setProgress(20);
        ((SeekBar) activity.findViewById(R.id.brush_opacity_seekbar)).setProgress(255);
        assertEquals("粗细 20", ((TextView) activity.findViewById(R.id.brush_size_value)).getText().toString());
        stroke();
        // A width of 20 covers 10 pixels either side of y = 100, so y = 107 is inside the stroke
        // and y = 115 is outside.
        assertEquals(RED, pixel(140, 100));
        assertEquals(RED, pixel(140, 107));
        assertEquals(Color.WHITE, pixel(140, 115));
        assertTrue(view.hasUnsavedChanges());

        // Undo removes the stroke back to white and redo draws it again.
        click(R.id.topbar_undo_btn);
        assertEquals(Color.WHITE, pixel(140, 100));
        click(R.id.topbar_redo_btn);
        assertEquals(RED, pixel(140, 100));

        click(R.id.btn_eraser);
        assertEquals(RED, ((TextView) activity.findViewById(R.id.btn_eraser)).getCurrentTextColor());
        stroke();
        assertEquals(Color.WHITE, pixel(140, 100));
        assertEquals(Color.WHITE, pixel(140, 125));

        // A translucent stroke blends with the white canvas
        click(R.id.btn_eraser);
        ((SeekBar) activity.findViewById(R.id.brush_opacity_seekbar)).setProgress(128);
        assertEquals(128, view.getOpacity());
        stroke();
        int blended = pixel(140, 100);
        // At opacity 128 the result is (source * 128 + white * 127) / 255: red (224 * 128 + 255 *
        // 127) / 255 = 239.4 and green (106 * 128 + 255 * 127) / 255 = 180.2, allowing 2 either
        // way for rounding.
        assertEquals((0xE0 * 128 + 0xFF * 127) / 255f, Color.red(blended), 2f);
        assertEquals((0x6A * 128 + 0xFF * 127) / 255f, Color.green(blended), 2f);
    }

    @Test
    public void aLoadedImageStaysAfterUndo() {
        launch(null);
        Bitmap image = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        // Loading an image is not an undoable step, so the undo afterwards removes only the stroke
        // and leaves the blue.
        view.loadBitmap(image);
        stroke();
        click(R.id.topbar_undo_btn);
        assertEquals(Color.BLUE, pixel(10, 10));
    }

    @Test
    public void saveWritesThePngAndBackAsksWhileUnsaved() {
        launch(null);
        stroke();
        // While changes are unsaved, back asks first instead of finishing; cancelling keeps the
        // editor open.
        activity.onBackPressed();
        TestViews.idle();
        assertFalse(activity.isFinishing());
        assertTrue(TestViews.latestDialogText().contains("画作还没有保存，确定要退出吗？"));
        TestViews.clickInLatestDialog("取消");

        click(R.id.topbar_save_btn);
        // Saving writes one drawing_ file named with digits into the drawings folder and clears
        // the unsaved flag, so the back arrow then finishes without asking.
        File[] saved = activity.getExternalFilesDir("drawings").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("drawing_\\d+\\.png"));
        assertTrue(saved[0].length() > 0);
        assertFalse(view.hasUnsavedChanges());
        assertTrue(TestViews.latestDialogText().contains("画作已保存"));

        activity.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void panelsBrushTypesAndPinchHidingThem() {
        launch(null);
        View brushPanel = activity.findViewById(R.id.brush_settings_panel);
        View colorPanel = activity.findViewById(R.id.color_panel);
        assertEquals(View.GONE, brushPanel.getVisibility());
        assertEquals(View.GONE, colorPanel.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tracing_background).getVisibility());

        // The brush button toggles its panel; thickness opens the same panel; opening the colour
        // panel closes the brush panel.
        click(R.id.btn_brush);
        assertEquals(View.VISIBLE, brushPanel.getVisibility());
        click(R.id.btn_brush);
        assertEquals(View.GONE, brushPanel.getVisibility());
        click(R.id.btn_thickness);
        assertEquals(View.VISIBLE, brushPanel.getVisibility());
        click(R.id.btn_color);
        assertEquals(View.VISIBLE, colorPanel.getVisibility());
        assertEquals(View.GONE, brushPanel.getVisibility());

        // Choosing watercolour sets size 30 and opacity 110 on both the seek bars and the view,
        // and marks its label blue while the others stay dark.
        click(R.id.brush_watercolor);
        SeekBar size = activity.findViewById(R.id.brush_size_seekbar);
        SeekBar opacity = activity.findViewById(R.id.brush_opacity_seekbar);
        assertEquals(30, size.getProgress());
        assertEquals(110, opacity.getProgress());
        assertEquals(30f, view.getStrokeWidth(), 0f);
        assertEquals(110, view.getOpacity());
        assertEquals(0xFF5B6CFF, ((TextView) activity.findViewById(R.id.brush_watercolor)).getCurrentTextColor());
        assertEquals(0xFF252837, ((TextView) activity.findViewById(R.id.brush_pencil)).getCurrentTextColor());

        // A pinch hides the panels and discards the stroke in progress
        TestViews.touch(view, MotionEvent.ACTION_DOWN, 40, 100);
        TestViews.touch(view, MotionEvent.ACTION_MOVE, 80, 100);
        // A second finger going down turns the gesture into a pinch, which drops the stroke begun
        // at 40 and hides the panels, so nothing is left to undo.
        view.dispatchTouchEvent(TestViews.twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 80, 200, 100));
        view.dispatchTouchEvent(TestViews.twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 80, 200, 100));
        // The finger left down draws nothing as it moves on
        TestViews.touch(view, MotionEvent.ACTION_MOVE, 120, 100);
        TestViews.touch(view, MotionEvent.ACTION_UP, 120, 100);
        assertEquals(View.GONE, colorPanel.getVisibility());
        assertFalse(view.canUndo());

        // A tap with no move records nothing
        TestViews.tap(view, 50, 50);
        assertFalse(view.canUndo());
    }

    @Test
    public void tracingShowsTheImageBehindATransparentCanvas() throws Exception {
        launch("coloring/水果盘.jpg");
        View background = activity.findViewById(R.id.tracing_background);
        assertEquals(View.VISIBLE, background.getVisibility());
        stroke();
        // With a tracing image the canvas starts transparent, so untouched pixels are clear and
        // the stroke itself is opaque.
        assertEquals(Color.TRANSPARENT, pixel(140, 200));
        assertEquals(0xFF, Color.alpha(pixel(140, 100)));
        // The tracing image is loaded off the main thread, so this polls up to 200 times at 20 ms
        // for it to be set.
        for (int i = 0; i < 200 && ((android.widget.ImageView) background).getDrawable() == null; i++) {
            Thread.sleep(20);
            TestViews.idle();
        }
        assertTrue(((android.widget.ImageView) background).getDrawable() != null);
    }

    @Test
    public void opacityIsClampedAndTheAspectRatioSetsTheMeasuredSize() {
        DrawingView drawing = new DrawingView(RuntimeEnvironment.getApplication());
        // Opacity is clamped to 0..255, so 300 reads back as 255 and -5 as 0.
        drawing.setOpacity(300);
        assertEquals(255, drawing.getOpacity());
        drawing.setOpacity(-5);
        assertEquals(0, drawing.getOpacity());

        int width = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY);
        // The ratio is width over height and the view takes the largest such box that fits: ratio
        // 1 in 1080x1920 gives 1080x1080, while 0.5 gives 1920 * 0.5 = 960 wide by 1920.
        drawing.setAspectRatio(1f);
        drawing.measure(width, height);
        assertEquals(1080, drawing.getMeasuredWidth());
        assertEquals(1080, drawing.getMeasuredHeight());
        drawing.setAspectRatio(0.5f);
        drawing.measure(width, height);
        assertEquals(960, drawing.getMeasuredWidth());
        assertEquals(1920, drawing.getMeasuredHeight());
    }
}
