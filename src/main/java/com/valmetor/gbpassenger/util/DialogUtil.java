/*
 * Builds the app's pop-up dialogs. Each static factory creates a PassengerDialog with a theme and
 * gravity, inflates one layout and finds its views by id. It then fills in the text, wires
 * cancel-style buttons to dismiss and usually blocks both back-key and outside-touch cancelling.
 * The factory records the confirm and secondary buttons on the dialog, so the caller can attach
 * actions through setOkClickListener or setOtherClickListener before calling show.
 * PassengerDialog.show sizes the window, defaulting to the full screen width, and several
 * overloads differ only in taking resource ids or strings, some delegating to others.
 */
package com.valmetor.gbpassenger.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;

import java.util.ArrayList;

/**
 * 弹出dlg工具类
 *
 */
@Deprecated
public class DialogUtil {

    /**
     * Private constructor: the class only offers static factories and shared state, so it is never
     * instantiated.
     */
    private DialogUtil() {
    }

    /**
     * Shared key listener that closes a dialog when back is pressed; no factory here installs it,
     * so a caller must pass it to setOnKeyListener. It calls dismiss directly on key down, so it
     * closes the dialog even when setCancelable(false) stops the default back handling.
     */
    public static DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the back key is handled; every other key passes through untouched.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Acting on ACTION_DOWN alone means dismiss runs once per press rather than again
                // on the matching ACTION_UP.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                }
            }
            // Returning false leaves the event unconsumed, so the dialog's own key handling still
            // runs after the dismiss.
            return false;
        }
    };


    /**
     * 标题 -- 提示
     */
    @NonNull
    public static PassengerDialog createCommonTitleDialog(@NonNull Context ctx, CharSequence title, CharSequence content,
                                                          int leftBtnRes, int rightBtnRes) {

        // Centered dialog; the constructor turns on cancel-on-outside-touch, which the end of this
        // method turns back off.
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_simple);
        TextView mtitle = (TextView) mDialog.findViewById(R.id.title_tv);
        mtitle.setText(title);
        Button positiveBt = (Button) mDialog.findViewById(R.id.right_bt);
        final Button cancelBt = (Button) mDialog.findViewById(R.id.left_bt);
        TextView contentTV = (TextView) mDialog.findViewById(R.id.message_tv);
        // ScrollingMovementMethod lets a message longer than the view's visible area scroll inside
        // it instead of being cut off.
        contentTV.setMovementMethod(new ScrollingMovementMethod());

        positiveBt.setText(rightBtnRes);
        cancelBt.setText(leftBtnRes);
        contentTV.setText(content);
        // Recording both buttons on the dialog is what lets setOkClickListener and
        // setOtherClickListener find them later. The right button gets no listener here, so
        // tapping it does nothing until the caller adds one.
        mDialog.setOkButton(positiveBt);
        mDialog.setOtherButton(cancelBt);
        // The left button only dismisses. setOtherClickListener replaces this listener rather than
        // adding to it, so a replacement must dismiss the dialog itself if it should close.
        cancelBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });

        // Both the back key and outside taps are blocked, so a button is the only way to close it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * Resolves to the all-int createCommonTitleDialog overload with title app_tip, content from
     * the id, left app_cancel and right app_ok. That overload does not record the left button, so
     * getOtherButton returns null and setOtherClickListener has no effect on the result.
     */
    public static PassengerDialog createCommonHintTitleDialog(@NonNull Context ctx, int content) {

        PassengerDialog dialog = DialogUtil.createCommonTitleDialog(ctx,
                R.string.app_tip, content,
                R.string.app_cancel,
                R.string.app_ok);
        return dialog;
    }

    /**
     * Resolves to the overload taking an int title and String content, with the same fixed title
     * and cancel and ok labels; that overload also records the title view.
     */
    public static PassengerDialog createCommonHintTitleDialog(@NonNull Context ctx, String content) {

        PassengerDialog dialog = DialogUtil.createCommonTitleDialog(ctx,
                R.string.app_tip, content,
                R.string.app_cancel,
                R.string.app_ok);
        return dialog;
    }

    /**
     * Same fixed title with caller-supplied label strings, handled by the overload taking String
     * content and String buttons.
     */
    public static PassengerDialog createCommonHintTitleDialog(@NonNull Context ctx, String content, String left, String right) {

        PassengerDialog dialog = DialogUtil.createCommonTitleDialog(ctx,
                R.string.app_tip, content,
                left, right);
        return dialog;
    }

    /**
     * Int label ids with String content, handled by the same overload as the two-argument String
     * version.
     */
    public static PassengerDialog createCommonHintTitleDialog(@NonNull Context ctx, String content, int left, int right) {

        PassengerDialog dialog = DialogUtil.createCommonTitleDialog(ctx,
                R.string.app_tip, content,
                left, right);
        return dialog;
    }




    /**
     * 标题 -- 提示
     */
    public static PassengerDialog createCommonTitleDialog(@NonNull Context ctx, CharSequence title, CharSequence content,
                                                          String leftBtnRes, String rightBtnRes) {
        // Same steps as the int-label variant above, except the button labels are given as
        // strings.
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle, Gravity.CENTER);

        mDialog.setContentView(R.layout.dialog_simple);
        TextView mtitle = (TextView) mDialog.findViewById(R.id.title_tv);
        mtitle.setText(title);
        Button positiveBt = (Button) mDialog.findViewById(R.id.right_bt);

        final Button cancelBt = (Button) mDialog.findViewById(R.id.left_bt);
        TextView contentTV = (TextView) mDialog.findViewById(R.id.message_tv);
        contentTV.setMovementMethod(new ScrollingMovementMethod());

        positiveBt.setText(rightBtnRes);
        cancelBt.setText(leftBtnRes);
        contentTV.setText(content);
        mDialog.setOkButton(positiveBt);
        mDialog.setOtherButton(cancelBt);
        cancelBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });

        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }


    /**
     * 标题 -- 提示
     */
    public static PassengerDialog createCommonTitleAndDrawableDialog(@NonNull Context ctx, CharSequence title, CharSequence content,
                                                                     String leftBtnRes, String rightBtnRes, int iconDrawable) {
        // Variant of the string-label title dialog that also sets the image in img_dialog_icon
        // from a drawable resource id.
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle, Gravity.CENTER);

        mDialog.setContentView(R.layout.dialog_simple);
        TextView mtitle = (TextView) mDialog.findViewById(R.id.title_tv);
        mtitle.setText(title);
        Button positiveBt = (Button) mDialog.findViewById(R.id.right_bt);

        final Button cancelBt = (Button) mDialog.findViewById(R.id.left_bt);
        TextView contentTV = (TextView) mDialog.findViewById(R.id.message_tv);
        ImageView icon = (ImageView) mDialog.findViewById(R.id.img_dialog_icon);
        contentTV.setMovementMethod(new ScrollingMovementMethod());

        positiveBt.setText(rightBtnRes);
        cancelBt.setText(leftBtnRes);
        contentTV.setText(content);
        icon.setImageResource(iconDrawable);
        mDialog.setOkButton(positiveBt);
        mDialog.setOtherButton(cancelBt);
        cancelBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });

        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * 加载圈。
     */
    public static PassengerDialog createLoadingDialog(Context ctx) {
        // Uses a separate loading style and has no buttons. Outside taps are blocked, but
        // setCancelable is left at the Dialog default, so the back key can still cancel it.
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle2, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_loading);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }


    /**
     * 只有提示效果的弹出框
     */
    @NonNull
    public static PassengerDialog createCommonDialog(@NonNull Context ctx, String content, String leftBtString, String rightBtString) {
        // Layout without a title; both button labels are plain strings.
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_default_no_title);

        Button positiveBt = (Button) mDialog.findViewById(R.id.right_bt);
        final Button cancelBt = (Button) mDialog.findViewById(R.id.left_bt);
        TextView contentTV = (TextView) mDialog.findViewById(R.id.message_tv);
        contentTV.setMovementMethod(new ScrollingMovementMethod());

        // TextUtils.isEmpty is true for null or "", so either one hides the left button and the
        // middle_line divider, leaving a single right button. otherBtn then stays unset and
        // getOtherButton returns null.
        if (TextUtils.isEmpty(leftBtString)) {
            cancelBt.setVisibility(View.GONE);
            mDialog.findViewById(R.id.middle_line).setVisibility(View.GONE);
        } else {
            cancelBt.setText(leftBtString);
            mDialog.setOtherButton(cancelBt);
            cancelBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }

        // The right button receives no listener here; the caller must add one with
        // setOkClickListener, or tapping it leaves the dialog open.
        positiveBt.setText(rightBtString);
        contentTV.setText(content);
        mDialog.setOkButton(positiveBt);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * 只有提示效果的弹出框
     */
    public static PassengerDialog create2MessageDialog(@NonNull Context ctx, String content, String subString, String confirmString) {
        // Single-button layout with a main message and an optional second line.
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_activity_select_goods);

        Button btn = (Button) mDialog.findViewById(R.id.btn);
        TextView contentTV = (TextView) mDialog.findViewById(R.id.message_tv);
        TextView subMessage = (TextView) mDialog.findViewById(R.id.sub_message_tv);
        contentTV.setMovementMethod(new ScrollingMovementMethod());

        btn.setText(confirmString);
        contentTV.setText(content);
        // A null or empty subString hides the second line entirely, so no blank row is left.
        // setText still runs afterwards and only matters if the view is made visible again.
        if (TextUtils.isEmpty(subString)) {
            subMessage.setVisibility(View.GONE);
        }
        subMessage.setText(subString);

        // The only button is recorded as the ok button and gets no listener, so the dialog stays
        // open until the caller attaches one that dismisses it.
        mDialog.setOkButton(btn);

        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * All text comes from resource ids, using the layout with separate dialogTitle and
     * dialogContent views. Unlike the String-content overloads, it records neither the left button
     * nor the title view, so getOtherButton and getTitleView return null on this dialog.
     */
    public static PassengerDialog createCommonTitleDialog(Context context, int titleRes, int contentRes, int leftBtnRes, int rightBtnRes) {
        final PassengerDialog mDialog = new PassengerDialog(context, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_simple_title_content);

        TextView dialogTitle = (TextView) mDialog.findViewById(R.id.dialogTitle);

        dialogTitle.setText(titleRes);
        TextView dialogContent = (TextView) mDialog.findViewById(R.id.dialogContent);
        dialogContent.setText(contentRes);
        Button positiveBt = (Button) mDialog.findViewById(R.id.right_bt);
        final Button cancelBt = (Button) mDialog.findViewById(R.id.left_bt);
        positiveBt.setText(rightBtnRes);
        cancelBt.setText(leftBtnRes);
        mDialog.setOkButton(positiveBt);
        cancelBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });

        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * Int title and labels with String content; it records the ok, other and title views so
     * callers can reach all three afterwards.
     */
    public static PassengerDialog createCommonTitleDialog(Context context, int titleRes, String contentRes, int leftBtnRes, int rightBtnRes) {
        final PassengerDialog mDialog = new PassengerDialog(context, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_simple_title_content);

        TextView dialogTitle = (TextView) mDialog.findViewById(R.id.dialogTitle);

        dialogTitle.setText(titleRes);
        TextView dialogContent = (TextView) mDialog.findViewById(R.id.dialogContent);
        dialogContent.setText(contentRes);
        Button positiveBt = (Button) mDialog.findViewById(R.id.right_bt);
        final Button cancelBt = (Button) mDialog.findViewById(R.id.left_bt);
        positiveBt.setText(rightBtnRes);
        cancelBt.setText(leftBtnRes);
        mDialog.setOkButton(positiveBt);
        mDialog.setOtherButton(cancelBt);
        // Storing the title view lets a caller change the heading after creation through
        // getTitleView.
        mDialog.setTitleView(dialogTitle);
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * Same as the previous overload, but with the button labels given as strings.
     */
    public static PassengerDialog createCommonTitleDialog(Context context, int titleRes, String contentRes, String leftBtnRes, String rightBtnRes) {
        final PassengerDialog mDialog = new PassengerDialog(context, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_simple_title_content);

        TextView dialogTitle = (TextView) mDialog.findViewById(R.id.dialogTitle);

        dialogTitle.setText(titleRes);
        TextView dialogContent = (TextView) mDialog.findViewById(R.id.dialogContent);
        dialogContent.setText(contentRes);
        Button positiveBt = (Button) mDialog.findViewById(R.id.right_bt);
        final Button cancelBt = (Button) mDialog.findViewById(R.id.left_bt);
        positiveBt.setText(rightBtnRes);
        cancelBt.setText(leftBtnRes);
        mDialog.setOkButton(positiveBt);
        mDialog.setOtherButton(cancelBt);
        mDialog.setTitleView(dialogTitle);
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }


    /**
     * Same structure with a string title, using the dialog_simple_two_line_title_content layout
     * instead.
     */
    public static PassengerDialog createCommonTitleTwoLineTitleDialog(Context context, String titleRes, String contentRes, String leftBtnRes, String rightBtnRes) {
        final PassengerDialog mDialog = new PassengerDialog(context, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_simple_two_line_title_content);

        TextView dialogTitle = (TextView) mDialog.findViewById(R.id.dialogTitle);

        dialogTitle.setText(titleRes);
        TextView dialogContent = (TextView) mDialog.findViewById(R.id.dialogContent);
        dialogContent.setText(contentRes);
        Button positiveBt = (Button) mDialog.findViewById(R.id.right_bt);
        final Button cancelBt = (Button) mDialog.findViewById(R.id.left_bt);
        positiveBt.setText(rightBtnRes);
        cancelBt.setText(leftBtnRes);
        mDialog.setOkButton(positiveBt);
        mDialog.setOtherButton(cancelBt);
        mDialog.setTitleView(dialogTitle);
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * One-button dialog whose content string is parsed as HTML, so markup such as bold tags
     * renders and literal angle brackets or ampersands must be escaped; the title is set as plain
     * text.
     */
    public static PassengerDialog createCommonOneButtonDialog(Context context, int titleRes, String contentRes, int btnRes) {
        final PassengerDialog mDialog = new PassengerDialog(context, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_simple_title_content_one_button);
        TextView dialogTitle = (TextView) mDialog.findViewById(R.id.dialogTitle);

        dialogTitle.setText(titleRes);
        TextView dialogContent = (TextView) mDialog.findViewById(R.id.dialogContent);
        dialogContent.setText(Html.fromHtml(contentRes));
        // In this layout the single button is left_bt. It is recorded as the ok button and
        // dismisses by default, and setOkClickListener replaces that dismiss.
        Button positiveBt = (Button) mDialog.findViewById(R.id.left_bt);
        positiveBt.setText(btnRes);
        mDialog.setOkButton(positiveBt);

        positiveBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        return mDialog;
    }

    /**
     * Resource-id variant; unlike the String version, the content is set as plain text with no
     * HTML parsing.
     */
    public static PassengerDialog createCommonOneButtonDialog(Context context, int titleRes, int contentRes, int btnRes) {
        final PassengerDialog mDialog = new PassengerDialog(context, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_simple_title_content_one_button);
        TextView dialogTitle = (TextView) mDialog.findViewById(R.id.dialogTitle);

        dialogTitle.setText(titleRes);
        TextView dialogContent = (TextView) mDialog.findViewById(R.id.dialogContent);
        dialogContent.setText(contentRes);
        Button positiveBt = (Button) mDialog.findViewById(R.id.left_bt);
        positiveBt.setText(btnRes);
        mDialog.setOkButton(positiveBt);

        positiveBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        return mDialog;
    }

    /**
     * All-string variant; the content is parsed as HTML, while the title and button label stay
     * plain.
     */
    public static PassengerDialog createCommonOneButtonDialog(Context context, String titleRes, String contentRes, String btnRes) {
        final PassengerDialog mDialog = new PassengerDialog(context, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_simple_title_content_one_button);
        TextView dialogTitle = (TextView) mDialog.findViewById(R.id.dialogTitle);

        dialogTitle.setText(titleRes);
        TextView dialogContent = (TextView) mDialog.findViewById(R.id.dialogContent);
        dialogContent.setText(Html.fromHtml(contentRes));
        Button positiveBt = (Button) mDialog.findViewById(R.id.left_bt);
        positiveBt.setText(btnRes);
        mDialog.setOkButton(positiveBt);

        positiveBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        return mDialog;
    }

    /**
     * 版本更新使用dialog
     */
    public static PassengerDialog createUpdateVersionOneButtonDialog(Context context,
                                                                     int visible, String contentRes, String btnRes) {
        // visible is passed straight to setVisibility on the close icon, so it is expected to be
        // View.VISIBLE, View.INVISIBLE or View.GONE.
        final PassengerDialog mDialog = new PassengerDialog(context, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_update_title_content_one_button);
        TextView dialogContent = (TextView) mDialog.findViewById(R.id.dialogContent);
        ImageView ivClose = (ImageView) mDialog.findViewById(R.id.update_dialog_close);
        ivClose.setVisibility(visible);
        dialogContent.setText(contentRes);
        Button positiveBt = (Button) mDialog.findViewById(R.id.left_bt);
        positiveBt.setText(btnRes);
        // The button gets no listener. With the close icon hidden and cancelling disabled, only a
        // listener the caller sets through setOkClickListener can close this dialog.
        mDialog.setOkButton(positiveBt);
        // The close icon, when shown, only dismisses.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        return mDialog;
    }

    /**
     * 只有提示效果的弹出框
     */
    @NonNull
    public static PassengerDialog createCommonOneBtnDialog(@NonNull Context ctx, String content, String btncontent) {
        // Single-button dialog without a title; the one_button view dismisses until
        // setOkClickListener replaces that listener.
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_default_no_title_one_button);

        Button positiveBt = (Button) mDialog.findViewById(R.id.one_button);
        TextView contentTV = (TextView) mDialog.findViewById(R.id.message_tv);
        contentTV.setMovementMethod(new ScrollingMovementMethod());

        positiveBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });

        positiveBt.setText(btncontent);
        contentTV.setText(content);
        mDialog.setOkButton(positiveBt);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * 只有提示效果的弹出框
     */
    @NonNull
    public static PassengerDialog createCommonOneBtnDialog(@NonNull Context ctx, int content, int btncontent) {
        // Resource-id variant; getString turns the ids into text before it is set, giving the same
        // result as setText on the id.
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_default_no_title_one_button);

        Button positiveBt = (Button) mDialog.findViewById(R.id.one_button);
        TextView contentTV = (TextView) mDialog.findViewById(R.id.message_tv);
        contentTV.setMovementMethod(new ScrollingMovementMethod());

        positiveBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });

        positiveBt.setText(ctx.getString(btncontent));
        contentTV.setText(ctx.getString(content));
        mDialog.setOkButton(positiveBt);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * No buttons and no cancelling: the content is parsed as HTML, and only code that calls
     * dismiss on the returned instance can close the dialog.
     */
    public static PassengerDialog createCommonNoButtonDialog(Context context, int titleRes, String contentRes) {
        final PassengerDialog mDialog = new PassengerDialog(context, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_simple_title_content_no_button);
        TextView dialogTitle = (TextView) mDialog.findViewById(R.id.dialogTitle);

        dialogTitle.setText(titleRes);
        TextView dialogContent = (TextView) mDialog.findViewById(R.id.dialogContent);
        dialogContent.setText(Html.fromHtml(contentRes));

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        return mDialog;
    }


    /**
     * 只有提示效果的弹出框
     */
    @NonNull
    public static PassengerDialog createCommonDialog(@NonNull Context ctx, String content, int leftBtRes, int rightBtRes) {
        // Resolves the two label ids to strings and delegates to the String createCommonDialog, so
        // the left button is hidden only if its resource text is empty.
        return createCommonDialog(ctx, content, ctx.getString(leftBtRes), ctx.getString(rightBtRes));
    }

    /**
     * 只有提示效果的弹出框
     */
    @NonNull
    public static PassengerDialog createCommonDialog(@NonNull Context ctx, int contentRes, int leftBtRes, int rightBtRes) {
        // Same delegation, with the content id also resolved to a string first.
        return createCommonDialog(ctx, ctx.getString(contentRes), ctx.getString(leftBtRes), ctx.getString(rightBtRes));
    }


    /**
     * The close view gets the caller's listener instead of a dismiss, so that listener must close
     * the dialog itself. Unlike most factories here, it keeps the outside-touch cancel set by the
     * constructor and the default cancelable state.
     */
    public static PassengerDialog createHomePageAds(@NonNull Context ctx, View.OnClickListener listener) {
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle, Gravity.CENTER);
        mDialog.setContentView(R.layout.dialog_ads_layout);

        View cancel = mDialog.findViewById(R.id.dialog_ads_close);

        cancel.setOnClickListener(listener);


        return mDialog;
    }

    /**
     * Bottom-anchored pick list. Each item is shown through ArrayAdapter, and choosing one reports
     * the view, position and row id to the listener, then closes the dialog.
     */
    public static PassengerDialog createListViewChooseDialog(@NonNull Context ctx,
                                                             ArrayList items,
                                                             final DialogListViewChooseListener listener
    ) {
        final PassengerDialog mDialog = new PassengerDialog(ctx, R.style.DialogCommonStyle, Gravity.BOTTOM);
        mDialog.setContentView(R.layout.dialog_listview_choose);
        // The width is 25 pixels less than the screen width, so on a 1080-pixel screen show sizes
        // the window to 1055 pixels instead of the full width.
        mDialog.setWidth(mDialog.getMaxDialogWidth(ctx) - 25);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimBottom);

        ListView listView = (ListView) mDialog.findViewById(R.id.listView);
        View cancelButton = mDialog.findViewById(R.id.cancel);

        // An ArrayAdapter built with only a layout id expects that layout's root view to be a
        // TextView, which it fills with each item's toString.
        ArrayAdapter adapter = new ArrayAdapter(ctx,
                R.layout.dialog_listview_choose_item, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs before dismiss, so the dialog is still open when it runs; a
                // null listener throws here on the first tap.
                listener.OnClickListener(view, position, id);
                mDialog.dismiss();
            }
        });
        // The cancel view closes the dialog without calling the listener; outside taps and the
        // back key also still cancel it.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        return mDialog;
    }

    /**
     * Callback for createListViewChooseDialog; position indexes the items list given to that
     * factory, and with the ArrayAdapter used there the id equals the position.
     */
    public interface DialogListViewChooseListener {
        void OnClickListener(View view, int position, long id);
    }


    /**
     * Dialog that keeps references to its key views, so callers can attach behaviour after a
     * factory builds it, and that sets its window size when shown.
     */
    public static class PassengerDialog extends Dialog {
        /**
         * Set by the factories; the click-listener setters below do nothing while this is null.
         */
        private Button okBtn;
        private Button otherBtn;
        /**
         * No factory in this class fills this array; it holds whatever a caller stores through
         * setAllButtons.
         */
        private Button allButtons[];
        /**
         * Height and width in pixels, read by show; zero or less means not set.
         */
        private int height;
        private int width;

        /**
         * Set only by callers through setListView; setLvItemClickListener checks it for null
         * first.
         */
        private AdapterView lv;
        private GridView gv;
        private RecyclerView mRecyclerView;

        /**
         * Filled only by factories that call setTitleView; the progress views below are likewise
         * set only through their setters.
         */
        private TextView titleView;
        private TextView tvProgress;
        private ProgressBar progressBar;

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        public void setProgressBar(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public TextView getTvProgress() {
            return tvProgress;
        }

        public void setTvProgress(TextView tvProgress) {
            this.tvProgress = tvProgress;
        }

        /**
         * Leaves gravity and outside-touch behaviour at the theme's defaults.
         */
        public PassengerDialog(@NonNull Context context, int theme) {
            super(context, theme);
        }

        /**
         * Turns cancel-on-outside-touch on and positions the window by gravity. This runs first,
         * so factories that want outside-touch cancel off must call
         * setCanceledOnTouchOutside(false) afterwards.
         */
        public PassengerDialog(@NonNull Context context, int theme, int gravity) {
            super(context, theme);
            setCanceledOnTouchOutside(true);
            getWindow().setGravity(gravity);
        }

        /**
         * Re-anchors the window after creation, for example to Gravity.BOTTOM.
         */
        public void setGravity(int gravity) {
            getWindow().setGravity(gravity);
        }

        /**
         * Only forwards to Dialog; it adds no behaviour.
         */
        @Override
        public void setCanceledOnTouchOutside(boolean cancel) {
            super.setCanceledOnTouchOutside(cancel);
        }

        @Override
        public void show() {

            // The window size is written just before display, so setWidth or setHeight calls made
            // after a factory returns still apply.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // A positive width wins; otherwise the window spans the full screen width, for example
            // 1080 pixels on a 1080-pixel-wide display.
            if (width > 0) {
                params.width = width;
            } else {
                params.width = getMaxDialogWidth(getContext());
            }
            // Height is overridden only when set; otherwise the height from the theme and layout
            // is kept.
            if (height > 0) {
                params.height = height;
            }
            // setAttributes pushes the changed params to the window before super.show displays it.
            getWindow().setAttributes(params);
            super.show();
        }

        public void setTitleView(TextView t) {
            titleView = t;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public void setOkButton(Button okButton) {
            okBtn = okButton;
        }

        public void setOtherButton(Button otherButton) {
            otherBtn = otherButton;
        }

        public Button getOtherButton() {
            return otherBtn;
        }

        public Button getOkButton() {
            return okBtn;
        }

        public void setAllButtons(Button[] buttons) {
            allButtons = buttons;
        }

        public Button[] getAllButtons() {
            return allButtons;
        }

        public void setListView(AdapterView list) {
            lv = list;
        }

        public RecyclerView getRecyclerView() {
            return mRecyclerView;
        }

        public void setRecyclerView(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
        }

        public AdapterView getListView() {
            return lv;
        }

        public GridView getGridView() {
            return gv;
        }

        public void setGridView(GridView gv) {
            this.gv = gv;
        }


        /**
         * A null listener is ignored, so passing null cannot clear an existing handler, and
         * nothing happens if no ok button was recorded. A new listener replaces any dismiss
         * handler the factory attached.
         */
        public void setOkClickListener(@Nullable android.view.View.OnClickListener listener) {
            if (listener != null) {
                if (okBtn != null) {
                    okBtn.setOnClickListener(listener);
                }
            }
        }

        /**
         * Same rules for the secondary button; the new listener replaces the factory's dismiss, so
         * it must close the dialog itself when needed.
         */
        public void setOtherClickListener(@Nullable android.view.View.OnClickListener listener) {
            if (listener != null) {
                if (otherBtn != null) {
                    otherBtn.setOnClickListener(listener);
                }
            }
        }

        /**
         * Ignored unless both the listener and a list view stored through setListView exist.
         */
        public void setLvItemClickListener(@Nullable android.widget.AdapterView.OnItemClickListener listener) {
            if (listener != null && lv != null) {
                lv.setOnItemClickListener(listener);
            }
        }

        /**
         * Same rule for the grid view stored through setGridView.
         */
        public void setGvItemClickListener(@Nullable android.widget.AdapterView.OnItemClickListener listener) {
            if (listener != null && gv != null) {
                gv.setOnItemClickListener(listener);
            }
        }

        /**
         * Full screen width in pixels from the display metrics; show uses it as the default width.
         */
        public int getMaxDialogWidth(Context context) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }

        /**
         * Pixels; a value of zero or less leaves the window height unchanged in show.
         */
        public void setHeight(int height) {
            this.height = height;
        }

        /**
         * Pixels; a value of zero or less makes show use the full screen width.
         */
        public void setWidth(int width) {
            this.width = width;
        }

        /**
         * 90 percent of the screen height, truncated to an int, so a 2000-pixel display gives
         * 1800. Nothing in this class applies it; a caller would pass it to setHeight.
         */
        public int getDialogMaxHeight(Context context) {
            return (int) (context.getResources().getDisplayMetrics().heightPixels * 0.9f);
        }
    }

}
