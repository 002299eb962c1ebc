package com.valtavo.mobprinter.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal strip of an adapter's views, rebound whenever the adapter's data changes. A click on
 * an item goes to the item click listener with the item's position; the AdapterView is null.
 */
public final class HorizontalListView extends HorizontalScrollView implements View.OnClickListener {

	private final LinearLayout row;
	private ListAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindItems();
		}

		@Override
		public void onInvalidated() {
			bindItems();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		addView(row);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		bindItems();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void scrollToOffset(int x) {
		scrollTo(x, 0);
	}

	/**
	 * Binds one view per item, handing the adapter the view already shown at that position.
	 */
	private void bindItems() {
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View shown = row.getChildAt(i);
			View view = adapter.getView(i, shown, row);
			if (view != shown) {
				if (shown != null) {
					row.removeViewAt(i);
				}
				row.addView(view, i);
			}
			view.setOnClickListener(this);
		}
		if (row.getChildCount() > count) {
			row.removeViews(count, row.getChildCount() - count);
		}
	}

	@Override
	public void onClick(View view) {
		int position = row.indexOfChild(view);
		if (itemClickListener != null) {
			itemClickListener.onItemClick(null, view, position, adapter.getItemId(position));
		}
	}
}
