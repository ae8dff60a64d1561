// Stand-in for Realm's RealmRecyclerViewAdapter: with autoUpdate it redraws after each write while attached.
package io.realm;

import android.support.v7.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final OrderedRealmCollection<T> data;
    private final boolean autoUpdate;
    /**
     * Redraws the whole list after every write to any table, where Realm's adapter reports only
     * the changed rows.
     */
    private final Runnable listener = this::notifyDataSetChanged;

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.data = data;
        this.autoUpdate = autoUpdate;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (autoUpdate) Realm.getDefaultInstance().listeners.add(listener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        Realm.getDefaultInstance().listeners.remove(listener);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int index) {
        return data.get(index);
    }
}
