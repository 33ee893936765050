/*
 * Assigns each view field of a ColoringEditActivity from the view hierarchy passed in as source,
 * so the activity can use those fields once this constructor has run. Each lookup goes by layout
 * id. findRequiredViewAsType also casts the view to the given class, while findRequiredView leaves
 * it as a plain View. If an id is not found, or the view has the wrong type, ButterKnife throws an
 * IllegalStateException whose message includes the quoted field description.
 */
package tai.mengzhu.circle.activty;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gedwe.erdge.dewrx.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.mengzhu.circle.view.ColoringView;

public class ColoringEditActivity_ViewBinding implements Unbinder {
  /**
   * source must already contain the inflated layout. Fields are filled in top to bottom, so a
   * lookup that throws partway leaves every later field unassigned.
   */
  public ColoringEditActivity_ViewBinding(ColoringEditActivity target, View source) {
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.coloringView = Utils.findRequiredViewAsType(source, R.id.coloring_view, "field 'coloringView'", ColoringView.class);
    // The color bar and the preview are bound without a cast, so any View type in the layout
    // satisfies them.
    target.currentColorBar = Utils.findRequiredView(source, R.id.current_color_bar, "field 'currentColorBar'");
    target.currentColorPreview = Utils.findRequiredView(source, R.id.current_color_preview, "field 'currentColorPreview'");
    target.currentColorText = Utils.findRequiredViewAsType(source, R.id.current_color_text, "field 'currentColorText'", TextView.class);
    target.remainingCount = Utils.findRequiredViewAsType(source, R.id.remaining_count, "field 'remainingCount'", TextView.class);
    target.coloringProgress = Utils.findRequiredViewAsType(source, R.id.coloring_progress, "field 'coloringProgress'", ProgressBar.class);
    target.colorPaletteContainer = Utils.findRequiredViewAsType(source, R.id.color_palette_container, "field 'colorPaletteContainer'", LinearLayout.class);
    target.btnHint = Utils.findRequiredViewAsType(source, R.id.btn_hint, "field 'btnHint'", TextView.class);
    target.btnEraser = Utils.findRequiredViewAsType(source, R.id.btn_eraser, "field 'btnEraser'", TextView.class);
    target.btnUndo = Utils.findRequiredViewAsType(source, R.id.btn_undo, "field 'btnUndo'", TextView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
