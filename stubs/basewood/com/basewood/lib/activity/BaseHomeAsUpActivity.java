/*
 * Stand-in for com.basewood.lib.activity.BaseHomeAsUpActivity of the maker's base library, which
 * is served nowhere: a Sherlock activity whose home icon goes back, with the request template.
 */
package com.basewood.lib.activity;

import android.content.Context;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

public abstract class BaseHomeAsUpActivity extends SherlockActivity implements RequestTemplate {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected abstract void initViews();

    protected abstract void initDatas();
}
