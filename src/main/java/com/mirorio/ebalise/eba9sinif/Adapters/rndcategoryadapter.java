/*
 * Binds category records to list rows showing a title and a rounded image loaded by Glide. Row
 * views are inflated once and their children cached in a ViewHolder in the view's tag. Each row's
 * container background depends on whether the record's selected flag is "1". Both cases set the
 * background explicitly, so recycled rows always show the current item's state.
 */
package com.mirorio.ebalise.eba9sinif.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mirorio.ebalise.eba9sinif.Models.rndcategory;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;

import java.util.ArrayList;

public class rndcategoryadapter extends ArrayAdapter<rndcategory> {
    LayoutInflater vi;
    int Resource;
    /**
     * Reassigned on every getView call, so it refers only to the row currently being bound.
     */
    ViewHolder holder;
    ArrayList<rndcategory> alldata;
    private Context context;

    public rndcategoryadapter(Context context, int resource,ArrayList<rndcategory> listt ) {
        super(context, resource,listt);
        vi = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        Resource = resource;
        alldata=listt;
        this.context=context;
    }

    // convertView is old view
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if (convertView == null) {
            // create a holder object to reuse later.
            holder = new ViewHolder();
            v = vi.inflate(Resource, null);
            holder.img = v.findViewById(R.id.img);
            holder.tv_title = v.findViewById(R.id.tv_title);
            holder.mainlayout = v.findViewById(R.id.mainlayout);
            v.setTag(holder);
        }
        else {

            holder = (ViewHolder) v.getTag();
        }


        holder.tv_title.setText(alldata.get(position).getTitle());



        // The transforms run in order: center-crop first, then round the corners of the cropped
        // result with a radius of 30 pixels. Reversing them would crop away the rounded edges.
        RequestOptions options = new RequestOptions()
                .transforms(new CenterCrop(),
                        new RoundedCorners(30));


        Glide.with(context.getApplicationContext())
                .load(alldata.get(position).getImg())
                .apply(options)
                .into(holder.img);


        // Sets a drawable behind the loaded image, visible wherever the rounded bitmap does not
        // cover it.
        holder.img.setBackground(context.getDrawable(R.drawable.oval_buyjoker));



        // Only the exact string "1" selects the active background; any other value, such as "0",
        // gets the normal one. A null value would throw.
        if(alldata.get(position).getSelected().equals("1")){
            holder.mainlayout.setBackground(context.getDrawable(R.drawable.oval_item_rndcat_active));

        }else{
            holder.mainlayout.setBackground(context.getDrawable(R.drawable.oval_item_rndcat));
        }


        holder.tv_title.setTypeface(TypefaceManager.Medium(context));
        return v;
    }

    static class ViewHolder{
        public TextView tv_title;
        public ImageView img;
        public LinearLayout mainlayout;


    }
}
