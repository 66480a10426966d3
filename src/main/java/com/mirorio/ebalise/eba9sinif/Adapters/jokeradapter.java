/*
 * Fills ListView rows for joker items, each showing a title and a subtitle. getView inflates a new
 * row only when none is offered for reuse, caches its two text views in the row's tag, then writes
 * both texts and typefaces from the item at the given position.
 */
package com.mirorio.ebalise.eba9sinif.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirorio.ebalise.eba9sinif.Models.joker;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;

import java.util.ArrayList;

public class jokeradapter extends ArrayAdapter<joker> {

    LayoutInflater vi;
    int Resource;
    ArrayList<joker> alldata;
    /**
     * Reassigned on every getView call; it only points at the current row's views during that
     * call.
     */
    ViewHolder holder;
    private Context context;

    public jokeradapter(Context context, int resource, ArrayList<joker> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        alldata = objects;
        this.context = context;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        // A fresh row is inflated and its views cached in the tag; a recycled row gets its cached
        // holder back.
        if (v == null) {
            holder = new ViewHolder();
            v = vi.inflate(Resource, null);
            holder.tv_title = v.findViewById(R.id.tv_title);
            holder.tv_subtitle = v.findViewById(R.id.tv_subtitle);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Both texts are overwritten on each bind, so nothing from a row's previous item stays
        // visible.
        holder.tv_title.setText(alldata.get(position).getTitle());
        holder.tv_subtitle.setText(alldata.get(position).getSubtitle());

        holder.tv_title.setTypeface(TypefaceManager.Medium(context));
        holder.tv_subtitle.setTypeface(TypefaceManager.Light(context));

        return v;
    }

    /**
     * Cache of one row's two text views, kept in the row's tag.
     */
    static class ViewHolder {
        public TextView tv_title,tv_subtitle;
    }
}
