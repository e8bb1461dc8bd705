package com.mobile.mobilepay.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.mobilepay.R;

/**
 * The money-transfer pager's only page: a root_frag container that starts with
 * ImpsLoginFragment. The screens after it replace root_frag through the activity's fragment
 * manager, so this one puts the first screen there through the same manager.
 */
public class RootFragment extends Fragment {

    public RootFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_root, container, false);
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.root_frag, new ImpsLoginFragment());
            transaction.commit();
        }
        return view;
    }
}
