/*
 * Supplies a fragment whose whole screen is the fragment_hassendedorder layout, inflated without
 * attaching it to the container so the framework can add it.
 */
package com.selnerex.kansyun.seller.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnerex.kansyun.R;

public class HadsendOrderFragment extends Fragment{

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_hassendedorder, container, false);
	}
	

}
