/*
 * Serves test files through content URIs, standing in for both the picker's documents and
 * MediaStore's Downloads. serve registers an input file under a numbered document URI, and insert
 * records a saved row and maps its new URI to a file in dir. openFile then opens whichever file
 * the URI maps to, for reading or writing. The static maps and latches are shared with the tests,
 * which clear or set them before each run.
 */
package com.elteto.tsumugi;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * A provider as the system's document and media providers serve the app: each content URI stands
 * for a file. Tests register it under the picker's authority and under MediaStore's ("media").
 */
public class Files extends ContentProvider {
    /**
     * Insertion order is kept, so tests can index inputs first and then outputs. Saved outputs are
     * added here as well, so openFile can write them.
     */
    static final Map<Uri, File> FILES = new LinkedHashMap<>();
    static final Map<Uri, ContentValues> SAVED = new LinkedHashMap<>();
    static File dir;
    /** Set by a test: opening the first picked file counts down entered, then waits for release. */
    static CountDownLatch entered, release;

    static Uri serve(File file) {
        // The number is the map's current size, so after clearing, the first served file is
        // document/0, the URI that openFile's latch watches.
        Uri uri = Uri.parse("content://docs/document/" + FILES.size());
        FILES.put(uri, file);
        return uri;
    }

    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
        cursor.addRow(new Object[]{FILES.get(uri).getName()});
        return cursor;
    }

    @Override
    public Uri insert(Uri collection, ContentValues values) {
        // Saved URIs are numbered from 1 by the count of saves, under the collection they were
        // inserted into.
        Uri uri = Uri.withAppendedPath(collection, String.valueOf(SAVED.size() + 1));
        FILES.put(uri, new File(dir, values.getAsString(OpenableColumns.DISPLAY_NAME)));
        SAVED.put(uri, values);
        return uri;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!FILES.containsKey(uri)) throw new FileNotFoundException(uri.toString());
        // Only the first picked document blocks, and only when a test has set release. entered
        // must then be set too.
        if (release != null && uri.equals(Uri.parse("content://docs/document/0"))) {
            entered.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // parseMode turns the caller's mode, such as "r" or "w", into flags, so the same call
        // serves both reading inputs and writing saves.
        return ParcelFileDescriptor.open(FILES.get(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
