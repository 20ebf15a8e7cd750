/*
 * Shows contact names and phone numbers in a list and narrows them by a name search. It keeps the
 * full list it was given and a separate displayed list. The displayed list starts empty, so rows
 * appear only after the filter has run once. `getCount`, `getItem` and `getView` read only the
 * displayed list. The filter builds a result on a worker thread in `performFiltering`, and
 * `publishResults` then swaps that result in and notifies the list view.
 */
package com.talmelin.ledgerbook.ui.contact;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.talmelin.ledgerbook.R;
import com.talmelin.ledgerbook.beans.ContactBeans;

import java.util.ArrayList;

public class ContactListAdapter extends BaseAdapter implements Filterable {

    Activity context;

    /**
     * Full source list, read by the filter and never changed here.
     */
    ArrayList<ContactBeans> listItems;
    /**
     * Starts empty, so `getCount` returns 0 until `publishResults` replaces this reference with a
     * filter result.
     */
    ArrayList<ContactBeans> listItemsConnected = new ArrayList<ContactBeans>();

    public ContactListAdapter(Activity context, ArrayList<ContactBeans> listData) {
        this.context = context;
        this.listItems = listData;
    }

    @Override
    public int getCount() {
        return listItemsConnected.size();
    }

    @Override
    public Object getItem(int i) {
        return listItemsConnected.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the row's position in the current filtered list, so the same contact gets a
        // different id after the filter changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows come from the filtered list, so `i` is a position in that list and not in
        // `listItems`.
        ContactBeans rowItem = (ContactBeans) getItem(i);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A null `view` means no recycled row is available; the holder caches the two text views
        // so that recycled rows skip `findViewById`.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.categorylist_layout, null);
            holder.name_txt = view.findViewById(R.id.name_txt);
            holder.type_txt = view.findViewById(R.id.type_txt);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.name_txt.setText(rowItem.getName());
        // The second text view, though its field is named `type_txt`, shows the contact's mobile
        // number.
        holder.type_txt.setText(rowItem.getMobileNumber());
        return view;
    }

    private class ViewHolder {
        protected TextView name_txt;
        private TextView type_txt;

    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            public String convertResultToString(Object resultValue) {
                // Turns a chosen filter result back into text by returning the contact's name.
                return ((ContactBeans) (resultValue)).getName();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                ArrayList<ContactBeans> connected;

                // Empty search text selects the same `listItems` object rather than a copy, so the
                // displayed list and the source list are then one list.
                if (charString.isEmpty()) {

                    connected = listItems;

                } else {

                    ArrayList<ContactBeans> filteredList = new ArrayList<>();

                    for (ContactBeans contact : listItems) {

                        // The match is a case-insensitive substring test on the name only. For
                        // example, "ann" matches "Joanna" but never matches a phone number.
                        if (contact.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(contact);
                        }
                    }

                    // Filter runs this on a worker thread; the list is swapped in publishResults,
                    // on the UI thread.
                    connected = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = connected;
                filterResults.count = connected.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                listItemsConnected = (ArrayList<ContactBeans>) results.values;
                // A non-empty result refreshes the rows. An empty result marks the data invalid
                // instead, though `getCount` is already 0.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else
                    notifyDataSetInvalidated();
            }
        };
    }

}
