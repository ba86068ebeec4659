/*
 * Builds the dialog's view tree in code and holds the settings every dialog kind shares;
 * subclasses supply only onCreateContent. Setters store values and return the subclass type
 * through self, so calls chain; create then assembles a vertical root of title, content and button
 * bar, applies the cancel flags and sizes the window. mDialog keeps the last dialog created, which
 * lets the cancel setters reach a dialog already on screen. An action's position in mActions is
 * the index its listener receives.
 */
package com.valmetor.gbpassenger.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the SYDialog builders: title (text, gravity, style), cancel flags and the
 * action buttons, laid out left to right in the order they were added. Each action's listener
 * gets the dialog and the action's index.
 */
public abstract class SYDialogBuilder<T extends SYDialogBuilder> {
    private final Context mContext;
    private String mTitle;
    private int mTitleGravity = Gravity.CENTER_HORIZONTAL;
    /**
     * Compared with ACTION_TYPE_BLOCK in create; that value makes the title bold, any other leaves
     * it normal.
     */
    private int mTitleStyle = TypeScope.ACTION_TYPE_NORMAL;
    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;
    private final List<SYDialogAction> mActions = new ArrayList<>();
    /**
     * Null until create; afterwards the most recently created dialog.
     */
    protected SYDialog mDialog;

    public SYDialogBuilder(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The cast holds only when each subclass passes itself as T, as the builders in SYDialog do.
     */
    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setTitle(String title) {
        mTitle = title;
        return self();
    }

    public T setTitle(@StringRes int resId) {
        return setTitle(mContext.getResources().getString(resId));
    }

    public T setTitleGravity(@TypeScope.TitleGravity int gravity) {
        mTitleGravity = gravity;
        return self();
    }

    public T setTitleStyle(@TypeScope.TitleStyle int style) {
        mTitleStyle = style;
        return self();
    }

    /**
     * Stored for the next create and, once a dialog exists, applied to it at once.
     */
    public T setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
        return self();
    }

    public T setCanceledOnTouchOutside(boolean canceled) {
        mCanceledOnTouchOutside = canceled;
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(canceled);
        }
        return self();
    }

    /**
     * Defaults to a normal, positive action, which SYDialogAction draws in grey.
     */
    public T addAction(CharSequence str, SYDialogAction.ActionListener listener) {
        return addAction(TypeScope.ACTION_TYPE_NORMAL, str, TypeScope.ACTION_PROP_POSITIVE, listener);
    }

    public T addAction(@StringRes int strRes, SYDialogAction.ActionListener listener) {
        return addAction(mContext.getResources().getString(strRes), listener);
    }

    public T addAction(@TypeScope.ActionType int type, @StringRes int strRes, @TypeScope.ActionProp int prop, SYDialogAction.ActionListener listener) {
        return addAction(type, mContext.getResources().getString(strRes), prop, listener);
    }

    public T addAction(@TypeScope.ActionType int type, CharSequence str, @TypeScope.ActionProp int prop, SYDialogAction.ActionListener listener) {
        // Appended at the end, so its index is the list size before adding; e.g. the third action
        // gets index 2 and sits third from the left.
        mActions.add(new SYDialogAction(mContext, type, str, prop, listener));
        return self();
    }

    /**
     * Returns the builder's own list, so changes made through it show up in the next create.
     */
    public List<SYDialogAction> getActions() {
        return mActions;
    }

    /** Fills the content area between the title and the actions. */
    protected abstract void onCreateContent(SYDialog dialog, LinearLayout parent);

    protected int dp(float v) {
        // Converts dp to pixels, rounding positive values to nearest by adding 0.5 before
        // truncating; e.g. 3dp at density 1.5 is 4.5, which becomes 5.
        return (int) (v * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    protected TextView createMessageView(CharSequence msg) {
        TextView tv = new TextView(mContext);
        tv.setText(msg);
        tv.setTextSize(15);
        tv.setTextColor(Color.parseColor("#555555"));
        tv.setLineSpacing(dp(3), 1f);
        // Top padding is 24dp only when no title was set; otherwise 8dp, since the title view
        // brings its own 20dp top padding.
        tv.setPadding(dp(20), mTitle == null ? dp(24) : dp(8), dp(20), dp(20));
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return SYDialog.styleMessage(tv);
    }

    public SYDialog create() {
        // Every call makes a new dialog and view tree and the actions rebuild their buttons, so
        // one builder can create several dialogs.
        final SYDialog dialog = new SYDialog(mContext);
        mDialog = dialog;
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);
        root.setMinimumWidth(dp(280));

        // A null or empty title adds no title view, so the content starts at the top.
        if (mTitle != null && mTitle.length() > 0) {
            TextView title = new TextView(mContext);
            title.setText(mTitle);
            title.setTextSize(17);
            title.setTextColor(Color.parseColor("#222222"));
            // Horizontal gravity comes from setTitleGravity and is always combined with vertical
            // centring.
            title.setGravity(mTitleGravity | Gravity.CENTER_VERTICAL);
            if (mTitleStyle == TypeScope.ACTION_TYPE_BLOCK) {
                title.setTypeface(Typeface.DEFAULT_BOLD);
            }
            title.setPadding(dp(20), dp(20), dp(20), dp(4));
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Runs after the title is added and before the actions, so whatever the subclass adds
        // lands between them.
        onCreateContent(dialog, content);

        // With no actions neither the separator line nor the button bar is added.
        if (!mActions.isEmpty()) {
            View line = new View(mContext);
            line.setBackgroundColor(Color.parseColor("#EEEEEE"));
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            LinearLayout bar = new LinearLayout(mContext);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < mActions.size(); i++) {
                // A 1px divider goes before every button but the first; e.g. three actions get two
                // dividers.
                if (i > 0) {
                    View divider = new View(mContext);
                    divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    bar.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                View button = mActions.get(i).buildActionView(dialog, i);
                // Zero width with weight 1 gives each button an equal share of the bar, each 48dp
                // tall.
                bar.addView(button, new LinearLayout.LayoutParams(0, dp(48), 1f));
            }
            root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the rounded white background of the root show
            // its corners.
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // Window width is 80% of the display width, e.g. 1080px gives 864px, with any fraction
            // truncated.
            lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setAttributes(lp);
        }
        return dialog;
    }

    /**
     * Builds with create and shows the result, returning it so the caller can dismiss it later.
     */
    public SYDialog show() {
        SYDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
