/*
 * Shows a list of car types, each row with its count, its group name and its selected icon loaded
 * through Glide with animation off. The adapter keeps the list given to its constructor. The add,
 * remove and clear helpers change that list directly without notifying RecyclerView, so callers
 * must call a notify method afterwards for the screen to update.
 */
package com.valmetor.gbpassenger.feedetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.data.CarTypeResponse.CarType;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShowCarTypeAdapter extends RecyclerView.Adapter<ShowCarTypeAdapter.CarViewHolder> {

    private List<CarType> mDataList = new ArrayList<>();
    private Context mContext;

    public ShowCarTypeAdapter(Context context, List<CarType> dataList) {
        this.mContext = context;
        // Stores the caller's list itself rather than a copy, so changes made through either side
        // are seen by both. dataList must not be null because getItemCount calls size on it.
        this.mDataList = dataList;
    }


    @Override
    public CarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mCarTypeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fee_about_car_type_item, parent, false);
        return new CarViewHolder(mCarTypeView);
    }

    @Override
    public void onBindViewHolder(CarViewHolder holder, int position) {
        CarType carType = mDataList.get(position);
        // Concatenating with "" gives setText a String built from count.
        holder.mNumber.setText("" + carType.count);
        holder.mTypeName.setText(carType.groupName);

        RequestOptions options = new RequestOptions();
        // dontAnimate turns off Glide's transition when a recycled row receives a new image.
        options.dontAnimate();
        GlideImageLoader.load(mContext, carType.selectedImgUrl, holder.mIcon, options);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    public void addAll(List<CarType> list) {
        mDataList.addAll(list);
    }

    public void add(CarType carType) {
        mDataList.add(carType);
    }

    public void clear() {
        mDataList.clear();
    }

    /**
     * Removes the first element equal to carType, as List.remove(Object) does, and changes nothing
     * when none matches.
     */
    public void remove(CarType carType) {
        mDataList.remove(carType);
    }

    /**
     * Looks up the three views once when the holder is created, so binding only sets their values.
     */
    protected static class CarViewHolder extends RecyclerView.ViewHolder {
        private TextView mNumber;
        private ImageView mIcon;
        private TextView mTypeName;

        public CarViewHolder(View itemView) {
            super(itemView);
            mNumber = (TextView) itemView.findViewById(R.id.fee_about_tv_item_detail_car_count_daily);
            mIcon = (ImageView) itemView.findViewById(R.id.fee_about_ct_icon_daily);
            mTypeName = (TextView) itemView.findViewById(R.id.fee_about_car_type_name_daily);
        }
    }
}
