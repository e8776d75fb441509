package com.telrodex.iot.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: sets the layout from initLayout(), binds the ButterKnife fields and
 * listeners, then calls initView(). Subclasses load their own data.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        ButterKnife.bind(this);
        initView();
    }

    /**
     * @return the layout resource of the screen
     */
    public abstract int initLayout();

    /**
     * Runs once the layout is set and bound.
     */
    protected abstract void initView();
}
