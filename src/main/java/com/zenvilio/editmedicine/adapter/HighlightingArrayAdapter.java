/*
 * Shows strings in a list as HTML so that search matches can be rendered in bold. The factory
 * methods choose the filter that getFilter creates once. SubstringFilter keeps items containing
 * the typed text, ignoring case, and wraps the first match in <b> tags, while NoFilter only
 * refreshes the list. The list passed in is both the adapter's backing list and items, so
 * SubstringFilter's results replace its contents in place, and getItems returns the current,
 * highlighted entries.
 */
package com.zenvilio.editmedicine.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightingArrayAdapter extends ArrayAdapter<String> {

    private boolean filterable;
    private Context context;
    private int resource;
    private List<String> items;
    private Filter filter;


    public static HighlightingArrayAdapter createFilterable(Context context, int resource, List<String> objects){
        return new HighlightingArrayAdapter(context, resource, objects, true);
    }

    public static HighlightingArrayAdapter createNonFilterable(Context context, int resource, List<String> objects){
        return new HighlightingArrayAdapter(context, resource, objects, false);
    }

    private HighlightingArrayAdapter(Context context, int resource, List<String> objects, boolean filterable) {
        super(context, resource, objects);
        items = objects;
        this.context = context;
        this.resource = resource;
        this.filterable = filterable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflates only when no recycled view is passed in; the layout's root must be a
            // TextView for the cast below.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(resource, parent, false);
        }

        TextView item = (TextView) view;
        String text = getItem(position);
        // Parses each item as HTML, so the <b> tags added by SubstringFilter show as bold, and any
        // other markup in an item is interpreted too.
        item.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
        return view;
    }

    @Override
    public Filter getFilter() {
        if (filter == null && filterable) {
            filter = new SubstringFilter(items);
        }else if (filter == null && !filterable){
            filter = new NoFilter();
        }
        return filter;
    }

    public List<String> getItems(){
        return items;
    }


    private class NoFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Hands back the live list unchanged; publishResults ignores this result and only
            // notifies observers.
            results.values = items;
            results.count = items.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // no filtering in this adapter
            notifyDataSetChanged();
        }
    }

    private class SubstringFilter extends Filter{

        private List<String> itemsToSearch;

        private SubstringFilter(List<String> items){
            // Snapshot taken when the filter is built, so the source entries survive
            // publishResults clearing the shared list, but later changes to that list are not
            // searched.
            itemsToSearch = new ArrayList<>(items);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<String> filteredItems = new ArrayList<>();

            // A null or empty constraint restores every snapshot entry without highlighting.
            if (constraint != null && constraint.length() > 0) {
                for(String input: itemsToSearch){
                    if (input.toLowerCase().contains(constraint.toString().toLowerCase())){

                        // For "Aspirin Plus" and "pir": startIndex 2, end 5, match "pir", result
                        // "As<b>pir</b>in Plus". The match is cut from the input, keeping its
                        // case, and quoting keeps regex characters literal.
                        int startIndex = input.toLowerCase().indexOf(constraint.toString().toLowerCase());
                        int endIndex = getMatchEndIndex(input, constraint, startIndex);

                        String match = input.substring(startIndex, endIndex);
                        String replacement = "<b>" + match + "</b>";
                        String highlightedInput = input.replaceFirst(Pattern.quote(match), Matcher.quoteReplacement(replacement));

                        filteredItems.add(highlightedInput);
                    }
                }
            } else {
                filteredItems.addAll(itemsToSearch);
            }

            results.values  = filteredItems;
            results.count = filteredItems.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Clears and refills the list shared with the adapter, so the unfiltered entries
            // remain only in the snapshot.
            items.clear();
            if (filterResults.values != null) {
                items.addAll((List<String>) filterResults.values);
            }
            notifyDataSetChanged();
        }

        /**
         * Returns start plus constraint length, 2 + 3 = 5 in the example above.
         */
        private int getMatchEndIndex(CharSequence input, CharSequence constraint, int startIndex) {
            return constraint.length() + startIndex > input.length()
                    ? input.length() - startIndex
                    : constraint.length() + startIndex;
        }
    }
}
