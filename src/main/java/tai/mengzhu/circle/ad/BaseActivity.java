package tai.mengzhu.circle.ad;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Base of the screens: sets the layout, binds the fields through their *_ViewBinding class, then
 * runs initViews and init; shows short QMUI tips.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initViews();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void init();

    protected void showNormalTip(View view, String text) {
        showTip(view, text, QMUITipDialog.Builder.ICON_TYPE_NOTHING);
    }

    protected void showErrorTip(View view, String text) {
        showTip(view, text, QMUITipDialog.Builder.ICON_TYPE_FAIL);
    }

    protected void showSuccessTip(View view, String text) {
        showTip(view, text, QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
    }

    /**
     * The tip dismisses itself after a short delay, posted on the given view.
     */
    static void showTip(View view, String text, int iconType) {
        QMUITipDialog tip = new QMUITipDialog.Builder(view.getContext())
                .setIconType(iconType)
                .setTipWord(text)
                .create();
        tip.show();
        view.postDelayed(tip::dismiss, 1500);
    }
}
