/*
 * Plays the PCM that Player produces on the device. start sizes a streaming AudioTrack on the
 * music stream and starts playback, audioAvailable writes each chunk to it, and done or error only
 * set the finished flag. hasStarted is true once start has created the track.
 */
package ru.calvovio.icanspeak;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.TextToSpeech;

/**
 * Writes PCM chunks straight to a streaming AudioTrack. done and error release nothing; the owner
 * calls release once the track is no longer needed.
 */
public class SynthCallback implements SynthesisCallback {
	
	/**
	 * Set by start to AudioTrack's minimum buffer size and zero before that; Player uses it as its
	 * chunk size.
	 */
	private int mBufferSize;
	private AudioTrack mAudioTrack;
	/**
	 * Set by done or error; nothing here clears it, and say creates a new callback for each
	 * phrase.
	 */
	private boolean mFinished;


	@Override
	public int done() {
		mFinished = true;
		return TextToSpeech.SUCCESS;
	}

	@Override
	public void error() {
		mFinished = true;
	}

	@Override
	public void error(int errorCode) {
		error();
	}

	@Override
	public boolean hasStarted() {
		return mAudioTrack != null;
	}

	@Override
	public boolean hasFinished() {
		return mFinished;
	}

	@Override
	public int getMaxBufferSize() {
		return mBufferSize;
	}

	@Override
	public int start(int sampleRateInHz, int audioFormat, int channelCount) {
		// Any channel count other than 1 is treated as stereo.
		int channelConfig = channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
		mBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
		// The track's buffer is the minimum size, so each chunk from Player fills at most one
		// buffer.
		mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz,
					channelConfig, audioFormat, mBufferSize,
					AudioTrack.MODE_STREAM);
		mAudioTrack.play();
		return TextToSpeech.SUCCESS;
	}	
	
	public int audioAvailable(byte[] buffer, int offset, int length) {
		// In stream mode write blocks until the chunk is queued, so synthesis runs no faster than
		// playback.
		mAudioTrack.write(buffer, offset, length);
		return TextToSpeech.SUCCESS;
	}

	public void release() {
		// Requires an earlier start, since the track is created there.
		mAudioTrack.release();
	}
}
