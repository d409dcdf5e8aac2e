/*
 * Supplies ViewPager2 pages as fragments built from a list of class names, and tracks which item
 * ids belong to the current list so FragmentStateAdapter knows which saved fragments to keep.
 * getItemId derives each id from the class name's hash and the position. onBindViewHolder records
 * position to id, which findFragmentAt turns into the "f"+id tag so createFragment can reuse a
 * fragment the FragmentManager already holds. itemAttached answers containsItem; updateFragments
 * replaces the list and rebuilds that map.
 */
package com.tellara.keepchat.ui.mian;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.adapter.FragmentViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ViewPager2FrgAdapter extends FragmentStateAdapter {
    public final ArrayList<String> fragmentClasses;
    /**
     * Maps each position to the item id it was last bound with; onBindViewHolder fills it and
     * findFragmentAt reads it.
     */
    public final ArrayMap<Integer, Long> itemIds;
    /**
     * Holds the item ids of the current list; an id missing here makes containsItem false, so
     * FragmentStateAdapter drops that saved fragment.
     */
    public final ArrayMap<Long, Boolean> itemAttached;
    public final Context context;
    public final FragmentManager fragmentManager;

    public ViewPager2FrgAdapter(@NonNull FragmentActivity activity) {
        this(activity, activity.getSupportFragmentManager(), activity.getLifecycle());
    }

    public ViewPager2FrgAdapter(@NonNull Fragment fragment) {
        this(fragment.getContext(), fragment.getChildFragmentManager(), fragment.getLifecycle());
    }

    public ViewPager2FrgAdapter(Context context, @NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        fragmentClasses = new ArrayList<>();
        itemIds = new ArrayMap<>();
        itemAttached = new ArrayMap<>();
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Replaces the class list without any change notification, unlike updateFragments; a null list
     * leaves it empty.
     */
    public void setFragmentClasses(List<String> fragmentClasses) {
        this.fragmentClasses.clear();
        if (fragmentClasses != null) {
            this.fragmentClasses.addAll(fragmentClasses);
        }
    }

    /**
     * 改变当前适配器所有的Fragment集合，所有的旧Fragment全部销毁，然后创建新的Fragment
     *
     * @param fragmentClasses Fragment类名列表
     */
    public void updateFragments(List<String> fragmentClasses) {
        int oldCount = this.fragmentClasses.size();
        itemIds.clear();
        itemAttached.clear();
        // Old items are announced as removed before the list is cleared, and the new ids are
        // marked attached before the insert notification, so containsItem already accepts them
        // when the pager asks.
        if (oldCount > 0) {
            notifyItemRangeRemoved(0, oldCount);
            this.fragmentClasses.clear();
        }

        int newCount = fragmentClasses == null ? 0 : fragmentClasses.size();
        if (newCount > 0) {
            this.fragmentClasses.addAll(fragmentClasses);
            for (int i = 0; i < newCount; i++) {
                itemAttached.put(getItemId(i), true);
            }
            notifyItemRangeInserted(0, newCount);
        }
    }

    public Fragment findFragmentAt(int position) {
        // A position has no id until its first bind, so the first createFragment call for a
        // position always instantiates a new fragment.
        Long itemId = itemIds.get(position);
        if (itemId == null) {
            return null;
        }
        String tag = "f" + itemId; // 与FragmentStateAdapter给Fragment设置的标签一致
        return fragmentManager.findFragmentByTag(tag);
    }

    @Override
    public boolean containsItem(long itemId) {
        Boolean attached = itemAttached.get(itemId);
        return attached != null && attached;
    }

    @Override
    @NonNull
    public Fragment createFragment(int position) {
        Fragment fragment = findFragmentAt(position);
        if (fragment == null) {
            FragmentFactory factory = fragmentManager.getFragmentFactory();
            // The fragment is built from its class name with the context's class loader and marked
            // attached so containsItem keeps it; subclasses then hear of it through
            // onFragmentCreated.
            fragment = factory.instantiate(context.getClassLoader(), fragmentClasses.get(position));
            itemAttached.put(getItemId(position), true);
            onFragmentCreated(position, fragment);
        }
        return fragment;
    }

    @Override
    public void onBindViewHolder(@NonNull FragmentViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Recorded after super, so a createFragment call made during this bind still sees the
        // position's earlier id.
        itemIds.put(position, holder.getItemId());
    }

    @Override
    public int getItemCount() {
        return fragmentClasses.size();
    }

    @Override
    public long getItemId(int position) {
        // 由类名哈希值与position拼接后转为long
        String classHash = fragmentClasses.get(position).hashCode() + "";
        // A class name hashing to 123 at position 2 gives "1232", so the id is 1232; a hash of -45
        // at position 0 gives -450.
        return Long.parseLong(classHash + position);
    }

    /**
     * Fragment创建后的回调，子类可重写
     */
    public void onFragmentCreated(int index, Fragment fragment) {
    }
}
