/*
 * Supplies city suggestions for an autocomplete text field by querying the city server as the user
 * types. The Filter's performFiltering runs on a background thread and calls getAutocomplete,
 * which blocks on the server call. publishResults then swaps the new list in on the UI thread.
 * getCount, getItem and getView all read mResultList, and a chosen city is written into the field
 * as its title.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.ListCityAnswerModel;
import ru.eltalin.molitva.api.models.ListCityModel;

public class PlaceAutocompleteAdapter extends ArrayAdapter<ListCityAnswerModel.CityModel> implements Filterable {
    private static final String TAG = "PlaceAutoAdapter";

    private static final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);


    /**
     * Stays null until the first non-empty result arrives; a later empty or failed query leaves
     * the previous list in place.
     */
    private ArrayList<ListCityAnswerModel.CityModel> mResultList;

    public PlaceAutocompleteAdapter(Context context) {
        super(context, android.R.layout.simple_expandable_list_item_1, android.R.id.text1);

    }

    @Override
    public int getCount() {
        // Reports 0 before any results arrive, so the dropdown has no rows.
        return mResultList == null ? 0 : mResultList.size();
    }

    @Override
    public ListCityAnswerModel.CityModel getItem(int position) {
        return mResultList.get(position);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses the simple list row, and its text is then replaced with
        // the city title.
        View row = super.getView(position, convertView, parent);

        ListCityAnswerModel.CityModel item = getItem(position);
        TextView textView = (TextView) row.findViewById(android.R.id.text1);

        textView.setText(item.getTitle());

        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                ArrayList<ListCityAnswerModel.CityModel> filterData = new ArrayList<>();
                // A null constraint skips the request and yields an empty list with a count of 0.
                if (constraint != null) {
                    filterData = getAutocomplete(constraint);
                }
                results.values = filterData;
                // getAutocomplete returns null when the request throws, and that is counted as
                // zero results.
                if(filterData != null) {
                    results.count = filterData.size();
                }else {
                    results.count = 0;
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                // Zero results only invalidate the adapter; mResultList keeps the last non-empty
                // list.
                if (results != null && results.count > 0) {
                    mResultList = (ArrayList<ListCityAnswerModel.CityModel>) results.values;
                    notifyDataSetChanged();
                }  else {
                    notifyDataSetInvalidated();

                }


            }
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Makes the text placed into the field on selection the city title instead of the
                // object's toString.
                if(resultValue instanceof ListCityAnswerModel.CityModel) {
                     return (((ListCityAnswerModel.CityModel) resultValue).getTitle());
                } else {
                    return super.convertResultToString(resultValue);
                }
            }
        };
    }

    // synchronous server request; called from the filter's worker thread
    private ArrayList<ListCityAnswerModel.CityModel> getAutocomplete(CharSequence constraint) {
            Log.i(TAG, "Starting autocomplete query for: " + constraint);

            Call<ListCityAnswerModel> listCityCall = ServerApi.getInstance().getMRetrofitCity()
                    .getCity(new ListCityModel(constraint.toString()));
            List<ListCityAnswerModel.CityModel> listCheckReg = new ArrayList<>();

            try {
                // execute() blocks this worker thread until the response arrives; any exception
                // thrown in this block is caught, and the method returns null.
                ListCityAnswerModel body = listCityCall.execute().body();

                    return body.getCities();



            } catch (Exception e) {

                e.printStackTrace();
            }



            return null;


    }
}
