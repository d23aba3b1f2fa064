package host;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The one example host the tests share: the mod's registries and buses are global, so it starts once per run. */
public final class Hosts {
	public static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
	private static ExampleHost host;

	private Hosts() {
	}

	public static synchronized ExampleHost started() throws Exception {
		if (host == null)
			host = new ExampleHost(new PrintStream(OUTPUT, true));
		return host;
	}
}
