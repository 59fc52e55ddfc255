/*
 * Shows the user's existing invite code, or lets them submit an inviter's code, and renders an
 * invite-plan page in a WebView. onCreate styles the views from module configuration and fires two
 * requests. getInvitePersionAction fetches any existing code: a code fills and locks the input,
 * and no code reveals the OK button. getInvatePlan loads the HTML. Tapping OK sends the typed text
 * through sendInvitePersonAction to the same configured URL key with a spreadcode parameter;
 * success or a request error closes the screen with a slide animation.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 提交邀请人的手机号
 * 
 */
@SuppressLint("ClickableViewAccessibility")
public class InvitePersonActivity extends BaseSimpleActivity {

	private EditText userTel;
	/**
	 * Text typed in the field; read when OK is tapped and sent as spreadcode.
	 */
	private String content = "";

	private Button okBtn;
	/**
	 * Loading dialog for the code fetch; set to null once either callback has cancelled it.
	 */
	private ProgressDialog mDialog;

	/**
	 * Input hint, taken from module attrs/inviterText or else from a string resource.
	 */
	String hintTel="";

	private WebView invate_plan;
	
	public LinearLayout mInvateLayout, mBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.usercenter0_setting_invite_person);
		hintTel = ConfigureUtils.getMultiValue(module_data, "attrs/inviterText", getResources().getString(R.string.user_input_invitation));

		userTel = (EditText) findViewById(R.id.user_tel);

		// Selector built from a fixed grey and the module's button colour, which defaults to
		// #2f8dd2.
		okBtn = (Button) findViewById(R.id.edit_ok_recom_btn);
		okBtn.setBackgroundDrawable(ThemeUtil.getButtonSelector(new ColorDrawable(Color.parseColor("#dddddd")), new ColorDrawable(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#2f8dd2"))));

		userTel.setHint(hintTel);

		// Started before the click listener is set; only this request's callbacks make the OK
		// button visible.
		getInvitePersionAction();

		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Offline, a toast is shown and the text is not read; empty text is ignored
				// without any message.
				if(!Util.isConnected()){
					showToast(R.string.no_connection,100);
				}else{
					content = userTel.getText().toString();
					if (!TextUtils.isEmpty(content)) {
						sendInvitePersonAction();
					}
				}
			}
		});
		mBackLayout 	=	(LinearLayout) findViewById(R.id.layout_back);
		mBackLayout.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));
		mInvateLayout  =	(LinearLayout) findViewById(R.id.invate_ll);
		invate_plan = (WebView) findViewById(R.id.invate_plan);
		invate_plan.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				// While no input method is active, the touch is consumed and the WebView never
				// gets it; while one is active, touches pass through.
				return !imm.isActive();
			}
		});
		getInvatePlan();
	}
	
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(getResources().getString(R.string.setting_yaoqingpeople));
	}

	private void getInvatePlan(){
		// Offline, the plan is not requested and its section keeps the visibility it already has.
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/invite_url");
		if(!Util.isConnected()){
			showToast(R.string.no_connection,100);
		}else{
			// Hidden until content arrives, so a failed or empty response leaves it hidden; no
			// error listener is passed.
			mInvateLayout.setVisibility(View.GONE);
			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
				@Override
				public void successResponse(String response) {
					try {
						// Takes "content" from the first element of a JSON array; the CSS prefix
						// sets margins, a font size per body class and the paragraph colour.
						response = JsonUtil.parseJsonBykey(new JSONArray(response).getJSONObject(0), "content");
						if (!TextUtils.isEmpty(response)) {
							response = "<style>*{background: none;} body, body.small{margin:0;padding-top:23px; padding-left:18px; padding-right:18px; font-size:16px; line-height:1.5;word-wrap:break-word;word-break:break-all;}body.middle{font-size:26px;}body.big{font-size:38px;}p{padding:0;margin:0px; line-height:1.8;color:#5a5a5a}</style>" + response;
							invate_plan.loadDataWithBaseURL(null,response, "text/html", "utf-8", null);
							mInvateLayout.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
					}
				}
			}, null);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	



	/**
	 * 获取自邀ID 邀请码
	 */
	private void getInvitePersionAction() {
		String  url=ConfigureUtils.getUrl(api_data, "inviterUserUpdateUrl");
		// Shown while the code is fetched and closed in both callbacks.
		mDialog = MMProgress.showProgressDlg(mContext, "", R.string.user_getinvitecode, false, false, null);
		mDataRequestUtil.request(url,
				new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(String response) {
						if (mDialog != null) {
							mDialog.cancel();
							mDialog = null;
						}
						String spreadCode;
						try {
							// Any parse failure counts as having no code, which shows the OK
							// button. The code comes as [{"data":{"spreadcode"}}], or in the older
							// form {"invite_code"}.
							Object json = new JSONTokener(response).nextValue();
							spreadCode = json instanceof JSONArray ? JsonUtil.parseJsonBykey(((JSONArray) json).getJSONObject(0).getJSONObject("data"), "spreadcode") : "";
							//兼容做的处理
							if(TextUtils.isEmpty(spreadCode) && json instanceof JSONObject) {
								spreadCode = JsonUtil.parseJsonBykey((JSONObject) json, "invite_code");
								
							}
						} catch (Exception e) {
							e.printStackTrace();
							spreadCode = "";
						}
						// Example: the code "AB12" fills the field with the localized label, a
						// colon and "AB12", and disables editing; the OK button stays as it was.
						if (!TextUtils.isEmpty(spreadCode)) {
							userTel.setText(getResources().getString(R.string.user_you_invite_code) + "："
									+ spreadCode);
							userTel.setEnabled(false);
						} else {
							okBtn.setVisibility(View.VISIBLE);
						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {

					@Override
					public void errorResponse(String error) {
						if (mDialog != null) {
							mDialog.cancel();
							mDialog = null;
						}
						// A failed fetch offers entry, the same as having no code.
						okBtn.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * 录入邀请人ID
	 */
	private void sendInvitePersonAction() {

        Map<String, String> maps =new HashMap<String, String>();
        maps.put("spreadcode",content);
        // The same configured endpoint as the fetch, with spreadcode added as a parameter.
        String mUrl=ConfigureUtils.getUrl(api_data, "inviterUserUpdateUrl",maps);
		mDataRequestUtil.request(mUrl,
				new DataRequestUtil.SuccessResponseListener() {

					@Override
					public void successResponse(String response) {
						// Only a response that passes ValidateHelper.isHogeValidData closes the
						// screen; otherwise it stays open.
						boolean status = ValidateHelper.isHogeValidData(mContext, response);
						try {
							if (status) {
								// A non-empty "copywriting" field is shown as the message;
								// otherwise the default success text is shown.
								String info = JsonUtil.parseJsonBykey(new JSONObject(response), "copywriting");
								if(!TextUtils.isEmpty(info)){
									showToast(info, 0);
								}else{
									showToast(R.string.user_set_success, 0);

								}
								finish();
								overridePendingTransition(R.anim.slide_in_left,
										R.anim.slide_out_right);
							}
						} catch (JSONException e) {
							// A malformed body after a passing check is only logged, and the
							// screen stays open.
							e.printStackTrace();
						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
						// A request error also closes the screen, with the same slide transition.
						finish();
						overridePendingTransition(R.anim.slide_in_left,
								R.anim.slide_out_right);
					}
				});
	}

}
