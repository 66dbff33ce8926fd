package com.talvefen.util;

public interface UpdateCallback {
	void onStart();

	void onProgress(int percent);

	void onSuccess(Boolean update, CharSequence chanageLog);

	void onFailure(Boolean update, CharSequence chanageLog);
}
