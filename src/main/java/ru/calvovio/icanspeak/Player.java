package ru.calvovio.icanspeak;

import android.speech.tts.SynthesisCallback;
import android.speech.tts.TextToSpeech;

import com.github.olga_yakovleva.rhvoice.TTSClient;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Passes 16-bit samples to a SynthesisCallback in chunks no larger than its buffer size.
 */
public class Player implements TTSClient {

	public Player(SynthesisCallback c) {
		super();
		callback = c;
	}

	public boolean playSpeech(short[] data) {
		// Two bytes per sample, little-endian: 100 samples become 200 bytes.
		ByteBuffer buf = ByteBuffer.allocate(2 * data.length);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.asShortBuffer().put(data);
		byte[] array = buf.array();
		int s = callback.getMaxBufferSize(), l = array.length, offset = 0;
		while (offset < l) {
			int r = Math.min(s, l - offset);
			// Stops at the first refused chunk. Example: 5000 bytes with a 2048 limit go as 2048,
			// 2048 and 904.
			if (callback.audioAvailable(array, offset, r) != TextToSpeech.SUCCESS) return false;
			offset += r;
		}
		return true;
	}
	
	private SynthesisCallback callback;
}
