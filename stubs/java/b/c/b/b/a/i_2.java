package b.c.b.b.a;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for the ads SDK's interstitial ad: keeps its unit id, listener and the requests it was
 * asked to load. It shows nothing and earns nothing.
 */
public class i_2 {

	public String unitId;
	public AdListener listener;
	public int loads;

	public i_2(Context context) {
	}

	public void c(String unitId) {
		this.unitId = unitId;
	}

	public void a(d_2 request) {
		loads++;
	}

	public void b(AdListener listener) {
		this.listener = listener;
	}
}
