package com.dallavan.pool.modules.security.lock.gesture;

import android.content.Context;
import android.os.FileObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * All state is static and shared; only the first constructed instance sets the file and starts
 * watching.
 */
public class LockPatternUtils {

    public static final AtomicBoolean keyExists = new AtomicBoolean(false);

    public static File gestureKeyFile;

    public static FileObserver gestureKeyObserver;

    public static class GestureKeyObserver extends FileObserver {
        public GestureKeyObserver(String str, int i10) {
            super(str, i10);
        }

        @Override
        public void onEvent(int i10, String str) {
            // Refresh the cached flag whenever the key file changes
            if ("gesture.key".equals(str)) {
                // length() is 0 for a missing file, so an empty or deleted key counts as absent.
                LockPatternUtils.getKeyExists().set(LockPatternUtils.getGestureKeyFile().length() > 0);
            }
        }
    }

    public LockPatternUtils(Context context) {
        if (gestureKeyFile == null) {
            gestureKeyFile = new File(context.getFilesDir().getAbsolutePath(), "gesture.key");
            keyExists.set(gestureKeyFile.length() > 0);
            String absolutePath = context.getFilesDir().getAbsolutePath();
            // 904 = CLOSE_WRITE | MOVED_TO | CREATE | DELETE
            gestureKeyObserver = new GestureKeyObserver(absolutePath,
                    FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO | FileObserver.CREATE | FileObserver.DELETE);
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
        // A null list yields an empty string.
        if (list == null) {
            return "";
        }
        int size = list.size();
        StringBuffer stringBuffer = new StringBuffer();
        // Indices are appended as decimal text, e.g. cells 0, 4, 8 give "048".
        for (int i10 = 0; i10 < size; i10++) {
            LockPatternView.PatternCell patternCell = list.get(i10);
            stringBuffer.append(patternCell.getIndex());
        }
        return stringBuffer.toString();
    }

    public static List<LockPatternView.PatternCell> stringToPattern(String str) {
        List<LockPatternView.PatternCell> arrayList = new ArrayList<>();
        // A null string throws NullPointerException; an empty one gives an empty list.
        byte[] bytes = str.getBytes();
        for (int i10 = 0; i10 < bytes.length; i10++) {
            int b10 = bytes[i10] - '0';
            // Each digit value is split into a quotient and remainder by 3, e.g. 7 gives of(2, 1).
            arrayList.add(LockPatternView.PatternCell.of(b10 / 3, b10 % 3));
        }
        return arrayList;
    }
}
