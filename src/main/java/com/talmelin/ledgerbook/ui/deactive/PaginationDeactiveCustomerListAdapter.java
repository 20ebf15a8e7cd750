/*
 * Feeds a RecyclerView with a list of PartiesBeans, one row per deactivated customer, plus an
 * optional trailing placeholder that acts as a loading footer. addAll replaces the list, flags
 * every fourth entry to carry a banner ad and stores the search text that onBindViewHolder
 * highlights in each name. addLoadingFooter and removeLoadingFooter append and drop the
 * placeholder, and isLoadingAdded tells getItemViewType to treat the last position as LOADING.
 * Tapping a row's button opens a confirmation dialog keyed by that customer's id.
 */
package com.talmelin.ledgerbook.ui.deactive;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.talmelin.ledgerbook.R;
import com.talmelin.ledgerbook.beans.PartiesBeans;
import com.talmelin.ledgerbook.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

public class PaginationDeactiveCustomerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Text highlighted in each name; replaced by every addAll call.
     */
    String search = "";
    private Activity context;
    private List<PartiesBeans> results;
    /**
     * True while the last element of results is the empty bean appended by addLoadingFooter.
     */
    private boolean isLoadingAdded = false;

    public PaginationDeactiveCustomerListAdapter(Activity context) {
        this.context = context;
        results = new ArrayList<>();
    }

    public List<PartiesBeans> getResults() {
        return results;
    }

    public void setResults(List<PartiesBeans> results) {
        this.results = results;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position can be LOADING, and only while the footer flag is set; with an
        // empty list size() - 1 is -1, so no position matches.
        return (position == results.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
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
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                v2.setVisibility(View.VISIBLE);
                if (results.size() > 0) {
                    v2.setVisibility(View.GONE);
                }
                viewHolder = new LoadingVH(v2);
                break;
        }

        return viewHolder;
    }


    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View v1 = inflater.inflate(R.layout.deactive_customer_item, parent, false);
        return new ResultVH(v1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The bean is fetched for every position, including the footer placeholder, but it is only
        // read in the ITEM branch.
        PartiesBeans resultModel = results.get(position);



        if (getItemViewType(position) == ITEM)

        {
            final ResultVH resultVH = (ResultVH) holder;

            // Highlight the search text inside the name
            String replace = "<font color='red'>" + search + "</font>";
            // The name is upper-cased before a case-sensitive replace, so the search term is
            // wrapped in red only when it is itself upper case; for example, name "Blue Store"
            // with search "BLUE" becomes "<font color='red'>BLUE</font> STORE".
            String name = resultModel.getName().toUpperCase().replace(search, replace);
            // FROM_HTML_MODE_COMPACT needs API 24, so older devices use the single-argument
            // fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                resultVH.txtName.setText(Html.fromHtml(name, Html.FROM_HTML_MODE_COMPACT));
            } else {
                resultVH.txtName.setText(Html.fromHtml(name));
            }


            // The id travels on the view's tag, and the click listener reads it back as a String
            // when the button is tapped.
            resultVH.deactive_customer_btn.setTag(resultModel.getId());
            resultVH.deactive_customer_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Utilities.showDialogDeactiveCustomer((String) view.getTag(), context, context.getResources().getString(R.string.confirmActive), "");
                }
            });


            // Both ad views are hidden first because holders are recycled, so a row that showed an
            // ad must not keep it when rebound to a non-ad item.
            resultVH.adView.setVisibility(View.GONE);
            resultVH.adView_lay.setVisibility(View.GONE);
            if (resultModel.getAds().equalsIgnoreCase("ads")) {
                resultVH.adView.setVisibility(View.VISIBLE);
                resultVH.adView_lay.setVisibility(View.VISIBLE);

                Utilities.LoadBanner(resultVH.adView);

            }


        }

    }

    @Override
    public int getItemCount() {
        return results == null ? 0 : results.size();
    }


    public void add(PartiesBeans r) {
        results.add(r);
        notifyItemInserted(results.size() - 1);
    }

    public void addAll(List<PartiesBeans> newResults, String search) {

        // The list is cleared without a notify; the per-item notifyItemInserted calls made by add
        // follow.
        results.clear();


        // count1 runs from 1 to n, so entries at indices 3, 7, 11 and so on get "ads"; a list of 9
        // marks indices 3 and 7. The flag is written onto the caller's beans themselves, and every
        // other bean is reset to "", which clears flags left by an earlier call.
        int count1 = 0;
        for (int i = 0; i < newResults.size(); i++) {
            PartiesBeans partiesBeans = newResults.get(i);
            count1 = count1 + 1;
            if (count1 % 4 == 0)// for ADs
            {
                partiesBeans.setAds("ads");
            } else {
                partiesBeans.setAds("");
            }
        }

        for (PartiesBeans result : newResults) {
            add(result);
        }
        this.search = search;
    }

    public void remove(PartiesBeans r) {
        // indexOf matches by equals, so only the first equal element is removed, and a bean that
        // is not in the list is ignored.
        int position = results.indexOf(r);
        if (position > -1) {
            results.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // The flag is reset first because the loop below removes the placeholder like any other
        // item.
        isLoadingAdded = false;
        // Items are removed from the front one at a time, with a notifyItemRemoved fired for
        // position 0 on each pass.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public void addLoadingFooter() {
        // The flag is set before add, so the inserted empty bean is already reported as LOADING
        // when the insert is notified.
        isLoadingAdded = true;
        add(new PartiesBeans());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // The last element is removed whatever it is, so this expects the footer to be present; on
        // an empty list getItem(-1) throws.
        int position = results.size() - 1;
        PartiesBeans result = getItem(position);

        if (result != null) {
            results.remove(position);
            notifyItemRemoved(position);
        }
    }

    public PartiesBeans getItem(int position) {
        return results.get(position);
    }

    protected class ResultVH extends RecyclerView.ViewHolder {
        private LinearLayout deactive_customer_btn;

        private AdView adView;
        private LinearLayout adView_lay;
        private TextView txtName;

        public ResultVH(View itemView) {
            super(itemView);


            txtName = itemView.findViewById(R.id.name_txt);
            deactive_customer_btn = itemView.findViewById(R.id.deactive_customer_btn);


            adView_lay = itemView.findViewById(R.id.adView_lay);
            adView = itemView.findViewById(R.id.adView);
        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);

        }
    }
}
