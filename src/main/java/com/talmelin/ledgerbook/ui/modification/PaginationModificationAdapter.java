/*
 * Feeds a RecyclerView with transaction rows from one backing list, in which a placeholder bean
 * appended at the end can stand for a loading footer. addAll rebuilds the list row by row, tags
 * every fourth bean for a banner ad and stores the search text that onBindViewHolder then
 * highlights in each name. getItemViewType picks between the item layout and the progress layout
 * from the isLoadingAdded flag and the last index, so addLoadingFooter and removeLoadingFooter
 * must be called in pairs around each page load. Every insert and removal is reported to the
 * RecyclerView one position at a time.
 */
package com.talmelin.ledgerbook.ui.modification;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.talmelin.ledgerbook.R;
import com.talmelin.ledgerbook.beans.TransactionBeans;
import com.talmelin.ledgerbook.utility.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class PaginationModificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private List<TransactionBeans> results;
    private Activity context;
    /**
     * True from addLoadingFooter until removeLoadingFooter or clear; while it is true, the last
     * element of results is the placeholder footer bean.
     */
    private boolean isLoadingAdded = false;
    /**
     * Search text last passed to addAll, highlighted in every name that is bound afterwards.
     */
    String search="";
    public PaginationModificationAdapter(Activity context) {
        this.context = context;
        results = new ArrayList<>();
    }

    public List<TransactionBeans> getResults() {
        return results;
    }

    /**
     * No notify call is made here; the passed list is kept as given, and later add, remove and
     * clear calls change it in place.
     */
    public void setResults(List<TransactionBeans> results) {
        this.results = results;
    }

    @NonNull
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
                v2.setVisibility(View.VISIBLE);
                // The progress row is hidden whenever any rows exist, and since the footer is
                // itself added to results, that includes the footer placeholder.
                if (results.size() > 0) {
                    v2.setVisibility(View.GONE);
                }
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View v1 = inflater.inflate(R.layout.modification_item_new, parent, false);
        return new ResultVH(v1);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The bean is fetched before the type check, so the footer placeholder is read as well,
        // although the LOADING branch uses nothing from it.
        final TransactionBeans result = results.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                final ResultVH resultVH = (ResultVH) holder;
                // The search text is upper-cased like the name and matched literally, and the
                // matched part is wrapped as it stands.
                String pattern=Pattern.quote(search.toUpperCase());
                // $0 is the whole match, so with search "ab" and name "Cab" the text becomes
                // "C<font color='red'>AB</font>"; the displayed name is always upper case.
                String replaceString="<font color='red'>$0</font>";
                String text=result.getName().toUpperCase().replaceAll(pattern,replaceString);
                // FROM_HTML_MODE_LEGACY exists only from API 24, so older devices use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    resultVH.txtName.setText(Html.fromHtml(text,Html.FROM_HTML_MODE_LEGACY));
                } else {
                    resultVH.txtName.setText(Html.fromHtml(text));
                }
                resultVH.txtDescrption.setText(result.getDescription());
                resultVH.textDate.setText(result.getDate());
                resultVH.mod_date_txt.setText(result.getmDate());
                resultVH.debit_txt.setText(result.getIncome());
                resultVH.credit_txt.setText(result.getExpense());
                resultVH.viewRecord_btn.setTag(result);
                // Ad views are hidden first because holders are recycled: a holder that showed a
                // banner must not keep it when it is rebound to an ordinary row.
                resultVH.adView.setVisibility(View.GONE);
                resultVH.adView_lay.setVisibility(View.GONE);
                // The month value here is the marker written by addAll, so this branch runs for
                // the tagged rows and loads a banner on each bind.
                if (result.getMonth().equalsIgnoreCase("ads")) {
                    resultVH.adView.setVisibility(View.VISIBLE);
                    resultVH.adView_lay.setVisibility(View.VISIBLE);
                    Utilities.LoadBanner(resultVH.adView);
                }
                break;
            case LOADING:
                break;
        }

    }

    @Override
    public int getItemCount() {
        return results == null ? 0 : results.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the last element of results itself, so this holds only while
        // addLoadingFooter's placeholder is still at the end of the list.
        return (position == results.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }


    /*
   Helpers
   _________________________________________________________________________________________________
    */

    public void add(TransactionBeans r) {
        // Appends r and reports a single insertion at the new last index, so addAll produces one
        // notification per row.
        results.add(r);
        notifyItemInserted(results.size() - 1);
    }

    /**
     * Replaces the adapter contents with newResults and marks every fourth row (the 4th, 8th,
     * ...) as an ad row by overwriting its month field.
     */
    public void addAll(List<TransactionBeans> newResults, String search) {
        // clear() tells the RecyclerView of each removed row before the new rows are inserted.
        clear();
        int i = 0;
        // every fourth row carries a banner ad
        for (TransactionBeans result : newResults) {
            i++;
            // Counting starts at 1, so with 10 beans the 4th and 8th become ad rows and the other
            // eight get an empty month.
            if (i % 4 == 0) {
                result.setMonth("ads");
            } else {
                result.setMonth("");
            }
        }

        for (TransactionBeans result : newResults) {
            add(result);
        }
        this.search = search;
    }

    public void remove(TransactionBeans r) {
        // indexOf finds the first element equal to r; a bean that is not in the list is ignored.
        int position = results.indexOf(r);
        if (position > -1) {
            results.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // The flag is reset first so the placeholder footer counts as an ordinary row while it is
        // being removed.
        isLoadingAdded = false;
        // Rows are removed from the head one at a time, so the RecyclerView receives one
        // notifyItemRemoved(0) per row.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public void addLoadingFooter() {
        // The flag is set before the insertion so the new last row already reports LOADING when
        // the RecyclerView asks for its type.
        isLoadingAdded = true;
        add(new TransactionBeans());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Must be called only while the footer is present, because the last element is removed
        // without checking what it is.
        int position = results.size() - 1;
        TransactionBeans result = getItem(position);

        if (result != null) {
            results.remove(position);
            notifyItemRemoved(position);
        }
    }

    public TransactionBeans getItem(int position) {
        return results.get(position);
    }

    /**
     * Holds the views of one transaction row, looked up once per inflated layout so that binding
     * does no findViewById calls.
     */
    protected class ResultVH extends RecyclerView.ViewHolder {
        private TextView txtName;
        private TextView txtDescrption;
        private TextView textDate, mod_date_txt, debit_txt, credit_txt;
        private ConstraintLayout viewRecord_btn;
        private LinearLayout adView_lay;
        private AdView adView;
        public ResultVH(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.name_txt);
            txtDescrption = itemView.findViewById(R.id.description_txt);
            textDate = itemView.findViewById(R.id.date_txt);
            mod_date_txt = itemView.findViewById(R.id.mod_date_txt);
            debit_txt = itemView.findViewById(R.id.debit_txt);
            credit_txt = itemView.findViewById(R.id.credit_txt);
            viewRecord_btn = itemView.findViewById(R.id.viewRecord_btn);
            adView_lay = itemView.findViewById(R.id.adView_lay);
            adView= itemView.findViewById(R.id.adView);

        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

}
