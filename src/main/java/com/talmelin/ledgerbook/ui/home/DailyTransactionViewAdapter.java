/*
 * RecyclerView adapter that shows a list of transaction beans in one of two modes, chosen once by
 * the constructor flag. Home mode shows names, hides edit and delete, and for rows with a positive
 * expense offers call, SMS and WhatsApp reminders to the party. The other mode shows dated rows
 * that can be edited or deleted. The constructor marks which rows carry a banner and opens three
 * database helpers. Each bind fills one holder and re-reads the row's bean from view tags when a
 * button is clicked.
 */
package com.talmelin.ledgerbook.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.talmelin.ledgerbook.MainActivity;
import com.talmelin.ledgerbook.R;
import com.talmelin.ledgerbook.beans.PartiesBeans;
import com.talmelin.ledgerbook.beans.TransactionBeans;
import com.talmelin.ledgerbook.db.CompanyDB;
import com.talmelin.ledgerbook.db.PartiesDB;
import com.talmelin.ledgerbook.db.TransactionDB;
import com.talmelin.ledgerbook.utility.EditTransactionDialog;
import com.talmelin.ledgerbook.utility.Utilities;

import java.util.List;

public class DailyTransactionViewAdapter extends RecyclerView.Adapter<DailyTransactionViewAdapter.ViewHolder> {

    private List<TransactionBeans> items;
    private Activity activity;
    private boolean isHome=false;
    private String fDate,tDate;
    TransactionDB transactionDB;
    PartiesDB partiesDB;
    CompanyDB companyDB;
    /**
     * The beans in the caller's list are changed in place, and the same list reference is kept
     * rather than copied.
     */
    public DailyTransactionViewAdapter(Activity activity, List<TransactionBeans> itemsVal, boolean homeVal, String fDateVal,String tDateVal) {
        this.activity=activity;
        // every fourth item carries a banner ad
        int val=0;
        // Since val is always r+1, the flag lands on indices 3, 7, 11 and so on: nine items give
        // banners at indices 3 and 7. Every other item is set to "" so a stale flag from an
        // earlier pass is cleared.
        for (int r=0; r<itemsVal.size(); r++)
        {
            TransactionBeans tb= itemsVal.get(r);
            val++;
            if(val%4==0)
                tb.setAds("ads");
            else
                tb.setAds("");
        }
        this.items=itemsVal;
        this.isHome=homeVal;
        this.fDate=fDateVal;
        this.tDate=tDateVal;
        // These helpers are opened once per adapter and used both during binding and later inside
        // click handlers.
        transactionDB =new TransactionDB(activity);
        partiesDB =new PartiesDB(activity);
        companyDB =new CompanyDB(activity);
    }


    /**
     * Mode-dependent visibility is set once per holder here, since isHome never changes for an
     * adapter; binding only toggles the views that vary per row.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        private  TextView txtDescription,txtName,textDebit,textCredit;
        private LinearLayout view_btn;
        private LinearLayout delete_btn;
        private LinearLayout deactivateCustomer_btn;
        private LinearLayout edit_btn,reminder_btn,error_btn;

        private LinearLayout call_btn,sms_btn,whatsapp_btn;

        private LinearLayout adView_lay;
        private AdView adView;

        public ViewHolder(View v) {
            super(v);
            txtDescription = v.findViewById(R.id.description_txt);
            txtName = v.findViewById(R.id.name_txt);
            textDebit = v.findViewById(R.id.debit_txt);
            textCredit= v.findViewById(R.id.credit_txt);
            view_btn= v.findViewById(R.id.view_btn);
            delete_btn= v.findViewById(R.id.delete_btn);
            deactivateCustomer_btn= v.findViewById(R.id.deactivateCustomer_btn);
            edit_btn= v.findViewById(R.id.edit_btn);
            reminder_btn= v.findViewById(R.id.reminder_btn);
            error_btn= v.findViewById(R.id.error_msg);
            call_btn= v.findViewById(R.id.call_btn);
            sms_btn= v.findViewById(R.id.sms_btn);
            whatsapp_btn= v.findViewById(R.id.share_btn);
            adView_lay= v.findViewById(R.id.adView_lay);
            adView= v.findViewById(R.id.adView);

            adView_lay.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            // The deactivate button starts hidden and is shown only in home mode, where it
            // replaces edit and delete.
            deactivateCustomer_btn.setVisibility(View.GONE);

            if(isHome)
            {
                delete_btn.setVisibility(View.GONE);
                edit_btn.setVisibility(View.GONE);
                deactivateCustomer_btn.setVisibility(View.VISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public DailyTransactionViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = activity.getLayoutInflater().inflate(R.layout.dailytransaction_layout_new, parent, false);
        return new DailyTransactionViewAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DailyTransactionViewAdapter.ViewHolder holder, final int position) {
        // Listeners below never capture position; they read the bean back from the view tag set on
        // this bind.
        final TransactionBeans data=items.get(position);
        String cashType=data.getCashType();
        if(isHome)
        {
            holder.txtDescription.setText(data.getDescription());
            holder.txtDescription.setVisibility(View.GONE);
            holder.txtName.setText(data.getName());
        }
        else
        {
            holder.txtDescription.setText(data.getDate());
            holder.txtName.setText(data.getDescription());

            // Opening-balance rows lose the edit button and other rows get it back, as holders are
            // recycled. The empty catch covers a null cashType, which leaves the button as it was.
            try {
                if (cashType.equalsIgnoreCase("op")) {
                    holder.edit_btn.setClickable(false);
                    holder.edit_btn.setVisibility(View.GONE);
                } else {
                    holder.edit_btn.setClickable(true);
                    holder.edit_btn.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

            }
        }


        // Both strings must parse as decimal numbers; a null or non-numeric value makes
        // parseDouble throw and the bind fails.
        double incomeVal = Double.parseDouble(data.getIncome());
        double expenseVal = Double.parseDouble(data.getExpense());

        // All contact-related views are hidden on every bind because holders are recycled; the
        // checks below show them again only for qualifying rows.
        holder.reminder_btn.setVisibility(View.GONE);
        holder.call_btn.setVisibility(View.GONE);
        holder.sms_btn.setVisibility(View.GONE);
        holder.whatsapp_btn.setVisibility(View.GONE);
        holder.error_btn.setVisibility(View.GONE);

        // Only home-mode rows with an expense above zero get reminder actions; an expense of 0
        // leaves them all hidden.
        if(isHome && expenseVal>0)
        {
            PartiesBeans partiesBeans= partiesDB.getPartiesRecordSingle(data.getCid());
            String number=partiesBeans.getContact();
            int len=number.length();
            // A contact must be longer than 10 characters: a 10-character number shows the error
            // view, an 11-character one shows the buttons.
            if(len>10)
            {
                holder.reminder_btn.setVisibility(View.VISIBLE);

                holder.call_btn.setVisibility(View.VISIBLE);
                holder.sms_btn.setVisibility(View.VISIBLE);
                holder.whatsapp_btn.setVisibility(View.VISIBLE);

                // The number is kept on the view so the click handler reads the value set by the
                // latest bind.
                holder.call_btn.setTag(number);
                holder.call_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If MainActivity has no current instance, the click does nothing.
                        if(MainActivity.getInstance()!=null)
                        {
                            String num= v.getTag().toString();
                            MainActivity.getInstance().onCallBtnClick(num);
                        }
                    }
                });

                // The SMS handler looks the party up again at click time, so its contact and name
                // reflect the database then, not at bind time.
                holder.sms_btn.setTag(data);
                holder.sms_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TransactionBeans tb=(TransactionBeans) v.getTag();
                        String cid=tb.getCid();
                        PartiesBeans beans= partiesDB.getPartiesRecordSingle(cid);
                        if(beans!=null)
                        {
                            // The party's company id is used to load the company record, whose
                            // name signs the message.
                            PartiesBeans beansParty= companyDB.getCompanyRecordSingle(beans.getCompanyId());
                            String number=beans.getContact();
                            String partyName=beans.getName();
                            String baleTotal=tb.getExpense();
                            // getNumber drops the first character, so a contact of "X123" is
                            // addressed as "123".
                            Uri uri = Uri.parse("smsto:" + getNumber(number));
                            Intent localIntent = new Intent(Intent.ACTION_SENDTO, uri);
                            // The body joins four string resources with the upper-cased party
                            // name, the raw unformatted expense string, and the upper-cased
                            // company name on its own line.
                            localIntent.putExtra("sms_body", activity.getResources().getString(R.string.sms_1)+
                                    partyName.toUpperCase()
                                    + activity.getResources().getString(R.string.sms_2)
                                    + baleTotal
                                    +activity.getResources().getString(R.string.sms_3)+
                                    beansParty.getName().toUpperCase()+"\n"+
                                    activity.getResources().getString(R.string.sms_4));
                            activity.startActivity(localIntent);
                        }

                    }
                });

                holder.whatsapp_btn.setTag(data);
                holder.whatsapp_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TransactionBeans tb=(TransactionBeans) v.getTag();
                        String cid=tb.getCid();
                        PartiesBeans beans= partiesDB.getPartiesRecordSingle(cid);
                        if(beans!=null)
                        {
                            PartiesBeans beansParty= companyDB.getCompanyRecordSingle(beans.getCompanyId());
                            String number=beans.getContact();
                            String partyName=beans.getName();
                            String baleTotal=tb.getExpense();
                            Uri uri = Uri.parse("smsto:" + getNumber(number));
                            Intent localIntent = new Intent(Intent.ACTION_SENDTO, uri);
                            // The lookup and message match the SMS handler; this one differs only
                            // in restricting the intent to that package and wrapping it in a
                            // chooser.
                            localIntent.setPackage("com.whatsapp");
                            // The composed message goes with the intent as its body.
                            activity.startActivity(localIntent.createChooser(localIntent.putExtra("sms_body",activity.getResources().getString(R.string.sms_1)+
                                    partyName.toUpperCase()
                                    + activity.getResources().getString(R.string.sms_2)
                                    + baleTotal
                                    +activity.getResources().getString(R.string.sms_3)+
                                    beansParty.getName().toUpperCase()+"\n"+
                                    activity.getResources().getString(R.string.sms_4)),null));
                        }


                    }
                });
            }
            else {
                // A contact of 10 characters or fewer shows the error view instead of the reminder
                // buttons.
                holder.error_btn.setVisibility(View.VISIBLE);
            }
        }


        // Income goes in the debit column and expense in the credit column, both formatted from
        // their raw strings.
        holder.textDebit.setText(Utilities.getNumberCommaFormated(data.getIncome()));
        holder.textCredit.setText(Utilities.getNumberCommaFormated(data.getExpense()));

        // Tags are refreshed on every bind so a recycled holder's listeners act on the row now
        // shown.
        holder.delete_btn.setTag(data);
        holder.edit_btn.setTag(data);

        holder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransactionBeans data= (TransactionBeans) v.getTag();
                Utilities.showDialogDeleteCustomerTransactionDetail(data,activity);
            }
        });

        holder.edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransactionBeans data= (TransactionBeans) v.getTag();
                EditTransactionDialog editTransactionDialog=new EditTransactionDialog(activity,data,"home");
                editTransactionDialog.LoadDialog();
            }
        });

        // This voucher-detail listener is the default; in home mode it is set again below, and
        // that later listener replaces this one.
        holder.view_btn.setTag(data);
        holder.view_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.showDialogCustomerTransactionVoucherDetail((TransactionBeans) v.getTag(),activity);
            }
        });

        if(isHome)
        {
            holder.view_btn.setTag(data);
            holder.view_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Home mode passes the adapter's date range so the detail dialog covers the
                    // same period as the list.
                    Utilities.showDialogCustomerTransactionDetail((TransactionBeans) v.getTag(),fDate,tDate,activity);
                }
            });

            // Bound only in home mode, matching the holder, which shows this button only then.
            holder.deactivateCustomer_btn.setTag(data);
            holder.deactivateCustomer_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransactionBeans data= (TransactionBeans) v.getTag();
                    String cid=data.getCid();
                    Utilities.showDialogDeactivateCustomerFromMainScreen(cid,activity,activity.getResources().getString(R.string.confirmDelete),"");
                }
            });
        }

        String ads=data.getAds();
        // Other rows hide the banner, as holders are recycled. The catch covers a null ads value,
        // which leaves the banner as it was.
        try {
            // The flag is compared case-insensitively, and a banner load is started on every bind
            // of a flagged row, including rebinding after scrolling.
            if(ads.equalsIgnoreCase("ads"))
            {
                holder.adView.setVisibility(View.VISIBLE);
                holder.adView_lay.setVisibility(View.VISIBLE);
                Utilities.LoadBanner(holder.adView);
            }
            else
            {
                holder.adView.setVisibility(View.GONE);
                holder.adView_lay.setVisibility(View.GONE);
            }

        }catch (Exception e)
        {

        }
    }


    // returns the number without its first character
    public String getNumber(String numberVal)
    {
        // Index 0 is skipped and the rest appended in order; an empty or one-character input
        // returns "".
        char[] n1= numberVal.toCharArray();
        String numberVal_upd="";
        for (int p=0; p<n1.length; p++)
        {
            if(p>0)
                numberVal_upd+=n1[p];
        }
        return numberVal_upd;
    }

    @Override
    public int getItemCount() {
        // Banners appear inside existing rows, so the count is just the list size, with no extra
        // ad rows.
        return items.size();
    }


}
