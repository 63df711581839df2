/*
 * Acts as a pass-through screen for a push item: it reads the landing page and ad identifiers from
 * the launching intent, reports a stat with push type 1, then hands a tel: page to the dialer or
 * an http/https page to a viewer, and finishes in every case.
 */
package com.jalromex.web.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jalromex.web.net.DHotelRequestParams;
import com.jalromex.web.net.NetClient;
import com.ishow.ddppfw9.R;

public class CallActivity extends Activity {

	private String landPage = "";
	private String adId = "";
	private String materId = "";
	private String weight = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);

		// Each extra is copied only when present, so every field stays an empty string rather than
		// null; the startsWith checks below rely on that.
		if (getIntent().getStringExtra("landPage") != null)
			landPage = getIntent().getStringExtra("landPage");
		if (getIntent().getStringExtra("adId") != null)
			adId = getIntent().getStringExtra("adId");
		if (getIntent().getStringExtra("materId") != null)
			materId = getIntent().getStringExtra("materId");
		if (getIntent().getStringExtra("weight") != null)
			weight = getIntent().getStringExtra("weight");

		doStat();
		// A landing page with any other scheme, or an empty one, opens nothing, and the activity
		// still finishes.
		if (landPage.startsWith("tel:")) {
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(landPage)));
		} else if (landPage.startsWith("http:") || landPage.startsWith("https:")) {
			Uri uri_distributed = Uri.parse(landPage);
			Intent intent_distributed = new Intent(Intent.ACTION_VIEW, uri_distributed);

			intent_distributed.setData(uri_distributed);
			startActivity(intent_distributed);
		}
		finish();

	}

	private void doStat() {
		try {
			DHotelRequestParams params = new DHotelRequestParams();
			params.put("adId", adId);
			params.put("pushType", "1");
			params.put("materId", materId);
			params.put("weight", weight);
			CallStatCallback callback = new CallStatCallback(this);
			NetClient.request(this, NetClient.statUrl, params, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
