package com.app.bobberm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.app.bobberm.model.realms.PhoneNumber;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

//a row for each contact and, under an expanded one, a checkable row for each of its numbers
public class ContactNumbersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<CheckedExpandableGroup> groups;
    private final Set<CheckedExpandableGroup> expandedGroups = new HashSet<>();

    public ContactNumbersAdapter(List<CheckedExpandableGroup> groups) {
        this.groups = groups;
    }

    public List<CheckedExpandableGroup> getGroups() {
        return groups;
    }

    public void expandAllGroups() {
        expandedGroups.addAll(groups);
        notifyDataSetChanged();
    }

    private int childCount(CheckedExpandableGroup group) {
        return expandedGroups.contains(group) ? group.getItems().size() : 0;
    }

    //the group of a row and its number's index, -1 for the group's own row
    private int[] locate(int position) {
        int group = 0;
        while (position > childCount(groups.get(group))) {
            position -= childCount(groups.get(group)) + 1;
            group++;
        }
        return new int[]{group, position - 1};
    }

    @Override
    public int getItemCount() {
        int count = groups.size();
        for (CheckedExpandableGroup group : groups)
            count += childCount(group);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? android.R.layout.simple_list_item_1 : android.R.layout.simple_list_item_multiple_choice;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        final CheckedExpandableGroup group = groups.get(at[0]);
        final int child = at[1];
        TextView text = (TextView) holder.itemView.findViewById(android.R.id.text1);
        if (child < 0) {
            text.setText(group.getTitle());
            holder.itemView.setOnClickListener(v -> {
                if (!expandedGroups.remove(group))
                    expandedGroups.add(group);
                notifyDataSetChanged();
            });
        } else {
            text.setText(((PhoneNumber) group.getItems().get(child)).getNumber());
            ((CheckedTextView) text).setChecked(group.isChildChecked(child));
            holder.itemView.setOnClickListener(v -> {
                if (group.isChildChecked(child))
                    group.unCheckChild(child);
                else
                    group.checkChild(child);
                notifyItemChanged(holder.getAdapterPosition());
            });
        }
    }
}
