/*
 * Binds a list of TransactionBeans to RecyclerView rows, each showing the name or description, the
 * date, formatted income and expense, an edit button and a voucher button, with a banner ad on
 * marked rows. addAll replaces the list, marks every fourth bean for an ad, and stores a search
 * term that onBindViewHolder highlights in red inside the uppercased name. A static displayMode,
 * set through setVisiblity and shared by every instance, switches rows between a name view and a
 * description-with-time view. A second view type shows a progress row, which is chosen only for
 * the last position while isLoadingAdded is true.
 */
package com.talmelin.ledgerbook.adapter;

import android.app.Activity;
import android.text.Html;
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

import java.util.ArrayList;
import java.util.List;

public class PaginationDailyTransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    /**
     * Starts empty and is replaced wholesale by setResults, so getResults returns whichever list
     * is current.
     */
    private List<TransactionBeans> results;
    /**
     * Passed to EditTransactionDialog and to the voucher dialog from the row click listeners.
     */
    private Activity context;
    /**
     * When true, the last position is shown as a loading row instead of a transaction.
     */
    private boolean isLoadingAdded = false;
    /**
     * Static, so one setVisiblity call changes the rows of every instance of this adapter on their
     * next bind.
     */
    static  int displayMode;
    /**
     * Search term from addAll, which is highlighted wherever it occurs in the uppercased name.
     */
    String search="";
    public PaginationDailyTransactionAdapter(Activity context) {
        this.context = context;
        results = new ArrayList<>();
    }

    public List<TransactionBeans> getResults() {
        return results;
    }

    /**
     * Only "1" (any case) selects mode 1; every other value, including "", selects 0. A null value
     * throws before displayMode changes.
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
    /**
     * Swaps the list reference without any notify call, so the RecyclerView redraws only after the
     * caller notifies it.
     */
    public void setResults(List<TransactionBeans> results) {
        this.results = results;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                // The progress row is visible only while the list is empty; once any result
                // exists, it is inflated as GONE.
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                v2.setVisibility(View.VISIBLE);
                if(results.size()>0){
                    v2.setVisibility(View.GONE);
                }
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View v1 = inflater.inflate(R.layout.dailytransaction_item_new, parent, false);
        return new ResultVH(v1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Fetched before the switch, so the position must lie inside results for either view type.
        final TransactionBeans result = results.get(position);

        switch (getItemViewType(position)) {

            case ITEM:
                final ResultVH viewHolder = (ResultVH) holder;
                // Example: search "AB" and name "cabin" give "C<font color='red'>AB</font>IN",
                // which Html.fromHtml renders as red text.
                String query_str = "<font color='red'>"+search.toUpperCase()+"</font>";
                String upper = result.getName().toUpperCase();
                String find_str="";
                // replace throws if search is null, which addAll can store; the name is then shown
                // blank instead of the bind failing.
                try {
                    find_str=upper.replace(search, query_str);
                }catch (Exception e)
                {
                    e.printStackTrace();
                    find_str="";
                }
                // The fromHtml overload with a flags argument exists only from API 24, so older
                // devices use the single-argument form.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    viewHolder.txtName.setText(Html.fromHtml(find_str, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    viewHolder.txtName.setText(Html.fromHtml(find_str));
                }
                viewHolder.txtDescrption.setText(result.getDescription());
                viewHolder.textDate.setText(result.getDate());
                // If formatting the amount throws, the cell shows the formatted zero instead.
                try {
                    viewHolder .debit_txt.setText(Utilities.getNumberCommaFormated(result.getIncome()));
                }catch (Exception e)
                {
                    viewHolder .debit_txt.setText(Utilities.getNumberCommaFormated("0"));
                }
                try {
                    viewHolder .credit_txt.setText(Utilities.getNumberCommaFormated(result.getExpense()));
                }catch (Exception e)
                {
                    viewHolder .credit_txt.setText(Utilities.getNumberCommaFormated("0"));
                }

                // Mode 1 overrides the date set above with the time, a newline, then the date.
                if(displayMode==1)
                {
                    viewHolder.txtName.setVisibility(View.GONE);
                    viewHolder.txtDescrption.setVisibility(View.VISIBLE);
                    viewHolder.textDate.setText(result.getTime()+"\n"+result.getDate());
                }else
                {
                    viewHolder.txtName.setVisibility(View.VISIBLE);
                    viewHolder.txtDescrption.setVisibility(View.GONE);
                    viewHolder.textDate.setText(result.getDate());
                }
                viewHolder.edit_btn.setTag(result);
                String cashtype=result.getCashType();
                // Holders are recycled, so the edit button, the edit icon and the ad views are
                // reset before the per-row checks; otherwise a holder reused from an "op" row or
                // an ad row would keep that row's state.
                viewHolder.edit_btn.setClickable(true);
                viewHolder.edit_image.setVisibility(View.VISIBLE);
                viewHolder.adView.setVisibility(View.GONE);
                viewHolder.adView_lay.setVisibility(View.GONE);
                // The month field carries the "ads" marker written by addAll; a null month throws
                // inside the try, and the row shows no ad.
                String adsStatus= result.getMonth();
                try {
                    if(adsStatus.equalsIgnoreCase("ads"))
                    {
                        viewHolder.adView.setVisibility(View.VISIBLE);
                        viewHolder.adView_lay.setVisibility(View.VISIBLE);
                        Utilities.LoadBanner(viewHolder.adView);
                    }
                }catch (Exception e)
                {
                }

                try {
                    // Rows whose cash type is "op", in any case, cannot be edited; a null cash
                    // type is caught and leaves the row editable.
                    if(cashtype.equalsIgnoreCase("op"))
                    {
                        viewHolder.edit_btn.setClickable(false);
                        viewHolder.edit_image.setVisibility(View.GONE);

                    }
                }catch (Exception e)
                {
                }
                // The listener reads the bean from the view tag set above, so it acts on the row
                // most recently bound to this holder.
                viewHolder.edit_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        TransactionBeans tbeans = (TransactionBeans) view.getTag();
                        EditTransactionDialog dialog = new EditTransactionDialog(context,tbeans,"detail");
                        dialog.LoadDialog();

                    }
                });

                viewHolder.viewRecord_btn.setTag(result);

                viewHolder.viewRecord_btn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        TransactionBeans tbeans = (TransactionBeans) v.getTag();
                        Utilities.showDialogCustomerTransactionVoucherDetail(tbeans,context);
                    }
                });
                break;

            case LOADING:
//                Do nothing
                break;
        }

    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 results and isLoadingAdded true, position 9 is LOADING and positions 0
        // to 8 are ITEM.
        return (position == results.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
   Helpers
   _________________________________________________________________________________________________
    */

    public void add(TransactionBeans r) {
        // Notifies only the new last index; for example, adding to a list of 5 notifies position
        // 5.
        results.add(r);
        notifyItemInserted(results.size() - 1);
    }

    /**
     * newResults must be a different list from results, because clear() runs first and passing
     * getResults() would empty it before the loops read it. The month field of each passed bean is
     * overwritten.
     */
    public void addAll(List<TransactionBeans> newResults,String search) {
        // The clearing is notified before the inserts that follow.
        results.clear();
        notifyDataSetChanged();
        for(int i=0;i<newResults.size();i++) {
            TransactionBeans _beans=newResults.get(i);
            // counter is 1-based, so indexes 3, 7 and 11 (rows 4, 8 and 12) get "ads", and every
            // other bean has its month reset to "".
            int counter=i+1;

           // every fourth row carries a banner ad
           if(counter %4==0)
           {
               _beans.setMonth("ads");
           }else
           {
               _beans.setMonth("");
           }

        }

        // Each bean goes through add, giving one insert notification per row after the earlier
        // full refresh.
        for (TransactionBeans result : newResults) {
            add(result);
        }

        this.search=search;

    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    /**
     * Throws IndexOutOfBoundsException for a position outside results.
     */
    public TransactionBeans getItem(int position) {
        return results.get(position);
    }


    /*
    View Holders
    _________________________________________________________________________________________________
     */

    /**
     * Main list's content ViewHolder
     */
    protected class ResultVH extends RecyclerView.ViewHolder {
        /**
         * Looked up once from dailytransaction_item_new, so binds reuse the same view references.
         */
        private TextView txtName,textDate,txtDescrption,debit_txt,credit_txt;
        private LinearLayout edit_btn,viewRecord_btn,adView_lay;
        private ImageView edit_image;
        private AdView adView;

        public ResultVH(View itemView) {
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

    /**
     * Holds the item_progress view; it has no fields, and onBindViewHolder binds nothing to it.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);

        }
    }
}
