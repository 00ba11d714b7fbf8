package com.selnerex.myzxing.common;

import android.os.AsyncTask;

/**
 * Abstracts how an AsyncTask is executed.
 */
public interface AsyncTaskExecInterface {
  <T> void execute(AsyncTask<T,?,?> task, T... args);
}
