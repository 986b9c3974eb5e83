package com.quaravel;

/**
 * Runs on the shared UI handler and shows the volume animation frame for one recorder level.
 */
class VolumeIconUpdater implements Runnable {
  private final int level;
  final VolumeListener owner;

  VolumeIconUpdater(VolumeListener volumelistener, int level) {
    owner = volumelistener;
    this.level = level;
  }

  @Override
  public void run() {
	  // Maps the level to a frame index. For example, 75 gives (75-30)/10 = 4. Levels below 40
	  // give 0, and 110 or above clamp to 8.
	  int i= (level - 30) / 10;
	  if(i > 8) i = 8;
	  if(i < 0) i = 0;
	  owner.owner.logImage.setImageResource(owner.owner.animFrames[i]);
  }
}
