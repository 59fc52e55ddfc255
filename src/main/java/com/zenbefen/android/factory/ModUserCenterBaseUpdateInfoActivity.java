/*
 * Edits the signed-in member's profile one field at a time. onCreate takes the UserBean passed in
 * before the subclass lays out its views and bind list. The updateHead, updateName, updateSex and
 * updateBirthDay pickers each end in update, which posts that single field. A valid answer
 * overwrites the nick name, avatar, sex and birthday in userBean and calls updateChangedInfo, so
 * the screen shows what the server returned rather than what was picked.
 */
package com.zenbefen.android.factory;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.usercenter2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The member's own info (the extra "bean"): each change is sent to the server (api
 * "updateMemberUrl"); when it accepts, userBean takes the member it answers and the screen shows it.
 */
public abstract class ModUserCenterBaseUpdateInfoActivity extends BaseSimpleActivity {
	/**
	 * Request code that ties the picture picker's result back to onActivityResult.
	 */
	private static final int REQUEST_HEAD = 1;
	protected UserBean userBean;
	/** How the member signed in ("1", "2", "3"); the sign-in stand-in has one kind and leaves it unset. */
	protected String userLoginType;

	abstract void setContentView();

	abstract ImageView getImageView();

	abstract void updateChangedInfo();

	abstract void setBindPlats();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before setContentView and setBindPlats so both can use it; it stays null when no
		// bean was passed, and update creates one then.
		userBean = (UserBean) bundle.getSerializable("bean");
		setContentView();
		setBindPlats();
	}

	/** Picks a picture and uploads it as the avatar. */
	protected void updateHead() {
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_HEAD);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes, a cancelled pick and a result without a content uri.
		if (requestCode != REQUEST_HEAD || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			byte[] picture = Util.readAll(getContentResolver().openInputStream(data.getData()));
			// The picked picture shows at once, before the server answers; the raw bytes are sent
			// as a single line of Base64 (NO_WRAP) in avatar_data.
			getImageView().setImageBitmap(BitmapFactory.decodeByteArray(picture, 0, picture.length));
			update("avatar_data", Base64.encodeToString(picture, Base64.NO_WRAP));
		} catch (Exception e) {
			showToast(R.string.user_update_fail, 0);
		}
	}

	/** Asks a new nick name; an empty one is refused. */
	protected void updateName() {
		final EditText nameEt = new EditText(this);
		nameEt.setSingleLine(true);
		// The box starts with the current nick name, so small edits are easy.
		nameEt.setText(userBean == null ? "" : userBean.getNick_name());
		new AlertDialog.Builder(this).setTitle(R.string.user_nick_name).setView(nameEt)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Trimmed first, so a name of only spaces is refused like an empty one.
						String name = nameEt.getText().toString().trim();
						if (TextUtils.isEmpty(name)) {
							showToast(R.string.user_nick_name_empty, 0);
						} else {
							update("nick_name", name);
						}
					}
				}).show();
	}

	protected void updateSex() {
		final String[] sexes = { getString(R.string.user_sex_male), getString(R.string.user_sex_female) };
		new AlertDialog.Builder(this).setTitle(R.string.user_sex).setItems(sexes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The chosen label's text itself is sent as the sex value, so it is in the app's
				// current language.
				update("sex", sexes[which]);
			}
		}).show();
	}

	/** Picks the birthday (yyyy-MM-dd), starting at the current one. */
	protected void updateBirthDay() {
		Calendar c = Calendar.getInstance();
		try {
			// A birthday of the form yyyy-MM-dd sets the picker's start; Calendar months count
			// from 0, so "03" becomes 2. A missing or badly formed birthday, or a null userBean,
			// throws, and the picker opens on today.
			String[] ymd = userBean.getBirthday().split("-");
			c.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		} catch (Exception e) {
			// none yet: today
		}
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// The picker's month also counts from 0, so one is added back and %02d pads the
				// numbers: month 2 and day 5 are sent as "03" and "05".
				update("birthday", String.format("%04d-%02d-%02d", year, month + 1, day));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void update(String field, String value) {
		Map<String, String> params = new HashMap<String, String>();
		// Only the changed field is posted; the rest of the member stays as the server holds it.
		params.put(field, value);
		mDataRequestUtil.post(ConfigureUtils.getUrl(api_data, "updateMemberUrl"), new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if (!ValidateHelper.isHogeValidData(mContext, response)) {
					return;
				}
				try {
					JSONObject member = new JSONObject(response);
					// A null userBean is created here so the answer can still be kept.
					if (userBean == null) {
						userBean = new UserBean();
					}
					userBean.setNick_name(member.optString("nick_name"));
					userBean.setAvatar(member.optString("avatar"));
					userBean.setSex(member.optString("sex"));
					userBean.setBirthday(member.optString("birthday"));
					// Only these four fields are refreshed from the answer; the mobile number and
					// bind plats keep their earlier values.
					updateChangedInfo();
				} catch (Exception e) {
					showToast(R.string.user_update_fail, 0);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				showToast(R.string.user_update_fail, 0);
			}
		}, params);
	}
}
