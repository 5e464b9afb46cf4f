/*
 * Fragment whose layout resource id is stored in its arguments, plus optional callbacks that run
 * after its view is created and after it is destroyed. The layout id survives recreation through
 * the arguments, but the callbacks are plain fields and are lost. onViewCreated and onDestroyView
 * are final so that subclasses cannot skip the callbacks.
 */
package com.dratevan.map.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SceneFragment extends Fragment {
    private static final String KEY_LAYOUT_ID = "LAYOUT_ID";
    private Runnable mEnterAction, mExitAction;

    private Bundle arguments() {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        return args;
    }

    /**
     * Must be called before the view is created to take effect; onCreateView reads the id from the
     * arguments each time it runs.
     */
    public void setLayout(int layoutId) {
        arguments().putInt(KEY_LAYOUT_ID, layoutId);
    }

    public void setEnterAction(Runnable action) {
        mEnterAction = action;
    }

    public void setExitAction(Runnable action) {
        mExitAction = action;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // -1 means no layout was set, which falls back to Fragment's own onCreateView.
        int layoutId = arguments().getInt(KEY_LAYOUT_ID, -1);
        if (layoutId != -1) {
            return inflater.inflate(layoutId, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mEnterAction != null) {
            mEnterAction.run();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass has torn the view down, so the exit action cannot rely on the
        // view still being attached.
        if (mExitAction != null) {
            mExitAction.run();
        }
    }
}
