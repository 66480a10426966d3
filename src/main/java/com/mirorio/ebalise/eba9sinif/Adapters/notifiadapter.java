/*
 * Binds notification records to list rows with a circle-cropped icon loaded by Glide, a title, a
 * message and a date. Row views are inflated once and their children cached in a ViewHolder kept
 * in the view's tag, so recycled rows reuse the lookups. Typefaces are reapplied on every bind.
 */
package com.mirorio.ebalise.eba9sinif.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirorio.ebalise.eba9sinif.Models.notifi;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;

import java.util.ArrayList;

public class notifiadapter extends ArrayAdapter<notifi> {
    LayoutInflater vi;
    int Resource;
    /**
     * Reassigned on every getView call; it only holds the views of the row being bound at that
     * moment.
     */
    ViewHolder holder;
    ArrayList<notifi> alldata;
    private Context context;

    public notifiadapter(Context context, int resource,ArrayList<notifi> listt ) {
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
            holder.tv_subtitle = v.findViewById(R.id.tv_subtitle);
            holder.tv_title = v.findViewById(R.id.tv_title);
            holder.tv_date = v.findViewById(R.id.tv_date);
            v.setTag(holder);
        }
        else {

            holder = (ViewHolder) v.getTag();
        }



        // Two newlines are appended after the message, which adds empty lines of spacing below the
        // text inside the row.
        holder.tv_subtitle.setText(alldata.get(position).getMessage()+"\n\n");
        holder.tv_title.setText(alldata.get(position).getTitle());
        holder.tv_date.setText(alldata.get(position).getNotifidate());

        // The icon URL comes from getNicon. The application context keeps the request independent
        // of the hosting screen's lifecycle.
        Glide.with(context.getApplicationContext())
                .load(alldata.get(position).getNicon())
                .apply(RequestOptions.circleCropTransform())
                .into(holder.img);


        holder.tv_subtitle.setTypeface(TypefaceManager.Book(context));
        holder.tv_date.setTypeface(TypefaceManager.Medium(context));
        holder.tv_title.setTypeface(TypefaceManager.ExtraLight(context));

        return v;
    }

    static class ViewHolder{
        public TextView tv_title;
        public TextView tv_subtitle;
        public TextView tv_date;
        public ImageView img;


    }
}
