/*
 * Stand-in for SectionedRecyclerViewAdapter of the sectioned RecyclerView adapter library
 * (io.github.luizgrp.sectionedrecyclerviewadapter): a RecyclerView adapter that shows its sections
 * one after the other, each as its header row and item rows.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Sections here have no state: each visible section always shows its header, if it has one, and
 * all its items, where the library would show a loading, failed or empty row in their place.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    /**
     * Two view types per section, header and item, where the library reserves six per section
     * (header, footer, loaded item, loading, failed, empty), so view type numbers differ from the
     * library's.
     */
    private static final int VIEW_TYPES_PER_SECTION = 2;

    private final LinkedHashMap<String, Section> sections = new LinkedHashMap<>();
    private final List<Section> sectionViewTypes = new ArrayList<>();

    public String addSection(Section section) {
        String tag = UUID.randomUUID().toString();
        addSection(tag, section);
        return tag;
    }

    public void addSection(String tag, Section section) {
        sections.put(tag, section);
        sectionViewTypes.add(section);
    }

    public Section getSection(String tag) {
        return sections.get(tag);
    }

    public void removeSection(String tag) {
        Section section = sections.remove(tag);
        if (section != null) {
            int index = sectionViewTypes.indexOf(section);
            if (index >= 0) sectionViewTypes.set(index, null);
        }
    }

    public void removeAllSections() {
        sections.clear();
        sectionViewTypes.clear();
    }

    public Map<String, Section> getCopyOfSectionsMap() {
        return new LinkedHashMap<>(sections);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections.values()) {
            if (section.isVisible()) count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (Section section : sections.values()) {
            if (!section.isVisible()) continue;
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int base = sectionViewTypes.indexOf(section) * VIEW_TYPES_PER_SECTION;
                if (section.hasHeader() && position == start) return base + VIEW_TYPE_HEADER;
                return base + VIEW_TYPE_ITEM;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section section = sectionViewTypes.get(viewType / VIEW_TYPES_PER_SECTION);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType % VIEW_TYPES_PER_SECTION == VIEW_TYPE_HEADER) {
            View view = inflater.inflate(section.getHeaderResourceId(), parent, false);
            return section.getHeaderViewHolder(view);
        }
        View view = inflater.inflate(section.getItemResourceId(), parent, false);
        return section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section section : sections.values()) {
            if (!section.isVisible()) continue;
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                if (section.hasHeader()) {
                    if (position == start) {
                        section.onBindHeaderViewHolder(holder);
                        return;
                    }
                    section.onBindItemViewHolder(holder, position - start - 1);
                } else {
                    section.onBindItemViewHolder(holder, position - start);
                }
                return;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }
}
