/*
 * Drives the colouring editor under Robolectric and checks what the user sees. The launch helper
 * opens the editor through the intent that ColoringEditActivity itself builds, then rebuilds the
 * 48-cell grid's numbers from the same seed so that each test can find a cell by its number and
 * tap its centre. The remaining helpers each act through a view and idle the main looper before
 * returning, so assertions see the settled screen, dialogs and files. The tests share the fields
 * that launch sets, so launch must run before any helper; calling it again replaces them with a
 * fresh editor.
 */
package tai.mengzhu.circle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gedwe.erdge.dewrx.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import tai.mengzhu.circle.activty.ColoringEditActivity;
import tai.mengzhu.circle.util.ColoringFiles;
import tai.mengzhu.circle.view.ColoringView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ColoringEditActivityTest {

    /**
     * Set by launch and kept so that tests can pause and stop the same editor and check autosave.
     */
    private ActivityController<ColoringEditActivity> controller;
    private ColoringEditActivity activity;
    private ColoringView view;
    /**
     * The number on each of the 48 cells, row by row, six to a row, as launch derives it from the
     * seed.
     */
    private int[] numbers;

    /** Opens the editor with the intent that ColoringEditActivity.start builds. */
    private void launch(String name, int colorCount, String filePath) {
        // A plain caller activity exists only so startWithFilePath has something to start from;
        // the intent it records is then replayed into the editor.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ColoringEditActivity.startWithFilePath(caller, name, "动物", colorCount, "简单", filePath);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // setup runs the editor to its resumed state, and the idle after it lets posted work
        // settle before any view is read.
        controller = Robolectric.buildActivity(ColoringEditActivity.class, intent).setup();
        TestViews.idle();
        activity = controller.get();
        view = activity.findViewById(R.id.coloring_view);
        // The grid is built from the seed: 48 numbers drawn from Random(seed.hashCode())
        int range = Math.min(colorCount, 12);
        // The seed's hashCode drives the Random, and drawing nextInt(range) + 1 in the same order
        // gives the same numbers the view puts on its cells; sameSeedSameGrid checks this against
        // countRemaining.
        Random random = new Random(name.hashCode());
        numbers = new int[48];
        for (int i = 0; i < 48; i++) {
            numbers[i] = random.nextInt(range) + 1;
        }
    }

    /**
     * Returns the first cell, in row order, carrying the number; a test that asks for a number the
     * seed never drew fails here.
     */
    private int cellWith(int number) {
        for (int i = 0; i < numbers.length; i++) {
            if (numbers[i] == number) {
                return i;
            }
        }
        throw new AssertionError("no cell numbered " + number);
    }

    /**
     * Cells are square, so the side is whichever of width/6 and height/8 is smaller; at 1080x1920
     * that is min(180, 240) = 180.
     */
    private int cellSize() {
        return Math.min(view.getWidth() / 6, view.getHeight() / 8);
    }

    /** The centre of cell i, laid out as 6 columns by 8 rows of square cells, centred. */
    private float[] centreOf(int i) {
        // At 1080x1920 with side 180 the grid spans 1080x1440, so it sits 0 from the left and 240
        // from the top, and cell 7 (column 1, row 1) is centred at (270, 330).
        int size = cellSize();
        return new float[]{
            (view.getWidth() - 6 * size) / 2f + (i % 6 + 0.5f) * size,
            (view.getHeight() - 8 * size) / 2f + (i / 6 + 0.5f) * size
        };
    }

    private void tapCell(int i) {
        float[] at = centreOf(i);
        TestViews.tap(view, at[0], at[1]);
        TestViews.idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        TestViews.idle();
    }

    private void clickSwatch(int number) {
        ((ViewGroup) activity.findViewById(R.id.color_palette_container)).getChildAt(number - 1).performClick();
        TestViews.idle();
    }

    private int progress() {
        return ((ProgressBar) activity.findViewById(R.id.coloring_progress)).getProgress();
    }

    private String textOf(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Collects cells grouped by number from 1 to 12, in row order within each number, and taps all
     * but the last left of them. A swatch is clicked only when the selection must change, so most
     * taps go straight on. Cells already filled are tapped again, and the progress checks that
     * follow show that leaves the count unchanged.
     */
    private void fillAllBut(int left) {
        List<Integer> order = new ArrayList<>();
        for (int n = 1; n <= 12; n++) {
            for (int i = 0; i < numbers.length; i++) {
                if (numbers[i] == n) {
                    order.add(i);
                }
            }
        }
        // With left = 0 every cell is tapped, which completes the grid.
        for (int k = 0; k < order.size() - left; k++) {
            int cell = order.get(k);
            if (view.getSelectedNumber() != numbers[cell]) {
                clickSwatch(numbers[cell]);
            }
            tapCell(cell);
        }
    }

    private static File colorings() {
        return RuntimeEnvironment.getApplication().getExternalFilesDir("colorings");
    }

    /** Opens the save dialog, enters name and confirms. */
    private void saveAs(String name) {
        // The save button opens the dialog that ShadowAlertDialog then reports as the latest one.
        click(R.id.btn_save);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TestViews.find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestViews.idle();
    }

    @Test
    public void matchingTapFillsWrongTapTipsAndTheLastFillCompletes() {
        // A count of 30 is launched first only to check that the palette stops at 12 swatches; the
        // second launch replaces the editor for the rest of the test.
        launch("测试", 30, null);
        assertEquals(12, ((ViewGroup) activity.findViewById(R.id.color_palette_container)).getChildCount());
        launch("测试", 3, null);
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.color_palette_container)).getChildCount());
        assertEquals("剩余 48 块", textOf(R.id.remaining_count));
        assertEquals(0, progress());

        // No swatch is clicked first, so number 1 starts out selected; one of 48 cells is 2.08%,
        // shown as 2.
        tapCell(cellWith(1));
        assertEquals(2, progress());
        assertEquals("剩余 47 块", textOf(R.id.remaining_count));
        // The tap on a cell numbered 2 while 1 is selected fills nothing and only shows the tip,
        // so the remaining count stays at 47.
        tapCell(cellWith(2));
        assertTrue(TestViews.latestDialogText().contains("这里不是 1 号色，是 2 号"));
        assertEquals("剩余 47 块", textOf(R.id.remaining_count));

        fillAllBut(1);
        // 47 of 48 is 97.9%, truncated
        assertEquals(97, progress());
        // Taps all 48 cells; the one left over by fillAllBut(1) is the only new fill, which
        // completes the grid and brings up the completion dialog.
        fillAllBut(0);
        assertEquals(100, progress());
        assertEquals("已完成", textOf(R.id.remaining_count));
        assertTrue(TestViews.latestDialogText().contains("太棒了！你已经完成了「测试」的填色！"));
    }

    @Test
    public void panAndPinchFillNothingAndALaterTapHitsTheCellUnderIt() throws Exception {
        launch("测试", 3, null);
        int cell = cellWith(1);
        float[] at = centreOf(cell);
        float size = cellSize();
        // A drag that starts on a matching cell pans the grid by 1.5 cells and fills nothing
        TestViews.touch(view, MotionEvent.ACTION_DOWN, at[0], at[1]);
        TestViews.touch(view, MotionEvent.ACTION_MOVE, at[0] + 1.5f * size, at[1]);
        TestViews.touch(view, MotionEvent.ACTION_UP, at[0] + 1.5f * size, at[1]);
        assertEquals(0, view.getFilledCount());

        // Fingers 2 cells apart spread to 4, so the grid doubles; finger 0, moved 2 cells left,
        // stays put after finger 1 lifts and pans nothing
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        TestViews.touch(view, MotionEvent.ACTION_DOWN, at[0], at[1]);
        view.dispatchTouchEvent(TestViews.twoFingers(MotionEvent.ACTION_POINTER_DOWN | second, at[0], at[0] + 2 * size, at[1]));
        view.dispatchTouchEvent(TestViews.twoFingers(MotionEvent.ACTION_MOVE, at[0] - 2 * size, at[0] + 2 * size, at[1]));
        view.dispatchTouchEvent(TestViews.twoFingers(MotionEvent.ACTION_POINTER_UP | second, at[0] - 2 * size, at[0] + 2 * size, at[1]));
        // Once the second finger lifts, the remaining finger moves no further than where it
        // already is, so this move and up neither pan nor fill.
        TestViews.touch(view, MotionEvent.ACTION_MOVE, at[0] - 2 * size, at[1]);
        TestViews.touch(view, MotionEvent.ACTION_UP, at[0] - 2 * size, at[1]);
        assertEquals(0, view.getFilledCount());

        // The grid is drawn at twice its size about the view centre, then moved by the pan
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        // A point p is drawn at (p - centre) * 2 + centre and then shifted by the pan, which here
        // is 1.5 cells to the right and nothing vertically; the pan is added after scaling, so it
        // is not doubled.
        TestViews.tap(view, (at[0] - cx) * 2 + cx + 1.5f * size, (at[1] - cy) * 2 + cy);
        assertEquals(1, view.getFilledCount());
        // Each cell is an object in the fill-state array, indexed in the same row order as
        // numbers, with "f" marking it filled.
        assertTrue(new JSONArray(view.getFillStateJson()).getJSONObject(cell).getBoolean("f"));
    }

    @Test
    public void hintTellsHowManyCellsOfTheSelectedNumberRemain() {
        launch("测试", 3, null);
        // Counts the cells numbered 1 so the hint's remaining figure can be checked after one of
        // them is filled.
        int ones = 0;
        for (int n : numbers) {
            ones += n == 1 ? 1 : 0;
        }
        tapCell(cellWith(1));
        click(R.id.btn_hint);
        assertTrue(TestViews.latestDialogText().contains("提示：寻找标有 1 号的区域，还剩 " + (ones - 1) + " 块"));
    }

    @Test
    public void eraserClearsAFilledCellAndAPaletteTapTurnsItOff() {
        launch("测试", 3, null);
        int cell = cellWith(1);
        tapCell(cell);
        click(R.id.btn_eraser);
        assertTrue(view.isEraserMode());
        // While the eraser is on, its label turns this red and the colour text switches to the
        // eraser prompt.
        assertEquals(0xFFE06A6A, ((TextView) activity.findViewById(R.id.btn_eraser)).getCurrentTextColor());
        assertEquals("橡皮模式 - 点击已填色块擦除", textOf(R.id.current_color_text));

        tapCell(cell);
        assertEquals(0, view.getFilledCount());
        assertTrue(TestViews.latestDialogText().contains("已擦除 1 号色块"));

        // Choosing any swatch switches the eraser off and selects that number, as the checks below
        // show.
        clickSwatch(2);
        assertFalse(view.isEraserMode());
        assertEquals(2, view.getSelectedNumber());
        assertTrue(textOf(R.id.current_color_text).startsWith("正在填 2 号色"));
    }

    @Test
    public void undoTakesBackAFillAndAnErase() {
        launch("测试", 3, null);
        int cell = cellWith(1);
        tapCell(cell);
        // The first undo takes back the only fill, so the count returns to all 48 remaining.
        click(R.id.btn_undo);
        assertEquals(0, view.getFilledCount());
        assertEquals("剩余 48 块", textOf(R.id.remaining_count));

        tapCell(cell);
        // Captured before erasing, so after the undo the test can require the whole fill state to
        // match exactly, colour included, not just the filled flag.
        String filled = view.getFillStateJson();
        int ones = view.countRemaining(1);
        click(R.id.btn_eraser);
        tapCell(cell);
        click(R.id.btn_undo);
        // The erased cell is filled again with its number and colour
        assertEquals(filled, view.getFillStateJson());
        assertEquals(ones, view.countRemaining(1));
        assertEquals(1, view.getFilledCount());
    }

    @Test
    public void saveWritesThePngAndInfoUnderTheSanitisedName() {
        launch("测试", 3, null);
        tapCell(cellWith(1));
        // Each of the characters / \ : * ? " < > | in the name becomes an underscore in the file
        // name.
        saveAs("a/b\\c:d*e?f\"g<h>i|j");
        File png = new File(colorings(), "a_b_c_d_e_f_g_h_i_j.png");
        assertTrue(png.exists());
        ColoringFiles.ColoringFileInfo info = ColoringFiles.readInfo(png);
        // One filled cell of 48 truncates to 2%, and the same figure is stored in the saved info.
        assertEquals(2, info.progress);
        assertEquals(view.getFillStateJson(), info.fillStateJson);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(TestViews.latestDialogText().contains("填色作品已保存"));

        StringBuilder longName = new StringBuilder();
        for (int i = 0; i < 120; i++) {
            longName.append('x');
        }
        // A 120-character name is cut to its first 100 characters for the file name.
        saveAs(longName.toString());
        assertTrue(new File(colorings(), longName.substring(0, 100) + ".png").exists());

        // A name of only blanks falls back to coloring_ followed by digits; exactly one such file
        // is expected, as no earlier save in this test used that form.
        saveAs("   ");
        String[] stamped = colorings().list((dir, name) -> name.matches("coloring_\\d+\\.png"));
        assertEquals(1, stamped.length);
    }

    @Test
    public void stoppingAfterAFillAutosavesAndAnUntouchedGridWritesNothing() {
        launch("未动过", 3, null);
        // Nothing was filled, so stopping the editor writes no file.
        controller.pause().stop();
        assertFalse(new File(colorings(), "未动过.png").exists());

        launch("自动保存", 3, null);
        tapCell(cellWith(1));
        // After one fill, stopping writes the work under the template name with the template's
        // colour count and the view's current fill state.
        controller.pause().stop();
        File png = new File(colorings(), "自动保存.png");
        assertTrue(png.exists());
        ColoringFiles.ColoringFileInfo info = ColoringFiles.readInfo(png);
        assertEquals("自动保存", info.name);
        assertEquals(3, info.colorCount);
        assertEquals(view.getFillStateJson(), info.fillStateJson);
    }

    @Test
    public void reopeningASavedWorkRestoresItsStateAndDetails() throws Exception {
        // A work of 4 colours with the first 12 of 48 cells filled: 25%
        StringBuilder state = new StringBuilder("[");
        for (int i = 0; i < 48; i++) {
            state.append(i > 0 ? "," : "").append(i < 12 ? "{\"f\":true,\"c\":-16711936}" : "{\"f\":false,\"c\":0}");
        }
        String fillState = state.append("]").toString();
        colorings().mkdirs();
        File png = new File(colorings(), "旧作品.png");
        // An empty PNG is enough, since the state comes from the info saved beside it.
        new FileOutputStream(png).close();
        ColoringFiles.saveInfo(png, new ColoringFiles.ColoringFileInfo(
                "旧作品", "花草", 4, "困难", 25, 1L, "", fillState));

        // The intent says 8 colours, yet the palette shows 4, so the colour count stored with the
        // work takes precedence over the intent.
        launch("旧作品", 8, png.getAbsolutePath());
        assertEquals(fillState, view.getFillStateJson());
        assertEquals(25, progress());
        // 12 of 48 filled leaves 36, which is 25%.
        assertEquals("剩余 36 块", textOf(R.id.remaining_count));
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.color_palette_container)).getChildCount());

        // Saving under the same name keeps the category and difficulty from the stored info
        // instead of the ones the intent carried.
        saveAs("旧作品");
        ColoringFiles.ColoringFileInfo info = ColoringFiles.readInfo(png);
        assertEquals("花草", info.category);
        assertEquals("困难", info.difficulty);
        assertEquals(4, info.colorCount);
    }

    @Test
    public void completionDialogSavesUnderTheTemplateNameAndSharesToTheGallery() {
        // Two colours keep the grid small in numbers, and fillAllBut(0) completes it so the
        // completion dialog opens.
        launch("完成作品", 2, null);
        fillAllBut(0);
        TestViews.clickInLatestDialog("保存作品");
        assertTrue(new File(colorings(), "完成作品.png").exists());
        assertEquals(100, ColoringFiles.readInfo(new File(colorings(), "完成作品.png")).progress);

        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream exported = new ByteArrayOutputStream();
        // The stream is registered for the image Uri ahead of the export, so the bytes written to
        // it land in exported and can be checked.
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), exported);
        // Undoing the last fill leaves the grid incomplete again, so filling it anew reopens the
        // completion dialog, this time to share.
        click(R.id.btn_undo);
        fillAllBut(0);
        TestViews.clickInLatestDialog("分享图片");
        assertEquals("image/png", resolver.getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(exported.size() > 0);
        assertTrue(TestViews.latestDialogText().contains("已导出到相册"));
    }

    @Test
    public void backArrowClosesTheScreen() {
        launch("测试", 3, null);
        // The back arrow belongs to the QMUI top bar and finishes the editor directly, without a
        // dialog.
        activity.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sameSeedSameGridAndAnEmptyGridNeverCompletes() {
        launch("种子", 5, null);
        // A second view built apart from the activity and given the same seed and count must
        // produce the same number of cells for each number.
        ColoringView other = new ColoringView(activity);
        other.newPuzzle(5, "种子");
        for (int n = 1; n <= 5; n++) {
            int expected = 0;
            for (int number : numbers) {
                expected += number == n ? 1 : 0;
            }
            assertEquals(expected, other.countRemaining(n));
            assertEquals(expected, view.countRemaining(n));
        }

        ColoringView empty = new ColoringView(activity);
        List<String> calls = new ArrayList<>();
        empty.setOnProgressListener(new ColoringView.ProgressListener() {
            @Override
            public void onProgress(int filled, int total) {
                calls.add("progress " + filled + "/" + total);
            }

            @Override
            public void onComplete() {
                calls.add("complete");
            }

            @Override
            public void onWrongNumber(int cellNumber, int selected) {
            }

            @Override
            public void onCellCleared(int number) {
            }
        });
        // An empty state has no cells, so progress is reported once as 0/0, completion is not
        // signalled and the percentage is 0 rather than a division by zero.
        empty.restoreFillState("[]");
        assertEquals("[progress 0/0]", calls.toString());
        assertEquals(0, empty.getProgressPercent());
    }
}
