package galrebex.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

abstract public class CommonAdapter<T> extends BaseAdapter {
	/**
	 * source data for the adapter
	 */
	public List<T> mData = new ArrayList<T>();

	/**
	 * Set data and clears the last ones.
	 * 
	 * @param data
	 *            list of data
	 */
	public void setData(List<T> data) {
		setData(data, true, false);
	}

	/**
	 * 
	 * Set data to the adapter with behavior.
	 * 
	 * @param data
	 *            list of data
	 * @param clearOld
	 *            boolean to clear the old data
	 * @param prepend
	 *            front or end of the list to add items.
	 */
	public void setData(List<T> data, Boolean clearOld, Boolean prepend) {
		// clearOld and prepend are boxed, so passing null for either throws NullPointerException
		// when unboxed.
		if (clearOld) {
			mData.clear();
		}
		// A null list still clears (when asked) and notifies, so setData(null) empties the
		// adapter.
		if (data != null) {
			// Prepending inserts the whole batch at index 0 in its own order, ahead of existing
			// items.
			if (prepend)
				mData.addAll(0, data);
			else
				mData.addAll(data);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}

	@Override
	public T getItem(int position) {
		// Out-of-range positions yield null rather than throwing.
		if (position >= 0 && position < getCount())
			return mData.get(position);

		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever items are added or removed.
		return position;
	}
}
