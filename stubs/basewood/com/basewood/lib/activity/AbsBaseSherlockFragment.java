/*
 * Stand-in for com.basewood.lib.activity.AbsBaseSherlockFragment of the maker's base library,
 * which is served nowhere: a Sherlock fragment with the request template.
 */
package com.basewood.lib.activity;

import com.actionbarsherlock.app.SherlockFragment;

public abstract class AbsBaseSherlockFragment extends SherlockFragment implements RequestTemplate {

    protected abstract void initViews();

    protected abstract void initDatas();
}
