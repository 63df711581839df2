/*
 * Shows a full-screen alert for a push notice with a title, HTML content and an icon loaded from
 * the logo URL, falling back to bundled drawables. close and open are the button handlers; open
 * finishes the alert, then for type 1 reports a stat with push type 2 and opens the landing page
 * directly, otherwise hands it to MyActivity as a url extra. The back key is swallowed, so the
 * buttons are the way out.
 */
package com.jalromex.web.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalromex.web.net.DHotelRequestParams;
import com.jalromex.web.net.NetClient;
import com.jalromex.web.view.SmartImageView;
import com.jalromex.web.view.WebImage;
import com.ishow.ddppfw9.R;

@SuppressLint("NewApi")
public class NoticeActivity extends Activity {

	private Button close;
	private Button open;
	private String packagename = "";
	private String title = "";
	private String content = "";
	private String landPage = "";
	private int type = 0;
	private String id = "";
	private int user_id;
	private int action_type = 0;
	protected static final String TAG = "AlertActivity";
	private SmartImageView icon;
	private String adId = "";
	private String materId = "";
	private String weight = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.alert_dialog);

		if (getIntent().getStringExtra("title") != null)
			title = getIntent().getStringExtra("title");
		if (getIntent().getStringExtra("adId") != null)
			adId = getIntent().getStringExtra("adId");
		if (getIntent().getStringExtra("materId") != null)
			materId = getIntent().getStringExtra("materId");
		if (getIntent().getStringExtra("weight") != null)
			weight = getIntent().getStringExtra("weight");
		if (getIntent().getStringExtra("landPage") != null)
			landPage = getIntent().getStringExtra("landPage");
		if (getIntent().getStringExtra("content") != null)
			content = getIntent().getStringExtra("content");
		if (getIntent().getStringExtra("id") != null)
			id = getIntent().getStringExtra("id");
		type = getIntent().getIntExtra("type", 0);
		action_type = getIntent().getIntExtra("action_type", 0);
		close = this.findViewById(R.id.alert_dialog_btn_cancel);
		open = this.findViewById(R.id.alert_dialog_btn_ok);
		icon = this.findViewById(R.id.icon);
		// A non-empty logo URL loads with def_icon as its fallback image; with no logo the bundled
		// icon is shown through an empty WebImage.
		if (getIntent().getStringExtra("logo") != null && getIntent().getStringExtra("logo").length() > 0) {
			icon.setImage(new WebImage(getIntent().getStringExtra("logo")), R.drawable.def_icon);
		} else {
			icon.setImage(new WebImage(""), R.drawable.icon);
		}

		// action_type 1 hides the cancel button, and since back is swallowed too, open becomes the
		// only way to leave.
		if (action_type == 1) {
			close.setVisibility(View.GONE);
		} else {
			close.setVisibility(View.VISIBLE);
		}
		((TextView) this.findViewById(R.id.alert_title)).setText(title);
		((TextView) this.findViewById(R.id.alert_content)).setText(Html.fromHtml(content));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returning true for KEYCODE_BACK consumes it so back cannot dismiss the alert; every other
	 * key gets the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void close(View view) {
		finish();
	}

	public void open(View view) {
		// finish() only schedules the teardown, so the intents below still start from this
		// activity.
		finish();
		if (type == 1) {
			doStat();
			// Any landing page that is not tel: goes to ACTION_VIEW, without the http/https check
			// CallActivity makes.
			if (landPage.startsWith("tel:")) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(landPage)));
			} else {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(landPage);
				intent.setData(content_url);
				startActivity(intent);
			}
		} else {
			// Other types open the page inside the app: MyActivity receives type 1 and the landing
			// page as url.
			Intent intent = new Intent(this, MyActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("url", landPage);
			startActivity(intent);
		}
	}

	private void doStat() {
		try {
			DHotelRequestParams params = new DHotelRequestParams();
			params.put("adId", adId);
			params.put("pushType", "2");
			params.put("materId", materId);
			params.put("weight", weight);
			NoticeStatCallback callback = new NoticeStatCallback(this);
			NetClient.request(this, NetClient.statUrl, params, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
