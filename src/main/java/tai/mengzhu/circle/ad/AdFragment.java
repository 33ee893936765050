package tai.mengzhu.circle.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Base of the tabs: inflates the layout, binds the fields, sets context to the host activity and
 * runs initViews. A full-screen ad runs onLazyLoad when it closes.
 */
public abstract class AdFragment extends Fragment {
    protected Activity context;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        context = getActivity();
        initViews();
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * Runs when the full-screen ad that showAd opened has closed.
     */
    protected abstract void onLazyLoad();

    protected void loadBannerAd(FrameLayout container) {
        AdStandIn.loadBanner(container);
    }

    protected void showAd() {
        AdStandIn.showFullScreen(this::onLazyLoad);
    }

    protected void showTip(View view, String text) {
        BaseActivity.showTip(view, text, QMUITipDialog.Builder.ICON_TYPE_NOTHING);
    }
}
