/*
 * Binds each ServiceBean to one item_board_service row. Its imageUrl is loaded into a
 * circle-cropped icon, and the row shows its title and content as text. The same default drawable
 * serves as both placeholder and error image, so that icon shows while loading and whenever the
 * load fails.
 */
package com.valmetor.gbpassenger.home.normal;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.home.normal.data.BoardServiceResp;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.valmetor.gbpassenger.util.glide.gildeTransform.GlideCircleTransform;

import java.util.List;

public class BoardServiceAdapter extends BaseQuickAdapter<BoardServiceResp.ServiceBean, BaseViewHolder> {

    public BoardServiceAdapter(@Nullable List<BoardServiceResp.ServiceBean> data) {
        // Passes the row layout and the list, which may be null, to the base adapter.
        super(R.layout.item_board_service, data);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, BoardServiceResp.ServiceBean item) {
        // A null item leaves the row's views exactly as they were.
        if (item != null) {
            ImageView icon = helper.getView(R.id.imv_item_board_service_icon);
            // Options are built fresh on each bind, carrying the default drawable and the circle
            // transform bound to the adapter's context.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.error(R.drawable.ic_boardservice_def)
                    .placeholder(R.drawable.ic_boardservice_def)
                    .transform(new GlideCircleTransform(mContext));
            // The prepared options go to the image loader together with the target icon view.
            GlideImageLoader.load(mContext, item.imageUrl, icon, requestOptions);
            helper.setText(R.id.tv_item_board_service_name, item.title);
            helper.setText(R.id.tv_item_board_service_desc, item.content);
        }
    }
}
