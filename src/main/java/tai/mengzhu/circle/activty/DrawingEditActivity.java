/*
 * Runs a free-drawing screen around a DrawingView. The top bar undoes, redoes and saves. The
 * bottom buttons open a brush panel or a colour panel and switch the eraser, and an optional asset
 * image can sit behind the canvas for tracing. init wires this in order: tracing first, then the
 * seekbar listeners before the first brush is chosen so the labels get filled, then the colour
 * swatches, which read the view's current paint colour. Saving writes a PNG to the app's external
 * files and marks the view saved, and leaving with unsaved strokes asks for confirmation.
 */
package tai.mengzhu.circle.activty;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.gedwe.erdge.dewrx.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.File;
import java.io.FileOutputStream;

import tai.mengzhu.circle.ad.BaseActivity;
import tai.mengzhu.circle.view.DrawingView;

/**
 * 自由绘画页
 * <p>
 * 画笔类型、粗细、透明度、颜色、橡皮、撤销/重做、保存，可选描图背景。
 */
public class DrawingEditActivity extends BaseActivity {

    /**
     * Optional: an image path inside assets, shown behind a transparent canvas for tracing.
     */
    public static final String EXTRA_TRACING_ASSET = "drawing_tracing_asset";

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.drawing_view)
    DrawingView drawingView;
    @BindView(R.id.tracing_background)
    ImageView tracingBackground;
    @BindView(R.id.brush_settings_panel)
    View brushSettingsPanel;
    @BindView(R.id.brush_pencil)
    TextView brushPencil;
    @BindView(R.id.brush_marker)
    TextView brushMarker;
    @BindView(R.id.brush_ballpoint)
    TextView brushBallpoint;
    @BindView(R.id.brush_watercolor)
    TextView brushWatercolor;
    @BindView(R.id.brush_size_seekbar)
    SeekBar brushSizeSeekbar;
    @BindView(R.id.brush_opacity_seekbar)
    SeekBar brushOpacitySeekbar;
    @BindView(R.id.color_panel)
    View colorPanel;
    @BindView(R.id.color_container)
    LinearLayout colorContainer;
    @BindView(R.id.btn_brush)
    TextView btnBrush;
    @BindView(R.id.btn_eraser)
    TextView btnEraser;
    @BindView(R.id.btn_color)
    TextView btnColor;
    @BindView(R.id.btn_thickness)
    TextView btnThickness;
    @BindView(R.id.brush_size_value)
    TextView brushSizeValue;
    @BindView(R.id.brush_opacity_value)
    TextView brushOpacityValue;

    /**
     * Mirrors the eraser state given to the view so the eraser button can toggle it; setEraser is
     * the only writer.
     */
    private boolean eraserMode;
    /**
     * The swatch currently drawn with the selection border, or null before any match;
     * selectColorItem uses it to restore the previous swatch's plain background.
     */
    private View selectedColorItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drawing_edit;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void init() {
        topbar.setTitle("自由绘画");
        // Centred, the title would have no room beside the three right buttons
        topbar.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The back arrow goes through onBackPressed, so the unsaved-changes check applies here
        // too.
        topbar.addLeftBackImageButton().setOnClickListener(v -> onBackPressed());
        // Right buttons are laid out from the right edge inwards
        topbar.addRightTextButton("保存", R.id.topbar_save_btn).setOnClickListener(v -> saveDrawing());
        topbar.addRightTextButton("重做", R.id.topbar_redo_btn).setOnClickListener(v -> drawingView.redo());
        topbar.addRightTextButton("撤销", R.id.topbar_undo_btn).setOnClickListener(v -> drawingView.undo());

        setupTracing();
        bindBrushSettings();
        buildColorPanel();

        // The brush button always leaves eraser mode, then toggles the brush panel; opening it
        // through showPanel also hides the colour panel.
        btnBrush.setOnClickListener(v -> {
            setEraser(false);
            if (brushSettingsPanel.getVisibility() == View.VISIBLE) {
                brushSettingsPanel.setVisibility(View.GONE);
            } else {
                showPanel(brushSettingsPanel);
            }
        });
        // Unlike the brush button, thickness only opens the brush panel and leaves the eraser
        // state as it is.
        btnThickness.setOnClickListener(v -> showPanel(brushSettingsPanel));
        btnColor.setOnClickListener(v -> showPanel(colorPanel));
        // Toggles from the mirrored flag, so eraserMode must stay in step with the view.
        btnEraser.setOnClickListener(v -> setEraser(!eraserMode));
        // 双指缩放时收起面板
        drawingView.setOnScaleBeginListener(() -> {
            brushSettingsPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
        });
    }

    private void setupTracing() {
        // A null or empty extra means plain drawing: the background is hidden and setTracingMode
        // is never called.
        String tracingAsset = getIntent().getStringExtra(EXTRA_TRACING_ASSET);
        if (tracingAsset == null || tracingAsset.isEmpty()) {
            tracingBackground.setVisibility(View.GONE);
            return;
        }
        tracingBackground.setVisibility(View.VISIBLE);
        Glide.with(this).load("file:///android_asset/" + tracingAsset).into(tracingBackground);
        drawingView.setTracingMode(true);
    }

    private void bindBrushSettings() {
        brushSizeSeekbar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and for setProgress calls from selectBrush, so a width set
                // either way reaches both the view and the label.
                drawingView.setStrokeWidth(progress);
                brushSizeValue.setText("粗细 " + progress);
            }
        });
        brushOpacitySeekbar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                drawingView.setOpacity(progress);
                // Progress is treated as 0–255 alpha and shown as an integer percentage: 110 gives
                // 11000 / 255 = 43%, and 255 gives 100%.
                brushOpacityValue.setText("透明度 " + (progress * 100 / 255) + "%");
            }
        });
        brushPencil.setOnClickListener(v -> selectBrush(brushPencil, 6, 255));
        brushMarker.setOnClickListener(v -> selectBrush(brushMarker, 24, 255));
        brushBallpoint.setOnClickListener(v -> selectBrush(brushBallpoint, 4, 255));
        brushWatercolor.setOnClickListener(v -> selectBrush(brushWatercolor, 30, 110));
        // Pencil is the starting brush; this runs after both listeners are set, so a changed
        // progress also fills the two labels.
        selectBrush(brushPencil, 6, 255);
    }

    /**
     * Sets the brush's width and opacity on the view and moves both seekbars to them.
     */
    private void selectBrush(TextView brush, int width, int opacity) {
        // The view is set directly as well, because setProgress calls the listener only when the
        // progress actually changes.
        drawingView.setStrokeWidth(width);
        drawingView.setOpacity(opacity);
        brushSizeSeekbar.setProgress(width);
        brushOpacitySeekbar.setProgress(opacity);
        // Gives the chosen type's label the accent colour and resets the other three.
        for (TextView type : new TextView[]{brushPencil, brushMarker, brushBallpoint, brushWatercolor}) {
            type.setTextColor(type == brush ? 0xFF5B6CFF : 0xFF252837);
        }
    }

    private void buildColorPanel() {
        // Cleared first so that a second call doesn't append another set of swatches.
        colorContainer.removeAllViews();
        int swatchSize = dp(44);
        int margin = dp(4);
        // Swatches are added in palette order, so a child's index in colorContainer is its palette
        // index; selectColorItem depends on this.
        for (int color : ColoringEditActivity.paletteColors) {
            View swatch = new View(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(swatchSize, swatchSize);
            lp.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(lp);
            swatch.setBackground(swatchBackground(color, false));
            swatch.setOnClickListener(v -> onColorClicked(color, v));
            colorContainer.addView(swatch);
            // 默认选中画笔当前颜色
            if (color == drawingView.getPaintColor()) {
                selectColorItem(swatch);
            }
        }
    }

    private void onColorClicked(int color, View swatch) {
        // Choosing a colour leaves eraser mode so the next stroke paints with it.
        drawingView.setPaintColor(color);
        setEraser(false);
        selectColorItem(swatch);
    }

    private void selectColorItem(View swatch) {
        if (selectedColorItem != null) {
            // Recovers the swatch's colour from its position instead of storing it, e.g. the
            // fourth child is redrawn with paletteColors[3].
            int prevIndex = colorContainer.indexOfChild(selectedColorItem);
            selectedColorItem.setBackground(swatchBackground(ColoringEditActivity.paletteColors[prevIndex], false));
        }
        selectedColorItem = swatch;
        // The new background is the same colour with a 2 dp accent border added.
        swatch.setBackground(swatchBackground(ColoringEditActivity.paletteColors[colorContainer.indexOfChild(swatch)], true));
    }

    private GradientDrawable swatchBackground(int color, boolean selected) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(dp(6));
        if (selected) {
            bg.setStroke(dp(2), 0xFF5B6CFF);
        }
        return bg;
    }

    /**
     * Opening one panel hides the other.
     */
    private void showPanel(View panel) {
        brushSettingsPanel.setVisibility(panel == brushSettingsPanel ? View.VISIBLE : View.GONE);
        colorPanel.setVisibility(panel == colorPanel ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the flag, the view and the button colour in step; the button turns red while erasing.
     */
    private void setEraser(boolean enabled) {
        eraserMode = enabled;
        drawingView.setEraserMode(enabled);
        btnEraser.setTextColor(enabled ? 0xFFE06A6A : 0xFF252837);
    }

    private void saveDrawing() {
        // A null bitmap means there is nothing to save; the method returns before the try, so
        // recycle is not reached.
        Bitmap bitmap = drawingView.getBitmap();
        if (bitmap == null) {
            showErrorTip(topbar, "画布为空，保存失败");
            return;
        }
        try {
            // getExternalFilesDir returns null when shared storage isn't available; mkdirs is only
            // tried when the folder is absent.
            File dir = getExternalFilesDir("drawings");
            if (dir == null || (!dir.exists() && !dir.mkdirs())) {
                showErrorTip(topbar, "存储不可用，无法保存");
                return;
            }
            // The millisecond timestamp gives each save its own name, drawing_<millis>.png.
            File imageFile = new File(dir, "drawing_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            // Marked saved only after the stream closed without error, so a failed write keeps the
            // exit confirmation.
            drawingView.markSaved();
            showSuccessTip(topbar, "画作已保存");
        } catch (Exception e) {
            e.printStackTrace();
            showErrorTip(topbar, "保存失败");
        } finally {
            // The finally block also runs on the storage-unavailable return inside try, so the
            // bitmap is recycled on every path past the null check.
            bitmap.recycle();
        }
    }

    /**
     * Unsaved strokes are confirmed before the screen closes.
     */
    @Override
    public void onBackPressed() {
        // With nothing unsaved, the screen closes at once without a dialog.
        if (!drawingView.hasUnsavedChanges()) {
            finish();
            return;
        }
        // Only the 退出 action finishes; 取消 just dismisses the dialog and keeps the drawing.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("退出绘画")
                .setMessage("画作还没有保存，确定要退出吗？")
                .addAction("取消", (dialog, which) -> dialog.dismiss())
                .addAction("退出", (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .create()
                .show();
    }

    private int dp(int dp) {
        // Converts dp to pixels and truncates the result, e.g. 4 dp at density 2.625 is 10.5,
        // which becomes 10 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Lets each seekbar listener override only onProgressChanged; the touch start and stop
     * callbacks do nothing.
     */
    private abstract static class SimpleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
