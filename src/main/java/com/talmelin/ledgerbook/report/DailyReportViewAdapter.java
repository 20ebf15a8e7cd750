/*
 * Binds a list of TransactionBeans into report rows with four columns (date, description, Dr and
 * Cr), whose widths come from the weights passed in. For each row, onBindViewHolder first calls
 * setRow, which resets the recycled views, picks a style from the position and the date text, and
 * then applies the column weights through HeaderWidth. Binding then fills the texts and decides
 * whether to show the extra net line for that row. Position 0 is styled as the header. A row with
 * an empty date gets a dark header style, a date of "company" shows only a centred description,
 * and other rows alternate backgrounds.
 */
package com.talmelin.ledgerbook.report;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.ledgerbook.R;
import com.talmelin.ledgerbook.beans.TransactionBeans;

import java.text.DecimalFormat;
import java.util.List;

public class DailyReportViewAdapter extends RecyclerView.Adapter<DailyReportViewAdapter.ViewHolder> {
    private Activity activity;
    private List<TransactionBeans> items;
    /**
     * Column weights, read by index 0 to 3 (date, description, Dr, Cr). With fewer than four
     * values, the index error is swallowed by setRow's catch, and that row's widths stay as they
     * were.
     */
    private float []headerLength ;

    public DailyReportViewAdapter(float [] headerLength,Activity activity, List<TransactionBeans> items) {
        this.activity = activity;
        this.items = items;
        this.headerLength=headerLength;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.report_list_daily, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // setRow has to run first, because it hides lay_Cr2 and resets the colours. The code below
        // may then show lay_Cr2 again for this row.
        TransactionBeans transactionBeans = items.get(position);
        setRow(holder,transactionBeans, position);
        holder.txtDate.setText(transactionBeans.getDate());
        if (transactionBeans.getDescription().equalsIgnoreCase("Total")) holder.txtDescription.setText(transactionBeans.getDescription());
        holder. txtDescription.setText(transactionBeans.getDescription());
        double doubleDr=0,doubleCr=0;
        // A missing or non-numeric amount throws here and leaves 0, which keeps the net line
        // hidden.
        try {doubleDr=Double.parseDouble(transactionBeans.getDr());}catch (Exception ex){}
        try {doubleCr=Double.parseDouble(transactionBeans.getCr());}catch (Exception ex){}
        // The net line appears only when both sides are positive. For example, Dr 150 and Cr 100
        // shows 50 in green, and Dr 100 and Cr 150 shows 50 in red. If the two are equal, 0 is
        // shown in green.
        if(doubleCr>0 && doubleDr>0){
            holder.lay_Cr2.setVisibility(View.VISIBLE);
            // The pattern "0" prints whole numbers without grouping, so 150.6 shows as 151.
            DecimalFormat df = new DecimalFormat("0");
            holder.txtDrTotal.setText(df.format(doubleDr));
            holder.txtCrTotal.setText(df.format(doubleCr));
            if(doubleDr>=doubleCr) {
                holder.txtTotalRemain.setText(df.format((doubleDr-doubleCr)));
                holder.txtTotalRemain.setTextColor(ContextCompat.getColor(activity,R.color.colorGreens));
            }else if(doubleCr>doubleDr) {
                holder.txtTotalRemain.setText(df.format((doubleCr-doubleDr)));
                holder.txtTotalRemain.setTextColor(ContextCompat.getColor(activity,R.color.colorRed));
            }
        }else{
            holder.lay_Cr2.setVisibility(View.GONE);
        }
        // The raw Dr and Cr strings are shown unformatted, unlike the rounded totals above.
        holder.txtDr.setText(transactionBeans.getDr());
        holder.txtCr.setText(transactionBeans.getCr());
    }
    /**
     * Only lay_Date is tinted, and only when its current background is a ShapeDrawable: light gray
     * on even positions and white on odd ones. Each column then gets width 0 with its weight, so
     * the LinearLayout shares the row width by weight. For example, weights 1, 2, 1 and 1 give the
     * description two fifths of the row. New LayoutParams replace any margins set in the layout
     * file.
     */
    public void HeaderWidth(ViewHolder holder, float dateWt, float descriptionWt, float DrWt, float CrWt ,int position) {
        Drawable background = holder.lay_Date.getBackground();
        if (background instanceof ShapeDrawable) {
            ShapeDrawable shapeDrawable = (ShapeDrawable) background;

            if (position % 2 == 0) {
                shapeDrawable.getPaint().setColor(ContextCompat.getColor(activity, R.color.colorLiteGray));
            } else {
                shapeDrawable.getPaint().setColor(ContextCompat.getColor(activity,R.color.colorWhite));
            }
        }
        holder.lay_Date.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, dateWt));
        holder.lay_Description.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, descriptionWt));
        holder.lay_Dr.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, DrWt));
        holder.lay_Cr.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, CrWt));
    }

    /**
     * Everything is reset to defaults first because holders are recycled. Without this, a view
     * reused from a "company" row would keep its date, Dr and Cr hidden, and its centred gravity.
     */
    public void setRow(ViewHolder holder,TransactionBeans transactionBeans, int position) {
        String date = transactionBeans.getDate();
        try {
            holder.txtDate.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
            holder.txtDescription.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
            holder.txtDr.setTextColor(ContextCompat.getColor(activity, R.color.colorGreens));
            holder.txtCr.setTextColor(ContextCompat.getColor(activity, R.color.colorRed));
            holder.lay_Description.setGravity(Gravity.NO_GRAVITY);
            holder.lay_Date.setVisibility(View.VISIBLE);
            holder.lay_Description.setVisibility(View.VISIBLE);
            holder.lay_Dr.setVisibility(View.VISIBLE);
            holder.lay_Cr.setVisibility(View.VISIBLE);
            holder.lay_Cr2.setVisibility(View.GONE);


            // The branches are checked in order, so position 0 gets the header style even if its
            // date is empty or "company".
            if (position == 0) {
                holder.lay_Date.setBackground(activity.getDrawable(R.drawable.textlayout_tran_hder));
                holder.lay_Description.setBackground(activity.getDrawable(R.drawable.textlayout_tran_hder));
                holder.lay_Dr.setBackground(activity.getDrawable(R.drawable.textlayout_tran_hder));
                holder.lay_Cr.setBackground(activity.getDrawable(R.drawable.textlayout_tran_hder));

                holder.txtDate.setTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
                holder.txtDescription.setTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
                holder.txtDr.setTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
                holder.txtCr.setTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
            } else if (date.equalsIgnoreCase("")) {
                holder.lay_Date.setBackground(activity.getDrawable(R.drawable.textlayout_tran_hder_black));
                holder.lay_Description.setBackground(activity.getDrawable(R.drawable.textlayout_tran_hder_black));
                holder.lay_Dr.setBackground(activity.getDrawable(R.drawable.textlayout_tran_hder_black));
                holder.lay_Cr.setBackground(activity.getDrawable(R.drawable.textlayout_tran_hder_black));

                holder.txtDate.setTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
                holder.txtDescription.setTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
                holder.txtDr.setTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
                holder.txtCr.setTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
            } else if (date.equalsIgnoreCase("company")) {
                holder.lay_Date.setVisibility(View.GONE);
                holder.lay_Description.setBackground(activity.getDrawable(R.drawable.textlayout_tran_hder_new));
                holder.lay_Description.setGravity(Gravity.CENTER);
                holder.lay_Dr.setVisibility(View.GONE);
                holder.lay_Cr.setVisibility(View.GONE);
                holder.txtDescription.setTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
            } else if (position % 2 == 0) {
                holder.lay_Date.setBackground(activity.getDrawable(R.drawable.textlayout_tran_lightgray));
                holder.lay_Description.setBackground(activity.getDrawable(R.drawable.textlayout_tran_lightgray));
                holder.lay_Dr.setBackground(activity.getDrawable(R.drawable.textlayout_tran_lightgray));
                holder.lay_Cr.setBackground(activity.getDrawable(R.drawable.textlayout_tran_lightgray));
            } else {
                holder.lay_Date.setBackground(activity.getDrawable(R.drawable.textlayout_tran));
                holder.lay_Description.setBackground(activity.getDrawable(R.drawable.textlayout_tran));
                holder.lay_Dr.setBackground(activity.getDrawable(R.drawable.textlayout_tran));
                holder.lay_Cr.setBackground(activity.getDrawable(R.drawable.textlayout_tran));
            }
            // This runs after the backgrounds are chosen, so any tint in HeaderWidth applies to
            // the background just set on lay_Date.
            HeaderWidth(holder, headerLength[0], headerLength[1], headerLength[2], headerLength[3],position);

        } catch (Exception ex) {}
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up every view of report_list_daily once, so binding does not repeat findViewById.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtDate,txtDescription,txtDr,txtCr,txtDrTotal,txtCrTotal,txtTotalRemain;
        private LinearLayout lay_Date,lay_Description,lay_Dr,lay_Cr,lay_Cr2;

        public ViewHolder(View itemView1) {
            super(itemView1);
            txtDate = itemView1.findViewById(R.id.date_txt);
            txtDescription = itemView1.findViewById(R.id.txtDescription);
            txtDr = itemView1.findViewById(R.id.txtDr);
            txtCr = itemView1.findViewById(R.id.txtCr);
            txtDrTotal = itemView1.findViewById(R.id.txtdrTotal);
            txtCrTotal = itemView1.findViewById(R.id.txtcrTotal);
            txtTotalRemain = itemView1.findViewById(R.id.txtTotalRemain);
            lay_Date = itemView1.findViewById(R.id.lay_date);
            lay_Description= itemView1.findViewById(R.id.lay_description);
            lay_Dr= itemView1.findViewById(R.id.lay_dr);
            lay_Cr= itemView1.findViewById(R.id.lay_cr);
            lay_Cr2= itemView1.findViewById(R.id.lay_cr2);
        }

    }
}
