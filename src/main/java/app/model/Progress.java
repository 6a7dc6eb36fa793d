/*
 * Turns transferred and total byte counts into an integer percentage once, at construction.
 */
package app.model;

public class Progress {
	int percent;

	public
	Progress(long transferedSize, long totalSize) {
		// Float division then truncation: 512 of 2048 gives 25. A total of 0 gives
		// Integer.MAX_VALUE, or 0 when both are 0.
		percent =  (int)((float)transferedSize/(float)totalSize * 100);
	}

	public
	int getPercent() {
		return percent;
	}
}
