package com.dorvero.android.ads.util;

/**
 * Stand-in for the ad SDK: its AsyncTask is android.os.AsyncTask under this name.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
