/*
 * Maps times to byte offsets for constant-bitrate data, treating bytes after firstFrameOffset as
 * equal-sized frames. The constructor derives dataLength and durationUs from dataSize, or marks
 * both unknown when dataSize is -1. openStream turns a target time into one or two frame-aligned
 * seek points, and convertTime maps an offset back to microseconds with the same formula.
 */
package app.core;

import androidx.media3.extractor.SeekPoint;

public final
class ConstantBitrateSeekMap implements ClockSource, StreamSource {
	public final long dataSize;
	public final long firstFrameOffset;
	public final int bitrate;
	public final int sampleBitrate;
	@Override
	public final
	long getTimeMillis() {
		return contentLength;
	}
	
	
	public final boolean seekingAllowed;
	
	@Override
	public final
	boolean isActive() {
		return (dataLength != -1L) || seekingAllowed;
	}
	
	public final int bytesPerFrame;
	
	@Override
	public final
	long convertTime(long position) {
		long offset = firstFrameOffset;
		// Bytes past the first frame times 8,000,000 divided by bits per second gives
		// microseconds; offsets before the first frame clamp to 0.
		return Math.max(0L, position - offset) * 8000000L / bitrate;
	}
	
	
	@Override
	public final
	NodePair openStream(long timeUs) {
		long offset = firstFrameOffset;
		long length = dataLength;
		// With an unknown length and no permission to seek, only the first frame's start is
		// offered.
		if (length == -1L && !seekingAllowed) {
			SeekPoint start = new SeekPoint(0L, offset);
			return new NodePair(start, start);
		}
		
		int rate = bitrate;
		long bytePosition = rate * timeUs / 8000000L;
		long frameSize = bytesPerFrame;
		// Align the position to a frame boundary
		long alignedPosition = bytePosition / frameSize * frameSize;
		long clampedPosition;
		if (length == -1L) {
			clampedPosition = alignedPosition;
		} else {
			// Keeps the point at least one whole frame before the end of the data.
			clampedPosition = Math.min(alignedPosition, length - frameSize);
		}
		
		long position = Math.max(clampedPosition, 0L) + offset;
		long seekTimeUs = Math.max(0L, position - offset) * 8000000L / rate;
		SeekPoint point = new SeekPoint(seekTimeUs, position);
		// Example: bitrate 128000, offset 100, frame 418, timeUs 1,000,000 gives 16000 bytes,
		// aligned to 15884, so position 15984 at 992750 us; being earlier than the target, it is
		// paired with the next frame at 16402 if that lies before dataSize.
		if (length != -1L && seekTimeUs < timeUs) {
			long nextPosition = position + frameSize;
			if (nextPosition < dataSize) {
				long nextTimeUs = Math.max(0L, nextPosition - offset) * 8000000L / rate;
				SeekPoint next = new SeekPoint(nextTimeUs, nextPosition);
				return new NodePair(point, next);
			}
		}
		
		return new NodePair(point, point);
	}
	
	@Override
	public final
	int getPrecision() {
		return sampleBitrate;
	}
	
	
	@Override
	public final
	long getTimestamp() {
		return durationUs;
	}
	
	public final long contentLength;
	public final long dataLength;
	public final long durationUs;
	
	
	
	public ConstantBitrateSeekMap(long dataSize, long firstFrameOffset, int bitrate, int bytesPerFrame, boolean seekingAllowed) {
		this.dataSize = dataSize;
		this.firstFrameOffset = firstFrameOffset;
		// A frame size of -1 becomes 1, so positions then align to single bytes.
		if (bytesPerFrame == -1) {
			bytesPerFrame = 1;
		}
		this.bytesPerFrame = bytesPerFrame;
		this.bitrate = bitrate;
		this.seekingAllowed = seekingAllowed;
		if (dataSize == -1L) {
			this.dataLength = -1L;
			this.durationUs = -9223372036854775807L;
		} else {
			this.dataLength = dataSize - firstFrameOffset;
			this.durationUs = Math.max(0L, this.dataLength) * 8000000L / bitrate;
		}
		
		this.sampleBitrate = bitrate;
		this.contentLength = dataSize == -1L ? -1L : dataSize;
	}
}
