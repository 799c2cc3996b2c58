package main;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Random;

/**
 * Demos and tests the applet context's setStream()/getStream() API
 * by repeatedly storing and reading back chunks of random bytes.
 *
 */
public class StreamApplet extends Applet implements Runnable {

	private volatile int counter;	
	private volatile boolean running;
	private volatile Thread thread;
	
	
	public StreamApplet() {
		super();
	}
	
	

	public void init() {
		running = true;
		System.out.println("StreamApplet.init()");
	}
	
	public void start() {
		running = true;
		System.out.println("StreamApplet.start()");
		(thread = new Thread(this)).start();
	}
	
	public void paint(Graphics g) {
		System.out.println("StreamApplet.paint()");
		super.paint(g);
		
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		int keysFound = 0;
		Iterator<String> iter = getAppletContext().getStreamKeys();
		for ( ; iter.hasNext() ; ) {
			iter.next();
			++ keysFound;
		}		
		
		g.setColor(Color.RED);
		g.drawString("written "+counter+" 32KB chunks", 32, 32);
		g.drawString("found "+keysFound+" keys", 32, 48);
	}

	public void run() {
		// stop() or destroy() ends this loop by clearing the volatile flag, and a later start()
		// by launching another thread.
		while ( running==true && thread==Thread.currentThread() ) {
			sleep(10);
			
			if ( writeStream() )
				++ counter;
			repaint();
		}
	}
	
	
	private boolean writeStream() {
		try {
			//prepare some random bytes (pseudo-random)
			byte[] data = new byte[32*1024];
			new Random().nextBytes(data);
			// A repeated random int reuses a key, and setStream replaces that entry, so keysFound
			// can be lower than counter.
			String key = "random"+(new Random().nextInt(100));
			InputStream in = new ByteArrayInputStream(data);
			
			getAppletContext().setStream(key, in);

			{
				//read the stream back under the same key
				InputStream readBack = getAppletContext().getStream(key);
				System.out.println("got what's written: "+readBack);
			}
			
			return true;
			
		} catch ( IOException exc ) {
			exc.printStackTrace();
			return false;
		}
	}
	
	
	/**
	 * Skipping the default clear is fine because paint fills the whole area white itself.
	 */
	public void update(Graphics g) {
		paint(g);
	}
	
	public void stop() {
		running = false;
		System.out.println("StreamApplet.stop()");
	}
	
	public void destroy() {
		running = false;
		System.out.println("StreamApplet.destroy()");
	}
	
	private static void sleep(long ms) {
		// An interrupt is swallowed, so only the running flag stops the loop.
		try { Thread.sleep(ms); } catch ( InterruptedException ite ) {}
	}
	
	
	
}
