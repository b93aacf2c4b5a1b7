package aero.panasonic.inflight.services.extv;

final class EPGController$5 implements Runnable {
	
	private EPGController controller;
	
	    /**
	     * Keeps the controller itself, not its listener, so the listener is read only when run.
	     */
	    EPGController$5(EPGController controller) {
			this.controller =controller;
	    }
	    @Override
	    public final void run() {
	   	// Calls whichever listener the controller holds when this runs, which may have changed
	   	// since the task was created.
	   	controller.dataUpdateListener.onDataUpdate();
	    }
	}
