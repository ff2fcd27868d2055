/*
 * Runnable that logs the expiry, then stops shake detection and resets the detector it was given;
 * the controller argument is ignored.
 */
package com.mirevel;

final class ShakeExpiryTask implements Runnable {

	@SuppressWarnings("unused")
	ShakeExpiryTask(ShakeDetector detector, AdController controller) {
		this.detector = detector; 
	}

	@Override
	public final void run() {
		AdLog.i("LBAdController", "shake ad detection expires");
		
		detector.stopDetection(); 
		detector.reset(); 
	}
	
	private ShakeDetector detector; 
}
