/*
 * Shows vehicle model pictures as ViewPager pages, one inflated zc_item_car2 view per
 * VehicleModel. Each image is loaded with Glide, and a tapped picture is reported to the
 * ImgSelectInterface listener. The page object returned by instantiateItem is the view itself, so
 * isViewFromObject compares by identity and destroyItem simply removes the view from the
 * container.
 */
package com.quanora.cityline.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterel.component.AppConstants;
import com.quanora.cityline.R;
import com.quanora.cityline.entity.VehicleModel;

import java.util.List;

public class ZCAdapter extends PagerAdapter {
    private List<VehicleModel> vehicles;
    private Fragment fragment;

    /**
     * Leaves vehicles and fragment null. getCount then returns 0, so no page is built that would
     * need them.
     */
    public ZCAdapter() {
    }

    public ZCAdapter(Fragment fragment, List<VehicleModel> vehicles) {
        this.fragment = fragment;
        this.vehicles = vehicles;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private ImgSelectInterface selectListener;

    public interface ImgSelectInterface {
        void imgSelectClick(VehicleModel vehicleModel);
    }

    public void setSelectListener(ImgSelectInterface selectListener) {
        this.selectListener = selectListener;
    }


    @Override
    public int getCount() {
        return vehicles == null ? 0 : vehicles.size();
    }

    /**
     * Otherwise the PagerAdapter default, POSITION_UNCHANGED, keeps existing pages, so changes
     * inside a non-empty list do not refresh them.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // an emptied list forces all pages to be recreated
        return vehicles != null && vehicles.size() == 0 ? POSITION_NONE : super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.zc_item_car2, container, false);

        VehicleModel vehicle = vehicles.get(position);
        ImageView carImage = view.findViewById(R.id.car_img);


        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zc_default_car)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The request is bound to the fragment's lifecycle. The placeholder shows until the
        // picture at IMAGE_URL_PREFIX plus modelPicture loads, and both source and resized images
        // are cached on disk.
        Glide.with(fragment).load(AppConstants.IMAGE_URL_PREFIX + vehicle.modelPicture).apply(options).into(carImage);

        carImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.imgSelectClick(vehicle);
                }
            }
        });


        // The view must be added here and returned, since destroyItem and isViewFromObject receive
        // this same object.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
