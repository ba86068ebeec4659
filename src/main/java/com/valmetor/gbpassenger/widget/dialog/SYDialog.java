/*
 * Holds the dialog class and three builders that differ only in what they put in the content area:
 * a message text with optional side drawables, a check box labelled with the message, or an
 * inflated layout. SYDialogBuilder.create adds the title, then calls the builder's onCreateContent
 * with the content LinearLayout, then adds the buttons, so content always sits between them. The
 * check box builder keeps the box it made so its state can be read after the dialog exists, and
 * the custom builder inflates at setLayout so texts can be set before create.
 */
package com.valmetor.gbpassenger.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

/**
 * The app's dialog: optional title, a content area filled by the builder (message, message with
 * a check box, or a custom layout) and a row of action buttons. Build it with MessageDialogBuilder,
 * CheckBoxMessageDialogBuilder or CustomDialogBuilder.
 */
public class SYDialog extends Dialog {

    public SYDialog(Context context) {
        // Uses the platform light dialog theme without an action bar; create sets the window width
        // itself afterwards.
        this(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
    }

    public SYDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Dialog with a text message; setImage puts drawables around the message text. */
    public static class MessageDialogBuilder extends SYDialogBuilder<MessageDialogBuilder> {
        protected CharSequence mMessage;
        private int mMsgGravity = Gravity.CENTER;
        /**
         * Four drawables in left, top, right, bottom order; null until setImage, in which case no
         * drawables are set.
         */
        private Drawable[] mImages;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public MessageDialogBuilder setMessage(@StringRes int resId) {
            return setMessage(getContext().getResources().getString(resId));
        }

        public MessageDialogBuilder setMsgGravity(int gravity) {
            mMsgGravity = gravity;
            return this;
        }

        public MessageDialogBuilder setImage(Drawable left, Drawable top, Drawable right, Drawable bottom) {
            mImages = new Drawable[]{left, top, right, bottom};
            return this;
        }

        @Override
        protected void onCreateContent(SYDialog dialog, LinearLayout parent) {
            // A null or empty message adds no view, leaving only the title and any actions.
            if (mMessage == null || mMessage.length() == 0) {
                return;
            }
            TextView tv = createMessageView(mMessage);
            tv.setGravity(mMsgGravity);
            if (mImages != null) {
                // Gap between the drawables and the text, e.g. 10dp is 20px at density 2.
                tv.setCompoundDrawablePadding(dp(10));
                tv.setCompoundDrawablesWithIntrinsicBounds(mImages[0], mImages[1], mImages[2], mImages[3]);
            }
            parent.addView(tv);
        }
    }

    /** Message dialog with a check box under the text (checked by default). */
    public static class CheckBoxMessageDialogBuilder extends SYDialogBuilder<CheckBoxMessageDialogBuilder> {
        private CharSequence mMessage;
        private boolean mChecked = true;
        /**
         * Null until onCreateContent runs inside create; each create makes a new box and replaces
         * this one, so isChecked follows the most recently created dialog.
         */
        private CheckBox mCheckBox;

        public CheckBoxMessageDialogBuilder(Context context) {
            super(context);
        }

        public CheckBoxMessageDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public CheckBoxMessageDialogBuilder setMessage(@StringRes int resId) {
            return setMessage(getContext().getResources().getString(resId));
        }

        public CheckBoxMessageDialogBuilder setChecked(boolean checked) {
            mChecked = checked;
            // Once a dialog exists the shown box is updated too, so the stored flag and the
            // visible state agree.
            if (mCheckBox != null) {
                mCheckBox.setChecked(checked);
            }
            return this;
        }

        public boolean isChecked() {
            // Before create this is the stored flag (true by default); afterwards it reads the
            // box, so it reflects the user's taps.
            return mCheckBox != null ? mCheckBox.isChecked() : mChecked;
        }

        @Override
        protected void onCreateContent(SYDialog dialog, LinearLayout parent) {
            mCheckBox = new CheckBox(getContext());
            mCheckBox.setText(mMessage);
            mCheckBox.setChecked(mChecked);
            mCheckBox.setPadding(dp(4), dp(8), dp(4), dp(8));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 20dp side margins match the 20dp side padding that createMessageView gives
            // message text.
            lp.setMargins(dp(20), dp(8), dp(20), dp(8));
            parent.addView(mCheckBox, lp);
        }
    }

    /** Dialog whose content is a layout; setLayout inflates it at once so getLayout can be used. */
    public static class CustomDialogBuilder extends SYDialogBuilder<CustomDialogBuilder> {
        private View mLayout;

        public CustomDialogBuilder(Context context) {
            super(context);
        }

        public CustomDialogBuilder setLayout(@LayoutRes int layoutResId) {
            // Inflated with no parent; each call replaces the previous view, so text set earlier
            // through setCustomLayoutText is lost.
            mLayout = LayoutInflater.from(getContext()).inflate(layoutResId, null);
            return this;
        }

        public View getLayout() {
            return mLayout;
        }

        /** Sets the text of a TextView inside the custom layout. */
        public CustomDialogBuilder setCustomLayoutText(@IdRes int viewId, CharSequence text) {
            // Does nothing before setLayout, and ignores ids that are missing or belong to a view
            // that is not a TextView.
            if (mLayout != null) {
                View v = mLayout.findViewById(viewId);
                if (v instanceof TextView) {
                    ((TextView) v).setText(text);
                }
            }
            return this;
        }

        @Override
        protected void onCreateContent(SYDialog dialog, LinearLayout parent) {
            if (mLayout != null) {
                // A view can have only one parent, so the layout is taken out of a dialog built
                // earlier from this builder before being added to the new one.
                if (mLayout.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mLayout.getParent()).removeView(mLayout);
                }
                parent.addView(mLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * LinkMovementMethod lets clickable spans in the message react to taps, and a highlight colour
     * of 0 (fully transparent) keeps a tapped link from being tinted.
     */
    static TextView styleMessage(TextView tv) {
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(0);
        return tv;
    }
}
