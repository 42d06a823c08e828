package b.c.b.b.a;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ads SDK's ad request (the SDK is not served here): holds the test-device ids
 * its builder collected.
 */
public class d_2 {

	public final Set<String> testDevices;

	d_2(Set<String> testDevices) {
		this.testDevices = testDevices;
	}

	// The builder: a.d collects test-device ids, b() builds the request.
	public static class a_2 {

		public final Fields a = new Fields();

		public d_2 b() {
			return new d_2(a.d);
		}
	}

	public static class Fields {

		public final Set<String> d = new HashSet<>();
	}
}
