package com.telrodex.iot.base;

import android.app.Activity;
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
 * Base of the app's fragments: inflates initLayout(), binds the ButterKnife fields and listeners,
 * keeps the host activity in mActivity, then calls initView() and initListener(). The binding is
 * released when the view goes.
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    protected Activity mActivity;

    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(initLayout(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mActivity = getActivity();
        initView();
        initListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * @return the layout resource of the fragment
     */
    public abstract int initLayout();

    /**
     * Runs once the view is inflated and bound.
     */
    protected abstract void initView();

    /**
     * Wires the listeners; runs after initView().
     */
    public abstract void initListener();
}
