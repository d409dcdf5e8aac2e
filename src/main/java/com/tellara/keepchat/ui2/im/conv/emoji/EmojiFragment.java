/*
 * Shows one page of emojis in a seven-column grid and passes taps to a listener set by the host.
 * The page index and page size come from the arguments bundle, read in onCreate. setListener must
 * be called before onViewCreated, because the adapter captures the listener there.
 */
package com.tellara.keepchat.ui2.im.conv.emoji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.tellara.keepchat.base.BaseFragment;
import com.tellara.keepchat.databinding.FragmentEmojiBinding;

import chat.emoji.EmojiManager;

public class EmojiFragment extends BaseFragment {
    public FragmentEmojiBinding binding;
    public EmojiAdapter.OnEmojiClickListener listener;
    public int emojiPage;
    public int emojiLimit;

    public void setListener(EmojiAdapter.OnEmojiClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            emojiPage = getArguments().getInt("emojiPage", 0);
            // Without arguments both values stay 0. With arguments, missing keys default to page 0
            // and 21 per page, which is three full rows of seven.
            emojiLimit = getArguments().getInt("emojiLimit", 21);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentEmojiBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view hierarchy. binding is valid only between onCreateView and
        // onDestroyView.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EmojiAdapter adapter = new EmojiAdapter(listener);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        binding.recyclerView.setAdapter(adapter);

        // getSecondEmojiPage receives the page index and the limit read in onCreate.
        adapter.setEmojis(EmojiManager.getInstance().getSecondEmojiPage(emojiPage, emojiLimit));
    }
}
