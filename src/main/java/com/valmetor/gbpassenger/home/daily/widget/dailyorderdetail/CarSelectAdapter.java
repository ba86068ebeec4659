/*
 * Shows a list of car types where each row has a count with plus and minus buttons. The adapter
 * keeps its own list, changed through addAll, add, clear and remove. A button tap edits that row's
 * count in place, redraws every row and reports the whole list and the row position to the
 * registered listener. The list methods do not refresh the view, so callers refresh it themselves
 * after changing the data.
 */
package com.valmetor.gbpassenger.home.daily.widget.dailyorderdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CarSelectAdapter extends RecyclerView.Adapter<CarSelectAdapter.CarViewHolder> {

    /**
     * Backing list; getDataList hands out this same object, so counts changed by the buttons are
     * seen by whoever holds it.
     */
    private List<CarTypeResponse.CarType> mDataList = new ArrayList<>();
    private OnCarNumberChangedListener mChangedListener;
    private Context mContext;

    public CarSelectAdapter(Context context) {
        mContext = context;
    }

    @Override
    public CarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_car_layout, parent, false);
        return new CarViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CarViewHolder holder, int position) {
        final CarTypeResponse.CarType carType = mDataList.get(position);
        holder.mNumber.setText(carType.count + "");
        holder.mTypeName.setText(carType.groupName);
        // A count of zero or less shows the plain image and any positive count shows the selected
        // image; dontAnimate keeps Glide from playing a transition when rows are redrawn after
        // each tap.
        if (carType.count <= 0) {
            RequestOptions options = new RequestOptions();
            options.dontAnimate();
            GlideImageLoader.load(mContext, carType.imgUrl, holder.mIcon, options);
        } else {
            RequestOptions options = new RequestOptions();
            options.dontAnimate();
            GlideImageLoader.load(mContext, carType.selectedImgUrl, holder.mIcon, options);
        }

        holder.mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click edits the item captured at bind time, then notifyDataSetChanged
                // rebinds all rows so icons and numbers follow the new count, and the listener
                // receives the holder's current position.
                carType.count += 1;
                notifyDataSetChanged();
                if (null != mChangedListener) {
                    mChangedListener.onCarNumberChanged(mDataList, holder.getAdapterPosition());
                }
            }
        });
        holder.mSubBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus never takes the count below zero: a count of 2 becomes 1, and a count of 0
                // stays 0.
                if (carType.count > 0) {
                    carType.count -= 1;
                } else {
                    carType.count =0;
                }

                notifyDataSetChanged();
                if (null != mChangedListener) {
                    mChangedListener.onCarNumberChanged(mDataList, holder.getAdapterPosition());
                }
            }
        });
    }

    public void setOnCarNumberChangedListener(OnCarNumberChangedListener changedListener) {
        mChangedListener = changedListener;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<CarTypeResponse.CarType> getDataList() {
        return mDataList;
    }

    public void addAll(List<CarTypeResponse.CarType> list) {
        mDataList.addAll(list);
    }

    public void add(CarTypeResponse.CarType type) {
        mDataList.add(type);
    }

    public void clear() {
        mDataList.clear();
    }

    public void remove(CarTypeResponse.CarType obj) {
        mDataList.remove(obj);
    }


    /**
     * Holds the row's count, icon, name and two buttons, looked up once per inflated row.
     */
    protected static class CarViewHolder extends RecyclerView.ViewHolder {
        private TextView mNumber;
        private ImageView mIcon;
        private TextView mTypeName;
        private TextView mAddBtn;
        private TextView mSubBtn;

        public CarViewHolder(View itemView) {
            super(itemView);
            mNumber = itemView.findViewById(R.id.item_daily_car_number);
            mIcon = itemView.findViewById(R.id.item_daily_car_icon);
            mTypeName = itemView.findViewById(R.id.item_daily_car_type_name);
            mAddBtn = itemView.findViewById(R.id.item_daily_add_btn);
            mSubBtn = itemView.findViewById(R.id.item_daily_sub_btn);
        }
    }

    /**
     * Called after each plus or minus tap with the whole list and the tapped row's position.
     */
    public interface OnCarNumberChangedListener {
        void onCarNumberChanged(List<CarTypeResponse.CarType> list, int index);
    }

}
