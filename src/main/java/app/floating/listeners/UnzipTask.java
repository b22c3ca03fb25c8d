/*
 * Runs after a download finishes, off the main thread, and picks the handling from the file name
 * and the Bookmark type: dictionary.zip is extracted into the databases directory, then the
 * dictionary is reopened and the floating dictionary service is told to refresh; an .apk is left
 * as is; type 3 is copied into books and type 2 into musics as .mp3 files; type 5 is unzipped into
 * vocabulary and anything else into lessons. Extraction writes percent into
 * service.currentDownload as it goes, and onPostExecute marks 100%, shows success or failure and
 * starts the next queued download.
 */
package app.floating.listeners;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;

import app.api.AppUtils;
import app.database.DictionaryDatabase;
import app.model.Bookmark;

import com.evnoza.garvalia.services.DownloaderService;
import com.evnoza.garvalia.services.FloatingDictionaryService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class UnzipTask extends AsyncTask<Void, Integer, String> {
    public final String fileName;
    /**
     * fileType and fileFlag come from startPage and endPage and only name the type-3 output, e.g.
     * 12 and 40 give 12_40.mp3.
     */
    public final int fileFlag;
    public final int fileType;
    public final Bookmark request;
    public final DownloaderService service;

    public UnzipTask(DownloaderService service, Bookmark request) {
        this.service = service;
        this.request = request;
        this.fileName = request.chapter;
        this.fileType = request.startPage;
        this.fileFlag = request.endPage;
    }

    /**
     * Resolves an entry against baseDir and throws IOException when its canonical path leaves
     * baseDir: with base /x/lessons, ../a resolves to /x/a and is rejected. Appending the
     * separator keeps a sibling such as /x/lessons2/a from passing the prefix test. The callers'
     * IOException handlers turn the rejection into a failed result.
     */
    private static File entryFile(String baseDir, String entryName) throws IOException {
        File base = new File(baseDir);
        File file = new File(base, entryName);
        String basePath = base.getCanonicalPath();
        String path = file.getCanonicalPath();
        if (!path.equals(basePath) && !path.startsWith(basePath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + entryName);
        }
        return file;
    }

    /**
     * Extracts the downloaded zip into targetDir in two passes over the file and returns true only
     * when every entry was written and the zip was then deleted.
     */
    public final boolean unzip(String fileName, String targetDir) {
        long totalSize = 0L;
        try {
            FileInputStream fis = new FileInputStream("/data/data/com.evnoza.garvalia/downloads/" + fileName);
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));

            ZipEntry entry;
            // The first pass checks every entry path and sums the uncompressed sizes, so a
            // rejected entry aborts before anything is written, and the total exists for the
            // percent below.
            while ((entry = zis.getNextEntry()) != null) {
                entryFile(targetDir, entry.getName());
                totalSize += entry.getSize();
                zis.closeEntry();
            }
            zis.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        long currentSize = 0L;
        try {
            FileInputStream fis = new FileInputStream("/data/data/com.evnoza.garvalia/downloads/" + fileName);
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));

            byte[] buffer = new byte[1024];
            long lastProgress = -1L;
            ZipEntry entry;

            while ((entry = zis.getNextEntry()) != null) {
                File entryDestination = entryFile(targetDir, entry.getName());
                currentSize += entry.getSize();
                // Percent counts the sizes of entries started so far and is set before the entry
                // is written: entries of 30 and 70 bytes give 30% and then 100%.
                long progress = (int) (((float) currentSize / (float) totalSize) * 100.0f);
                String p = progress + "%";
                // Only a rising percent is written to the shared download.
                if (progress > lastProgress) {
                    service.currentDownload.label = p;
                    service.currentDownload.sortOrder = (int) progress;
                    lastProgress = progress;
                }
                String entryName = entry.getName();
                if (entry.isDirectory()) {
                    File dir = entryDestination;
                    dir.mkdirs();
                } else {
                    FileOutputStream fos = new FileOutputStream(entryDestination);
                    int len;
                    while ((len = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                    zis.closeEntry();
                }
            }
            zis.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        File zipFile = new File("/data/data/com.evnoza.garvalia/downloads/" + fileName);
        // Deletion decides the result, so a zip that is kept reports failure even after full
        // extraction.
        return zipFile.delete();
    }

    @Override
    public final String doInBackground(Void... params) {
        boolean unzipResult = false;
        if (fileName.equals("dictionary.zip")) {
            try {
                Point screenSize = AppUtils.screenSize;
                FileInputStream fis = new FileInputStream("/data/data/com.evnoza.garvalia/downloads/" + fileName);
                ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
                // The total is estimated as five times the bytes available from the zip file, e.g.
                // 10 MB gives 50 MB.
                long totalSize = fis.available() * 5;
                byte[] buffer = new byte[1024];
                long lastProgress = -1L;
                ZipEntry entry;

                while ((entry = zis.getNextEntry()) != null) {
                    String entryName = entry.getName();
                    if (entry.isDirectory()) {
                        // Directory entries are created under databases, where file entries are
                        // written.
                        File dir = entryFile("/data/data/com.evnoza.garvalia/databases/", entryName);
                        dir.mkdirs();
                    } else {
                        FileOutputStream fos = new FileOutputStream(entryFile("/data/data/com.evnoza.garvalia/databases/", entryName));
                        int len;
                        while ((len = zis.read(buffer)) != -1) {
                            // Progress is measured by the size already written to the current
                            // output file, so it starts again at each file entry.
                            long currentSize = fos.getChannel().size();
                            long progress = (int) (((float) currentSize / (float) totalSize) * 100.0f);
                            // Capped at 99 because the total is only an estimate; 100% is set only
                            // by onPostExecute.
                            if (progress > 99L) {
                                progress = 99L;
                            }
                            String p = progress + "%";
                            if (progress > lastProgress) {
                                service.currentDownload.label = p;
                                service.currentDownload.sortOrder = (int) progress;
                                lastProgress = progress;
                            }
                            fos.write(buffer, 0, len);
                        }
                        fos.close();
                        zis.closeEntry();
                    }
                }
                zis.close();
                if (fileName.equals("dictionary.zip")) {
                    // The database is opened only after all entries are written and the zip stream
                    // is closed.
                    DictionaryDatabase.create((Context) service);
                    DictionaryDatabase.selectDatabase(false);
                    // Notify FloatingDictionaryService about new dictionary
                    Intent intent = new Intent((Context) service, FloatingDictionaryService.class);
                    intent.setAction("com.evnoza.garvalia.action.REFRESH_DICTIONARY_ACTION");
                    service.startService(intent);
                }
                File zipFile = new File("/data/data/com.evnoza.garvalia/downloads/" + fileName);
                // The result follows the deletion of the zip, as in unzip.
                unzipResult = zipFile.delete();
            } catch (IOException e) {
                e.printStackTrace();
                return "ERROR";
            }
        } else if (fileName.endsWith(".apk")) {
            // An .apk needs no processing and stays in the downloads directory.
            unzipResult = true;
        } else if (request.type == 3) {
            // The output name comes from startPage and endPage, not from the downloaded name.
            String newFileName = fileType + "_" + fileFlag;
            try {
                File booksDir = new File("/data/data/com.evnoza.garvalia/books/");
                if (!booksDir.exists()) {
                    booksDir.mkdirs();
                }
                InputStream in = new FileInputStream("/data/data/com.evnoza.garvalia/downloads/" + fileName);
                OutputStream out = new FileOutputStream("/data/data/com.evnoza.garvalia/books/" + newFileName + ".mp3");
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.flush();
                out.close();
                File oldFile = new File("/data/data/com.evnoza.garvalia/downloads/" + fileName);
                // The original is deleted only after the copy finishes; an exception before this
                // leaves it in place and returns ERROR.
                unzipResult = oldFile.delete();
            } catch (Exception e) {
                e.getMessage();
                Point screenSize = AppUtils.screenSize;
                return "ERROR";
            }
        } else if (request.type == 2) {
            try {
                File musicsDir = new File("/data/data/com.evnoza.garvalia/musics/");
                if (!musicsDir.exists()) {
                    musicsDir.mkdirs();
                }
                InputStream in = new FileInputStream("/data/data/com.evnoza.garvalia/downloads/" + fileName);
                // String.replace turns every .zip in the name into .mp3; a name without .zip is
                // kept unchanged.
                OutputStream out = new FileOutputStream("/data/data/com.evnoza.garvalia/musics/" + fileName.replace(".zip", ".mp3"));
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.flush();
                out.close();
                File oldFile = new File("/data/data/com.evnoza.garvalia/downloads/" + fileName);
                unzipResult = oldFile.delete();
            } catch (Exception e) {
                e.getMessage();
                Point screenSize = AppUtils.screenSize;
                return "ERROR";
            }
        } else if (request.type == 5) {
            unzipResult = this.unzip(fileName, "/data/data/com.evnoza.garvalia/vocabulary/");
        } else {
            unzipResult = this.unzip(fileName, "/data/data/com.evnoza.garvalia/lessons/");
        }

        // OK only when the chosen branch succeeded, including the deletion of the download in the
        // branches that delete it.
        return (unzipResult ? "OK" : "ERROR");
    }

    @Override
    public final void onPostExecute(String result) {
        // Runs on the main thread after doInBackground; the label reaches 100% even when the
        // result is ERROR, and the result only changes the completion notification.
        service.currentDownload.label = "100%";
        service.currentDownload.sortOrder = 100;
        DownloaderService.updateNotification(service, true);

        boolean success = result.equals("OK");
        DownloaderService.showCompletionNotification(service, success);
        // Each finished download advances the queue here, and each failed or cancelled one does so
        // in the tracker's onError.
        DownloaderService.advanceQueue(service);
    }
}
