/*
 * Pages through a list. show() makes exactly one of the four footer states visible, or none of
 * them. A load starts from a click on the more state or when scrolling stops at the end, and it
 * calls the OnLoadListener. The caller must then call onLoadComplete and setResultSize, which end
 * the load and choose the next footer state.
 */
package com.daltemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.daltemex.R;

/**
 * ListView with a header row and a load-more footer. Pages hold PAGE_SIZE rows: a page of fewer
 * rows ends the list. More rows are asked for when the footer comes into view or is clicked.
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {
	private static final int PAGE_SIZE = 10;

	private View more, loading, loadFull, noData;
	private OnLoadListener onLoadListener;
	private boolean isLoading;
	private boolean loadEnable;

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The header is not selectable and counts in getHeaderViewsCount. setResultSize relies on
		// that count.
		addHeaderView(inflater.inflate(R.layout.pull_to_refresh_header, this, false), null, false);
		View footer = inflater.inflate(R.layout.listview_footer, this, false);
		more = footer.findViewById(R.id.more);
		loading = footer.findViewById(R.id.loading);
		loadFull = footer.findViewById(R.id.loadFull);
		noData = footer.findViewById(R.id.noData);
		more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
		addFooterView(footer, null, false);
		setOnScrollListener(this);
		// The list starts with no footer state shown and loadEnable false. Nothing loads until
		// setResultSize reports a full page.
		show(null);
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/**
	 * 一页加载结束
	 */
	public void onLoadComplete() {
		isLoading = false;
		show(null);
	}

	/**
	 * 本页条数：少于一页时不再加载
	 */
	public void setResultSize(int resultSize) {
		// With 10 rows, more is shown. With 3 rows, loadFull is shown. With 0 rows and an adapter
		// holding only the header and footer (count 2 = 1 + 1), noData is shown. With 0 rows after
		// earlier pages, loadFull is shown.
		loadEnable = resultSize >= PAGE_SIZE;
		if (loadEnable) {
			show(more);
		} else if (resultSize == 0 && getAdapter().getCount() == getHeaderViewsCount() + getFooterViewsCount()) {
			show(noData);
		} else {
			show(loadFull);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The last position is the footer, so a load starts once the footer is on screen and
		// scrolling has stopped.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			load();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void load() {
		// isLoading stops a second scroll or click from starting another load until onLoadComplete
		// clears it.
		if (!isLoading && loadEnable && onLoadListener != null) {
			isLoading = true;
			show(loading);
			onLoadListener.onLoad();
		}
	}

	private void show(View view) {
		for (View v : new View[] { more, loading, loadFull, noData }) {
			v.setVisibility(v == view ? VISIBLE : GONE);
		}
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}
}
