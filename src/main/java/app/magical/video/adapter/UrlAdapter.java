package app.magical.video.adapter;

import java.util.ArrayList;

import app.effect.AdsData;

/**
 * Supplies one entry per element of urls and hands each icon URL to holder.M.
 */
public class UrlAdapter extends s.a.a.i.b_2 {

    public ArrayList<AdsData> urls;

    public UrlAdapter(ArrayList<AdsData> urls) {
        this.urls = urls;
    }

    @Override
    public void b(int position, s.a.a.k.a_2 holder) {
        holder.M(urls.get(position).getIconUrl());
    }

    @Override
    public int a() {
        return urls.size();
    }
}
