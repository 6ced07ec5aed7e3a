/*
 * Keeps its own resultList and overrides getCount and getItem to read it. The suggestions shown
 * are therefore whatever the last non-empty filter run returned, not the adapter's built-in item
 * list.
 */
package br.com.weldera.pdmv.diskcap.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import br.com.weldera.pdmv.diskcap.Map;

import java.util.ArrayList;

/**
 * Sugestões de endereço para o campo de busca do mapa. O filtro roda fora da thread da tela e
 * consulta Map.autocomplete.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

	private ArrayList<String> resultList = new ArrayList<String>();

	public PlacesAutoCompleteAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	@Override
	public int getCount() {
		return resultList.size();
	}

	@Override
	public String getItem(int index) {
		return resultList.get(index);
	}

	@Override
	public Filter getFilter() {
		// A new Filter is returned on each call. performFiltering runs on a worker thread and
		// publishResults on the UI thread, which is the only place resultList is replaced.
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				if (constraint != null) {
					ArrayList<String> sugestoes = Map.autocomplete(constraint.toString());
					if (sugestoes != null) {
						filterResults.values = sugestoes;
						filterResults.count = sugestoes.size();
					}
				}
				return filterResults;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				if (results != null && results.count > 0) {
					resultList = (ArrayList<String>) results.values;
					notifyDataSetChanged();
				} else {
					// An empty or missing result keeps the old resultList, so getCount still
					// reports the previous suggestions.
					notifyDataSetInvalidated();
				}
			}
		};
	}

}
