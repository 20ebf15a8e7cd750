/*
 * Supplies party rows to a filterable list, each with a name and a type coloured green for income
 * and red otherwise. Rows come from listItemsConnected, which starts empty and is filled only when
 * the filter publishes a result drawn from the full listItems. Nothing shows until filtering has
 * run once.
 */
package com.talmelin.ledgerbook.ui.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.talmelin.ledgerbook.R;
import com.talmelin.ledgerbook.beans.PartiesBeans;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter implements Filterable {

    /**
     * The subset currently shown; getCount, getItem and getView all read this, not listItems.
     */
    ArrayList<PartiesBeans> listItemsConnected = new ArrayList<>();
    ArrayList<PartiesBeans> listItems;
    Activity context;

    public CategoryListAdapter(Activity context, ArrayList<PartiesBeans> listItems) {
        this.context = context;
        this.listItems = listItems;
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
        // The id is the position, so it changes whenever the filter changes the shown list.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        PartiesBeans partiesBeans = listItemsConnected.get(position);
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.categorylist_layout, null);

            holder.name_txt = view.findViewById(R.id.name_txt);
            holder.type_txt = view.findViewById(R.id.type_txt);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.name_txt.setText(partiesBeans.getName());
        holder.type_txt.setText(partiesBeans.getType());
        String types=partiesBeans.getType();
        // Any type other than "income", in any letter case, is shown red; a null type throws here.
        if(types.equalsIgnoreCase("income")){
            holder.type_txt.setTextColor(Color.GREEN);
        }else{
            holder.type_txt.setTextColor(Color.RED);
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            public String convertResultToString(Object resultValue) {
                // When a suggestion is picked, its party name is the text placed in the input.
                return ((PartiesBeans) resultValue).getName();
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                ArrayList<PartiesBeans> shown;

                // An empty query shows the full source list itself, not a copy.
                if (charString.isEmpty()) {
                    shown = listItems;
                } else {
                    ArrayList<PartiesBeans> filteredList = new ArrayList<>();
                    for (PartiesBeans partiesBeans : listItems) {

                        // Case-insensitive substring match on the name: the query "EN" keeps
                        // "Rent", since "rent" contains "en".
                        if (partiesBeans.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(partiesBeans);
                        }
                    }

                    shown = filteredList;
                }

                // The shown list is switched in publishResults, on the UI thread.
                FilterResults filterResults = new FilterResults();
                filterResults.values = shown;
                filterResults.count = shown.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                listItemsConnected = (ArrayList<PartiesBeans>) filterResults.values;

                // With no matches the adapter is marked invalidated instead of only changed.
                if (filterResults.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    private class ViewHolder {

        protected TextView name_txt;
        private TextView type_txt;
    }
}
