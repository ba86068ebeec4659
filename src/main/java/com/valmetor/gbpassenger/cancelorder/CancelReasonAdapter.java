/*
 * Renders a two-level list of cancel reasons, parent CancelReasonBean rows as TYPE_ONE and their
 * ChildBean rows as TYPE_TWO, and keeps one shared selection: a parent, a child and the text typed
 * for the free-text parent. Tapping a parent runs a loop that collapses every expanded parent and
 * expands the tapped one unless it was already expanded, so a second tap closes it again.
 * Selecting the free-text parent shows an edit box instead of children. Every change is pushed
 * through onDataChange to the registered listener with the three current values, and the getters
 * return the same values when the user submits.
 */
package com.valmetor.gbpassenger.cancelorder;

import android.text.TextUtils;
import android.view.View;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseMultiItemQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.adpater.recycleradapter.entity.MultiItemEntity;
import com.valmetor.gbpassenger.cancelorder.data.CancelReasonBean;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.widget.ContainsEmojiEditText;

import java.util.List;

public class CancelReasonAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Parent id that marks the free-text reason; it needs typed text instead of a child row.
     */
    public static final String OTHER_REASON_TYPE_ID = "-1";
    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;
    /**
     * Selection state is shared by all rows and survives rebinding, which is why each bind
     * recomputes selected and visible states from these fields.
     */
    private CancelReasonBean mCancelReasonBean;
    private CancelReasonBean.ChildBean mChildBean;
    private String mEditOtherReason;

    private OnReasonChangeLinstener mOnReasonChangeLinstener;

    public CancelReasonAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_ONE, R.layout.item_cancel_reason);
        addItemType(TYPE_TWO, R.layout.child_item_cancel_reason);
    }

    @Override
    protected void convert(final int positon, BaseViewHolder helper, MultiItemEntity item) {

        switch (helper.getItemViewType()) {
            case TYPE_ONE:
                final CancelReasonBean cancelReasonBean = (CancelReasonBean) item;
                helper.setText(R.id.tv_item_cancel_reason_type_name, cancelReasonBean.reasonTypeName);
                // A normal parent looks selected because it is expanded; only the free-text parent
                // looks selected through mCancelReasonBean, since selectedIsOtherReason is false
                // for every other id.
                helper.setSelected(R.id.iv_item_cancel_reason_selected, selectedIsOtherReason(cancelReasonBean) || cancelReasonBean.isExpanded());
                helper.setVisible(R.id.ll_item_cancel_reason_edit, selectedIsOtherReason(cancelReasonBean));
                final ContainsEmojiEditText editText = (ContainsEmojiEditText) helper.getView(R.id.et_item_cancel_reason);

                if (selectedIsOtherReason(cancelReasonBean)) {
                    editText.requestFocus();
                }
                // Rebinding restores the typed text from the shared field; non-free-text rows
                // receive it too, but their edit box is hidden by the line above.
                editText.setText(mEditOtherReason);

                editText.setTextChangeListener(new ContainsEmojiEditText.TextChangeListener() {
                    @Override
                    public void textChange(int length) {
                        mEditOtherReason = editText.getText().toString().trim();
                        // The counter shows the length reported by the widget followed by the
                        // limit string, for example 12 characters give "12" plus that string.
                        helper.setText(R.id.tv_item_cancel_reason_count, String.format("%s%s", String.valueOf(length), ResHelper.getString(R.string.home_cancel_text_limit)));
                        onDataChange();
                    }
                });

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the already chosen free-text parent clears both the parent and
                        // the text, deselecting it.
                        if (selectedIsOtherReason(cancelReasonBean)) {
                            mCancelReasonBean = null;
                            mEditOtherReason = null;
                            notifyDataSetChanged();
                            onDataChange();
                        } else {
                            mCancelReasonBean = cancelReasonBean;
                            // Choosing the free-text parent drops any child and rebinds so its
                            // edit box appears; choosing a normal parent drops the typed text
                            // instead.
                            if (selectedIsOtherReason(mCancelReasonBean)) {
                                mChildBean = null;
                                notifyDataSetChanged();
                                onDataChange();
                            } else {
                                mEditOtherReason = null;
                                onDataChange();
                            }
                        }

                        // getData().size() is evaluated again on each pass, so if expand or
                        // collapse change the rows, the loop bound follows them; child rows fail
                        // the instanceof check and are skipped.
                        for (int i = 0; i < getData().size(); i++) {
                            if (getData().get(i) instanceof CancelReasonBean) {
                                CancelReasonBean cancelReasonBean1 = (CancelReasonBean) (getData().get(i));
                                if (cancelReasonBean1.isExpanded()) {
                                    collapse(i, false);
                                } else {
                                    if (cancelReasonBean.equals(cancelReasonBean1)) {
                                        expand(i, false);
                                    }
                                }
                            }
                        }
                    }
                });

                break;
            case TYPE_TWO:
                final CancelReasonBean.ChildBean childBean = (CancelReasonBean.ChildBean) item;

                helper.setText(R.id.home_cancel_tv_item_reason, childBean.reason);
                helper.setSelected(R.id.imv_cancel_reason_selected, isCurrentChildBean(childBean));

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the current child deselects it, any other child replaces it; the
                        // rebind refreshes every child's selected icon.
                        if (isCurrentChildBean(childBean)) {
                            mChildBean = null;
                        } else {
                            mChildBean = childBean;
                        }
                        notifyDataSetChanged();
                        onDataChange();
                    }
                });
                break;
        }
    }

    /**
     * True only when the stored parent and the given parent both have id "-1". Example: stored
     * "-1" and given "-1" is true; stored "2" is false for any given bean.
     */
    private boolean selectedIsOtherReason(CancelReasonBean cancelReasonBean) {
        return mCancelReasonBean != null && TextUtils.equals(mCancelReasonBean.reasonTypeId, OTHER_REASON_TYPE_ID) && TextUtils.equals(mCancelReasonBean.reasonTypeId, cancelReasonBean.reasonTypeId);
    }

    private boolean isCurrentChildBean(CancelReasonBean.ChildBean childBean) {
        // Matches by reasonId rather than identity, so a rebuilt child with the same id still
        // shows as selected.
        return mChildBean != null && TextUtils.equals(mChildBean.reasonId, childBean.reasonId);
    }

    public CancelReasonBean getCancelReasonBean() {
        return mCancelReasonBean;
    }

    public CancelReasonBean.ChildBean getChildBean() {
        return mChildBean;
    }

    public String getmEditOtherReason() {
        return mEditOtherReason;
    }

    /**
     * Without a registered listener, changes are kept but not reported.
     */
    private void onDataChange() {
        if (mOnReasonChangeLinstener != null) {
            mOnReasonChangeLinstener.onChange(mCancelReasonBean, mChildBean, mEditOtherReason);
        }
    }

    public void setOnReasonChangeLinstener(OnReasonChangeLinstener onReasonChangeLinstener) {
        mOnReasonChangeLinstener = onReasonChangeLinstener;
    }

    public interface OnReasonChangeLinstener {
        void onChange(CancelReasonBean cancelReasonBean, CancelReasonBean.ChildBean childBean, String editOtherReason);
    }
}
