package app.magical.video.adapter;

import java.util.ArrayList;

import app.effect.AdsData;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * Supplies one entry per element of urls and hands each icon URL to holder.bindImageSlide.
 */
public class UrlAdapter extends SliderAdapter {

    public ArrayList<AdsData> urls;

    public UrlAdapter(ArrayList<AdsData> urls) {
        this.urls = urls;
    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder holder) {
        holder.bindImageSlide(urls.get(position).getIconUrl());
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }
}
