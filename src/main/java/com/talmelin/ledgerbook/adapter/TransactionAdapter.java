/*
 * Binds a caller-supplied list of TransactionBeans to rows of the dailytransaction_item_new
 * layout, each showing the name or description, the date, formatted income and expense, an edit
 * button and a voucher button. A row shows a banner when its bean's month is "ads", and a row
 * cannot be edited when its cash type is "op". Nothing here writes the "ads" marker, so it must
 * already be on the beans. A static displayMode, set through setVisiblity, switches every instance
 * between the name view and the description-with-time view.
 */
package com.talmelin.ledgerbook.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.talmelin.ledgerbook.R;
import com.talmelin.ledgerbook.beans.TransactionBeans;
import com.talmelin.ledgerbook.utility.EditTransactionDialog;
import com.talmelin.ledgerbook.utility.Utilities;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {
    /**
     * Held by reference, so changes the caller makes appear only after the adapter is notified.
     */
    List<TransactionBeans> transactionBeans;
    /**
     * Must be an Activity, because onBindViewHolder casts it for the dialogs; any other Context
     * throws ClassCastException on the first bind.
     */
    Context context;
    /**
     * Separate from the displayMode of PaginationDailyTransactionAdapter, so setting one does not
     * change the other.
     */
    static  int displayMode=0;
    public TransactionAdapter(Context context, List<TransactionBeans> transactionBeans) {
        this.context = context;
        this.transactionBeans = transactionBeans;
    }


    /**
     * Only "1", in any case, selects mode 1 and anything else selects mode 0; a null value throws
     * and leaves the mode unchanged.
     */
    public static void setVisiblity(String value)
    {
        if(value.equalsIgnoreCase("1"))
        {
            displayMode=1;
        }else
        {
            displayMode=0;
        }

    }


    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Inflated with the adapter's context rather than the parent's.
        view = LayoutInflater.from(context).inflate(R.layout.dailytransaction_item_new, parent, false);

        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TransactionViewHolder holder, int position) {
        TransactionBeans bean = transactionBeans.get(position);
        holder.txtName.setText(bean.getName());
        holder.txtDescrption.setText(bean.getDescription());
        holder.textDate.setText(bean.getDate());

        // If formatting the amount throws, the cell shows the formatted zero instead.
        try {
            holder .debit_txt.setText(Utilities.getNumberCommaFormated(bean.getIncome()));
        }catch (Exception e)
        {
            holder .debit_txt.setText(Utilities.getNumberCommaFormated("0"));
        }
        try {
            holder .credit_txt.setText(Utilities.getNumberCommaFormated(bean.getExpense()));
        }catch (Exception e)
        {
            holder .credit_txt.setText(Utilities.getNumberCommaFormated("0"));
        }

        // Mode 1 replaces the date just set with the time, a newline, then the date.
        if(displayMode==1)
        {
            holder.txtName.setVisibility(View.GONE);
            holder.txtDescrption.setVisibility(View.VISIBLE);
            holder.textDate.setText(bean.getTime()+"\n"+bean.getDate());
        }else
        {
            holder.txtName.setVisibility(View.VISIBLE);
            holder.txtDescrption.setVisibility(View.GONE);
            holder.textDate.setText(bean.getDate());
        }

        holder.edit_btn.setTag(bean);
        String cashtype=bean.getCashType();
        // Defaults are restored first because holders are recycled; a holder last used for an ad
        // row or an "op" row would otherwise keep its banner or its disabled edit button.
        holder.edit_btn.setClickable(true);
        holder.edit_image.setVisibility(View.VISIBLE);
        holder.adView.setVisibility(View.GONE);
        holder.adView_lay.setVisibility(View.GONE);
        // A null month or cash type throws inside its try, so the row keeps the defaults set
        // above.
        String adsStatus= bean.getMonth();
        try {
            if(adsStatus.equalsIgnoreCase("ads"))
            {
                holder.adView.setVisibility(View.VISIBLE);
                holder.adView_lay.setVisibility(View.VISIBLE);
                Utilities.LoadBanner(holder.adView);
            }
        }catch (Exception e)
        {

        }
        try {
            if(cashtype.equalsIgnoreCase("op"))
            {
                holder.edit_btn.setClickable(false);
                holder.edit_image.setVisibility(View.GONE);

            }
        }catch (Exception e)
        {
         }
        final Activity activity=(Activity)context;
        // Both listeners read the bean from the view tag, so they act on whichever row the holder
        // shows at click time.
        holder.edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TransactionBeans tbeans = (TransactionBeans) view.getTag();
                EditTransactionDialog dialog = new EditTransactionDialog(activity,tbeans,"detail");
                dialog.LoadDialog();

                }
        });

        holder.viewRecord_btn.setTag(bean);

        holder.viewRecord_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TransactionBeans tbeans = (TransactionBeans) v.getTag();
                Utilities.showDialogCustomerTransactionVoucherDetail(tbeans,activity);
            }
        });

    }

    @Override
    public int getItemCount() {
        return transactionBeans.size();
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName,textDate,txtDescrption,debit_txt,credit_txt;
        private LinearLayout edit_btn,viewRecord_btn,adView_lay;
        private ImageView edit_image;
        private AdView adView;
        public TransactionViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.name_txt);
            txtDescrption = itemView.findViewById(R.id.descr_txt);
            textDate = itemView.findViewById(R.id.date_txt);
            debit_txt = itemView.findViewById(R.id.debit_txt);
            credit_txt = itemView.findViewById(R.id.credit_txt);
            edit_btn = itemView.findViewById(R.id.edit_btn);
            edit_image = itemView.findViewById(R.id.edit_img);
            viewRecord_btn = itemView.findViewById(R.id.viewRecord_btn);

            adView_lay = itemView.findViewById(R.id.adView_lay);
            adView= itemView.findViewById(R.id.adView);
        }
    }
}
