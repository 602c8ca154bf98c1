/*
 * Inflates the layout id that a subclass returns from getLayoutResId and keeps the root view, so
 * subclasses can look up child views by id once onCreateView has run; before that, lookups return
 * null.
 */
package com.lanvotor.compass.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseLayoutFragment extends Fragment {

    private View rootView;

    public abstract int getLayoutResId();

    public View findLayoutView(final int id) {
        if (rootView != null) {
            return rootView.findViewById(id);
        }

        return null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final int layoutId = getLayoutResId();

        rootView = inflater.inflate(layoutId, container, false);

        return rootView;
    }

}
