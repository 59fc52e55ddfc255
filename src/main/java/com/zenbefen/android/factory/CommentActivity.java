/*
 * Lists a content's comments and posts new ones. onCreate wires the list to CommentAdapter, which
 * reads the shared comments list, and starts loadComments. send posts the box's text with the same
 * content_id and app_uniqueid from contentParams. When the server accepts, it empties the box and
 * runs loadComments again so the new comment appears. Failures end in a toast.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The comments of a content (extras from Go2Util.goToComment: content_id, app_uniqueid, title...),
 * the newest first (api_map "comment/list_url"), and a box that sends a new one
 * ("comment/create_url"). With "isWrite" the box is ready to type in.
 */
public class CommentActivity extends BaseSimpleActivity {
	/**
	 * Owned by this activity and read directly by CommentAdapter; change it only together with
	 * notifyDataSetChanged.
	 */
	private final List<JSONObject> comments = new ArrayList<JSONObject>();
	/**
	 * Formats the server's create_time in the device's default locale.
	 */
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	private EditText editText;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar.setTitle(Util.getString(R.string.comment_title));
		setContentView(R.layout.comment_layout);
		ListView listView = (ListView) findViewById(R.id.comment_list);
		// Shows the comment_empty view in place of the list whenever the adapter counts zero
		// comments, including before the first answer arrives.
		listView.setEmptyView(findViewById(R.id.comment_empty));
		adapter = new CommentAdapter();
		listView.setAdapter(adapter);
		editText = (EditText) findViewById(R.id.comment_edit);
		findViewById(R.id.comment_send).setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				send();
			}
		});
		// With isWrite the box takes focus and the window asks for the soft keyboard at once, so
		// the user can type without tapping first.
		if (bundle.getBoolean("isWrite")) {
			editText.requestFocus();
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
		loadComments();
	}

	/**
	 * Both requests name the content by these two extras; a fresh map is built each time, so send
	 * can add its own fields without touching the list request.
	 */
	private Map<String, String> contentParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("content_id", bundle.getString("content_id"));
		params.put("app_uniqueid", bundle.getString("app_uniqueid"));
		return params;
	}

	private void loadComments() {
		mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/list_url", contentParams()), new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				try {
					// Parsing comes before clear, so an answer that is not a JSON array leaves the
					// old comments in place and only shows the toast.
					JSONArray array = new JSONArray(response);
					comments.clear();
					for (int i = 0; i < array.length(); i++) {
						comments.add(array.getJSONObject(i));
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					showToast(R.string.comment_load_fail, 0);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				showToast(R.string.comment_load_fail, 0);
			}
		});
	}

	/** Sends the box's text; an empty one is not sent. */
	private void send() {
		// Trimmed first, so text of only spaces counts as empty and is refused with the
		// comment_empty toast.
		String content = editText.getText().toString().trim();
		if (content.length() == 0) {
			showToast(R.string.comment_empty, 0);
			return;
		}
		Map<String, String> params = contentParams();
		params.put("title", bundle.getString("title"));
		params.put("content", content);
		mDataRequestUtil.post(ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/create_url"), new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				// The answer is not parsed into a comment, so the full list is fetched again to
				// show the new one.
				editText.setText("");
				showToast(R.string.comment_sent, 0);
				loadComments();
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				showToast(R.string.comment_send_fail, 0);
			}
		}, params);
	}

	private class CommentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: only a missing convertView inflates comment_item, and every field
			// is rewritten, so no text from an earlier row remains.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.comment_item, parent, false);
			}
			JSONObject comment = comments.get(position);
			Util.setText((TextView) convertView.findViewById(R.id.comment_item_name), comment.optString("member_name"));
			// create_time is taken as seconds and multiplied by 1000 to get Date's milliseconds: a
			// create_time of 60 becomes 60000 ms, and a missing one gives 0.
			Util.setText((TextView) convertView.findViewById(R.id.comment_item_time), timeFormat.format(new Date(comment.optLong("create_time") * 1000)));
			Util.setText((TextView) convertView.findViewById(R.id.comment_item_content), comment.optString("content"));
			return convertView;
		}
	}
}
