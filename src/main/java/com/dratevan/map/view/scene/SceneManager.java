/*
 * Switches which scene fragment fills one container view of an activity, with scenes registered by
 * non-negative id through bind. Requests go through show: while the activity is started it posts a
 * message to a main-looper handler, otherwise it keeps the id as pending, and onStart replays that
 * id. The handler ignores the id already shown; for a new id it prepares the outgoing and incoming
 * items, shows the incoming one and records it as current. saveInstanceState and
 * restoreInstanceState carry the current id across recreation, so the same scene is requested
 * again.
 */
package com.dratevan.map.view.scene;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dratevan.map.utils.log.L;

public class SceneManager implements LifecycleObserver {
    private static final int INVALID_SCENE_ID = -1;

    private static final String KEY_SCENE_ID = "KEY_SCENE_ID";

    private static final int MSG_SHOW = 1;

    private final FragmentManager mFragmentManager;

    private final ViewGroup mRootLayout;

    /**
     * Follows the started state from the lifecycle callbacks; fragment transactions are issued
     * only while it is true.
     */
    private boolean mReady = false;

    /**
     * Holds at most one id, so a later request overwrites an earlier one: show(2) then show(5)
     * while stopped ends up showing only 5.
     */
    private int mPendingSceneId = INVALID_SCENE_ID;

    private int mCurrentSceneId = INVALID_SCENE_ID;

    private final SparseArray<SceneItem> mSceneItems = new SparseArray<>();

    /**
     * mReady is checked again here because the activity may stop between posting the message and
     * handling it; in that case the id becomes pending.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW: {
                    final int sceneId = msg.arg1;
                    if (sceneId != mCurrentSceneId) {
                        SceneItem scene = mSceneItems.get(sceneId);
                        if (scene == null) {
                            L.e("scene", "Scene[%d] is unknown", sceneId);
                        } else {
                            if (!mReady) {
                                mPendingSceneId = sceneId;
                            } else {
                                // For the first scene the from id is -1 and no item matches, so
                                // only the incoming scene is prepared, with -1 as its lastSceneId.
                                final int fromSceneId = mCurrentSceneId;
                                SceneItem fromScene = mSceneItems.get(fromSceneId);
                                if (fromScene != null) {
                                    fromScene.prepareHide(sceneId);
                                }
                                scene.prepareShow(fromSceneId);
                                scene.show(mFragmentManager, mRootLayout);
                                mCurrentSceneId = sceneId;
                            }
                        }
                    }
                    break;
                }
            }
        }
    };

    public SceneManager(FragmentActivity activity, @IdRes int containerId) {
        mFragmentManager = activity.getSupportFragmentManager();

        mRootLayout = activity.findViewById(containerId);
        mRootLayout.setVisibility(View.VISIBLE);

        // Registers this object so that onStart and onStop follow the activity's lifecycle.
        activity.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        mReady = true;
        final int sceneId = mPendingSceneId;
        // Cleared before show runs, so show, now seeing mReady true, posts a message instead of
        // storing the id again.
        mPendingSceneId = INVALID_SCENE_ID;
        if (sceneId != INVALID_SCENE_ID) {
            show(sceneId);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        mReady = false;
    }

    public void saveInstanceState(Bundle outState) {
        outState.putInt(KEY_SCENE_ID, mCurrentSceneId);
    }

    public void restoreInstanceState(Bundle bundle) {
        // A bundle without the key yields -1, so no scene is requested.
        final int sceneId = bundle.getInt(KEY_SCENE_ID, INVALID_SCENE_ID);
        if (sceneId != INVALID_SCENE_ID) {
            show(sceneId);
        }
    }

    public int currentScene() {
        return mCurrentSceneId;
    }

    public boolean bind(final int id, final SceneItem scene) {
        if (id < 0) {
            L.e("scene", "Id of scene must ge 0");
            return false;
        }
        // An id that is already in use is rejected; the existing item stays and the new one is
        // never bound.
        if (mSceneItems.get(id) == null) {
            scene.onBind(mRootLayout);
            mSceneItems.put(id, scene);
            return true;
        }
        L.e("scene", "Scene[%d] has been bound", id);
        return false;
    }

    public boolean unbind(final int id) {
        if (id < 0) {
            L.e("scene", "Id of scene must ge 0");
            return false;
        }
        SceneItem scene = mSceneItems.get(id);
        if (scene == null) {
            L.e("scene", "Scene[%d] is unknown", id);
            return false;
        }
        // Unbinding the current scene leaves no current scene, so a scene bound later under the same
        // id can be shown.
        mSceneItems.remove(id);
        if (mCurrentSceneId == id) {
            mCurrentSceneId = INVALID_SCENE_ID;
        }
        scene.onUnbind();
        return true;
    }

    public void show(final int sceneId) {
        if (mReady) {
            mHandler.obtainMessage(MSG_SHOW, sceneId, 0).sendToTarget();
        } else {
            mPendingSceneId = sceneId;
        }
    }
}
