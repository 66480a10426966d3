/*
 * Fills ListView rows for konucat items, each of type "konu" or "cat". getView recycles rows
 * through a tag-stored ViewHolder, then sets the title and a circular image. A "konu" row shows a
 * view counter and a "cat" row hides it. The row's background drawable is picked from a colour
 * name on the item. Visibility is written on each bind because a recycled row may have shown the
 * other type.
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
import com.bumptech.glide.request.RequestOptions;
import com.mirorio.ebalise.eba9sinif.Models.konucat;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;

import java.util.ArrayList;

public class konucatadapter extends ArrayAdapter<konucat> {

    private Context context;
    LayoutInflater vi;
    int Resource;
    ArrayList<konucat> alldata;
    /**
     * Shared field reassigned per getView call; valid only for the row being bound.
     */
    ViewHolder holder;

    public konucatadapter(Context context, int resource, ArrayList<konucat> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        alldata = objects;
        this.context = context;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        // New rows are inflated and their child views cached; recycled rows reuse the cached
        // lookups.
        if (v == null) {
            holder = new ViewHolder();
            v = vi.inflate(Resource, null);
            holder.img = v.findViewById(R.id.img);
            holder.tv_title = v.findViewById(R.id.tv_title);
            holder.tv_tag = v.findViewById(R.id.tv_tag);
            holder.mainlayout = v.findViewById(R.id.mainlayout);
            holder.img_view = v.findViewById(R.id.img_view);
            holder.tv_view = v.findViewById(R.id.tv_view);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        holder.tv_title.setText(alldata.get(position).getTitle());

        // Image is loaded by Glide with a circular crop through the application context.
        Glide.with(context.getApplicationContext()).load(alldata.get(position).getImg()).apply(RequestOptions.circleCropTransform()).into(holder.img);

        // "konu" rows show the view counter, turning it back on for a row last used as "cat".
        if (alldata.get(position).getType().equals("konu")) {
            holder.tv_tag.setText(context.getString(R.string.konucat_item_konu));
            holder.img_view.setVisibility(View.VISIBLE);
            holder.tv_view.setVisibility(View.VISIBLE);

            // A count of "0" shows a fixed string resource in place of the number.
            if (alldata.get(position).getView().equals("0")) {
                holder.tv_view.setText(context.getText(R.string.konucat_item_view));
            }else {
                // Any other count is shown as its text form via String.valueOf.
                holder.tv_view.setText(String.valueOf(alldata.get(position).getView()));
            }
        }
        // "cat" rows hide the view icon and count.
        if (alldata.get(position).getType().equals("cat")) {
            holder.tv_tag.setText(context.getString(R.string.konucat_item_cat));
            holder.img_view.setVisibility(View.INVISIBLE);
            holder.tv_view.setVisibility(View.INVISIBLE);
        }

        // Background by colour name; "fusya" and any unrecognised name both fall through to
        // oval_item_exam.
        if (alldata.get(position).getBackground().equals("blue")) {
            holder.mainlayout.setBackground(context.getDrawable(R.drawable.oval_item_cat_blue));
        }else {
            if (alldata.get(position).getBackground().equals("green")) {
                holder.mainlayout.setBackground(context.getDrawable(R.drawable.oval_item_cat_green));
            }else {
                if (alldata.get(position).getBackground().equals("lightblue")) {
                    holder.mainlayout.setBackground(context.getDrawable(R.drawable.oval_item_cat_lightblue));
                }else {
                    if (alldata.get(position).getBackground().equals("pink")) {
                        holder.mainlayout.setBackground(context.getDrawable(R.drawable.oval_item_cat_pink));
                    }else {
                        if (alldata.get(position).getBackground().equals("purple")) {
                            holder.mainlayout.setBackground(context.getDrawable(R.drawable.oval_item_cat_purple));
                        }else {
                            if (alldata.get(position).getBackground().equals("red")) {
                                holder.mainlayout.setBackground(context.getDrawable(R.drawable.oval_item_cat_red));
                            }else {
                                if (alldata.get(position).getBackground().equals("fusya")) {
                                    holder.mainlayout.setBackground(context.getDrawable(R.drawable.oval_item_exam));
                                }else {
                                    holder.mainlayout.setBackground(context.getDrawable(R.drawable.oval_item_exam));
                                }
                            }
                        }
                    }
                }
            }
        }

        // Typefaces are applied on every bind, not only when the row is first inflated.
        holder.tv_title.setTypeface(TypefaceManager.Book(context));
        holder.tv_tag.setTypeface(TypefaceManager.SemiBold(context));
        holder.tv_view.setTypeface(TypefaceManager.SemiBold(context));

        return v;
    }

    /**
     * Per-row cache of child views kept in the row's tag.
     */
    static class ViewHolder {
        public TextView tv_title,tv_tag,tv_view;
        public ImageView img,img_view;
        public LinearLayout mainlayout;
    }
}
