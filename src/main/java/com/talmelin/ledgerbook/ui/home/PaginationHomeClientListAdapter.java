/*
 * Feeds a RecyclerView with ledger transaction rows in one of two modes: home mode, one row per
 * party with call, SMS, WhatsApp and deactivate actions, and detail mode, one row per transaction
 * with its date, time and edit or delete actions. addAll replaces the data, sets the mode flag,
 * marks every fourth row for a banner ad and appends the rows one by one with insert
 * notifications. Paging adds and removes a loading footer, which is a blank bean at the end of the
 * shared results list that getItemViewType reports as LOADING while isLoadingAdded is set.
 * onBindViewHolder reads that list and the mode, and its click listeners take the row's bean back
 * from the view tag and look up party and company records through the database helpers. isHome
 * stays false until addAll runs, so rows bound before then use detail mode.
 */
package com.talmelin.ledgerbook.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.talmelin.ledgerbook.MainActivity;
import com.talmelin.ledgerbook.R;
import com.talmelin.ledgerbook.TransactionDetailsNewActivity;
import com.talmelin.ledgerbook.beans.PartiesBeans;
import com.talmelin.ledgerbook.beans.TransactionBeans;
import com.talmelin.ledgerbook.db.CompanyDB;
import com.talmelin.ledgerbook.db.PartiesDB;
import com.talmelin.ledgerbook.db.TransactionDB;
import com.talmelin.ledgerbook.utility.EditTransactionDialog;
import com.talmelin.ledgerbook.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

public class PaginationHomeClientListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list shared by binding, paging and the helpers; while a footer is present its last
     * element is a blank placeholder bean.
     */
    private List<TransactionBeans> results;
    private Activity context;
    /**
     * Set by addLoadingFooter and cleared by removeLoadingFooter and clear; getItemViewType reads
     * it to treat the last row as the footer.
     */
    private boolean isLoadingAdded = false;
    TransactionDB transactionDB;
    PartiesDB partiesDB;
    CompanyDB companyDB;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private String fDate, tDate;
    /**
     * Chooses between home rows (party name, contact actions, deactivate) and detail rows (date
     * and time, edit and delete); set only by addAll.
     */
    private boolean isHome;
    String search = "";


    /**
     * Opens the transaction, party and company database helpers once, against the given activity,
     * for use by the row click listeners.
     */
    public PaginationHomeClientListAdapter(Activity context) {
        this.context = context;
        results = new ArrayList<>();
        transactionDB = new TransactionDB(context);
        partiesDB = new PartiesDB(context);
        companyDB = new CompanyDB(context);
    }

    /**
     * Returns the live list rather than a copy, so changes made through it reach the adapter
     * without any notification.
     */
    public List<TransactionBeans> getResults() {
        return results;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller must trigger a
     * refresh.
     */
    public void setResults(List<TransactionBeans> results) {
        this.results = results;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than ITEM or LOADING.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                // The footer holder takes a slot at the end of the list but stays hidden, as
                // onBindViewHolder does nothing for it.
                v2.setVisibility(View.GONE);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View v1 = inflater.inflate(R.layout.dailytransaction_layout_new, parent, false);
        return new ResultVH(v1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read before the switch, so for the footer this is the blank placeholder bean; the
        // LOADING branch never touches it.
        final TransactionBeans result = results.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final ResultVH resultVH = (ResultVH) holder;

                String cashType = result.getCashType();

                // Each branch writes both text views, so a recycled holder never keeps text from
                // an earlier row.
                if (isHome) {
                    resultVH.txtDescription.setText(result.getDescription());
                    resultVH.txtDescription.setVisibility(View.GONE);
                    resultVH.txtName.setText(result.getName());
                } else {
                    // A null time makes the call below throw, and the catch turns it into an empty
                    // string, so the row then shows the date alone.
                    String timeCompare = result.getTime();
                    try {
                        timeCompare.equalsIgnoreCase("");
                    } catch (Exception e) {
                        timeCompare = "";
                    }

                    if (timeCompare.equalsIgnoreCase("")) {
                        resultVH.txtDescription.setText(result.getDate());
                    } else {
                        // With date D and time T the row reads "D(T)"; with no time it reads just
                        // "D".
                        resultVH.txtDescription.setText(result.getDate() + "(" + result.getTime() + ")");
                    }
                    resultVH.txtName.setText(result.getDescription());

                    // Opening-balance rows, with cash type "op", lose their edit button; other rows
                    // get it back, as holders are recycled. A null cash type falls into the empty
                    // catch and leaves the button as it was.
                    try {
                        if(cashType.equalsIgnoreCase("op")){
                            resultVH.edit_btn.setClickable(false);
                            resultVH.edit_btn.setVisibility(View.GONE);
                        } else {
                            resultVH.edit_btn.setClickable(true);
                            resultVH.edit_btn.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ee) {
                    }



                }

                // Both strings must parse as numbers or the bind throws NumberFormatException.
                double incomeVal = Double.parseDouble(result.getIncome());
                double expenseVal = Double.parseDouble(result.getExpense());


                // All contact buttons start hidden on each bind, because holders are recycled;
                // only home rows that pass both checks below get them back, and the error button
                // stays hidden.
                resultVH.reminder_btn.setVisibility(View.GONE);
                resultVH.call_btn.setVisibility(View.GONE);
                resultVH.sms_btn.setVisibility(View.GONE);
                resultVH.whatsapp_btn.setVisibility(View.GONE);
                resultVH.error_btn.setVisibility(View.GONE);

                if (isHome) {
                    // Contact actions appear only when the expense value is above zero and the
                    // party's stored contact is longer than 10 characters, so an 11-character
                    // contact qualifies and a 10-character one does not.
                    if (expenseVal > 0) {
                        PartiesBeans newBeanUpdate = partiesDB.getPartiesRecordSingle(result.getCid());
                        String customerContact = newBeanUpdate.getContact();
                        if (customerContact.length() > 10) {
                            resultVH.reminder_btn.setVisibility(View.VISIBLE);
                            resultVH.call_btn.setVisibility(View.VISIBLE);
                            resultVH.sms_btn.setVisibility(View.VISIBLE);
                            resultVH.whatsapp_btn.setVisibility(View.VISIBLE);

                            // The call button carries the contact string as its tag, and the
                            // listener passes it on only while a MainActivity instance exists.
                            resultVH.call_btn.setTag(customerContact);
                            resultVH.call_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (MainActivity.getInstance() != null) {
                                        final String value = v.getTag().toString();
                                        MainActivity.getInstance().onCallBtnClick(value);
                                    }
                                }
                            });

                            // The SMS and WhatsApp buttons carry the whole bean; their listeners
                            // fetch the party and its company again at click time rather than
                            // reusing the lookup made while binding.
                            resultVH.sms_btn.setTag(result);
                            resultVH.sms_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final TransactionBeans values = (TransactionBeans) v.getTag();
                                    PartiesBeans newBean = partiesDB.getPartiesRecordSingle(values.getCid());

                                    PartiesBeans companyNewBean = companyDB.getCompanyRecordSingle(newBean.getCompanyId());

                                    if (newBean != null) {
                                        String customerContact = newBean.getContact();
                                        String customerName = newBean.getName();
                                        String jamaBalance = values.getExpense();
                                        // getNumber drops the first character of the stored
                                        // contact before it goes into the smsto URI.
                                        Uri uri = Uri.parse("smsto:" + getNumber(customerContact));
                                        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                                        // The message joins four string resources around the
                                        // upper-cased party name, the row's expense amount and the
                                        // upper-cased company name, with a line break before the
                                        // last resource.
                                        smsIntent.putExtra("sms_body", context.getResources().getString(R.string.sms_1) + customerName.toUpperCase() + context.getResources().getString(R.string.sms_2) + jamaBalance + context.getResources().getString(R.string.sms_3) + companyNewBean.getName().toUpperCase() + "\n" + context.getResources().getString(R.string.sms_4));
                                        context.startActivity(smsIntent);
                                    }
                                }
                            });
                            resultVH.whatsapp_btn.setTag(result);
                            resultVH.whatsapp_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final TransactionBeans values = (TransactionBeans) v.getTag();
                                    PartiesBeans newBean = partiesDB.getPartiesRecordSingle(values.getCid());

                                    PartiesBeans companyNewBean = companyDB.getCompanyRecordSingle(newBean.getCompanyId());

                                    if (newBean != null) {
                                        String customerContact = newBean.getContact();
                                        String customerName = newBean.getName();
                                        String jamaBalance = values.getExpense();

                                        Uri uri = Uri.parse("smsto:" + getNumber(customerContact));
                                        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                                        // Restricting the intent to the WhatsApp package means the
                                        // chooser lists only that app; the message text goes with
                                        // the intent as its body.
                                        smsIntent.setPackage("com.whatsapp");
                                        context.startActivity(Intent.createChooser(smsIntent.putExtra("sms_body", context.getResources().getString(R.string.sms_1) + customerName.toUpperCase() + context.getResources().getString(R.string.sms_2) + jamaBalance + context.getResources().getString(R.string.sms_3) + companyNewBean.getName().toUpperCase() + "\n" + context.getResources().getString(R.string.sms_4)), null));
                                    }
                                }
                            });

                        }
                    }
                }

                // The debit column shows the income value and the credit column the expense value,
                // each formatted by Utilities.
                resultVH.textDebit.setText(Utilities.getNumberCommaFormated(result.getIncome()));
                resultVH.textCredit.setText(Utilities.getNumberCommaFormated(result.getExpense()));

                // Listeners are attached on every bind and read the bean from the tag instead of
                // the captured variable, so a recycled holder always acts on the row it now shows.
                resultVH.delete_btn.setTag(result);
                resultVH.edit_btn.setTag(result);

                resultVH.delete_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final TransactionBeans values = (TransactionBeans) v.getTag();
                        Utilities.showDialogDeleteCustomerTransactionDetail(values, context);

                    }
                });

                resultVH.edit_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final TransactionBeans values1 = (TransactionBeans) v.getTag();
                        new EditTransactionDialog(context, values1, "home").LoadDialog();
                    }
                });

                // Detail rows open the voucher dialog; in home mode the block below replaces this
                // listener with one that opens the party's transaction screen.
                resultVH.view_btn.setTag(result);
                resultVH.view_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final TransactionBeans values = (TransactionBeans) v.getTag();
                        Utilities.showDialogCustomerTransactionVoucherDetail(values, context);

                    }
                });

                if (isHome) {
                    resultVH.view_btn.setTag(result);
                    resultVH.view_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final TransactionBeans values = (TransactionBeans) v.getTag();

                            // The tapped row's party record supplies the contact and company id,
                            // and the company record supplies the company name sent to the next
                            // screen.
                            PartiesBeans singleBeanContact = partiesDB.getPartiesRecordSingle(values.getCid());
                            PartiesBeans newBean = companyDB.getCompanyRecordSingle(singleBeanContact.getCompanyId());

                            String customerName = values.getName();
                            String customerContact = singleBeanContact.getContact();
                            String customerID = values.getCid();
                            String companyName = newBean.getName();

                            Intent chatIntent = new Intent(v.getContext(), TransactionDetailsNewActivity.class);
                            chatIntent.putExtra("keycustomername", customerName);
                            chatIntent.putExtra("keycustomercontact", customerContact);
                            chatIntent.putExtra("keycustomerid", customerID);
                            // Expense and income come from the bean captured at bind time, which
                            // is the same object held in the tag.
                            chatIntent.putExtra("keycustomerexpense", result.getExpense());
                            chatIntent.putExtra("keycustomerincome", result.getIncome());
                            chatIntent.putExtra("companyName", companyName);
                            // Passed as the text "false" rather than a boolean extra.
                            chatIntent.putExtra("tranAdded", "false");
                            v.getContext().startActivity(chatIntent);
                        }
                    });
                    // Home rows are one per party, so they offer Deactivate instead of Edit and Delete.
                    resultVH.delete_btn.setVisibility(View.GONE);
                    resultVH.edit_btn.setVisibility(View.GONE);
                    resultVH.deactivateCustomer_btn.setVisibility(View.VISIBLE);
                    resultVH.deactivateCustomer_btn.setTag(result);
                    resultVH.deactivateCustomer_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final TransactionBeans values = (TransactionBeans) v.getTag();

                            // Passes the party id, a confirmation string resource and an empty
                            // string to the shared deactivate dialog.
                            Utilities.showDialogDeactivateCustomerFromMainScreen(values.getCid(), context, context.getResources().getString(R.string.confirmDelete), "");

                        }
                    });
                }

                // The banner is shown only for rows marked "ads" and hidden on other rows, as
                // holders are recycled; a null ads value is ignored by the empty catch.
                String ads = result.getAds();
                try {
                    if (ads.equalsIgnoreCase("ads")) {
                        resultVH.adView.setVisibility(View.VISIBLE);
                        resultVH.adView_lay.setVisibility(View.VISIBLE);
                        Utilities.LoadBanner(resultVH.adView);
                    } else {
                        resultVH.adView.setVisibility(View.GONE);
                        resultVH.adView_lay.setVisibility(View.GONE);
                    }
                } catch (Exception ee) {
                }

                break;
            case LOADING:
//                Do nothing
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so setResults(null) leaves the adapter empty.
        return results == null ? 0 : results.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be LOADING, and only while the flag is set; with five rows
        // and the flag on, position 4 is LOADING and positions 0 to 3 are ITEM.
        return (position == results.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * A contact of "x12345" gives "12345"; an empty or one-character contact gives an empty
     * string.
     */
    public String getNumber(String contact) {
        char[] array = contact.toCharArray();

        // Keeps every character except the first one
        String numberValue = "";
        for (int i = 0; i < array.length; i++) {
            if (i > (0)) {
                numberValue = numberValue + array[i];
            }
        }
        return numberValue;
    }

    /**
     * Holds the views of one transaction row; the WhatsApp field is bound to the share_btn id and
     * the error field to error_msg.
     */
    protected class ResultVH extends RecyclerView.ViewHolder {
        private TextView textCredit, textDebit, txtDescription, txtName;
        private LinearLayout view_btn;
        private LinearLayout delete_btn, edit_btn, reminder_btn, error_btn, call_btn, sms_btn, whatsapp_btn, deactivateCustomer_btn;
        private AdView adView;
        private LinearLayout adView_lay;

        public ResultVH(View itemView) {
            super(itemView);
            txtDescription = itemView.findViewById(R.id.description_txt);
            txtName = itemView.findViewById(R.id.name_txt);
            textDebit = itemView.findViewById(R.id.debit_txt);
            textCredit = itemView.findViewById(R.id.credit_txt);
            view_btn = itemView.findViewById(R.id.view_btn);
            delete_btn = itemView.findViewById(R.id.delete_btn);
            deactivateCustomer_btn = itemView.findViewById(R.id.deactivateCustomer_btn);
            edit_btn = itemView.findViewById(R.id.edit_btn);
            reminder_btn = itemView.findViewById(R.id.reminder_btn);
            error_btn = itemView.findViewById(R.id.error_msg);
            call_btn = itemView.findViewById(R.id.call_btn);
            sms_btn = itemView.findViewById(R.id.sms_btn);
            whatsapp_btn = itemView.findViewById(R.id.share_btn);
            adView = itemView.findViewById(R.id.adView);
            adView_lay = itemView.findViewById(R.id.adView_lay);

            // The deactivate button is hidden when the holder is created; only home rows show it.
            deactivateCustomer_btn.setVisibility(View.GONE);
        }
    }


    /**
     * Has no fields; its hidden view only keeps the footer's slot at the end of the list.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    /*
   Helpers
   _________________________________________________________________________________________________
    */

    public void add(TransactionBeans r) {
        // Appends at the end and reports an insert at the new last index, so with three rows
        // already present the new row is reported at index 3.
        results.add(r);
        notifyItemInserted(results.size() - 1);
    }

    /**
     * Clears the list without notifying and then inserts each row with its own notification, so
     * the RecyclerView hears only inserts.
     */
    public void addAll(List<TransactionBeans> newResults, String search, String fDate, String tDate, boolean isHome) {
        results.clear();
        this.fDate = fDate;
        this.tDate = tDate;
        this.isHome = isHome;
        // Counts from 1, so the 4th, 8th and 12th beans get "ads"; the beans passed in are changed
        // in place, before any of them is added.
        int counter = 0;
        // Every fourth item carries an ad banner
        for (TransactionBeans result : newResults) {
            counter++;
            if (counter % 4 == 0) {
                result.setAds("ads");
            } else {
                result.setAds("");
            }
        }

        for (TransactionBeans result : newResults) {
            add(result);
        }
        // Stored only after the rows are added.
        this.search = search;
    }

    public void remove(TransactionBeans r) {
        // indexOf matches by equals, and a bean not in the list gives -1, which is ignored.
        int position = results.indexOf(r);
        if (position > -1) {
            results.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Clears the footer flag first, then removes the front row one at a time with a removal
        // notice each, until getItemCount reports zero.
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public void addLoadingFooter() {
        // The flag is set before the blank bean is added, so the new last row is already reported
        // as LOADING.
        isLoadingAdded = true;
        add(new TransactionBeans());
    }

    public void removeLoadingFooter() {
        // Expects the footer to be the last element; on an empty list getItem(-1) throws
        // IndexOutOfBoundsException.
        isLoadingAdded = false;

        int position = results.size() - 1;
        TransactionBeans result = getItem(position);

        // A non-null last element is removed whether or not it is the blank footer bean.
        if (result != null) {
            results.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Reads the shared list directly and throws IndexOutOfBoundsException for a position outside
     * it.
     */
    public TransactionBeans getItem(int position) {
        return results.get(position);
    }
}
