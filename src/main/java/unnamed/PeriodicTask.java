/*
 * Calls tick on each registered game roughly every period milliseconds, from one background thread
 * started by start.
 */
package unnamed;

import java.util.Vector;

public final class PeriodicTask implements Runnable {

    public Thread thread = null; 
    public int period; 
    public long startTime = 0; 
    public long lastRun = 0; 
    public long runCount = 0; 
    public Vector listeners = new Vector(); 
    
    public PeriodicTask(int period) {
    	this.period = period; 
    }
   
    public final synchronized void addListener(GameBase l) {
    	listeners.addElement(l); 
    }
    
    public final void start() {
    	if (null == (thread)) {
    		thread = new Thread(this); 
    	}
      
      thread.start();
      lastRun = startTime = System.currentTimeMillis();
    }
    
    public final void run() {
        while(thread != null) {
        	startTime = System.currentTimeMillis();
        	runCount++;
        	
        	notifyListeners();
        	
        	lastRun = startTime;
        	
        	long sleepTime; 
        	// Sleeps only for what is left of the period: with period 50 and ticks taking 20 ms it
        	// sleeps 30; if the ticks overrun, the next round starts at once.
        	if ((sleepTime = period - System.currentTimeMillis() + startTime) > 0) {
        		try 
        		{
        			Thread.sleep(sleepTime);
        		}
        		catch (InterruptedException e) 
        		{
        		}
        	}
      }
      
      thread = null;
    }
    
            private void notifyListeners() {
            	for (int i = 0; i < listeners.size(); i++) {
            		((GameBase) listeners.elementAt(i)).tick();
            	}
            }
    
    /**
     * Called during a tick, this is the gap between the current and previous round starts, since
     * lastRun still holds the previous start then; afterwards it is 0.
     */
    public final long getLateness() {
    	return (startTime - lastRun); 
    }
    
}
