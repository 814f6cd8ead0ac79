// Stand-in for the AndUn7z native 7z extractor: unpacks a 7z asset with Apache commons-compress.
package com.hu.andun7z;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

public class AndUn7z {
    /** Unpacks the asset into outDir; false when it cannot. */
    public static boolean extractAssets(Context context, String assetName, String outDir) {
        File archive = null;
        try {
            // SevenZFile needs random access, so the asset is copied to a file first.
            archive = File.createTempFile("asset", ".7z", context.getCacheDir());
            try (InputStream in = context.getAssets().open(assetName)) {
                Files.copy(in, archive.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            try (SevenZFile sevenZ = SevenZFile.builder().setFile(archive).get()) {
                for (SevenZArchiveEntry entry = sevenZ.getNextEntry(); entry != null; entry = sevenZ.getNextEntry()) {
                    File target = new File(outDir, entry.getName());
                    if (entry.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }
                    target.getParentFile().mkdirs();
                    try (InputStream in = sevenZ.getInputStream(entry); OutputStream out = Files.newOutputStream(target.toPath())) {
                        in.transferTo(out);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (archive != null) archive.delete();
        }
    }
}
