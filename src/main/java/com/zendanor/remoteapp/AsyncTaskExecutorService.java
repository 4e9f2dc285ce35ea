/*
 * Runs one background job per instance: execute calls onPreExecute at once on the calling thread,
 * hands doInBackground to a private single-thread executor, and posts the result through a
 * main-looper Handler to onPostExecute.
 */
package com.zendanor.remoteapp;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement for AsyncTask: onPreExecute on the caller's thread, doInBackground on a single
 * worker thread, onPostExecute on the main thread.
 */
public abstract class AsyncTaskExecutorService<Params, Progress, Result> {
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	protected void onPreExecute() {
	}

	protected abstract Result doInBackground(Params params);

	protected void onPostExecute(Result result) {
	}

	public void execute() {
		execute(null);
	}

	public void execute(final Params params) {
		onPreExecute();
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Result result = doInBackground(params);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
				// The executor shuts down after the first job, so each instance is single-use: a
				// later execute still runs onPreExecute, but then the executor rejects the job.
				mExecutor.shutdown();
			}
		});
	}
}
