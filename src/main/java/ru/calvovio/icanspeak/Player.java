/*
 * Feeds RHVoice engine output to a SynthesisCallback: playSpeech packs the 16-bit samples as
 * little-endian bytes and hands them over in chunks no larger than getMaxBufferSize, stopping with
 * false at the first non-success result.
 */
package ru.calvovio.icanspeak;

import android.speech.tts.SynthesisCallback;
import android.speech.tts.TextToSpeech;

import com.github.olga_yakovleva.rhvoice.TTSClient;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Player implements TTSClient {

	public Player(SynthesisCallback callback) {
		this.callback = callback;
	}

	public boolean playSpeech(short[] data) {
		ByteBuffer buf = ByteBuffer.allocate(2 * data.length);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.asShortBuffer().put(data);
		byte[] array = buf.array();
		int maxSize = callback.getMaxBufferSize(), length = array.length, offset = 0;
		while (offset < length) {
			// With maxSize 1000 and 2500 bytes, the chunks are 1000, 1000 and 500.
			int chunk = Math.min(maxSize, length - offset);
			if (callback.audioAvailable(array, offset, chunk) != TextToSpeech.SUCCESS) return false;
			offset += chunk;
		}
		return true;
	}
	
	private SynthesisCallback callback;
}
