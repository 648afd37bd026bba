/*
 * Runnable that repeats an article upload. It keeps the ArticleSendHandle and the exact
 * sendArticle arguments, and run calls sendArticle on the handle's loader, which builds a new form
 * and a new request. ArticleSendHandle creates it when a response is passed to handleError.
 */
package pl.elnobex.mkonferencja.manager;

import java.io.File;

import app.network.ResultCallback;

public final class SendArticleTask implements Runnable {
    public final AdminDataLoader.ArticleSendHandle owner;
    public final boolean hasPhoto;
    public final File photoFile;
    public final String title;
    public final String message;
    public final int category;
    public final int push;
    public final int date;
    public final ResultCallback callback;

    public SendArticleTask(AdminDataLoader.ArticleSendHandle owner, boolean hasPhoto, File photoFile, String title, String message, int category, int push, int date, ResultCallback callback) {
        this.owner = owner;
        this.hasPhoto = hasPhoto;
        this.photoFile = photoFile;
        this.title = title;
        this.message = message;
        this.category = category;
        this.push = push;
        this.date = date;
        this.callback = callback;
    }

    @Override
    public final void run() {
        boolean hasPhoto = this.hasPhoto;
        File photoFile = this.photoFile;
        String title = this.title;
        String message = this.message;
        int category = this.category;
        int push = this.push;
        int date = this.date;
        ResultCallback callback = this.callback;
        // Each run starts a complete new request, so running the task twice sends the article
        // twice.
        owner.loader.sendArticle(hasPhoto, photoFile, title, message, category, push, date, callback);
    }
}
