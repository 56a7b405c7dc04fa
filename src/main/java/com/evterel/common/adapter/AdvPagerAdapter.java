/*
 * Feeds a ViewPager one full-size ImageView per AdvInfo entry, loading either the popup-frame
 * image or the banner image according to the mode fixed at construction. Each image URL is
 * AppConstants.IMAGE_BASE_URL plus the entry's path, loaded by Glide with rounded corners, a
 * placeholder and full disk caching. Tapping a page opens WebActivity with the entry's urlAddress
 * when it is not blank. setAdvInfos swaps the data in two notify passes so that the empty-list
 * rule in getItemPosition forces every page to be rebuilt.
 */
package com.evterel.common.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterel.common.R;
import com.evterel.common.entity.AdvInfo;
import com.evterel.component.AppConstants;
import com.evterel.component.activity.WebActivity;
import com.evterel.component.utils.GlideRoundTransform;
import com.evterel.component.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AdvPagerAdapter extends PagerAdapter {

    /**
     * Starts empty, so getCount returns 0 until setAdvInfos is called.
     */
    private List<AdvInfo> advInfos = new ArrayList<>();
    /**
     * There is no setter, so switching between the two images needs a new adapter.
     */
    private boolean elasticMode;  //为true时显示弹框图片,否则显示广告图片

    public AdvPagerAdapter(boolean elasticMode) {
        this.elasticMode = elasticMode;
    }

    /**
     * Clears the old list and notifies first, so getItemPosition reports every existing page as
     * gone and the pager rebuilds all pages. The list passed in earlier is emptied as well,
     * unless that same list is passed in again.
     */
    public void setAdvInfos(List<AdvInfo> advInfos) {
        if (this.advInfos != null) {
            List<AdvInfo> oldAdvInfos = this.advInfos;
            this.advInfos = new ArrayList<>();
            if (oldAdvInfos != advInfos) {
                oldAdvInfos.clear();
            }
            // This first notify runs while advInfos is an empty list, so getItemPosition answers
            // POSITION_NONE and the pager drops every current page.
            notifyDataSetChanged();
        }
        // The second notify builds pages from the new list. The list is kept by reference, so
        // later edits by the caller show only after another notify.
        this.advInfos = advInfos;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return advInfos.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Only an empty list marks pages as removed. With entries present, the base class keeps
        // existing pages, so changed content at the same positions is not redrawn.
        if (advInfos != null && advInfos.size() == 0) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RequestOptions options = new RequestOptions()
                .transform(new GlideRoundTransform())//圆角
                .placeholder(R.mipmap.default_img)//默认图片
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        RequestBuilder<Drawable> requestBuilder = Glide.with(container.getContext())
                .load(AppConstants.IMAGE_BASE_URL + (elasticMode ? advInfos.get(position).elasticFrame : advInfos.get(position).advertisementImg));
        requestBuilder.apply(options);
        requestBuilder.into(imageView);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        // The listener looks up the entry at the captured position when clicked, not when the page
        // was built.
        imageView.setOnClickListener(v -> {
            if (StringUtils.isBlank(advInfos.get(position).urlAddress)) {
                return;
            }
            WebActivity.goWebActivityByUrl(container.getContext(), R.string.advertisement, advInfos.get(position).urlAddress);
        });

        container.addView(imageView, params);
        // The ImageView itself is the page key: isViewFromObject compares by identity, and
        // destroyItem casts it back to remove it.
        return imageView;
    }

    public List<AdvInfo> getAdvInfos() {
        // Callers get an empty list rather than null.
        if (advInfos == null) {
            return new ArrayList<>();
        }
        return advInfos;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
