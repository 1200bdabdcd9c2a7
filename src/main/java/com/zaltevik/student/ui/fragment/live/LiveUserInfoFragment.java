/*
 * Inflates fragment_live_user_info and nothing more: it has no presenter, no view setup, no remote
 * loading and no relogin handling, so all of its content comes from the layout.
 */
package com.zaltevik.student.ui.fragment.live;

import android.os.Bundle;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseFragment;
import com.zaltevik.student.lib.base.BasePresneter;

public class LiveUserInfoFragment extends BaseFragment {

	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_live_user_info;
	}

	@Override
	protected BasePresneter onInitLogicImpl() {
		return null;
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {

	}

	@Override
	protected void onLoadData2Remote() {

	}

	@Override
	public void reLogin() {

	}
}
