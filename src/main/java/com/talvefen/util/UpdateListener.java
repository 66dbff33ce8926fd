package com.talvefen.util;

public interface UpdateListener {
	void onStart();

	void onProgress(int percent);

	void onSuccess(Boolean update, CharSequence chanageLog);

	void onFailure(Boolean update, CharSequence chanageLog);
}
