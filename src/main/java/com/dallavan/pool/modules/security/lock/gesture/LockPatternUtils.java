/*
 * Tracks whether a non-empty gesture.key file exists in the app's files directory and converts
 * lock patterns to and from digit strings. The first instance sets the static file, seeds the
 * keyExists flag and starts a directory observer. From then on the observer's callback refreshes
 * the flag, which all instances share. The static pattern helpers do not depend on that state.
 */
package com.dallavan.pool.modules.security.lock.gesture;

import android.content.Context;
import android.os.FileObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LockPatternUtils {

    /**
     * AtomicBoolean because observer callbacks set it on the observer's own thread while other
     * threads read it.
     */
    public static final AtomicBoolean keyExists = new AtomicBoolean(false);

    public static File gestureKeyFile;

    public static FileObserver gestureKeyObserver;

    /**
     * Watches the whole files directory, so onEvent receives child names and filters them itself.
     */
    public static class GestureKeyObserver extends FileObserver {
        public GestureKeyObserver(String path, int mask) {
            super(path, mask);
        }

        @Override
        public void onEvent(int event, String path) {
            // Refresh the cached flag whenever the key file changes
            if ("gesture.key".equals(path)) {
                LockPatternUtils.getKeyExists().set(LockPatternUtils.getGestureKeyFile().length() > 0);
            }
        }
    }

    public LockPatternUtils(Context context) {
        // Only the first instance sets up the file and observer; later instances reuse the static
        // ones.
        if (gestureKeyFile == null) {
            gestureKeyFile = new File(context.getFilesDir().getAbsolutePath(), "gesture.key");
            // File.length() returns 0 for a missing file, so absent and empty keys both give
            // false.
            keyExists.set(gestureKeyFile.length() > 0);
            String absolutePath = context.getFilesDir().getAbsolutePath();
            // 904 = CLOSE_WRITE | MOVED_TO | CREATE | DELETE
            gestureKeyObserver = new GestureKeyObserver(absolutePath,
                    FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO | FileObserver.CREATE | FileObserver.DELETE);
            // Kept in a static field, the observer stays reachable after the constructor returns.
            gestureKeyObserver.startWatching();
        }
    }

    public static AtomicBoolean getKeyExists() {
        return keyExists;
    }

    public static File getGestureKeyFile() {
        return gestureKeyFile;
    }

    public static String patternToString(List<LockPatternView.PatternCell> list) {
        // A null list and an empty list both give "".
        if (list == null) {
            return "";
        }
        int size = list.size();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < size; i++) {
            LockPatternView.PatternCell patternCell = list.get(i);
            stringBuffer.append(patternCell.getIndex());
        }
        return stringBuffer.toString();
    }

    public static List<LockPatternView.PatternCell> stringToPattern(String pattern) {
        List<LockPatternView.PatternCell> cells = new ArrayList<>();
        // Each character is turned into a digit by subtracting '0'; for example "05" gives of(0,
        // 0) then of(1, 2).
        byte[] bytes = pattern.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            int digit = bytes[i] - '0';
            // Each digit value is split into a quotient and remainder by 3, e.g. 7 gives of(2, 1).
            cells.add(LockPatternView.PatternCell.of(digit / 3, digit % 3));
        }
        return cells;
    }
}
