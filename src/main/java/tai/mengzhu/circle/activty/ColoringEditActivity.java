/*
 * Runs a colour-by-number editing screen in which the user picks a numbered palette colour and
 * fills matching regions of a ColoringView, with hint, eraser, undo, save and export actions. init
 * reads the launch extras and, when a saved file path is given, loads its ColoringFiles record to
 * restore category, colour count, difficulty and fill state. It then sets up the view, palette and
 * buttons, in that order. ColoringView reports wrong taps, erasures, progress and completion back
 * through a listener that drives the progress bar, remaining count and completion dialog. The
 * fields filePath and selectedPaletteItem are shared state: saves and autosaves reuse or repoint
 * filePath, and palette and eraser handling keep exactly one swatch outlined or none.
 */
package tai.mengzhu.circle.activty;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.gedwe.erdge.dewrx.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import tai.mengzhu.circle.ad.BaseActivity;
import tai.mengzhu.circle.util.ColoringFiles;
import tai.mengzhu.circle.util.PermissionHelper;
import tai.mengzhu.circle.view.ColoringView;

/**
 * 填色编辑页
 * <p>
 * 数字填色：编号区域对应色号，点错反馈
 */
public class ColoringEditActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.coloring_view)
    ColoringView coloringView;
    @BindView(R.id.color_palette_container)
    LinearLayout colorPaletteContainer;
    @BindView(R.id.btn_hint)
    TextView btnHint;
    @BindView(R.id.btn_eraser)
    TextView btnEraser;
    @BindView(R.id.btn_undo)
    TextView btnUndo;
    @BindView(R.id.btn_save)
    TextView btnSave;
    @BindView(R.id.coloring_progress)
    ProgressBar coloringProgress;
    @BindView(R.id.remaining_count)
    TextView remainingCount;
    @BindView(R.id.current_color_bar)
    View currentColorBar;
    @BindView(R.id.current_color_preview)
    View currentColorPreview;
    @BindView(R.id.current_color_text)
    TextView currentColorText;

    /**
     * Title shown in the top bar; it also seeds default save names. A saved record never overrides
     * it.
     */
    private String templateName;
    private String category;
    /**
     * Number of palette colours used by the puzzle; it defaults to 8 and is capped at
     * paletteColors.length in init.
     */
    private int colorCount;
    private String difficulty;
    /**
     * Absolute path of the PNG this session writes to; empty or null means nothing has been saved
     * yet, and the first save or autosave assigns it.
     */
    private String filePath;
    /**
     * Record read from the file at filePath on launch; it stays null for a new puzzle or when
     * reading fails.
     */
    private ColoringFiles.ColoringFileInfo savedRecord;
    /**
     * Palette wrapper currently drawn with the selection stroke; null while the eraser is active,
     * which disableEraser uses as its cue to restore a selection.
     */
    private View selectedPaletteItem;

    /**
     * Palette colour for number i+1 sits at index i, so number 3 uses entry 2; the length, 12, is
     * the upper limit for colorCount.
     */
    static final int[] paletteColors = {
            0xFFE06A6A,
            0xFFFF7A9A,
            0xFFFFD36E,
            0xFF42C7C7,
            0xFF5B6CFF,
            0xFF4CAF50,
            0xFFFF9800,
            0xFF9C27B0,
            0xFF795548,
            0xFF607D8B,
            0xFFE91E63,
            0xFF00BCD4
    };


    public static void start(Context context, String templateName, String category, int colorCount, String difficulty) {
        // Passes a null path, which startWithFilePath turns into an empty string so init treats it
        // as a new puzzle.
        startWithFilePath(context, templateName, category, colorCount, difficulty, null);
    }

    public static void startWithFilePath(Context context, String templateName, String category, int colorCount, String difficulty, String filePath) {
        Intent intent = new Intent(context, ColoringEditActivity.class);
        intent.putExtra("coloring_template_name", templateName);
        intent.putExtra("coloring_category", category);
        intent.putExtra("coloring_color_count", colorCount);
        intent.putExtra("coloring_difficulty", difficulty);
        // An empty extra rather than null keeps the extra always present; init treats both null
        // and empty as no saved file.
        intent.putExtra("coloring_file_path", filePath != null ? filePath : "");
        context.startActivity(intent);
    }

    private void onNavBackClicked(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coloring_edit;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void init() {
        templateName = getIntent().getStringExtra("coloring_template_name");
        category = getIntent().getStringExtra("coloring_category");
        // Falls back to 8 colours when the extra is missing.
        colorCount = getIntent().getIntExtra("coloring_color_count", 8);
        difficulty = getIntent().getStringExtra("coloring_difficulty");

        String passedFilePath = getIntent().getStringExtra("coloring_file_path");
        // A saved file's record overrides only non-empty category, a positive colour count and
        // non-empty difficulty; missing fields keep the launch values.
        if (passedFilePath != null && !passedFilePath.isEmpty()) {
            filePath = passedFilePath;
            savedRecord = ColoringFiles.readInfo(new File(passedFilePath));
            if (savedRecord != null) {
                // 恢复保存时的参数
                if (savedRecord.category != null && !savedRecord.category.isEmpty()) {
                    category = savedRecord.category;
                }
                if (savedRecord.colorCount > 0) {
                    colorCount = savedRecord.colorCount;
                }
                if (savedRecord.difficulty != null && !savedRecord.difficulty.isEmpty()) {
                    difficulty = savedRecord.difficulty;
                }
            }
        }

        // Clamps so buildPalette and updateCurrentColor never index past the palette; for example
        // a requested 15 becomes 12. A value of zero or less is not raised, and the palette is
        // then left without swatches.
        if (colorCount > paletteColors.length) {
            colorCount = paletteColors.length;
        }

        topbar.setTitle(templateName != null ? templateName : "数字填色");
        topbar.addLeftBackImageButton().setOnClickListener(this::onNavBackClicked);

        // Order matters: the view must hold a puzzle before the palette and buttons read its
        // selected number, eraser mode and undo state.
        setupColoringView();
        buildPalette();
        bindListeners();
    }

    private void setupColoringView() {
        // 注册进度回调
        coloringView.setOnProgressListener(new ColoringView.ProgressListener() {
            @Override
            public void onWrongNumber(int cellNumber, int selectedNumber) {
                // selectedNumber is the colour the user had chosen; cellNumber is the number
                // printed in the tapped region.
                showNormalTip(topbar, "这里不是 " + selectedNumber + " 号色，是 " + cellNumber + " 号");
            }

            @Override
            public void onCellCleared(int cleanedNumber) {
                showNormalTip(topbar, "已擦除 " + cleanedNumber + " 号色块");
            }

            @Override
            public void onProgress(int filledCount, int totalRegions) {
                // Integer percent, truncated, and 0 when there are no regions; for example 7 of 30
                // filled gives 23.
                int progress = totalRegions > 0 ? (int) (filledCount * 100f / totalRegions) : 0;
                coloringProgress.setProgress(progress);
                int remaining = totalRegions - filledCount;
                remainingCount.setText("剩余 " + remaining + " 块");
                // Each fill or erase changes what can be undone, so the undo button's dimming is
                // refreshed here too.
                updateUndoButton();
            }

            @Override
            public void onComplete() {
                // 填色完成
                coloringProgress.setProgress(100);
                remainingCount.setText("已完成");
                showCompletionDialog();
            }
        });

        // The selected number is set to 1 to match buildPalette, which outlines the first swatch
        // by default.
        coloringView.newPuzzle(colorCount, templateName);
        coloringView.setColors(paletteColors);
        coloringView.setSelectedNumber(1);

        // 恢复之前的填充状态
        if (savedRecord != null && savedRecord.fillStateJson != null && !savedRecord.fillStateJson.isEmpty()) {
            // Restore only after newPuzzle and setColors, so the saved state is applied to a
            // template with the same colour count.
            coloringView.restoreFillState(savedRecord.fillStateJson);
        }

        // 显示当前选中颜色
        currentColorBar.setVisibility(View.VISIBLE);
        // Shows colour 1 and its remaining count; this needs the puzzle created above so
        // countRemaining has regions to count.
        updateCurrentColor(1);
    }

    private void buildPalette() {
        // Clears old children first, because selectPaletteItem and disableEraser map a wrapper's
        // position in this container to its palette index.
        colorPaletteContainer.removeAllViews();
        // Sizes are converted from dp to pixels once per build; the selection stroke is 2dp wide.
        int swatchSize = dp(44);
        int margin = dp(4);
        int radius = dp(6);
        int selectedStrokeWidth = dp(2);

        for (int i = 0; i < colorCount; i++) {
            // Labels are one-based while palette indices are zero-based.
            int number = i + 1;
            FrameLayout wrapper = new FrameLayout(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(swatchSize, swatchSize);
            lp.setMargins(margin, margin, margin, margin);
            wrapper.setLayoutParams(lp);

            View swatch = new View(this);
            FrameLayout.LayoutParams swatchLp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            swatch.setLayoutParams(swatchLp);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(paletteColors[i]);
            bg.setCornerRadius(radius);
            swatch.setBackground(bg);

            TextView label = new TextView(this);
            FrameLayout.LayoutParams labelLp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            labelLp.gravity = Gravity.CENTER;
            label.setLayoutParams(labelLp);
            label.setText(String.valueOf(number));
            label.setTextColor(Color.WHITE);
            label.setTextSize(14);
            label.setGravity(Gravity.CENTER);

            // The swatch must be child 0 of the wrapper; selectPaletteItem and
            // resetSelectedPaletteItem fetch it by that position to redraw its background.
            wrapper.addView(swatch);
            wrapper.addView(label);

            wrapper.setOnClickListener(v -> {
                onPaletteClicked(number, wrapper, v);
            });

            colorPaletteContainer.addView(wrapper);

            // 默认选中第一个颜色
            if (i == 0) {
                selectedPaletteItem = wrapper;
                GradientDrawable selectedBg = new GradientDrawable();
                selectedBg.setColor(paletteColors[0]);
                selectedBg.setCornerRadius(radius);
                // The selection outline is drawn by replacing the swatch background with a fresh
                // drawable that adds a stroke, rather than changing the existing one.
                selectedBg.setStroke(selectedStrokeWidth, 0xFF5B6CFF);
                swatch.setBackground(selectedBg);
            }
        }
    }

    private void bindListeners() {

        // 提示按钮
        btnHint.setOnClickListener(v -> {
            onHintClicked(v);
        });

        // 擦除按钮
        btnEraser.setOnClickListener(v -> {
            onEraserClicked(v);
        });

        // 撤销按钮
        btnUndo.setOnClickListener(v -> {
            onUndoClicked(v);
        });

        // 保存按钮
        btnSave.setOnClickListener(v -> {
            onSaveClicked(v);
        });

        // 高亮当前按钮
        highlightModeButton(btnHint);

        updateUndoButton();
    }

    private void onPaletteClicked(int number, FrameLayout wrapper, View v) {
        // 关闭擦除模式
        disableEraser();

        coloringView.setSelectedNumber(number);
        updateCurrentColor(number);
        selectPaletteItem(wrapper);
    }

    /**
     * Moves the outline from the previous wrapper to this one by rebuilding both backgrounds,
     * looking up each colour from the wrapper's index in the container.
     */
    private void selectPaletteItem(View wrapper) {
        int radius = dp(6);
        int selectedStrokeWidth = dp(2);

        // 取消上一个选中
        if (selectedPaletteItem != null) {
            View prevSwatch = ((FrameLayout) selectedPaletteItem).getChildAt(0);
            int prevIndex = colorPaletteContainer.indexOfChild(selectedPaletteItem);
            GradientDrawable prevBg = new GradientDrawable();
            prevBg.setColor(paletteColors[prevIndex]);
            prevBg.setCornerRadius(radius);
            prevSwatch.setBackground(prevBg);
        }

        // 选中当前
        selectedPaletteItem = wrapper;
        View currentSwatch = ((FrameLayout) wrapper).getChildAt(0);
        int currentIndex = colorPaletteContainer.indexOfChild(wrapper);
        GradientDrawable selectedBg = new GradientDrawable();
        selectedBg.setColor(paletteColors[currentIndex]);
        selectedBg.setCornerRadius(radius);
        selectedBg.setStroke(selectedStrokeWidth, 0xFF5B6CFF);
        currentSwatch.setBackground(selectedBg);
    }

    private void onHintClicked(View v) {
        showHint();
    }

    private void onEraserClicked(View v) {
        toggleEraser();
    }

    private void onUndoClicked(View v) {
        coloringView.undo();
        // Refreshes the undo button's alpha after undo.
        updateUndoButton();
    }

    private void onSaveClicked(View v) {
        showSaveDialog();
    }

    private void showHint() {
        // 关闭擦除模式
        if (coloringView.isEraserMode()) {
            disableEraser();
        }
        // Counts only regions of the currently selected number, so the hint reflects the colour in
        // hand.
        int targetNumber = coloringView.getSelectedNumber();
        int remaining = coloringView.countRemaining(targetNumber);
        showNormalTip(topbar, "提示：寻找标有 " + targetNumber + " 号的区域，还剩 " + remaining + " 块");
    }

    private void toggleEraser() {
        if (coloringView.isEraserMode()) {
            disableEraser();
        } else {
            enableEraser();
        }
    }

    private void enableEraser() {
        coloringView.setEraserMode(true);
        // 取消色板选中
        resetSelectedPaletteItem();
        // highlightModeButton paints the eraser in the active colour; the next line replaces that
        // with the eraser-specific text colour.
        highlightModeButton(btnEraser);
        btnEraser.setTextColor(0xFFE06A6A);
        // 更新当前颜色栏显示橡皮擦模式
        GradientDrawable eraserBg = new GradientDrawable();
        eraserBg.setColor(0xFFE5E8F2);
        eraserBg.setCornerRadius(dp(6));
        currentColorPreview.setBackground(eraserBg);
        // The current colour bar switches to a neutral preview and an eraser message until
        // disableEraser calls updateCurrentColor.
        currentColorText.setText("橡皮模式 - 点击已填色块擦除");
    }

    private void disableEraser() {
        // Mode is turned off before highlightModeButton runs, so that method resets the eraser
        // text colour as well.
        coloringView.setEraserMode(false);
        btnEraser.setTextColor(0xFF252837);
        highlightModeButton(btnHint);
        // 恢复当前颜色显示
        int number = coloringView.getSelectedNumber();
        updateCurrentColor(number);
        // 恢复色板选中
        if (selectedPaletteItem == null && colorPaletteContainer.getChildCount() > 0) {
            View wrapper = colorPaletteContainer.getChildAt(number - 1);
            if (wrapper != null) {
                selectPaletteItem(wrapper);
            }
        }
    }

    /**
     * Redraws the selected swatch without its stroke and drops the reference; it does nothing when
     * no swatch is selected.
     */
    private void resetSelectedPaletteItem() {
        if (selectedPaletteItem != null) {
            int radius = dp(6);
            View swatch = ((FrameLayout) selectedPaletteItem).getChildAt(0);
            int index = colorPaletteContainer.indexOfChild(selectedPaletteItem);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(paletteColors[index]);
            bg.setCornerRadius(radius);
            swatch.setBackground(bg);
            selectedPaletteItem = null;
        }
    }

    private void showSaveDialog() {
        EditText input = new EditText(this);
        input.setHint("请输入作品名称");
        input.setSingleLine();
        input.setPadding(dp(16), dp(12), dp(16), dp(12));
        String defaultName;
        // An existing file proposes its own name without the ".png" text, so confirming the same
        // name overwrites that file in saveToAppDirectory.
        if (filePath != null && !filePath.isEmpty()) {
            defaultName = new File(filePath).getName().replace(".png", "");
        } else {
            defaultName = templateName != null ? templateName : "coloring_" + System.currentTimeMillis();
        }
        input.setText(defaultName);
        new AlertDialog.Builder(this)
                .setTitle("保存作品")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // The entered text is trimmed and sanitised before saving.
                    saveWithEnteredName(input, dialog, which);
                })
                .show();
    }

    /**
     * Writes the current canvas as a PNG to the shared Pictures/pengpai folder. On Android 10 and
     * later it goes through a MediaStore insert with a relative path; on older versions it writes
     * a file directly. It is reached from the completion dialog's share action after the
     * permission step.
     */
    private void exportToGallery() {
        Bitmap bitmap = null;
        OutputStream os = null;
        try {
            bitmap = coloringView.getBitmap();
            if (bitmap == null) {
                showErrorTip(topbar, "画布为空，导出失败");
                return;
            }

            // 创建 ContentValues 用于媒体库插入（兼容 Android 10+）
            ContentValues values = new ContentValues();
            // File names use the current time in milliseconds, so each export adds a new image
            // instead of replacing one.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "coloring_" + System.currentTimeMillis() + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/pengpai");
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                os = getContentResolver().openOutputStream(uri);
            } else {
                File imagesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pengpai");
                if (!imagesDir.exists()) {
                    if (!imagesDir.mkdirs()) {
                        showErrorTip(topbar, "创建目录失败");
                        return;
                    }
                }
                File imageFile = new File(imagesDir, "coloring_" + System.currentTimeMillis() + ".png");
                os = new FileOutputStream(imageFile);
            }

            if (os != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
            }

            // Reported as success after writing without an exception.
            showSuccessTip(topbar, "已导出到相册");
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            showErrorTip(topbar, "内存不足，导出失败");
        } catch (Exception e) {
            e.printStackTrace();
            showErrorTip(topbar, "导出失败");
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ignored) {
                }
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    private void updateCurrentColor(int number) {
        // 更新颜色预览
        if (number > 0 && number <= paletteColors.length) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(paletteColors[number - 1]);
            bg.setCornerRadius(dp(6));
            currentColorPreview.setBackground(bg);
        }
        // 更新颜色文字
        int remaining = coloringView.countRemaining(number);
        currentColorText.setText("正在填 " + number + " 号色（剩余" + remaining + "块）");
    }

    /**
     * Resets all four buttons to the default text colour and paints the given one in the active
     * colour. The eraser is left alone while eraser mode is on, so its eraser colour survives
     * switching highlight.
     */
    private void highlightModeButton(TextView activeBtn) {
        btnHint.setTextColor(0xFF252837);
        if (!coloringView.isEraserMode()) {
            btnEraser.setTextColor(0xFF252837);
        }
        btnUndo.setTextColor(0xFF252837);
        btnSave.setTextColor(0xFF252837);
        activeBtn.setTextColor(0xFF5B6CFF);
    }

    private void updateUndoButton() {
        // Only the alpha changes, so the button still responds to taps when nothing can be undone.
        btnUndo.setAlpha(coloringView.canUndo() ? 1f : 0.3f);
    }

    @Override
    protected void onStop() {
        // Autosaves before the superclass stop so the canvas and fill state are written each time
        // the screen leaves the foreground.
        autoSave();
        super.onStop();
    }

    private void autoSave() {
        // Skips saving when the view is missing or nothing has been filled, so opening and leaving
        // a puzzle writes no file.
        if (coloringView == null || coloringView.getFilledCount() == 0) {
            return;
        }
        try {
            File targetFile;
            String targetName;
            // An existing path is overwritten. Otherwise the file goes in the app's colorings
            // folder named after the sanitised template, and filePath is set so later saves reuse
            // it. Two sessions with the same template name therefore write the same file.
            if (filePath != null && !filePath.isEmpty()) {
                targetFile = new File(filePath);
                targetName = targetFile.getName().replace(".png", "");
            } else {
                String baseName = templateName != null ? sanitizeFileName(templateName) : "coloring";
                File dir = getExternalFilesDir("colorings");
                if (dir == null || (!dir.exists() && !dir.mkdirs())) {
                    // Gives up quietly when external app storage is unavailable or the folder
                    // cannot be created.
                    return;
                }
                targetFile = new File(dir, baseName + ".png");
                targetName = targetFile.getName().replace(".png", "");
                filePath = targetFile.getAbsolutePath();
            }
            Bitmap bitmap = coloringView.getBitmap();
            if (bitmap == null) {
                return;
            }
            try (FileOutputStream fos = new FileOutputStream(targetFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
            bitmap.recycle();
            // The record keeps the same fields as a manual save but uses the file-derived name, so
            // reopening this path restores category, colours, difficulty and fills.
            int progress = coloringView.getProgressPercent();
            String fillStateJson = coloringView.getFillStateJson();
            ColoringFiles.ColoringFileInfo info = new ColoringFiles.ColoringFileInfo(
                    targetName, category, colorCount, difficulty,
                    progress, System.currentTimeMillis(), "", fillStateJson
            );
            ColoringFiles.saveInfo(targetFile, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String sanitizeFileName(String name) {
        // Replaces each of / \ : * ? " < > | with an underscore, then cuts to 100 characters; for
        // example a/b:c becomes a_b_c.
        String safe = name.replaceAll("[/\\\\:*?\"<>|]", "_");
        if (safe.length() > 100) {
            safe = safe.substring(0, 100);
        }
        return safe;
    }

    private void showCompletionDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("填色完成")
                .setMessage("太棒了！你已经完成了「" + (templateName != null ? templateName : "作品") + "」的填色！")
                .addAction("保存作品", (dialog, which) -> {
                    onSaveConfirmed(dialog, which);
                })
                .addAction("分享图片", (dialog, which) -> {
                    // Sharing exports the image to the gallery after the storage permission step.
                    onShareConfirmed(dialog, which);
                })
                .create()
                .show();
    }

    private void onSaveConfirmed(QMUIDialog dialog, int which) {
        dialog.dismiss();
        saveWithDefaultName();
    }

    private void onShareConfirmed(QMUIDialog dialog, int which) {
        dialog.dismiss();
        checkExportPermission();
    }

    private void saveWithDefaultName() {
        // Falls back to a time-stamped name when there is no template name.
        String defaultName = templateName != null ? templateName : "coloring_" + System.currentTimeMillis();
        saveWithPermissionCheck(sanitizeFileName(defaultName));
    }

    private void saveWithEnteredName(EditText input, DialogInterface dialog, int which) {
        String fileName = input.getText().toString().trim();
        // A blank or whitespace-only entry becomes a time-stamped name rather than an empty file
        // name.
        if (fileName.isEmpty()) {
            fileName = "coloring_" + System.currentTimeMillis();
        }
        saveWithPermissionCheck(sanitizeFileName(fileName));
    }

    private void saveWithPermissionCheck(final String fileName) {
        // From Android 10 onward the save runs straight away. Below that, WRITE_EXTERNAL_STORAGE
        // is requested first, and the save runs only in onGranted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveToAppDirectory(fileName);
        } else {
            PermissionHelper.request(this, "存储权限保存填色作品", new PermissionHelper.Callback() {
                @Override
                public void onDenied() {
                    showPermissionDeniedDialog("保存作品需要存储权限，请在设置中开启");
                }

                @Override
                public void onGranted() {
                    saveToAppDirectory(fileName);
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void checkExportPermission() {
        // Same permission split as saving: Android 10 and later export directly, while older
        // versions export only once permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            exportToGallery();
        } else {
            PermissionHelper.request(this, "存储权限导出图片到相册", new PermissionHelper.Callback() {
                @Override
                public void onDenied() {
                    showPermissionDeniedDialog("导出图片需要存储权限，请在设置中开启");
                }

                @Override
                public void onGranted() {
                    exportToGallery();
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Writes the canvas PNG and a ColoringFiles record beside it, then marks the result OK so the
     * launching screen can tell that a save happened. Errors and low memory show a tip instead of
     * throwing.
     */
    private void saveToAppDirectory(String fileName) {
        Bitmap bitmap = null;
        try {
            bitmap = coloringView.getBitmap();
            if (bitmap == null) {
                showErrorTip(topbar, "画布为空，保存失败");
                return;
            }

            File dir = getExternalFilesDir("colorings");
            if (dir == null) {
                showErrorTip(topbar, "存储不可用，无法保存");
                return;
            }
            // Creates the colorings folder when missing; a failed creation aborts before any file
            // is touched.
            if (!dir.exists() && !dir.mkdirs()) {
                showErrorTip(topbar, "创建目录失败");
                return;
            }

            File imageFile;
            if (filePath != null && !filePath.isEmpty()) {
                imageFile = new File(filePath);
                // 如果传入的文件名与原文件名不同，另存为新文件
                if (!imageFile.getName().replace(".png", "").equals(fileName)) {
                    imageFile = new File(dir, fileName + ".png");
                    filePath = imageFile.getAbsolutePath();
                }
            } else {
                imageFile = new File(dir, fileName + ".png");
                filePath = imageFile.getAbsolutePath();
            }

            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }

            int progress = coloringView.getProgressPercent();
            String fillStateJson = coloringView.getFillStateJson();
            // The entered name, not the file name, is stored as the record's name, along with the
            // current progress and fill state for later restore.
            ColoringFiles.ColoringFileInfo info = new ColoringFiles.ColoringFileInfo(
                    fileName, category, colorCount, difficulty,
                    progress, System.currentTimeMillis(), "", fillStateJson
            );
            ColoringFiles.saveInfo(imageFile, info);

            setResult(RESULT_OK);

            showSuccessTip(topbar, "填色作品已保存");
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            showErrorTip(topbar, "内存不足，保存失败");
        } catch (Exception e) {
            e.printStackTrace();
            showErrorTip(topbar, "保存失败");
        } finally {
            // Recycles on every exit path, including failures, after the bitmap has been written.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Offers cancel or a jump to this app's system settings, where the user can grant the storage
     * permission that was denied.
     */
    private void showPermissionDeniedDialog(String message) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("权限不足")
                .setMessage(message)
                .addAction("取消", (dialog, which) -> {
                    dialog.dismiss();
                })
                .addAction("去设置", (dialog, which) -> {
                    dismissAndOpenSettings(dialog, which);
                })
                .create()
                .show();
    }

    private void dismissAndOpenSettings(QMUIDialog dialog, int which) {
        dialog.dismiss();
        openAppSettings();
    }

    /**
     * Opens this app's details page from its package name; if starting that screen throws, it
     * falls back to the general application list.
     */
    private void openAppSettings() {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(android.net.Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
        }
    }

    /**
     * Converts dp to pixels by the screen density, truncating; for example 44dp at density 2.75
     * gives 121 pixels.
     */
    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
