/*
 * Feeds scripted console lines to the stub server's main loop with three online players, then
 * compares all captured output: whispers echoed to both sides, red error replies, public chat and
 * tab completions.
 */
package net.ixvevex.privatemessage;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.Test;

public class PrivateMessageTest {
	/**
	 * Swaps in the script as standard input and captures standard output as UTF-8; finally
	 * restores the real output even when main throws.
	 */
	private String run(String input) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(input.getBytes("UTF-8")));
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			Server.main(new String[] {"Steve", "Alex", "Stephanie"});
		} finally {
			System.setOut(out);
		}
		return bytes.toString("UTF-8");
	}

	@Test
	public void messageReachesOnlyTheClosestPlayer() throws Exception {
		// Alex's @ste matches Steve and Stephanie, so Steve gets it with a red note; @AL reaches
		// Alex regardless of case.
		assertEquals("[Alex] \u00a77(To Steve\u00a77) hi there\n[Steve] \u00a77(From Alex\u00a77) hi there\n"
				+ "[Alex] \u00a7cThere are other players whose names start with query \"ste\", selected closest one to query.\n"
				+ "[Stephanie] \u00a77(To Alex\u00a77) see you\n[Alex] \u00a77(From Stephanie\u00a77) see you\n<Alex> hello all\n",
				run("Alex @ste hi there\nStephanie @AL see you\nAlex hello all\n"));
	}

	@Test
	public void badInputGetsRedReplies() throws Exception {
		// A bare @al gets usage; Steve whispering @steve matches nobody, like @zed.
		assertEquals("[Steve] \u00a7cUsage: @<name> <message>\n[Steve] \u00a7cNo players matched query \"steve\"\n"
				+ "[Steve] \u00a7cNo players matched query \"zed\"\n", run("Steve @al\nSteve @steve hi\nSteve @zed hi\n"));
	}

	@Test
	public void tabCompletesOtherNamesAfterLeadingAt() throws Exception {
		// Only a leading @ token completes, and never to the sender; after hi the list is empty.
		assertEquals("[@Stephanie]\n[]\n", run("Steve @ste\t\nSteve hi @ste\t\n"));
	}
}
