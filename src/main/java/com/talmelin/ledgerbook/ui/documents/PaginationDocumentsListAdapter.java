/*
 * Backs a RecyclerView list of saved documents, each row showing title, date and size, a settings
 * button with open, share and delete actions, and an optional banner ad. The list lives in
 * results. addAll replaces it and flags every fourth entry for an ad. addLoadingFooter and
 * removeLoadingFooter append or drop an empty placeholder entry, which getItemViewType reports as
 * LOADING while isLoadingAdded is set. Menu actions read the row position back from the button
 * tag. Delete goes through a confirmation dialog that hands the file to the DocumentsActivity
 * instance, and open starts OpenPdfActivity and finishes the host activity.
 */
package com.talmelin.ledgerbook.ui.documents;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.talmelin.ledgerbook.OpenPdfActivity;
import com.talmelin.ledgerbook.R;
import com.talmelin.ledgerbook.beans.ImageBeans;
import com.talmelin.ledgerbook.utility.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PaginationDocumentsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Set by showDialogClose; each call replaces this dialog and the button and text fields below
     * with the new dialog's views.
     */
    public Dialog dialog = null;
    String search ="";
    private List<ImageBeans> results;
    private Activity context;
    /**
     * When true, the last entry of results is the blank placeholder from addLoadingFooter and is
     * drawn with the progress layout.
     */
    private boolean isLoadingAdded = false;
    public Button no_btn=null,yes_btn=null;
    public TextView confirm_txt=null;
    public PaginationDocumentsListAdapter(Activity context) {
        this.context = context;
        results = new ArrayList<>();
    }

    public List<ImageBeans> getResults() {
        return results;
    }

    public void setResults(List<ImageBeans> results) {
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
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                v2.setVisibility(View.VISIBLE);
                // Visibility is fixed when the holder is created: hidden if results holds any
                // entry, visible only when it is empty.
                if (results.size() > 0) {
                    v2.setVisibility(View.GONE);
                }
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View v1 = inflater.inflate(R.layout.pdf_list, parent, false);
        return new ResultVH(v1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read before the type check, so every bound position, the placeholder included, must
        // exist in results; the LOADING case binds nothing.
        final ImageBeans images = results.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                ResultVH viewHolder = (ResultVH) holder;
                viewHolder.title_txt.setText(images.getTitle());
                viewHolder.dateTime_txt.setText(images.getDateTime());
                viewHolder.size_txt.setText(images.getSize());
                // The position set next replaces this tag, so the menu handler reads the position
                // back, not the title.
                viewHolder.settings_btn.setTag(images.getTitle());
                viewHolder.settings_btn.setTag(position);

                viewHolder.settings_btn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PopupMenu dropDownMenu = new PopupMenu(context, viewHolder.settings_btn);
                        dropDownMenu.inflate(R.menu.settings_doc);
                        dropDownMenu.setOnMenuItemClickListener(
                                new PopupMenu.OnMenuItemClickListener() {
                                    public boolean onMenuItemClick(MenuItem item) {
                                        // Parses the tag from the last bind; a row bound at
                                        // position 3 carries 3, giving results.get(3).
                                        int indexId = Integer.parseInt(v.getTag().toString());
                                        ImageBeans imageBeans = results.get(indexId);
                                        switch (item.getItemId()) {
                                            case R.id.open_menu:
                                                // Stores the path in the static
                                                // Utilities.imageFileName as well as passing it to
                                                // LoadOpenPdf.
                                                Utilities.imageFileName = imageBeans.getPath();
                                                LoadOpenPdf(Utilities.imageFileName, imageBeans.getTitle());
                                                break;

                                            case R.id.open_share:
                                                Utilities.ShareImageToWhatsapp(context, imageBeans.getTitle());
                                                break;

                                            case R.id.open_delete:

                                                showDialogClose(imageBeans.getPath());
                                                break;
                                        }

                                        return false;
                                    }
                                });
                        dropDownMenu.show();
                    }
                });

                // Ad views are hidden first because holders are recycled; a holder last bound to
                // an ad entry would otherwise keep showing it.
                viewHolder.adView.setVisibility(View.GONE);
                viewHolder.adView_lay.setVisibility(View.GONE);
                String ads = images.getAds();
                // Any exception from the ad block is caught and dropped so binding the row still
                // completes.
                try {
                    if (ads != null) {
                        // Only entries marked by addAll carry "ads"; an empty or null value leaves
                        // the ad hidden.
                        if (ads.equalsIgnoreCase("ads")) {
                            viewHolder.adView.setVisibility(View.VISIBLE);
                            viewHolder.adView_lay.setVisibility(View.VISIBLE);
                            Utilities.LoadBanner(viewHolder.adView);
                        }

                    }
                } catch (Exception e) {

                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list, possible through setResults, counts as empty here.
        return results == null ? 0 : results.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With five entries and isLoadingAdded true, position 4 is LOADING and 0 to 3 are ITEM;
        // with the flag false all five are ITEM.
        return (position == results.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void add(ImageBeans image) {
        results.add(image);
        notifyItemInserted(results.size() - 1);
    }

    /**
     * Replaces the contents: results is cleared without a notification, then each new entry is
     * appended through add, which notifies one insertion per entry. The passed beans themselves
     * get their ads value overwritten.
     */
    public void addAll(List<ImageBeans> newResults, String s) {
        results.clear();
        int cnt = 0;
        // every fourth entry shows a banner ad
        for (ImageBeans document : newResults) {
            cnt++;
            // cnt counts from 1, so with ten documents the fourth and eighth, at positions 3 and
            // 7, get "ads" and all others get an empty string.
            if ((cnt % 4) == 0) {
                document.setAds("ads");
            } else {
                document.setAds("");
            }
        }
        for (ImageBeans result : newResults) {
            add(result);
        }
        search = s;
    }

    public void remove(ImageBeans r) {
        // indexOf matches through the ImageBeans equals method; an entry not found leaves the list
        // and view untouched.
        int position = results.indexOf(r);
        if (position > -1) {
            results.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // The flag is cleared first so getItemViewType stops treating the last row as the
        // placeholder while entries are removed from the front, each with its own removal
        // notification.
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public void addLoadingFooter() {
        isLoadingAdded = true;
        // Being the last entry while the flag is set is what makes this blank bean a LOADING row.
        add(new ImageBeans());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // Whatever entry is last gets removed; on an empty list position is -1 and getItem throws.
        int position = results.size() - 1;
        ImageBeans result = getItem(position);
        if (result != null) {
            results.remove(position);
            notifyItemRemoved(position);
        }
    }

    public ImageBeans getItem(int position) {
        return results.get(position);
    }

    protected class ResultVH extends RecyclerView.ViewHolder {
        private TextView title_txt;
        private TextView dateTime_txt;
        private TextView size_txt;
        private ImageView settings_btn;
        private LinearLayout adView_lay;
        private AdView adView;

        public ResultVH(View itemView) {
            super(itemView);
            title_txt = itemView.findViewById(R.id.title_txt);
            dateTime_txt = itemView.findViewById(R.id.dateTime_txt);
            size_txt = itemView.findViewById(R.id.size_txt);
            settings_btn = itemView.findViewById(R.id.settings_btn);
            adView_lay = itemView.findViewById(R.id.adView_lay);
            adView = itemView.findViewById(R.id.adView);

        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Each call builds a new full-screen confirmation dialog with a transparent window background
     * for deleting the file at paths.
     */
    public void showDialogClose(String paths) {

        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.closedialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        confirm_txt = dialog.findViewById(R.id.confirm_txt);
        confirm_txt.setText(context.getResources().getString(R.string.confirmDelete));
        no_btn = dialog.findViewById(R.id.no_btn);
        no_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yes_btn = dialog.findViewById(R.id.yes_btn);
        yes_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Deletion only happens when a DocumentsActivity instance is available; either way
                // the dialog closes.
                File fileDelete = new File(paths);
                if(DocumentsActivity.getInstance()!=null){
                DocumentsActivity.getInstance().DeleteFile(fileDelete);
                }
                dialog.dismiss();

            }
        });

        dialog.show();
    }
    /**
     * Passes the path and title as the "path" and "name" extras, then finishes the host activity
     * so it leaves the back stack.
     */
    public void LoadOpenPdf(String filePath,String fileName){

        Intent mainIntent = new Intent(context, OpenPdfActivity.class);
        mainIntent.putExtra("path", filePath);
        mainIntent.putExtra("name", fileName);
        context.startActivity(mainIntent);
        context.finish();

    }
}
