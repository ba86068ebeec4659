// Replacement for the base library (not served): presenter for a custom view (a layout) rather than a screen.
package cn.xuhao.android.lib.presenter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

/** Same as {@link AbsPresenter}; the context comes from the view itself when it is an Android View. */
public abstract class AbsViewPresenter<T extends IBaseView> extends AbsPresenter<T> {
    public AbsViewPresenter(@NonNull T view) {
        super(view);
    }

    @Override
    public Context getContext() {
        return mView instanceof View ? ((View) mView).getContext() : super.getContext();
    }
}
