/*
 * Describes one scene for SceneManager. Subclasses override the null-returning hooks to supply
 * transitions, shared elements and enter/exit actions, and the final package-level methods apply
 * these to a SceneFragment. onBind must run first, because it creates that fragment and every
 * later method does nothing while the item is unbound. On each switch the manager calls
 * prepareHide on the outgoing item, then prepareShow and show on the incoming one, so transitions
 * are set on both fragments before the replace transaction commits.
 */
package com.dratevan.map.view.scene;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.Transition;

import com.dratevan.map.fragment.SceneFragment;
import com.dratevan.map.utils.log.L;

import java.util.Map;

public class SceneItem {
    private final int mLayoutId;
    /**
     * Guards setup so onBind builds the fragment only once; the prepare and show methods do
     * nothing while this is false.
     */
    private boolean mBound = false;
    private SceneFragment mScene;

    protected SceneItem(int layoutId) {
        mLayoutId = layoutId;
    }

    protected Transition getEnterTransition(final int lastSceneId) {
        return null;
    }

    protected Transition getExitTransition(final int nextSceneId) {
        return null;
    }

    protected Transition getSharedElementEnterTransition(final int lastSceneId) {
        return null;
    }

    protected Transition getSharedElementReturnTransition(final int nextSceneId) {
        return null;
    }

    /**
     * Keys are transition names and values are view ids, looked up inside the holder at show time;
     * returning null adds no shared elements.
     */
    protected Map<String, Integer> getSharedElements() {
        return null;
    }

    protected void onEnter(final ViewGroup holder) {}

    protected void onExit(final ViewGroup holder) {}

    /**
     * The enter and exit actions capture this holder, so a second bind with another holder is
     * ignored until onUnbind resets the flag.
     */
    final void onBind(final ViewGroup holder) {
        if (!mBound) {
            mBound = true;
            mScene = new SceneFragment();
            mScene.setLayout(mLayoutId);
            mScene.setEnterAction(() -> onEnter(holder));
            mScene.setExitAction(() -> onExit(holder));
        }
    }

    final void onUnbind() {
        if (mBound) {
            mBound = false;
        }
    }

    /**
     * Receives the id of the scene about to replace this one; each transition is set even when
     * null, which clears one left from an earlier switch.
     */
    final void prepareHide(final int nextSceneId) {
        if (mBound) {
            final Transition exit = getExitTransition(nextSceneId);
            if (exit != null) {
                mScene.setExitTransition(exit);
            } else {
                mScene.setExitTransition(null);
            }
            final Transition returnTransition = getSharedElementReturnTransition(nextSceneId);
            if (returnTransition != null) {
                mScene.setSharedElementReturnTransition(returnTransition);
            } else {
                mScene.setSharedElementReturnTransition(null);
            }
        }
    }

    final void prepareShow(final int lastSceneId) {
        if (mBound) {
            final Transition enter = getEnterTransition(lastSceneId);
            if (enter != null) {
                mScene.setEnterTransition(enter);
            } else {
                mScene.setEnterTransition(null);
            }
            final Transition enterTransition = getSharedElementEnterTransition(lastSceneId);
            if (enterTransition != null) {
                mScene.setSharedElementEnterTransition(enterTransition);
            } else {
                mScene.setSharedElementEnterTransition(null);
            }

        }
    }

    final void show(final FragmentManager fm, final ViewGroup holder) {
        if (mBound) {
            final int containerId = holder.getId();
            // The holder's own id is the container, so this fragment replaces whatever fragment
            // currently fills the root layout.
            final FragmentTransaction ft = fm.beginTransaction().replace(containerId, mScene);
            final Map<String, Integer> sharedElements = getSharedElements();
            if (sharedElements != null) {
                for (Map.Entry<String, Integer> entry : sharedElements.entrySet()) {
                    final int viewId = entry.getValue();
                    // An id not found in the holder is reported and skipped, while the other
                    // shared elements stay in the transaction.
                    final View v = holder.findViewById(viewId);
                    if (v != null) {
                        ft.addSharedElement(v, entry.getKey());
                    } else {
                        L.e("scene", "Can't found View[0x%s]", Integer.toHexString(viewId));
                    }
                }
            }
            ft.commit();
        }
    }
}
