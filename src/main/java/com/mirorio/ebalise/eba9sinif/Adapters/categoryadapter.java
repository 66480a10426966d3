/*
 * Fills ListView rows for category items, each either a "cat" entry or an "exam" entry. getView
 * reuses a row's cached view references and writes every field from the item at that position.
 * Exam rows also show question count, true, false and unanswered counts, and a total time worked
 * out from the per-question time. Because rows are recycled, each visibility that one type hides
 * has to be set back by the other branch. The row background colour is chosen from a name stored
 * on the item.
 */
package com.mirorio.ebalise.eba9sinif.Adapters;

import android.annotation.SuppressLint;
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
import com.mirorio.ebalise.eba9sinif.Models.category;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.TypefaceManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class categoryadapter extends ArrayAdapter<category> {

    private Context context;
    LayoutInflater vi;
    /**
     * Layout id inflated for each new row; it must contain every id looked up in getView.
     */
    int Resource;
    ArrayList<category> alldata;
    /**
     * Shared across calls and reassigned on each getView, so it only refers to the current row
     * while that call runs.
     */
    ViewHolder holder;

    public categoryadapter(Context context, int resource, ArrayList<category> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        alldata = objects;
        this.context = context;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        // A null convertView means a fresh row: inflate it and cache its child views in the tag so
        // recycled rows skip the lookups.
        if (v == null) {
            holder = new ViewHolder();
            v = vi.inflate(Resource, null);
            holder.img = v.findViewById(R.id.img);
            holder.tv_title = v.findViewById(R.id.tv_title);
            holder.tv_time = v.findViewById(R.id.tv_time);
            holder.tv_tag = v.findViewById(R.id.tv_tag);
            holder.img_time = v.findViewById(R.id.img_time);
            holder.mainlayout = v.findViewById(R.id.mainlayout);
            holder.tv_ques = v.findViewById(R.id.tv_ques);
            holder.tv_ques_txt = v.findViewById(R.id.tv_ques_txt);
            holder.tv_trueans = v.findViewById(R.id.tv_trueans);
            holder.tv_trueans_txt = v.findViewById(R.id.tv_trueans_txt);
            holder.tv_false_ans = v.findViewById(R.id.tv_false_ans);
            holder.tv_false_ans_txt = v.findViewById(R.id.tv_false_ans_txt);
            holder.tv_not_ans = v.findViewById(R.id.tv_not_ans);
            holder.tv_not_ans_txt = v.findViewById(R.id.tv_not_ans_txt);
            holder.yeniden = v.findViewById(R.id.yeniden);
            holder.yenidenimg = v.findViewById(R.id.yenidenimg);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        holder.tv_title.setText(alldata.get(position).getTitle());

        // Glide loads the item's image with a circular crop; the application context is used for
        // the request.
        Glide.with(context.getApplicationContext()).load(alldata.get(position).getImg()).apply(RequestOptions.circleCropTransform()).into(holder.img);

        // A time of "0" hides the time views; any other time shows them again on a recycled row.
        if (alldata.get(position).getQuestime().equals("0")) {
            holder.tv_time.setVisibility(View.INVISIBLE);
            holder.img_time.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.img_time.setVisibility(View.VISIBLE);
        }

        if (alldata.get(position).getType().equals("exam")) {
            holder.tv_tag.setText(context.getString(R.string.cat_item_exam));
            holder.tv_ques.setText(alldata.get(position).getQues());
            // A recycled row may come from a "cat" row, which hides the count views.
            for (View count : new View[]{holder.tv_ques_txt, holder.tv_trueans_txt, holder.tv_false_ans_txt, holder.tv_not_ans_txt,
                    holder.tv_ques, holder.tv_trueans, holder.tv_false_ans, holder.tv_not_ans}) {
                count.setVisibility(View.VISIBLE);
            }
            try {
                // Total time = seconds per question × question count × 1000 ms; e.g. questime "45"
                // and ques "20" give 900000 ms. A missing or non-numeric value throws, and the
                // catch below leaves the time text empty.
                long millis = Integer.parseInt(alldata.get(position).getQuestime()) * Integer.parseInt(alldata.get(position).getQues()) * 1000;

                // Formats as minutes:seconds with two-digit padding and no hour field: 900000 ms
                // gives "15:00", 90000 ms gives "01:30", 3900000 ms gives "65:00".
                @SuppressLint("DefaultLocale") String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),
                        TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

                holder.tv_time.setText(hms);
            }catch (Exception e) {
                holder.tv_time.setText("");
            }

            // Counts are shown as the stored strings, with no number parsing.
            holder.tv_trueans.setText(alldata.get(position).getCtrue());
            holder.tv_false_ans.setText(alldata.get(position).getCfalse());
            holder.tv_not_ans.setText(alldata.get(position).getCna());

            // An empty true-answer count hides the "yeniden" label and its icon; any other value
            // shows them.
            if (alldata.get(position).getCtrue().equals("")) {
                holder.yeniden.setVisibility(View.INVISIBLE);
                holder.yenidenimg.setVisibility(View.INVISIBLE);
            }else {
                holder.yeniden.setVisibility(View.VISIBLE);
                holder.yenidenimg.setVisibility(View.VISIBLE);
            }
        }
        // "cat" rows hide every count view; the "exam" branch turns them back on.
        if (alldata.get(position).getType().equals("cat")) {
            holder.tv_tag.setText(context.getString(R.string.cat_item_cat));
            holder.tv_ques_txt.setVisibility(View.INVISIBLE);
            holder.tv_trueans_txt.setVisibility(View.INVISIBLE);
            holder.tv_false_ans_txt.setVisibility(View.INVISIBLE);
            holder.tv_not_ans_txt.setVisibility(View.INVISIBLE);
            holder.tv_ques.setVisibility(View.INVISIBLE);
            holder.tv_trueans.setVisibility(View.INVISIBLE);
            holder.tv_false_ans.setVisibility(View.INVISIBLE);
            holder.tv_not_ans.setVisibility(View.INVISIBLE);
            holder.yeniden.setVisibility(View.INVISIBLE);
            holder.yenidenimg.setVisibility(View.INVISIBLE);
        }

        // Background by colour name; "fusya" and any unrecognised name both get oval_item_exam.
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

        // Typefaces are set on each bind, for recycled rows as well as new ones.
        holder.tv_title.setTypeface(TypefaceManager.Book(context));
        holder.tv_tag.setTypeface(TypefaceManager.SemiBold(context));
        holder.tv_time.setTypeface(TypefaceManager.Light(context));
        holder.tv_ques_txt.setTypeface(TypefaceManager.Book(context));
        holder.tv_trueans_txt.setTypeface(TypefaceManager.Book(context));
        holder.tv_false_ans_txt.setTypeface(TypefaceManager.Book(context));
        holder.tv_not_ans_txt.setTypeface(TypefaceManager.Book(context));
        holder.tv_ques.setTypeface(TypefaceManager.Medium(context));
        holder.tv_trueans.setTypeface(TypefaceManager.Medium(context));
        holder.tv_false_ans.setTypeface(TypefaceManager.Medium(context));
        holder.tv_not_ans.setTypeface(TypefaceManager.Medium(context));

        return v;
    }

    /**
     * Per-row cache of child views, stored in the row's tag and read back when the row is
     * recycled.
     */
    static class ViewHolder {
        public TextView tv_title,tv_time,tv_tag,tv_ques,tv_ques_txt,tv_trueans,tv_trueans_txt,tv_false_ans,tv_false_ans_txt,tv_not_ans,tv_not_ans_txt,yeniden;
        public ImageView img,img_time,yenidenimg;
        public LinearLayout mainlayout;
    }


}
