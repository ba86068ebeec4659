/*
 * Builds the view holder for one chat row from a numeric view type. Each case inflates its own row
 * layout and wraps it in the matching holder, passing on the presenter. Only the text holder also
 * receives the phone-number click listener.
 */
package com.xuhao.android.imm.adapter.holder.driver;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.xuhao.android.imm.R;
import com.xuhao.android.imm.adapter.BaseMessageAdapter;
import com.xuhao.android.imm.adapter.holder.UnsupportedHolder;
import com.xuhao.android.imm.contract.ChatContract;

public class DriverHolderFactory {

    /**
     * Returns a new holder on every call. Types 6 and 7 share the notification layout and holder.
     * Any type not listed, including zero or negative values, falls back to the unsupported
     * layout, so every branch assigns a holder.
     */
    public static BaseMessageAdapter.BaseMessageHolder
            createViewHolder(ViewGroup parent, int viewType, ChatContract.Presenter presenter,
            BaseMessageAdapter.PhoneNumberClickListener phoneNumberClickListener) {
        BaseMessageAdapter.BaseMessageHolder baseMessageHolder = null;
        View view = null;
        switch (viewType) {
            case 1:
                view = inflate(R.layout.im_message_text_item, parent);
                baseMessageHolder = new DriverTextHolder(view, presenter, phoneNumberClickListener);
                break;
            case 2:
                view = inflate(R.layout.im_message_voice_item, parent);
                baseMessageHolder = new DriverVoiceHolder(view, presenter);
                break;
            case 3:
                view = inflate(R.layout.im_message_map_item, parent);
                baseMessageHolder = new DriverMapHolder(view, presenter);
                break;
            case 8:
                view = inflate(R.layout.im_message_location_item, parent);
                baseMessageHolder = new DriverLocationHolder(view, presenter);
                break;
            case 6:
            case 7:
                view = inflate(R.layout.im_message_notification_item, parent);
                baseMessageHolder = new DriverNotificationHolder(view, presenter);
                break;
            default:
                view = inflate(R.layout.im_message_unsupported_item, parent);
                baseMessageHolder = new UnsupportedHolder(view, presenter);
                break;
        }
        return baseMessageHolder;
    }

    public static View inflate(@LayoutRes int layoutId, ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the new view the parent's layout params
        // without adding it to the parent, so the inflated row itself is returned rather than the
        // parent.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }
}
