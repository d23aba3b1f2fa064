package host;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The one example host the tests share: the mod's registries and buses are global, so it starts once per run. */
public final class Hosts {
	public static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
	private static ExampleHost host;

	private Hosts() {
	}

	/** Runs the lines on the shared host, each of which must be known, and returns what the host printed for them. */
	public static String run(String... lines) {
		ExampleHost host;
		try {
			host = started();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		int from = OUTPUT.toString().length();
		for (String line : lines)
			if (!host.run(line))
				throw new AssertionError("host did not know: " + line);
		return OUTPUT.toString().substring(from);
	}

	public static synchronized ExampleHost started() throws Exception {
		if (host == null)
			host = new ExampleHost(new PrintStream(OUTPUT, true));
		return host;
	}
}
