/*
 * Titled group of DynamicItem entries with an expanded flag, all fixed by the constructor. There
 * are no setters, and the list is stored as passed.
 */
package dynamic;

import java.util.List;

public class DynamicSection {
    public String title;
    public List<DynamicItem> items;
    public boolean expanded;

    public DynamicSection(String title, List<DynamicItem> items, boolean expanded) {
        this.title = title;
        this.items = items;
        this.expanded = expanded;
    }

    public List<DynamicItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExpanded() {
        return expanded;
    }
}
