/*
 * Gives every subclass the same view setup: onCreateView inflates the layout without attaching it,
 * binds the ButterKnife fields, then passes the arguments to initData. onDestroyView undoes the
 * binding through the unbinder kept from onCreateView.
 */
package com.yl.frame.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the shell's fragments: inflates getLayoutResId, binds the ButterKnife views and calls
 * initData with the arguments.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreateView and released in onDestroyView; it stays null if no view was ever
     * created, which the check below allows for.
     */
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // Runs after binding, so initData can already use the bound views; the Bundle is null when
        // the fragment was given no arguments.
        initData(getArguments());
        return view;
    }

    public abstract int getLayoutResId();

    public abstract void initData(Bundle bundle);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
