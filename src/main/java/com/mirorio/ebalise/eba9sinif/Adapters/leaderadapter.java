/*
 * Binds a list of leader records to list rows, each showing a circle-cropped avatar loaded by
 * Glide, a username, a rank and a points line. Each row view is inflated once, and its child views
 * are cached in a ViewHolder stored as the view's tag, so recycled rows skip the findViewById
 * lookups. The record whose id is "user" gets a highlighted background, white text and a white
 * icon. Every other row gets dark grey text on a light background. Both branches set the same set
 * of properties, so a recycled row never keeps the other branch's styling.
 */
package com.mirorio.ebalise.eba9sinif.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirorio.ebalise.eba9sinif.Models.leader;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;

import java.util.ArrayList;

public class leaderadapter extends ArrayAdapter<leader> {
    LayoutInflater vi;
    int Resource;
    /**
     * Shared across calls and reassigned at the start of every getView, so it only refers to the
     * views of the row currently being bound.
     */
    ViewHolder holder;
    ArrayList<leader> alldata;
    private Context context;

    public leaderadapter(Context context, int resource,ArrayList<leader> listt ) {
        super(context, resource,listt);
        vi = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        Resource = resource;
        // This is the same list object handed to the superclass; getView reads items from it
        // directly by position.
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
            // Inflated without a parent; the list view attaches the returned row itself.
            v = vi.inflate(Resource, null);
            holder.img = v.findViewById(R.id.img);
            holder.img_icon = v.findViewById(R.id.img_icon);
            holder.tv_subtitle = v.findViewById(R.id.tv_subtitle);
            holder.tv_title = v.findViewById(R.id.tv_title);
            holder.tv_rank = v.findViewById(R.id.tv_rank);
            holder.mainlayout = v.findViewById(R.id.mainlayout);
            v.setTag(holder);
        }
        else {

            holder = (ViewHolder) v.getTag();
        }



        // The "#" placeholder in the string resource is replaced by the point value; for example,
        // a template "# puan" with point "120" gives "120 puan". A null point would throw here.
        holder.tv_subtitle.setText(context.getString(R.string.leader_point).replace("#",alldata.get(position).getPoint()));
        holder.tv_title.setText(alldata.get(position).getUsername());
        holder.tv_rank.setText(alldata.get(position).getRank());


        // Uses the application context, so the load is tied to the app's lifecycle rather than the
        // hosting screen's.
        Glide.with(context.getApplicationContext())
                .load(alldata.get(position).getAvatar())
                .apply(RequestOptions.circleCropTransform())
                .into(holder.img);


        holder.tv_subtitle.setTypeface(TypefaceManager.Italic(context));
        holder.tv_title.setTypeface(TypefaceManager.Regular(context));
        holder.tv_rank.setTypeface(TypefaceManager.SemiBold(context));

        // A null id would throw on equals; only the exact string "user" selects the highlighted
        // style.
        if(alldata.get(position).getId().equals("user")){
            holder.mainlayout.setBackground(context.getDrawable(R.drawable.oval_item_leader));

            holder.tv_title.setTextColor(Color.WHITE);
            holder.tv_subtitle.setTextColor(Color.WHITE);
            holder.tv_rank.setTextColor(Color.WHITE);
            holder.tv_title.setTypeface(TypefaceManager.SemiBold(context));
            holder.img_icon.setImageDrawable(context.getDrawable(R.drawable.item_leader_other_white));

        }else{

            holder.tv_title.setTypeface(TypefaceManager.Regular(context));
            holder.img_icon.setImageDrawable(context.getDrawable(R.drawable.item_leader_img));
            holder.tv_rank.setTextColor(Color.parseColor("#3d3d3d"));
            holder.tv_title.setTextColor(Color.parseColor("#3d3d3d"));
            holder.tv_subtitle.setTextColor(Color.parseColor("#3d3d3d"));
            holder.mainlayout.setBackgroundColor(Color.parseColor("#f6f6f7"));
        }




        return v;
    }

    static class ViewHolder{
        public TextView tv_title;
        public TextView tv_subtitle;
        public TextView tv_rank;
        public ImageView img;
        public ImageView img_icon;
        public LinearLayout mainlayout;


    }
}
