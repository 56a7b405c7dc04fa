/*
 * Pages a list of vehicle models in a ViewPager, one picture page per model. instantiateItem
 * inflates a page, loads the model picture with Glide and adds the view to the container,
 * returning the view itself as the page key that isViewFromObject and destroyItem rely on. Tapping
 * a picture hands its VehicleModel to the listener set through setImgSelectListener. setVehicles
 * swaps the list with an empty-then-full notify pair, so getItemPosition can drop every old page.
 */
package com.quanora.zhuanche.adapter;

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
import com.quanora.zhuanche.R;
import com.quanora.zhuanche.entity.VehicleModel;

import java.util.ArrayList;
import java.util.List;

public class ZCAdapter extends PagerAdapter {

    private List<VehicleModel> vehicles;
    /**
     * Glide requests are bound to this fragment's lifecycle, so loads stop along with it.
     */
    private Fragment fragment;

    private ImgSelectInterface imgSelectListener;

    public ZCAdapter(Fragment fragment) {
        this.fragment = fragment;
        this.vehicles = new ArrayList<>();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return vehicles == null ? 0 : vehicles.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Only an empty list makes pages report POSITION_NONE. Otherwise the PagerAdapter default
        // keeps existing pages, so a plain notify with a new non-empty list would not rebuild
        // them.
        if (vehicles != null && vehicles.size() == 0) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.zc_item_car2, container, false);

        final VehicleModel vehicle = vehicles.get(position);
        ImageView imgCar = view.findViewById(R.id.car_img);

        // The placeholder shows until the picture loads; DiskCacheStrategy.ALL caches both the
        // fetched and the transformed image on disk.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zc_default_car)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(fragment)
                .load(AppConstants.IMG_HOST + vehicle.modelPicture)
                .apply(options)
                .into(imgCar);

        imgCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after pages exist still receives
                // taps.
                if (imgSelectListener != null) {
                    imgSelectListener.imgSelectClick(vehicle);
                }
            }
        });

        container.addView(view);
        return view;
    }

    public void setImgSelectListener(ImgSelectInterface imgSelectListener) {
        this.imgSelectListener = imgSelectListener;
    }

    /**
     * The first notify runs on an empty list, so getItemPosition returns POSITION_NONE and the
     * pager removes all old pages; the second builds pages from the new list. The list object
     * passed in earlier is left untouched.
     */
    public void setVehicles(List<VehicleModel> vehicles) {
        this.vehicles = new ArrayList<>();
        notifyDataSetChanged();
        this.vehicles = vehicles;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // This works because instantiateItem returns the page view itself as its key.
        return view == o;
    }

    public interface ImgSelectInterface {
        void imgSelectClick(VehicleModel vehicleModel);
    }

}
