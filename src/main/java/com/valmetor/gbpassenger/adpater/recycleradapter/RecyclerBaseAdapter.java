/*
 * Base RecyclerView adapter that keeps a list of T items and leaves view holder creation and
 * binding to subclasses. Each mutator changes mItemList and then calls notifyDataSetChanged, so
 * the whole list is rebound instead of single rows being animated. getItemCount and getItem read
 * the same list, so the count matches what the mutators last stored.
 */
package com.valmetor.gbpassenger.adpater.recycleradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;

    /**
     * Starts as an empty list in the constructor. setData can replace it with the caller's own
     * list object, while the other mutators change it in place.
     */
    protected ArrayList<T> mItemList;

    public RecyclerBaseAdapter(Context context) {
        this.mContext = context;
        mItemList = new ArrayList<>();
    }

    /**
     * 设置列表数据
     * @param list
     */
    public void setData(ArrayList<T> list){
        if(list != null){
            // The caller's list is adopted by reference, not copied, so later changes the caller
            // makes to it show up here without a notify call.
            this.mItemList = list;
            notifyDataSetChanged();
        }
    }

    /**
     * 得到列表数据
     * @return
     */
    public ArrayList<T> getItemList(){
        return mItemList;
    }

    /**
     * 在列表尾部添加数据
     * @param list
     */
    public void addItems(ArrayList<T> list){
        if(list != null && list.size() > 0){
            mItemList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 清除列表数据并替换为新数据
     * @param list
     */
    public void setItemList(ArrayList<T> list){
        // Unlike setData, a null or empty list is ignored here, so passing an empty list leaves
        // the old items in place instead of clearing them; clearList does that.
        if(list != null && list.size() > 0){
            if(mItemList != null){
                mItemList.clear();
            }
            mItemList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 在列表头部添加数据
     * @param item
     */
    public void addItem(T item){
        if(mItemList != null){
            // Inserting at index 0 shifts every existing item down by one, so [a, b] becomes
            // [item, a, b].
            mItemList.add(0, item);
            notifyDataSetChanged();
        }
    }

    /**
     * 指定位置插入数据
     * @param position
     * @param item
     */
    public void addItemPosition(int position, T item){
        if(mItemList != null){
            // ArrayList.add throws IndexOutOfBoundsException unless 0 <= position <= size.
            mItemList.add(position, item);
            notifyDataSetChanged();
        }
    }

    /**
     * 清除列表
     */
    public void clearList(){
        if(mItemList != null){
            mItemList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 得到每一项数据
     * @param pos
     * @return
     */
    public T getItem(int pos) {
        return mItemList != null ? mItemList.get(pos) : null;
    }

    /**
     * 数据个数
     * @return
     */
    @Override
    public int getItemCount() {
        return mItemList != null ? mItemList.size() : 0;
    }

    /**
     * View填充
     * @param context
     * @param layoutId
     * @param root
     * @param attrachRoot
     * @return
     */
    protected View inflateView(Context context, int layoutId, ViewGroup root, boolean attrachRoot) {
        return LayoutInflater.from(context).inflate(layoutId, root, attrachRoot);
    }
}
