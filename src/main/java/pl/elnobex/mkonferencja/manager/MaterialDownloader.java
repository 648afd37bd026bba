/*
 * Downloads a list of Material items over HTTP into a per-user folder under the app's files
 * directory, and reports progress and completion through a DownloadListener. The static helpers
 * compute paths. getMaterialsDir creates materials/<userId>, getMaterialFile appends a name and
 * suffix inside it, and resolveInDir rejects names that resolve outside a directory. DownloadTask
 * processes the items in order on an AsyncTask worker thread. It writes each body to a temporary
 * file and then copies it to its final file. onProgressUpdate and onPostExecute forward events to
 * the listener on the main thread.
 */
package pl.elnobex.mkonferencja.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.webkit.URLUtil;

import app.media.DataCleaner;
import app.model2.Material;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import pl.elnobex.mkonferencja.MKApp;

public final class MaterialDownloader {
    public final Context context;
    /**
     * Receives progress and the final result. onPostExecute calls it without a null check, while
     * onProgressUpdate skips the call when it is null.
     */
    public DownloadListener listener;
    public DownloadTask downloadTask;

    // Callback interface for download progress
    public interface DownloadListener {
        void onProgress(String fileName, int progress);
        void onComplete(boolean success);
    }

    public MaterialDownloader(Context context) {
        this.context = context;
    }

    /**
     * The result of mkdirs() is not checked, so the returned File may not exist if creation
     * failed.
     */
    public static File getMaterialsDir(Context context, String userId) {
        File materialsDir = new File(context.getFilesDir(), "materials/" + userId);
        if (!materialsDir.exists())
            materialsDir.mkdirs();

        return materialsDir;
    }

    /**
     * A null or empty name returns false before any path is built, so the session's user id is not
     * read in that case.
     */
    public static boolean hasMaterial(Context context, String fileName) {
        if (fileName == null || fileName.isEmpty())
            return false;

        File materialFile = getMaterial(context, fileName);
        return materialFile.exists();
    }

    public static boolean isDownloaded(Context context, String fileName) { return hasMaterial(context, fileName); }
    public static File getLocalFile(Context context, String fileName) { return getMaterial(context, fileName); }

    public static File getMaterial(Context context, String fileName) {
        return getMaterialFile(context, fileName, "");
    }
    /**
     * The suffix is appended directly to the name, so report.pdf with suffix temp gives
     * report.pdftemp. The user id is read from the app session on every call.
     */
    public static File getMaterialFile(Context context, String fileName, String suffix) {
        File userMaterialsDir = getMaterialsDir(context, MKApp.instance.getUserSession().slug);
        return new File(userMaterialsDir.getPath() + File.separator + fileName + suffix);
    }

    /**
     * Compares canonical paths, so names containing .. or links are judged by where they really
     * point; for example, ../x resolves to the parent and fails the prefix test. Requiring the
     * separator after basePath also rejects a sibling folder whose name merely starts with the
     * same text.
     */
    private static File resolveInDir(File dir, String fileName) throws IOException {
        File file = new File(dir.getPath() + File.separator + fileName);
        String basePath = dir.getCanonicalPath();
        if (!file.getCanonicalPath().startsWith(basePath + File.separator))
            throw new IOException("Invalid file name: " + fileName);
        return file;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class DownloadTask extends AsyncTask<String, String, String> {
        /**
         * Final file of the item being downloaded. After the loop it is deleted if the task was
         * cancelled.
         */
        public File currentFile;
        public final ArrayList<Material> items;
        /**
         * Index of the next item to download. It advances after each item whether the item
         * succeeded or threw, and reaching itemCount ends the loop.
         */
        public int currentIndex = 0;
        public final int itemCount;
        private boolean failed;

        public DownloadTask(ArrayList<Material> items) {
            this.items = items;
            this.itemCount = items.size();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Cancellation is checked between items here, and between 1024-byte chunks in the read
            // loop below.
            while (currentIndex < itemCount && !isCancelled()) {
                Material item = items.get(currentIndex);
                String url = item.url;
                String fileName = URLUtil.guessFileName(url, null, null); // Extract file name from URL
                // The temp file name comes from the URL alone, while the final name comes from the
                // response headers below.
                File tempDownloadedFile = getMaterialFile(context, fileName, "temp"); // Temp file to store download
                HttpURLConnection connection = null;
                InputStream input = null;
                OutputStream output = null;
                try {
                    // Connect to the URL
                    URL uri = new URL(url);
                    connection = (HttpURLConnection) uri.openConnection();
                    connection.setInstanceFollowRedirects(true);
                    connection.connect();

                    String mimeType = connection.getHeaderField("Content-Type");
                    String contentDisposition = connection.getHeaderField("Content-Disposition");
                    String remoteFileName;

                    if (contentDisposition != null) {
                        // extract the file name from the "Content-Disposition" header if possible
                        if (contentDisposition.lastIndexOf(";") == contentDisposition.length() - 1) {
                            contentDisposition = contentDisposition.substring(0, contentDisposition.length() - 1);
                        }

                        remoteFileName = URLUtil.guessFileName(uri.getPath(), contentDisposition, mimeType);
                    } else {
                        // extract the file name from the URL
                        String extension = url.substring(url.lastIndexOf("/") + 1);
                        remoteFileName = item.name + "_" + extension;
                    }

                    File targetDir = getMaterialsDir(context, MKApp.instance.getUserSession().slug);
                    currentFile = resolveInDir(targetDir, remoteFileName);
                    // The new file name is stored in the database and on the item before the body
                    // is downloaded, so it has already changed if the transfer later fails.
                    MKApp.instance.getConferenceDatabase().updateMaterialFileName(remoteFileName, item.id);
                    item.fileName = remoteFileName;

                    // Get the file size
                    int fileSize = connection.getContentLength();

                    // Open input and output streams
                    input = new BufferedInputStream(uri.openStream(), 1024);
                    output = new FileOutputStream(tempDownloadedFile);

                    // Write data to file
                    byte[] data = new byte[1024];
                    long progress = 0;

                    int count;
                    while ((count = input.read(data)) != -1 && !isCancelled()) {
                        // The percentage is computed in long arithmetic and truncated; for
                        // example, 512 bytes of 2048 gives 25. It is published as text and parsed
                        // back in onProgressUpdate.
                        progress += count;
                        // Publish progress
                        if (fileSize > 0)
                            publishProgress("" + (int) ((progress * 100) / fileSize));
                        output.write(data, 0, count);
                    }

                    // Close streams
                    output.flush();
                    output.close();
                    input.close();

                    // The index advances before the copy, so a failure while copying the last item
                    // reaches the catch with currentIndex already equal to itemCount.
                    currentIndex++;

                    // Copy the temp file to its target, then delete the temp file
                    DataCleaner.copyFile(tempDownloadedFile, currentFile);

                    if (tempDownloadedFile.exists())
                        tempDownloadedFile.delete();
                } catch (Exception e) {
                    if (tempDownloadedFile.exists())
                        tempDownloadedFile.delete();

                    // Equality here means the exception came after the index was advanced for the
                    // last item. Otherwise the index is advanced, so the failed item is skipped
                    // and the loop moves on. The failure is reported in onPostExecute.
                    failed = true;
                    if (currentIndex != itemCount) {
                        currentIndex++;
                    }
                } finally {
                    closeQuietly(output);
                    closeQuietly(input);
                    if (connection != null)
                        connection.disconnect();
                }
            }

            if (isCancelled() && currentFile != null && currentFile.exists())
                currentFile.delete();

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // currentIndex may already be past the last item, so it is checked against the list
            // size before the item's name is read.
            if (listener != null && currentIndex < items.size()) {
                listener.onProgress(items.get(currentIndex).name, Integer.parseInt(values[0]));
            }
        }

        @Override
        protected void onPostExecute(String message) {
            // Failed items also advance currentIndex, so this reports true only when the loop ran
            // through every item without being cancelled and no item failed.
            listener.onComplete(!failed && currentIndex == items.size());
        }
    }
}
