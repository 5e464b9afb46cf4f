/*
 * Plain Fragment subclass that adds no fields, views or behaviour.
 */
package com.dratevan.map.fragment;

import androidx.fragment.app.Fragment;

public class MapFragment extends Fragment {
}
