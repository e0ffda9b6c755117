/*
 * Keeps one BaseFragment reference in a lazily created shared instance, so one part of the code
 * can set it and another read it back; nothing clears it automatically.
 */
package net.jalmenix.payment.data;

import java.io.Serializable;

import net.jalmenix.base.BaseFragment;

public class FragmentDate implements Serializable {
	BaseFragment fragment;
	private static FragmentDate instance = null;

	private FragmentDate() {
	}

	public static FragmentDate getInstance() {
		if (instance == null) {
			synchronized (FragmentDate.class) {
				instance = new FragmentDate();
			}
		}
		return instance;
	}
	
	
	public BaseFragment getFragment() {
		return fragment;
	}

	public void setFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}

}
