/*
 * Tests StreamApplet against the in-memory AppletHost. Each test uses stopped() to show the
 * applet, poll until a condition holds, stop it and return how many stream keys the host still
 * holds. The tests check that stored streams are 32KB chunks, that no keys are added after stop,
 * that the painted counts match the host, and that a write the host refuses is not counted.
 * paint() turns the applet's drawing calls into text by logging them through DebugGraphics onto a
 * 9x9 image.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.function.BooleanSupplier;
import javax.swing.DebugGraphics;
import main.StreamApplet;
import org.junit.Test;

public class StreamAppletTest {

	AppletHost host = new AppletHost();
	StreamApplet applet = new StreamApplet();
	BufferedImage image = new BufferedImage(9, 9, BufferedImage.TYPE_INT_RGB);
	volatile int refused;

	@Test
	public void storesChunksOf32KB() throws Exception {
		assertTrue(stopped(() -> host.streams.size() > 2) > 2);
		for ( InputStream in : host.streams.values() )
			assertEquals(32768, in.available());
	}

	@Test
	public void stopEndsWriting() throws Exception {
		int held = stopped(() -> host.streams.size() > 0);
		Thread.sleep(500);
		assertEquals(held, host.streams.size());
	}

	@Test
	public void paintsCountsOnWhite() throws Exception {
		// Polls until the painted text reports 200 to 999 chunks written; for example, "written
		// 250 " matches.
		int held = stopped(() -> paint().matches("(?s).*written [2-9]\\d\\d .*"));
		String log = paint();
		// The painted key count must equal the host's map size read after stop.
		assertTrue(log, log.matches("(?s).*written [1-9]\\d* 32KB chunks.*found " + held + " keys.*"));
		assertTrue(held <= 100);
		// The bottom-right pixel shows that the background was painted white.
		assertEquals(Color.WHITE.getRGB(), image.getRGB(8, 8));
	}

	@Test
	public void refusedWriteIsNotCounted() throws Exception {
		// This is replaced before stopped() calls show, so the applet gets this host, which counts
		// each write and refuses it.
		host = new AppletHost() {
			public void setStream(String key, InputStream in) throws IOException {
				++ refused;
				throw new IOException();
			}
		};
		// No key is held because every setStream throws.
		assertEquals(0, stopped(() -> refused > 2));
		assertTrue(paint().contains("written 0 32KB chunks"));
	}

	// shows the applet, stops it once written holds, returns the keys held
	int stopped(BooleanSupplier written) throws InterruptedException {
		host.show(applet);
		for ( int i = 0 ; i < 500 && !written.getAsBoolean() ; i++ )
			Thread.sleep(20);
		assertTrue(written.getAsBoolean());
		applet.stop();
		// Waiting after stop lets any write already in progress land before the keys are counted.
		Thread.sleep(500);
		return host.streams.size();
	}

	// the applet's drawing calls
	String paint() {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		DebugGraphics.setLogStream(new PrintStream(log));
		DebugGraphics g = new DebugGraphics(image.getGraphics());
		g.setDebugOptions(DebugGraphics.LOG_OPTION);
		applet.paint(g);
		return log.toString();
	}
}
