/*
 * Callbacks an update run reports through: cancellation, download percent, download outcome and
 * check outcome.
 */
package com.talvefen.util;

public interface UpdateListener {
	void onCancelled();

	void onProgress(int percent);

	void onDownloadFinished(Boolean downloaded, CharSequence error);

	void onCheckFinished(Boolean hasUpdate, CharSequence versionName);
}
