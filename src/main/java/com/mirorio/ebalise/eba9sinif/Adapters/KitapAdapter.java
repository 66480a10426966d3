/*
 * Binds a list of Kitap items to a RecyclerView. Each row shows the item's image resource. Tapping
 * the image opens Haberler with the item's name as "toolbarbaslik" and its URL as "url". The
 * adapter holds the list passed in and reads it on every bind and count, so later changes to that
 * list show up after the RecyclerView is notified.
 */
package com.mirorio.ebalise.eba9sinif.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirorio.ebalise.eba9sinif.Activities.Haberler;
import com.mirorio.ebalise.eba9sinif.Models.Kitap;
import com.mirorio.ebalise.eba9sinif.R;

import java.util.ArrayList;

public class KitapAdapter extends RecyclerView.Adapter<KitapAdapter.MyViewHolder> {

    LayoutInflater inflater;
    ArrayList<Kitap> mKitapList;

    public KitapAdapter(Context context, ArrayList<Kitap> mKitapList){
        this.inflater = LayoutInflater.from(context);
        this.mKitapList = mKitapList;
    }

    /**
     * Inflates against the parent for correct layout params but does not attach; RecyclerView adds
     * the view itself.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_kitaplar,parent,false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(KitapAdapter.MyViewHolder holder, int position) {
        // Position indexes straight into the list, so it must match the list's current size.
        holder.setData(mKitapList.get(position));
    }

    @Override
    public int getItemCount() {
        return mKitapList.size();
    }



    /**
     * Holds one row's image view; the same holder is rebound to different items as rows scroll.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView imageViewResim;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageViewResim = itemView.findViewById(R.id.imageViewResim);
        }

        /**
         * getImageSrc is passed to setImageResource, so it must be a drawable resource id.
         */
        public void setData(final Kitap selectedKitap) {
            imageViewResim.setImageResource(selectedKitap.getImageSrc());

            // A new listener is set on every bind, replacing the old one, so a recycled row opens
            // the item it now shows.
            imageViewResim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the image view's context to start Haberler.
                    Intent intent = new Intent(imageViewResim.getContext(), Haberler.class);
                    intent.putExtra("toolbarbaslik", selectedKitap.getKitapAdi());
                    intent.putExtra("url", selectedKitap.getUrl());
                    imageViewResim.getContext().startActivity(intent);
                }
            });

        }
    }

}
