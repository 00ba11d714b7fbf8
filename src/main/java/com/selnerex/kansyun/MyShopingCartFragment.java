/*
 * Provides a fragment whose view is the inflated shopping cart layout, passing false so the
 * container attaches it itself.
 */
package com.selnerex.kansyun;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MyShopingCartFragment extends Fragment{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_myshoppingcart, container, false);
	}
}
