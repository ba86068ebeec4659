/*
 * Entry points that build SYTipDialog instances through its two builders and show them at once;
 * the text and icon-with-text helpers also return the dialog. A null context makes each helper
 * return null or do nothing.
 */
package com.valmetor.gbpassenger.widget.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.valmetor.gbpassenger.R;

/**
 * @description 提示框
 */
public class SYTipDialogUtil {
    /**
     * Text-only tip. SYTipDialog is non-cancelable by default, so the caller closes it through the
     * returned reference.
     */
    public static SYTipDialog tipMsg(Context context, String tipMsg) {
        if (context == null) {
            return null;
        } else {
            SYTipDialog dialog = new SYTipDialog.Builder(context)
                    .setTipWord(tipMsg)
                    .create();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Loading, success and failure tips follow one pattern: build through tipIconAndText, show
     * when non-null, and return the dialog for the caller to dismiss.
     */
    public static SYTipDialog tipLoading(Context context, String tipWord) {
        SYTipDialog tipDialog = tipIconAndText(context, tipWord, TypeScope.ICON_TYPE_LOADING);
        if (tipDialog != null) {
            tipDialog.show();
        }
        return tipDialog;
    }

    public static SYTipDialog tipSuccess(Context context, String tipWord) {
        SYTipDialog tipDialog = tipIconAndText(context, tipWord, TypeScope.ICON_TYPE_SUCCESS);
        if (tipDialog != null) {
            tipDialog.show();
        }
        return tipDialog;
    }

    public static SYTipDialog tipFailed(Context context, String tipWord) {
        SYTipDialog tipDialog = tipIconAndText(context, tipWord, TypeScope.ICON_TYPE_FAIL);
        if (tipDialog != null) {
            tipDialog.show();
        }
        return tipDialog;
    }

    /**
     * INFO is used only to get an ImageView slot; iconRes replaces the default drawable before the
     * dialog is shown.
     */
    public static SYTipDialog tipInfo(Context context, String tipWord, int iconRes) {
        SYTipDialog tipDialog = tipIconAndText(context, tipWord, TypeScope.ICON_TYPE_INFO);
        if (tipDialog != null) {
            // The info icon is contentWrap's first child; it shows the caller's icon.
            ViewGroup contentWrap = tipDialog.findViewById(R.id.contentWrap);
            ((ImageView) contentWrap.getChildAt(0)).setImageResource(iconRes);
            tipDialog.show();
        }
        return tipDialog;
    }

    //icon 和文本组合
    private static SYTipDialog tipIconAndText(Context context, String tipMsg, @TypeScope.IconType int iconType) {
        // Builds without showing, so tipInfo can change the views before show.
        if (context == null) {
            return null;
        } else {
            return new SYTipDialog.Builder(context)
                    .setIconType(iconType)
                    .setTipWord(tipMsg)
                    .create();
        }
    }

    /**
     * Success icon with no text. The dialog is not returned, and setCancelable(true) lifts the
     * constructor's non-cancelable default.
     */
    public static void tipOnlyIcon(Context context, String msg) {
        if (context != null) {
            SYTipDialog dialog = new SYTipDialog.Builder(context)
                    .setIconType(TypeScope.ICON_TYPE_SUCCESS)
                    .create();
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    public static void tipCustom(Context context, @LayoutRes int layoutRes) {
        // A layout id of 0 is skipped because CustomBuilder inflates whatever id it holds.
        if (context != null && layoutRes != 0) {
            SYTipDialog tipDialog = new SYTipDialog.CustomBuilder(context)
                    .setContent(layoutRes)
                    .create();
            tipDialog.setCancelable(true);
            tipDialog.show();
        }

    }
}
