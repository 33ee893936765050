/*
 * Fills the view fields of a DrawingEditActivity from the layout under source. These are the
 * drawing surface and tracing image, a brush settings panel with four brush choices, size and
 * opacity seek bars with their value labels, a color panel with its container, and the toolbar
 * buttons. findRequiredViewAsType casts each view to the class given, and findRequiredView keeps a
 * plain View. A missing id or a wrong view type throws IllegalStateException naming the field, so
 * the layout ids and these lookups must change together.
 */
package tai.mengzhu.circle.activty;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gedwe.erdge.dewrx.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.mengzhu.circle.view.DrawingView;

public class DrawingEditActivity_ViewBinding implements Unbinder {
  /**
   * Must run after the layout is set and before the activity reads any of these fields. Assignment
   * goes top to bottom, so a lookup failure leaves the later fields null.
   */
  public DrawingEditActivity_ViewBinding(DrawingEditActivity target, View source) {
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.drawingView = Utils.findRequiredViewAsType(source, R.id.drawing_view, "field 'drawingView'", DrawingView.class);
    target.tracingBackground = Utils.findRequiredViewAsType(source, R.id.tracing_background, "field 'tracingBackground'", ImageView.class);
    // Both panels are bound as plain Views, which lets the layout use any view type for them.
    // colorContainer below, by contrast, must be a LinearLayout or the cast fails.
    target.brushSettingsPanel = Utils.findRequiredView(source, R.id.brush_settings_panel, "field 'brushSettingsPanel'");
    target.brushPencil = Utils.findRequiredViewAsType(source, R.id.brush_pencil, "field 'brushPencil'", TextView.class);
    target.brushMarker = Utils.findRequiredViewAsType(source, R.id.brush_marker, "field 'brushMarker'", TextView.class);
    target.brushBallpoint = Utils.findRequiredViewAsType(source, R.id.brush_ballpoint, "field 'brushBallpoint'", TextView.class);
    target.brushWatercolor = Utils.findRequiredViewAsType(source, R.id.brush_watercolor, "field 'brushWatercolor'", TextView.class);
    // The seek bars must really be SeekBar instances in the layout, since the cast is checked at
    // bind time.
    target.brushSizeSeekbar = Utils.findRequiredViewAsType(source, R.id.brush_size_seekbar, "field 'brushSizeSeekbar'", SeekBar.class);
    target.brushOpacitySeekbar = Utils.findRequiredViewAsType(source, R.id.brush_opacity_seekbar, "field 'brushOpacitySeekbar'", SeekBar.class);
    target.colorPanel = Utils.findRequiredView(source, R.id.color_panel, "field 'colorPanel'");
    target.colorContainer = Utils.findRequiredViewAsType(source, R.id.color_container, "field 'colorContainer'", LinearLayout.class);
    target.btnBrush = Utils.findRequiredViewAsType(source, R.id.btn_brush, "field 'btnBrush'", TextView.class);
    target.btnEraser = Utils.findRequiredViewAsType(source, R.id.btn_eraser, "field 'btnEraser'", TextView.class);
    target.btnColor = Utils.findRequiredViewAsType(source, R.id.btn_color, "field 'btnColor'", TextView.class);
    target.btnThickness = Utils.findRequiredViewAsType(source, R.id.btn_thickness, "field 'btnThickness'", TextView.class);
    target.brushSizeValue = Utils.findRequiredViewAsType(source, R.id.brush_size_value, "field 'brushSizeValue'", TextView.class);
    target.brushOpacityValue = Utils.findRequiredViewAsType(source, R.id.brush_opacity_value, "field 'brushOpacityValue'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
