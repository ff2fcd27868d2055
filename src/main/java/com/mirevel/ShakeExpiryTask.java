package com.mirevel;

final class ShakeExpiryTask implements Runnable {

	@SuppressWarnings("unused")
	ShakeExpiryTask(ShakeDetector detector, AdController controller) {
		_detector = detector; 
	}

	@Override
	public final void run() {
		AdLog.i("LBAdController", "shake ad detection expires");
		
		_detector.stopDetection(); 
		_detector.reset(); 
	}
	
	private ShakeDetector _detector; 
}
