/*
 * Stand-in for com.basewood.lib.activity.BaseActionBarFragmentActivity of the maker's base
 * library, which is served nowhere: a Sherlock fragment activity with the request template.
 */
package com.basewood.lib.activity;

import android.content.Context;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public abstract class BaseActionBarFragmentActivity extends SherlockFragmentActivity implements RequestTemplate {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    protected abstract void initViews();

    protected abstract void initDatas();
}
