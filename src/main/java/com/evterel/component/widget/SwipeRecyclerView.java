/*
 * Inflates a SwipeRefreshLayout holding a RecyclerView and lets only one kind of load run at a
 * time: a pull refresh is cancelled while loadingMore is set, and checkLoadMore skips while
 * refreshing. Every scroll event calls checkLoadMore, which fires onLoadMore when the footer
 * position is the last visible one. The loadingMore flag then blocks repeats until complete clears
 * it. FooterAdapter forwards to the caller's adapter, adds one footer row when load more is on and
 * the list is non-empty, and redraws that footer from loadingMore.
 */
package com.evterel.component.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evterel.component.R;

/**
 * Pull-to-refresh list with load-more: a SwipeRefreshLayout around a RecyclerView. The caller's
 * adapter is wrapped so that, while load more is enabled, a footer row follows the items;
 * scrolling to that footer calls OnLoadListener.onLoadMore() once until complete() (or one of its
 * aliases) ends the load.
 */
public class SwipeRecyclerView extends FrameLayout {

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FooterAdapter wrapper;
    private OnLoadListener listener;
    private boolean loadMoreEnable = true;
    /**
     * Set by checkLoadMore and cleared only by complete and its aliases. While it is set, neither
     * a new load more nor a refresh callback starts.
     */
    private boolean loadingMore;

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_swipe_recyclerview, this, true);
        refreshLayout = findViewById(R.id.SwipeRefreshLayout);
        recyclerView = findViewById(R.id.RecyclerView);
        refreshLayout.setOnRefreshListener(() -> {
            if (loadingMore) {
                // A running load more finishes first.
                refreshLayout.setRefreshing(false);
                return;
            }
            if (listener != null) {
                listener.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    /** Starts a load more when the footer row is on screen. */
    void checkLoadMore() {
        if (!loadMoreEnable || loadingMore || refreshLayout.isRefreshing() || listener == null
                || wrapper == null || !wrapper.hasFooter()) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        int last = -1;
        // GridLayoutManager extends LinearLayoutManager, so grids pass this test. Any other
        // manager leaves last at -1, and load more never starts.
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        // The footer is the last wrapper position: 20 items give a wrapper count of 21, so a
        // visible position 20 starts the load.
        if (last == wrapper.getItemCount() - 1) {
            loadingMore = true;
            // The footer switches to spinner and loading text before the listener runs.
            wrapper.bindFooterState();
            listener.onLoadMore();
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            // Wraps the grid's current lookup so the footer spans a full row and items keep their
            // own spans. A lookup set on the grid after this call replaces the footer rule.
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (wrapper != null && wrapper.isFooter(position)) {
                        return grid.getSpanCount();
                    }
                    return inner.getSpanSize(position);
                }
            });
        }
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Each call builds a new wrapper. Null empties the list, and checkLoadMore then returns
        // early.
        wrapper = adapter == null ? null : new FooterAdapter(adapter);
        recyclerView.setAdapter(wrapper);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        if (loadMoreEnable != enable) {
            loadMoreEnable = enable;
            if (wrapper != null) {
                // The footer row appears or disappears, so the whole list is rebound.
                wrapper.notifyDataSetChanged();
            }
        }
    }

    public void setRefreshEnable(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    /** Shows (or hides) the refresh spinner; true also calls onRefresh (screens start loading this way). */
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
        // While a load more runs, onRefresh is skipped but the spinner still shows until complete
        // clears it.
        if (refreshing && listener != null && !loadingMore) listener.onRefresh();
    }

    public boolean isRefreshing() {
        return refreshLayout.isRefreshing();
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Ends a refresh and a load more. */
    public void complete() {
        refreshLayout.setRefreshing(false);
        // Only a running load more needs the footer redrawn back to its idle text.
        if (loadingMore) {
            loadingMore = false;
            if (wrapper != null) {
                wrapper.bindFooterState();
            }
        }
    }

    public void completeRefresh() {
        complete();
    }

    public void stopRefresh() {
        complete();
    }

    public void stopLoading() {
        complete();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void setOverScrollMode(int overScrollMode) {
        super.setOverScrollMode(overScrollMode);
        if (recyclerView != null) {
            // The View constructor itself calls setOverScrollMode, which is before recyclerView is
            // assigned.
            recyclerView.setOverScrollMode(overScrollMode);
        }
    }

    /**
     * Must differ from every view type the inner adapter returns, or those rows would be created
     * as footers.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 7;

    private class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RecyclerView.Adapter inner;
        private FooterHolder footer;

        FooterAdapter(RecyclerView.Adapter inner) {
            this.inner = inner;
            // In-place changes are forwarded at the same positions because the footer comes after
            // all items. Inserts, removes and moves rebind everything because they can add or drop
            // the footer, as the first insert into an empty list does.
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        boolean hasFooter() {
            return loadMoreEnable && inner.getItemCount() > 0;
        }

        boolean isFooter(int position) {
            // The footer position equals the inner count, one past the last item; 10 items put it
            // at position 10.
            return hasFooter() && position == inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return isFooter(position) ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return isFooter(position) ? RecyclerView.NO_ID : inner.getItemId(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_view, parent, false);
                // Only the latest footer holder is kept, and bindFooterState updates that one.
                footer = new FooterHolder(v);
                return footer;
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FooterHolder) {
                // Footer content depends only on loadingMore, not on position.
                bindFooterState();
                return;
            }
            // Positions pass straight through because the footer follows all items.
            inner.onBindViewHolder(holder, position);
        }

        void bindFooterState() {
            // Before a footer exists there is nothing to update; onBindViewHolder applies the
            // state once it is bound.
            if (footer != null) {
                footer.progressBar.setVisibility(loadingMore ? VISIBLE : GONE);
                footer.textView.setText(loadingMore ? R.string.footer_loading : R.string.footer_more);
            }
        }
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {
        final ProgressBar progressBar;
        final TextView textView;

        FooterHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.footer_view_progressbar);
            textView = itemView.findViewById(R.id.footer_view_tv);
        }
    }
}
