/*
 * Backs a list view of the current account's medicines, which are loaded lazily from the
 * repository, sorted by a comparator that can be switched, and optionally narrowed by a text
 * search. A memoized supplier loads the list once, and reloading means replacing that supplier.
 * Sort changes and the two broadcast events replace it, then run the last search again on the new
 * data. When filteredItems is non-null it takes the place of the full list for counting, item
 * lookup and deletion. dispose ends the two subscriptions made in the constructor.
 */
package com.zenvilio.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.common.base.Predicate;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.zenvilio.core.ActivityContext;
import com.zenvilio.core.CurrentAccountMedicineRepository;
import com.zenvilio.core.Medicine;
import com.zenvilio.core.MedicineImagesChanged;
import com.zenvilio.core.MedicinesChangedEvent;
import com.zenvilio.core.Toaster;
import com.zenvilio.events.BroadcastEvents;
import com.zenvilio.home.R;
import com.zenvilio.utils.Action;
import com.zenvilio.utils.Disposable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MedicineArrayAdapter extends BaseAdapter implements Filterable {
	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(MedicineArrayAdapter.class.getSimpleName());
	private final Toaster toaster;
	private final LayoutInflater mInflater;
	private final CurrentAccountMedicineRepository medicineRepository;
	Context context;
	/**
	 * Read only inside loadMedicines, so a new comparator takes effect only once a new supplier is
	 * built and evaluated.
	 */
	private Comparator<Medicine> sortComparator;

	/**
	 * The first get loads and caches the list, and later gets return that same list object, which
	 * deleteMedicineAtPosition changes in place.
	 */
	private Supplier<List<Medicine>> items;

	@Inject
	public MedicineArrayAdapter(@ActivityContext Context context, Toaster toaster, BroadcastEvents broadcastEvents, CurrentAccountMedicineRepository medicineRepository) {
		this.context = context;
		this.toaster = toaster;
		this.medicineRepository = medicineRepository;
		mInflater = LayoutInflater.from(context);
		this.sortComparator = new Medicine.AlphabeticalComparator();

		createItemsSupplier();

		// The returned handles are kept so that dispose can unsubscribe.
		onMedicineChangedSubscription = broadcastEvents.subscribe(MedicinesChangedEvent.class, new OnMedicinesChanged());
		onMedicineImagesChangedSubscription = broadcastEvents.subscribe(MedicineImagesChanged.class,new OnMedicinesImagesChanged());
	}

	private void createItemsSupplier() {
		// Nothing is loaded here: the repository is queried on the first get. The load goes
		// through toaster.catchErrorAndReturn, with an empty mutable list as its second argument.
		this.items = Suppliers.memoize(new Supplier<List<Medicine>>() {
			@Override public List<Medicine> get() {
				return toaster.catchErrorAndReturn(new Callable<List<Medicine>>() {
					@Override public List<Medicine> call() throws Exception {
						return loadMedicines();
					}
				}, new ArrayList<Medicine>());
			}
		});
	}

	private List<Medicine> loadMedicines() throws SQLException {
		LOG.debug("Will load all medicines");
		List<Medicine> all = medicineRepository.findAll();
		LOG.debug("Did load all medicines");

		// Sorts in place the list the repository returned.
		Collections.sort(all, sortComparator);
		LOG.debug("Did sort all medicines by {}", sortComparator.getClass().getSimpleName());

		return all;
	}

	/**
	 * Unlike createSupplierAndNotify, this leaves filteredItems as it is.
	 */
	public void reloadItems() {
		createItemsSupplier();
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MedicineListItemViewHolder holder;

		// A recycled row already carries its holder in its tag, so findViewById runs only for
		// newly inflated rows.
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.medicine_list_row, parent, false);
			holder = new MedicineListItemViewHolder();
			holder.findViewsIn(convertView);
			convertView.setTag(holder);
		} else
			holder = (MedicineListItemViewHolder) convertView.getTag();

		Medicine medicine = (Medicine) getItem(position);

		holder.updateWith(medicine, context);

		return convertView;
	}

	public Object getItem(int position) {
		// position indexes the list that is shown, which is the filtered one while a search
		// narrows it.
		return getItemsOrFiltered().get(position);
	}

	private List<Medicine> getItemsOrFiltered() {
		// null means either that no search has been published or that the last search matched
		// every item.
		return filteredItems != null ? filteredItems : items.get();
	}

	public int getCount() {
		return getItemsOrFiltered().size();
	}

	public long getItemId(int position) {
		// The id is just the position, so ids change when the list is reloaded or filtered.
		return position;
	}

	MedicineArrayAdapterFilter filter;
	private List<Medicine> filteredItems;
	private CharSequence filterConstraint;
	private final Disposable onMedicineChangedSubscription;
	private final Disposable onMedicineImagesChangedSubscription;

	@Override
	public Filter getFilter() {
		// Created on first request. Once it is non-null, createSupplierAndNotify treats it as a
		// sign that a search should be run again.
		if (filter == null)
			filter = new MedicineArrayAdapterFilter();

		return filter;
	}

	public void deleteMedicineAtPosition(int position) throws SQLException, IOException {
		Medicine medicine = getMedicineAt(position);
		// The repository removal comes first, so if it throws, neither list is changed.
		medicineRepository.removeMedicineAndNotify(medicine);

		// position counts in the shown (maybe filtered) list: remove the medicine from both lists.
		items.get().remove(medicine);
		// With no filter active, this is the same list as items.get(), so the medicine was already
		// removed and this second remove finds nothing.
		getItemsOrFiltered().remove(medicine);

		notifyDataSetChanged();
	}

	public Medicine getMedicineAt(int position) {
		return (Medicine) getItem(position);
	}


	public void changeSortOrderToAlphabeticalAndNotify() {
		this.sortComparator = new Medicine.AlphabeticalComparator();

		createSupplierAndNotify();
	}
	private void createSupplierAndNotify() {
		createItemsSupplier();
		// A search narrowing the list is run again on the reloaded items; publishResults notifies.
		if (filter != null)
			filter.publishResults(filterConstraint, filter.performFiltering(filterConstraint));
		else
			notifyDataSetChanged();
	}

	public void changeSortOrderToExpirationDateAndNotify() {
		this.sortComparator = new Medicine.DateComparator();

		createSupplierAndNotify();
	}

	public void dispose() {
		onMedicineChangedSubscription.dispose();
		onMedicineImagesChangedSubscription.dispose();
	}

	public class MedicineArrayAdapterFilter extends Filter {
		@Override protected FilterResults performFiltering(final CharSequence constraint) {
			FilterResults results = new FilterResults();

			// Always filters the complete cached list, loading it first if needed, and never the
			// previous result, so a shorter search widens the results again.
			List<Medicine> filteredItems = Lists.newArrayList(Iterables.filter(items.get(), new Predicate<Medicine>() {
					@Override public boolean apply(Medicine input) {
						return input.matchesSearchText(constraint);
					}
			}));

			results.values = filteredItems;
			results.count = filteredItems.size();

			return results;
		}

		@Override protected void publishResults(CharSequence constraint, FilterResults results) {
			filteredItems = (List<Medicine>) results.values;
			filterConstraint = constraint;

			// every item matches, so fall back to the full list
			if(filteredItems.size() == items.get().size())
				filteredItems = null;

			notifyDataSetChanged();
		}
	}

	private class OnMedicinesChanged implements Action<String> {
		@Override public void call(String value) {
			createSupplierAndNotify();
		}
	}
	private class OnMedicinesImagesChanged implements Action<String> {
		@Override public void call(String value) {
			// The image cache is cleared so that changed image files are read again and not served
			// from memory.
			PicassoTools.clearCache(Picasso.with(context));
			createSupplierAndNotify();
		}
	}
}
