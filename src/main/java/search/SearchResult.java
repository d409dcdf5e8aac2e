/*
 * Immutable pair built once. The keyword is converted to a String at construction, so a null
 * keyword throws there. Later edits to a mutable CharSequence, such as an Editable, do not change
 * the stored value.
 */
package search;

import java.util.List;

/**
 * The items a search found, with the keyword typed, which the list uses to highlight matches.
 */
public class SearchResult<T> {
    private final String keyword;
    private final List<T> items;

    public SearchResult(CharSequence keyword, List<T> items) {
        this.keyword = keyword.toString();
        this.items = items;
    }

    public String getKeyword() {
        return keyword;
    }

    public List<T> getItems() {
        return items;
    }

    // The single chat search names the list differently.
    public List<T> getList() { return getItems(); }
}
