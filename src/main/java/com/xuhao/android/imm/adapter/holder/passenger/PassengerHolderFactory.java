/*
 * Maps a message view type to a passenger chat row by inflating the layout for that type and
 * wrapping it in the matching holder, and every holder gets the same presenter. Types 1, 2, 3 and
 * 8 each have their own holder, and 6 and 7 share the notification holder. Any other value,
 * including 0 or a negative one, gets the unsupported-item holder, so the method never returns
 * null. Only the text holder receives the phone number listener.
 */
package com.xuhao.android.imm.adapter.holder.passenger;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.xuhao.android.imm.R;
import com.xuhao.android.imm.adapter.BaseMessageAdapter;
import com.xuhao.android.imm.adapter.holder.UnsupportedHolder;
import com.xuhao.android.imm.contract.ChatContract;

public class PassengerHolderFactory {

    public static BaseMessageAdapter.BaseMessageHolder createViewHolder(final ViewGroup parent, int type, ChatContract.Presenter presenter,
                                                                        BaseMessageAdapter.PhoneNumberClickListener phoneNumberClickListener){
        BaseMessageAdapter.BaseMessageHolder holder;
        View v;
        switch (type){
            case 1:
                v = inflate(R.layout.im_pmessage_text_item, parent);
                holder = new PassengerTextHolder(v, presenter, phoneNumberClickListener);
                break;
            case 2:
                v = inflate(R.layout.im_pmessage_voice_item, parent);
                holder = new PassengerVoiceHolder(v, presenter);
                break;
            case 3:
                v = inflate(R.layout.im_pmessage_map_item, parent);
                holder = new PassengerMapHolder(v, presenter);
                break;
            case 6:
            case 7:
                v = inflate(R.layout.im_pmessage_notification_item, parent);
                holder = new PassengerNotificationHolder(v, presenter);
                break;
            case 8:
                v = inflate(R.layout.im_pmessage_location_item, parent);
                holder = new PassengerLocationHolder(v, presenter);
                break;
                default:
                v = inflate(R.layout.im_message_unsupported_item, parent);
                holder = new UnsupportedHolder(v, presenter);
                break;
        }
        return holder;
    }

    /**
     * Passing the parent without attaching lets the inflated root take layout parameters from it,
     * while the adapter adds the view to the list itself later.
     */
    public static View inflate(@LayoutRes int layout, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return layoutInflater.inflate(layout, parent, false);
    }
}
