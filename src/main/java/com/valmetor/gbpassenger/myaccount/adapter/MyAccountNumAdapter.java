/*
 * Shows recharge amount choices in a multi-type list. Entries of type 0 are fixed amounts and the
 * type 1 entry is a free-entry amount field; the bean's getItemType decides which. Selection lives
 * in selectItem and isSelected: a fixed row is highlighted only when isSelected is false and its
 * position equals selectItem. Giving the free-entry field focus sets isSelected, tells the focus
 * listener and redraws the old row. The adapter is also the field's TextWatcher and forwards typed
 * amounts to the EditChange listener.
 */
package com.valmetor.gbpassenger.myaccount.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseMultiItemQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.myaccount.data.ChargeDataBean;

import java.util.List;

public class MyAccountNumAdapter extends BaseMultiItemQuickAdapter<ChargeDataBean.DataBean.RechargeListBean, BaseViewHolder> implements TextWatcher {
    /**
     * Holds the free-entry field bound most recently by convert; onTextChanged writes to this
     * field.
     */
    private EditText mOtherAmountEd;
    private EditChange mLinster;
    private EditeFocusChange mChangeLinster;
    /**
     * True while the free-entry field is the chosen option; while it is true, every fixed row is
     * drawn unselected.
     */
    private boolean isSelected = false;
    /**
     * Position of the highlighted fixed row; it starts at 0, so the first entry is highlighted
     * until the caller changes it.
     */
    private int selectItem = 0;


    public MyAccountNumAdapter(@Nullable List<ChargeDataBean.DataBean.RechargeListBean> data) {
        super(data);
        addItemType(0, R.layout.item_money_num);
        addItemType(1, R.layout.item_money_num_other);
    }


    @Override
    protected void convert(final int positon, BaseViewHolder helper, ChargeDataBean.DataBean.RechargeListBean item) {

        switch (item.getItemType()) {
            case 0:
                if (isSelected) {
                    helper.setSelected(R.id.txt_money_num, false);
                } else {
                    if (positon == selectItem) {
                        helper.setSelected(R.id.txt_money_num, true);
                    } else {
                        helper.setSelected(R.id.txt_money_num, false);
                    }
                }
                // The amount is put into the formatted string resource as text, so an amount of 50
                // fills the resource's placeholder with "50".
                helper.setText(R.id.txt_money_num, mContext.getResources().getString(R.string.my_account_money_num_yuan, "" + item.amount));
                //充值标识 活动标识
                if (mContext.getResources().getString(R.string.my_account_most_charge).equals(item.prompt)) {
                    helper.setBackgroundRes(R.id.img_advs, R.drawable.more_charge);
                } else if (mContext.getResources().getString(R.string.my_account_most_favourable).equals(item.prompt)) {
                    helper.setBackgroundRes(R.id.img_advs, R.drawable.most_favourable);
                } else {
                    helper.setBackgroundRes(R.id.img_advs, R.drawable.null_drawable);
                }

                break;
            case 1:
                mOtherAmountEd = helper.getView(R.id.edt_charge_num_other);
                // The tag records that this adapter is already attached as a watcher. Removing it
                // before adding again stops each rebind from adding one more call to every
                // keystroke.
                if (mOtherAmountEd.getTag(R.id.edt_charge_num_other) instanceof TextWatcher) {
                    mOtherAmountEd.removeTextChangedListener(this);
                }
                mOtherAmountEd.addTextChangedListener(this);
                mOtherAmountEd.setTag(R.id.edt_charge_num_other, this);

                // A new focus listener is set on every bind and replaces the one set before.
                mOtherAmountEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            //获取焦点
                            mOtherAmountEd.setBackgroundResource(R.drawable.amount_other);
                            if (!isSelected) {
                                if (mChangeLinster != null) {
                                    mChangeLinster.foucusChange(v, hasFocus);
                                }
                                // Keeps the current selectItem but marks the free-entry option as
                                // chosen, so the redraw below turns the old fixed highlight off.
                                setSelectItem(selectItem, true);
                                RecyclerView recyclerView = getRecyclerView();
                                if (recyclerView != null) {
                                    // The row is refreshed only when the list is idle and not
                                    // laying out, because RecyclerView throws if notified while
                                    // computing a layout. If the refresh is skipped, the old
                                    // highlight stays until the row is bound again.
                                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                                        if (!recyclerView.isComputingLayout()) {
                                            notifyItemChanged(selectItem);
                                        }
                                    }
                                }
                            }
                        } else {
                            //失去焦点
                            if (!isSelected) {
                                // Typed text is thrown away only if isSelected is already false
                                // when focus is lost, for example after setSelectItem(pos, false);
                                // in every case the flag ends up false.
                                mOtherAmountEd.setText("");
                            }
                            isSelected = false;
                            mOtherAmountEd.setBackgroundResource(R.drawable.amount_unselected);
                        }
                    }
                });

                break;

            default:

                break;
        }
    }

    /**
     * Negative positions are clamped to 0, so setSelectItem(-1, false) highlights the first row;
     * the caller must refresh the list before the change shows.
     */
    public void setSelectItem(int selectItem, boolean isselected) {
        if (selectItem < 0) {
            selectItem = 0;
        }
        this.selectItem = selectItem;
        isSelected = isselected;
    }

    public void setEditChangeLinster(EditChange editChangeLinster) {
        mLinster = editChangeLinster;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // A field holding exactly "0" is emptied. That setText runs this watcher again with "",
        // and "" is passed to the listener. A value such as "05" is passed on unchanged.
        if ("0".equals(s.toString())) {
            mOtherAmountEd.setText("");
        } else if (mLinster != null) {
            mLinster.amountChange(s.toString());
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Gets the full text of the free-entry field after each change, except when that text is
     * exactly "0".
     */
    public interface EditChange {
        void amountChange(String amount);
    }


    /**
     * Told when the free-entry field gains focus, but only if that option was not already marked
     * selected.
     */
    public interface EditeFocusChange {
        void foucusChange(View v, boolean hasFocus);
    }

    public void setFocusChange(EditeFocusChange linster) {
        mChangeLinster = linster;
    }
}
