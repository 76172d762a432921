/*
 * Records microphone audio into a fixed AAC file in the app's files directory and returns it to
 * JavaScript as Base64. The recorder and the callback awaiting the audio are static because the
 * bridge builds a new instance for each call. That lets a later stopRecord, or the max-duration
 * event, reach a recording started by another instance. The audio goes to the startRecord caller's
 * callback; the stopRecord caller hears only about failures.
 */
package com.wellebex.plugin;

import android.Manifest;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Base64;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.permission.PermissionsChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaJSAPI {

	private int maxRecordSeconds = 3600;
	private IPluginCallback callback = null;
	private static MediaRecorder recorder;
	private static IPluginCallback pendingCallback;
	private String outputPath;
	private String[] requiredPermissions = new String[] {
		Manifest.permission.RECORD_AUDIO
	};

	private String getOutputFilePath() {
		return HybridApplication.getInstance().getContext().getFilesDir()
				.getAbsolutePath()
				+ "/data/mediaAudioRecordFile.aac";
	}

	public void setPluginCallback(IPluginCallback callback) {
		this.callback = callback;
	}

	public void startRecord(JSONObject object) {
		try {

			PermissionsChecker checker = new PermissionsChecker(HybridApplication.getInstance().getContext());

			// Without the record-audio permission the call fails at once with code 10000 and no
			// recorder is created.
			if (checker.lacksAnyPermission(requiredPermissions)) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("result", "lack audio record permission");

				callback.sendFailure(jsonObject, "10000", "lack audio record permission");
				return;
			}

			// 解析参数
			int duration = 60;
			// duration is in seconds and read as a string, so 30 or "30" both work and become a
			// 30000 ms limit below; "abc" throws and ends in the failure callback.
			if (object != null && object.has("duration")) {
				duration = Integer.parseInt(object.getString("duration"));
			}

			// Releases any recorder left from an earlier recording before replacing it; that
			// recording's callback gets no result from here.
			if (recorder != null) {
				recorder.reset();
				recorder.release();
				recorder = null;
			}
			recorder=new MediaRecorder();
			// MediaRecorder needs the source set before the output format, and the format before
			// the encoder; this sets mono AAC at 8000 Hz and 9600 bit/s.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 音频输入源
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setAudioChannels(1);
			recorder.setAudioSamplingRate(8000);
			recorder.setAudioEncodingBitRate(9600);
			recorder.setMaxDuration(duration * 1000);
			recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {

				@Override
				public void onInfo(MediaRecorder arg0, int arg1, int arg2) {
					// Hitting the duration limit ends the recording the same way stopRecord does,
					// delivering the file to the waiting callback.
					if (arg1 == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
						finishRecording();
					}
				}
			});

			// 删除旧的录音文件
			outputPath = getOutputFilePath();
			// The old file is removed and its parent directory created, so the recorder writes a
			// fresh file at a path that exists.
			File file = new File(outputPath);
			if (file.exists()) {
				file.delete();
			}
			file.getParentFile().mkdirs();
			recorder.setOutputFile(outputPath);

			// Start recording
			try {
				startRecord();
			} catch (Exception e) {
				// Frees the half-started recorder before rethrowing, so the outer handler reports
				// the error and a later call finds no stale recorder.
				if (recorder != null) {
					recorder.release();
					recorder = null;
				}
				throw e;
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.sendFailure(null, "10000", e.getMessage());
		}
	}

	public void stopRecord(JSONObject object) {
		try {
			if (recorder == null) {
				callback.sendFailure(null, "10000", "已经停止或者没启动录制");
				return;
			}

			finishRecording();
		} catch (Exception e) {
			e.printStackTrace();
			callback.sendFailure(null, "10000", e.getMessage());
		}
	}

	private void startRecord() throws IOException, JSONException {
		// 启动录音耗时超过800ms时,视为需要检查录音权限
		long prepareStartTime = SystemClock.elapsedRealtime();
		long prepareStartTime1 = new Date().getTime();
		long prepareStartTime2 = System.currentTimeMillis();
		long prepareStartTime3 = Calendar.getInstance().getTimeInMillis();
		recorder.prepare();
		recorder.start();
		long prepareEndTime = SystemClock.elapsedRealtime();
		long prepareEndTime1 = new Date().getTime();
		long prepareEndTime2 = System.currentTimeMillis();
		long prepareEndTime3 = Calendar.getInstance().getTimeInMillis();

		// Either clock exceeding 800 ms drops the recording and answers "need check permission"
		// instead.
		if (prepareEndTime1 - prepareStartTime1 > 800
				|| prepareEndTime - prepareStartTime > 800) {
			recorder.stop();
			recorder.release();
			recorder = null;

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("result", "need check permission");
			callback.sendFailure(jsonObject, "10000", "need check permission");
			return;
		}

		// A normal start sends no reply; this callback receives the Base64 audio when the
		// recording ends.
		pendingCallback = callback;
	}

	/**
	 * Expects a live recorder, which stopRecord checks for before calling. Clearing recorder makes
	 * a second stop report that nothing is recording.
	 */
	final void finishRecording() {
		recorder.stop();
		recorder.release();
		recorder = null;

		FileInputStream inputStream = null;
		try {
			// read audio file
			inputStream = new FileInputStream(
					getOutputFilePath());
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			int length = 0;
			byte[] buffer = new byte[100];
			while ((length = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
			}

			// audio base64 encode
			byte[] encoded = Base64.encode(outputStream.toByteArray(), Base64.DEFAULT);
			String audioStr = new String(encoded);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("result", audioStr);

			pendingCallback.sendSuccess(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
			pendingCallback.sendFailure(null, "10000", e.getMessage());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
