/*
 * RecyclerView adapter that lists either customer or company records from a PartiesBeans list,
 * with the mode fixed by the isParties flag. The constructor marks every fourth bean as an ad
 * slot, and onBindViewHolder fills each row's name and type, colours the type, and shows a banner
 * only on marked rows. Row taps and delete taps read the record id from the view tag and go to
 * PartiesActivity or CompanyActivity through their static getInstance, doing nothing when that
 * instance is null. A delete confirmation dialog is offered only after TransactionDB reports no
 * linked transactions.
 */
package com.talmelin.ledgerbook.ui.parties;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.talmelin.ledgerbook.R;
import com.talmelin.ledgerbook.beans.PartiesBeans;
import com.talmelin.ledgerbook.db.TransactionDB;
import com.talmelin.ledgerbook.ui.home.CompanyActivity;
import com.talmelin.ledgerbook.utility.Utilities;

import java.util.List;

public class PartiesViewAdapter extends RecyclerView.Adapter<PartiesViewAdapter.ViewHolder> {

    private List<PartiesBeans> items;

    private Activity activity;
    /**
     * True selects customer behaviour and false selects company behaviour, in both click handlers.
     */
    private boolean isParties = false;

    /**
     * Adapter Constructor.
     * Marks every fourth item as an ad slot.
     */
    public PartiesViewAdapter(Activity activity, List<PartiesBeans> items,boolean isParties) {
        this.activity = activity;
        // Mutates the caller's beans in place by list position: indices 3, 7 and 11 (rows 4, 8 and
        // 12) get "ads". Every other bean is set to the empty string, which overwrites an earlier
        // "ads" mark.
        for (int i = 0; i < items.size(); i++) {
            PartiesBeans partiesBeans = items.get(i);
            if((i+1) % 4 == 0)
            {
                partiesBeans.setAds("ads");
            }else
            {
                partiesBeans.setAds("");
            }
        }
        this.items       = items;
        this.isParties   = isParties;
        // One database helper per adapter, used only by the delete checks.
        transactionDB    = new TransactionDB(activity);
    }
    /**----Field class intialization----*/
    TransactionDB transactionDB;
    /**----End Field class intialization----*/
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = activity.getLayoutInflater().inflate(R.layout.categorylist_form, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PartiesBeans partiesBeans = items.get(position);

        holder.txtName.setText(partiesBeans.getName());

        holder.textType.setText(partiesBeans.getType());

        // Matching ignores case: "income" turns green and "expense" turns red, and any other type
        // leaves the text colour unchanged.
        if (partiesBeans.getType().equalsIgnoreCase("income")) {
            holder.textType.setTextColor(ContextCompat.getColor(activity, R.color.colorGreen));
        } else if (partiesBeans.getType().equalsIgnoreCase("expense")) {
            holder.textType.setTextColor(ContextCompat.getColor(activity, R.color.colorRed));
        }

        // The id is stored on the view so the listener reads it from the clicked view instead of
        // from a captured bean.
        holder.deleteBtn.setTag(partiesBeans.getId());

        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isParties)
                {
                    if(PartiesActivity.getInstance()!=null) {

                        //Check Customer records in Transaction
                        boolean isExist = transactionDB.isCustomerTransactionExist(view.getTag().toString());
                        // A customer with any transaction is refused with a long toast. Otherwise
                        // the confirmation dialog handles the actual deletion.
                        if(!isExist){
                            Utilities.showDialogDeactivateCustomerFromMainScreen(view.getTag().toString(),activity,"Do you want to","delete Customer");
                        }else{
                            Toast.makeText(activity,"System not allowed to delete Customer Record when you have transaction entry",Toast.LENGTH_LONG).show();
                        }

                    }
                }else{

                    if(CompanyActivity.getInstance()!=null) {

                        //Check Company Transaction exist in Company Record
                        boolean isExist = transactionDB.isCompanyTransactionExist(view.getTag().toString());

                        //Check How many company record are exist in Company Table
                        int companyCount = CompanyActivity.getInstance().companyDB.getAllCompanyRecord().size();

                        // Both conditions must hold. For example, with a company count of 1 the
                        // delete is refused even when there are no transactions, so this path
                        // never removes the last company.
                        if(!isExist && companyCount > 1){
                            Utilities.showDialogDeactivateCustomerFromMainScreen(view.getTag().toString(),activity,"Do you want to","delete Company");
                        }else{
                            Toast.makeText(activity,"System not allowed to delete Company Record\nWhen you have transaction or have single company in record",Toast.LENGTH_LONG).show();
                        }
                    }

                }
            }
        });

        holder.itemView.setTag(partiesBeans.getId());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row tap uses the same mode split and opens the record whose id is in the tag.
                if(isParties) {
                    if (PartiesActivity.getInstance() != null) {
                        PartiesActivity.getInstance().ShowRecordOfCategory(view.getTag().toString());
                    }
                }else
                {
                    if(CompanyActivity.getInstance() != null)
                    {
                        CompanyActivity.getInstance().ShowRecordOfCategory(view.getTag().toString());
                    }
                }
            }
        });

        // Both ad views are hidden first because a recycled holder may have been bound to an ad
        // row before.
        holder.adView.setVisibility(View.GONE);
        holder.adView_lay.setVisibility(View.GONE);

        String ads_status = partiesBeans.getAds();
        // Any exception, such as a null ads status or a banner load failure, is swallowed. The row
        // then keeps whatever visibility was set before the throw.
        try {
            if (ads_status.equalsIgnoreCase("ads")) {
                holder.adView.setVisibility(View.VISIBLE);
                holder.adView_lay.setVisibility(View.VISIBLE);
                Utilities.LoadBanner(holder.adView);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // Ad rows are ordinary data rows carrying a banner, not extra positions, so the count is
        // just the list size.
        return items.size();
    }

    /**
     * Looks up the row's child views once per inflated view so binding can reuse them.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtName;

        private TextView textType;

        private ImageView deleteBtn;

        private LinearLayout adView_lay;

        private AdView adView;

        public ViewHolder(View itemView) {
            super(itemView);

            txtName = itemView.findViewById(R.id.name_txt);

            textType = itemView.findViewById(R.id.type_txt);

            deleteBtn = itemView.findViewById(R.id.deleteBtn);

            adView_lay = itemView.findViewById(R.id.adView_lay);

            adView = itemView.findViewById(R.id.adView);
        }
    }
}
