// Stand-in for the applet host: it shows the applet in a window and keeps its streams in memory.

import java.applet.*;
import java.awt.*;
import java.awt.event.*;
import java.io.*;
import java.net.URL;
import java.util.*;
import java.util.concurrent.*;

public class AppletHost implements AppletStub, AppletContext {

	// paint() reads these while run() adds more
	final Map<String, InputStream> streams = new ConcurrentHashMap<>();

	public static void main(String[] args) {
		new AppletHost().show(new main.StreamApplet());
	}

	void show(Applet applet) {
		Frame frame = new Frame("StreamApplet");
		applet.setStub(this);
		frame.add(applet);
		frame.setSize(320, 120);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				frame.dispose();
			}
		});
		applet.init();
		frame.setVisible(true);
		applet.start();
	}

	public void setStream(String key, InputStream stream) throws IOException {
		streams.put(key, stream);
	}

	public InputStream getStream(String key) {
		return streams.get(key);
	}

	public Iterator<String> getStreamKeys() {
		return streams.keySet().iterator();
	}

	public AppletContext getAppletContext() { return this; }
	/**
	 * This stub always returns true, even after stop(); a real applet host reports the applet
	 * inactive once its stop method is about to be called.
	 */
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return null; }
	public URL getCodeBase() { return null; }
	public String getParameter(String name) { return null; }
	public void appletResize(int width, int height) {}
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return null; }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return null; }
	public void showDocument(URL url) {}
	public void showDocument(URL url, String target) {}
	public void showStatus(String status) {}
}
