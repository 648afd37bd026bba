/*
 * Runnable that holds every argument of a sendPhoto call and, when run, invokes it on the loader
 * of the given PhotoSendHandle. The upload can therefore start later with the same request id,
 * file, URL, MIME type, flags and listener.
 */
package pl.elnobex.mkonferencja.manager;

import java.io.File;

import app.network.ResultCallback;

public final class DownloadTask implements Runnable {

	public final AdminDataLoader.PhotoSendHandle owner;

	public final int requestId;

	public final File file;

	public final String url;

	public final String mimeType;

	public final int flags;

	public final ResultCallback listener;

	public DownloadTask(AdminDataLoader.PhotoSendHandle owner, int i, File file2, String mUrl, String str2, int i2, ResultCallback mConnectionListener) {
		this.owner = owner;
		this.requestId = i;
		this.file = file2;
		this.url = mUrl;
		this.mimeType = str2;
		this.flags = i2;
		this.listener = mConnectionListener;
	}

	@Override
	public final void run() {
		this.owner.loader.sendPhoto(this.requestId, this.file, this.url, this.mimeType, this.flags, this.listener);
	}
}
