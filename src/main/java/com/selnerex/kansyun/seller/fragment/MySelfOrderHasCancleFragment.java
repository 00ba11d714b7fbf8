/*
 * Displays a five-row list above a form whose submit button saves the typed text and an order
 * label to preferences. onCreateView inflates activity_rights and initView wires the widgets,
 * registering the fragment itself as the button's click listener. The inner MyRightsAdapter reads
 * the fragment's list field directly, so initView fills list before setting the adapter. onClick
 * writes the EditText content and the TextView text into the "rights" preferences file and then
 * hides the soft keyboard.
 */
package com.selnerex.kansyun.seller.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class MySelfOrderHasCancleFragment extends Fragment  implements OnClickListener{

	private View view;
	private ListView list_rights;
	private EditText et_right_content;
	private TextView tv_rights_order;
	private Button btn_right_commit;
	/**
	 * Backing data for MyRightsAdapter; it is rebuilt on each initView call, so recreating the
	 * view resets it to five entries.
	 */
	private List<String>list;
	private String contentStr;
	private String right_order;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_rights, container, false);
		initView();
		return view;
	}

	private void initView() {
		et_right_content = (EditText)view.findViewById(R.id.et_right_content);
		tv_rights_order = (TextView) view.findViewById(R.id.tv_rights_order);
		btn_right_commit = (Button)view.findViewById(R.id.btn_right_commit);
		btn_right_commit.setOnClickListener(this);
		list = new ArrayList<String>();
		// Produces five labels with suffixes 0 through 4, which gives the adapter a count of 5.
		for (int i = 0; i < 5; i++) {
			list.add("维权"+i);

		}
		list_rights = (ListView)view.findViewById(R.id.list_rights);
		TextView empty = (TextView) view.findViewById(R.id.tv_empty);
		MyRightsAdapter adapter = new MyRightsAdapter();
		list_rights.setAdapter(adapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}



	/**
	 * A non-static inner class, so each call reads the enclosing fragment's current list;
	 * getItemId simply reuses the position as the id.
	 */
	class MyRightsAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled: a new row is inflated and tagged with a fresh ViewHolder only
			// when the ListView offers no old view, otherwise the holder is read back from the
			// tag.
			if (convertView == null) {
				convertView = View.inflate(UIUtils.getContext(), R.layout.list_item_rights, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
			}else
				holder = (ViewHolder) convertView.getTag();

			return convertView;
		}

	}
	class ViewHolder{
		TextView tv_time;
		TextView tv_detail;
		TextView tv_status;
	}
	@Override
	public void onClick(View v) {
		// Only the commit button is registered with this listener, so the default branch does
		// nothing.
		switch (v.getId()) {
		case R.id.btn_right_commit:
			contentStr = et_right_content.getText().toString();
			right_order = tv_rights_order.getText().toString();
			// Each commit overwrites the same two keys, so only the latest submission is kept;
			// commit writes synchronously before returning.
			SharedPreferences sp = getActivity().getSharedPreferences("rights", Context.MODE_PRIVATE);
			Editor edit = sp.edit();
			edit.putString("rightorder", right_order);
			edit.putString("rightcontent", contentStr);
			edit.commit();
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// The clicked button's window token belongs to the same window as the EditText, so
			// this closes the keyboard after saving.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);		
			break;

		default:
			break;
		}
	}

}
